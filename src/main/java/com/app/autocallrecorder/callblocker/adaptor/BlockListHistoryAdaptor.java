/*
 * Shows blocked-call history in a list, one text row per item, the text being the
 * BlockListHistoryItems name. Rows are recycled with a ViewHolder kept in the view's tag, and
 * getCount and getView read the public items list directly, so a change to it appears once the
 * adapter is told to refresh.
 */
package com.app.autocallrecorder.callblocker.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.callblocker.callblocking.BlockListHistoryItems;

import java.util.List;

public class BlockListHistoryAdaptor extends BaseAdapter {
    private Context context;
    public List items;
    private LayoutInflater inflater;

    public BlockListHistoryAdaptor(Context context2, List list) {
        this.inflater = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = list;
        this.context = context2;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the item, as the block-list adapter does.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        System.out.println("BlockListHistoryAdaptor.getView" + view);
        // A row is inflated only when the list offers no recycled view; otherwise the cached
        // holder is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            View inflate = this.inflater.inflate(R.layout.p, viewGroup, false);
            viewHolder.textView = (TextView) inflate.findViewById(R.id.k4);
            inflate.setTag(viewHolder);
            view = inflate;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.textView.setText(((BlockListHistoryItems) this.items.get(i)).getName());
        return view;
    }

    static class ViewHolder {
        TextView textView;

        ViewHolder() {
        }
    }
}
