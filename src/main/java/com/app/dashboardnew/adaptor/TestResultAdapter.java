/*
 * Lists TrackHistoryFilter entries, each row showing a contact number and created date, and passes
 * the number to TrackNumberListener when the row container is tapped. setTracks swaps in a new
 * list and refreshes the view.
 */
package com.app.dashboardnew.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.dashboardnew.db.TrackHistoryFilter;
import com.app.dashboardnew.interfaces.TrackNumberListener;

import java.util.ArrayList;
import java.util.List;

public class TestResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before setTracks is called.
     */
    private List tracks = new ArrayList<>();
    private TrackNumberListener listener;

    public TestResultAdapter(Context context, TrackNumberListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Casts the entry at the index; an index outside the list throws from the list itself.
     */
    public TrackHistoryFilter getItem(int index) {
        return ((TrackHistoryFilter) this.tracks.get(index));
    }

    public void setTracks(List tracks) {
        this.tracks = tracks;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.tracks.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new holder is made on every call but is replaced by the saved tag when a view is
        // recycled.
        SpeedTestHolder holder = new SpeedTestHolder();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.a0, null);

            holder.valueText = convertView.findViewById(R.id.z1);
            holder.subtitleText = convertView.findViewById(R.id.x1);
            holder.container = convertView.findViewById(R.id.A1);
            convertView.setTag(holder);
        } else {
            holder = (SpeedTestHolder) convertView.getTag();
        }

        final TrackHistoryFilter track = (TrackHistoryFilter) this.tracks.get(position);

        holder.valueText.setText("" + track.getContactNumber());
        holder.subtitleText.setText(track.getCreatedDate());
        // Set again on each bind so the click captures the track now shown in this row.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onTrackNameChanged(track.getContactNumber());

            }
        });
        return convertView;
    }

    private static class SpeedTestHolder {
        private TextView valueText;
        private TextView subtitleText;
        private RelativeLayout container;
    }
}
