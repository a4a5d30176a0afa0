package com.q4u.autodelete.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q4u.autodelete.R;
import com.q4u.autodelete.models.RecentCall;
import com.smarttool.commons.extensions.IntKt;

import java.util.List;

/**
 * RecyclerView adapter for one contact's call history. context and items come from the
 * constructor.
 */
public class CallDetailAdapter extends RecyclerView.Adapter<CallDetailAdapter.ViewHolder> {
    private Context context;
    private List items;

    public CallDetailAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // This method updates the contents of the ViewHolder to display the
        // item at the given position in the data set.

        holder.durationText.setText("" + ((RecentCall) items.get(position)).getDuration());
        // Overwrites the raw number set on the line above with formatted duration text.
        holder.durationText.setText(IntKt.toDurationText(((RecentCall) items.get(position)).getDuration()));
        holder.timeText.setText(IntKt.toDateText(((RecentCall) items.get(position)).getStartTS(), context, false));

        Log.i("type>>...", "onBindViewHolder: " + ((RecentCall) items.get(position)).getType());
        // Type codes 1, 2 and 3 are incoming, outgoing and missed. Any other code is shown as
        // incoming.
        switch (((RecentCall) items.get(position)).getType()) {
            case 1:
                holder.callTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_detail_incoming));
                holder.callTypeText.setText("Incoming Call,");
                break;
            case 2:
                holder.callTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_detail_outgoing));
                holder.callTypeText.setText("Outgoing Call,");
                break;
            case 3:
                holder.callTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_detail_missed));
                holder.callTypeText.setText("Missed Call,");
                break;
            default:
                holder.callTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_detail_incoming));
                holder.callTypeText.setText("Incoming Call,");
                break;
        }



    }

    // This public class represents the ViewHolder for the RecyclerView items.
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView durationText;
        public TextView callTypeText;
        public ImageView callTypeIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            // Find the views of the row
            this.timeText = (TextView) itemView.findViewById(R.id.tv_time);

            this.durationText = (TextView) itemView.findViewById(R.id.tv_detail_duration);
            this.callTypeText = (TextView) itemView.findViewById(R.id.tv_detail_call_type);
            this.callTypeIcon = (ImageView) itemView.findViewById(R.id.iv_detail_call_type);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This method creates a new ViewHolder for each RecyclerView item.

        // Inflate the row layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_detail, parent, false);

        // Create a ViewHolder and return it to be used in the onBindViewHolder method
        return new ViewHolder(v);
    }
}
