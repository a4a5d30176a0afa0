/*
 * Shows a playlist of audio files in a RecyclerView, with each row giving the file path and
 * highlighting the one PlayerActivity is playing. onBindViewHolder compares each position with the
 * activity's position field, so the context must be a PlayerActivity. Rows change colour only when
 * they are rebound after that field changes. Row taps go back to the listener as adapter
 * positions.
 */
package com.app.dashboardnew.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.autocallrecorder.R;
import com.app.dashboardnew.activity.PlayerActivity;
import com.app.dashboardnew.model.AudioFile;

import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.MyViewHolder> {


    private RecyclerViewClickListener listener;
    private Context context;
    /**
     * Elements are cast to AudioFile when bound.
     */
    private List files;

    public PlayerAdapter(Context context, List files, RecyclerViewClickListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    public interface RecyclerViewClickListener {
        void onItemClick(int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.b0, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AudioFile file = (AudioFile) files.get(position);
        holder.nameView.setText(file.getFilePath());
        // Example: with PlayerActivity.position 2, row 2 uses colour c and every other row uses
        // white.
        if (((PlayerActivity) context).position == position) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.c));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(android.R.color.white));

        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        MyViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.B3);
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being removed
            // or before layout, and it is passed on as is.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes taps do nothing.
                    if (listener != null)
                        listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
