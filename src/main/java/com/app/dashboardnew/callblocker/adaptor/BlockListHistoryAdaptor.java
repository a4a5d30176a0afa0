/*
 * Adapts a list of BlockListHistoryItems to rows that each show one text, the item's name, and
 * reuses row views through a cached holder.
 */
package com.app.dashboardnew.callblocker.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.dashboardnew.callblocker.callblocking.BlockListHistoryItems;

import java.util.List;

public class BlockListHistoryAdaptor extends BaseAdapter {
    private final Context context;
    /**
     * Public, so other code can replace or edit the list; getCount and getView read it on every
     * call.
     */
    public List items;
    private LayoutInflater inflater;

    public BlockListHistoryAdaptor(Context context, List items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the history item.
        return position;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        System.out.println("BlockListHistoryAdaptor.getView" + convertView);
        final ViewHolder holder;
        // Only a new row inflates the layout and finds its text view; recycled rows take the
        // holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.p, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.k4);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Elements are cast to BlockListHistoryItems, so the list must hold only that type.
        String history_call = ((BlockListHistoryItems) items.get(position)).getName();

        holder.textView.setText(history_call);


        return convertView;
    }

    static class ViewHolder {

        TextView textView;
    }

}
