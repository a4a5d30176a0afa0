/*
 * Lists Wi-Fi ScanResult entries in a RecyclerView with their BSSID and a security label, and
 * launches KeyActivity with the whole list and the tapped index. The constructor sorts the given
 * list by SSID, ignoring case, before any row is bound. The adapter keeps that same list, so the
 * positions used in binding and in clicks follow the sorted order.
 */
package com.tools.wifi.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.wifi.R;
import com.tools.wifi.activity.KeyActivity;
import com.tools.wifi.activity.WifiListActivity;

import java.util.Collections;
import java.util.List;

public class WiFiAdapter extends RecyclerView.Adapter<WiFiAdapter.MyViewHolder> {
    private final Context context;
    private final List<ScanResult> results;

    public WiFiAdapter(Context context, List<ScanResult> results){
        this.context = context;
        this.results = results;

        // Collections.sort reorders the caller's list in place, so the caller also sees the sorted
        // order.
        Collections.sort(results, (o1, o2) -> compareBySsid(o1, o2));
    }

    /**
     * Casts context to WifiListActivity to call loadAd, so the adapter must be created with that
     * activity as its context.
     */
    private void openKeyActivity(int position, View view) {
        KeyActivity.launch(context,1,results,position);
        ((WifiListActivity)context).loadAd();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Rows are recycled, so the lock icon is reset to visible on every bind; only the OPEN
        // branch hides it.
        holder.lockIcon.setVisibility(View.VISIBLE);
        holder.macView.setText("MAC "+results.get(position).BSSID);

        // The checks run in order: WEP first, then WPA. A capabilities string such as
        // "[WPA2-PSK-CCMP][ESS]" contains "WPA" and is labelled WPA2. Because "WPA2" contains
        // "WPA", the first test alone decides this branch, and plain WPA also gets the WPA2 label.
        if(results.get(position).capabilities.toUpperCase().contains("WEP")) {
            holder.ssidView.setText("SID "+results.get(position).SSID+" | WEP");
        }
        else if(results.get(position).capabilities.toUpperCase().contains("WPA") || results.get(position).capabilities.toUpperCase().contains("WPA2")){
            holder.ssidView.setText("SID "+results.get(position).SSID+" | WPA2");
        }
        else{
            holder.ssidView.setText("SID "+results.get(position).SSID+" | OPEN");
            holder.lockIcon.setVisibility(View.GONE);
        }

        holder.itemLayout.setOnClickListener(view -> openKeyActivity(position, view));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Orders by SSID without regard to case; for example, "alpha" sorts before "Beta".
     */
    private static int compareBySsid(ScanResult o1, ScanResult o2) {
        return o1.SSID.compareToIgnoreCase(o2.SSID);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    protected static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView ssidView;
        private final TextView macView;
        private final ImageView lockIcon;
        private final RelativeLayout itemLayout;

        MyViewHolder(View view) {
            super(view);
            ssidView = view.findViewById(R.id.tv_ssid);
            macView = view.findViewById(R.id.tv_mac);
            lockIcon = view.findViewById(R.id.iv_lock);
            itemLayout = view.findViewById(R.id.rl_wifi);
        }
    }
}
