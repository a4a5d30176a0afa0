/*
 * Shows a list of WifiScan entries in a RecyclerView, one item_device row each, and opens
 * DeviceDetailsActivity when a row is tapped. onCreateViewHolder inflates a row and MyViewHolder
 * looks up its three views once. onBindViewHolder fills those views from the entry at the given
 * position and attaches the click listener. The list and Context given to the constructor are kept
 * as they are and read on every bind and click.
 */
package com.tools.wifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.wifi.R;
import com.tools.wifi.activity.DeviceDetailsActivity;
import com.tools.wifi.model.WifiScan;

import java.util.List;

public class ScannerAdapter extends RecyclerView.Adapter<ScannerAdapter.MyViewHolder> {
    private List<WifiScan> scans;
    private Context context;

   public ScannerAdapter(Context context, List<WifiScan> scans){
        this.scans = scans;
        this.context = context;
    }

    /**
     * Passes the entry's device name, MAC and address to the details screen; it is used only when
     * the name is present and is not "N/A".
     */
    private void openDeviceDetails(int position, View view) {
        DeviceDetailsActivity.start(context, scans.get(position).getDevice(), scans.get(position).getMac(), scans.get(position).getAddress());
    }

    /**
     * Works like openDeviceDetails but sends the literal "N/A" as the name, for entries whose
     * device is null or already "N/A", so the details screen gets a string instead of null.
     */
    private void openDeviceDetailsWithoutName(int position, View view) {
        DeviceDetailsActivity.start(context, "N/A", scans.get(position).getMac(), scans.get(position).getAddress());
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        if(scans!=null) {
            System.out.println("ScannerAdapter.onBindViewHolder " + scans.get(position).getDevice() + " " + scans.get(position).getAddress());
            if (scans.get(position).getDevice() == null || scans.get(position).getDevice().equalsIgnoreCase("N/A")) {
                holder.titleView.setText(scans.get(position).getAddress());
            } else {
                holder.titleView.setText(scans.get(position).getDevice());
            }
            holder.macView.setText(scans.get(position).getMac());

            try {
                // The listener captures the bind-time position, so a click reads the entry at that
                // index in scans when it fires.
                if (scans.get(position).getDevice() != null && !scans.get(position).getDevice().equalsIgnoreCase("N/A"))
                    holder.itemLayout.setOnClickListener(view -> openDeviceDetails(position, view));
                else
                    holder.itemLayout.setOnClickListener(view -> openDeviceDetailsWithoutName(position, view));
            } catch (Exception e) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
            return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return scans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView,macView;
        private RelativeLayout itemLayout;

        MyViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_device_name);
            macView = view.findViewById(R.id.tv_mac);
            itemLayout = view.findViewById(R.id.rl_device);
        }
    }
}
