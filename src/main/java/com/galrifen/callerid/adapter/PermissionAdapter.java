/*
 * Feeds a list of permission names into an AdapterView, one row per string, with the text placed
 * in each row's title.
 */
package com.galrifen.callerid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.callerid.R;

import java.util.List;

public class PermissionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> permissions;

    public PermissionAdapter(Context context, List<String> permissions) {
        this.permissions = permissions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates a new row on every call and ignores the recycled view passed in.
        View permissionsGroup = inflater.inflate(R.layout.permission_row, null);
        TextView textView = (TextView) permissionsGroup.findViewById(R.id.permission_row_title);
        textView.setText(permissions.get(position));
        return permissionsGroup;
    }

    @Override
    public int getCount() {
        // The row count follows the list's current size; an empty list shows no rows.
        return permissions.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the permission string, so callers must index into their
        // own list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }
}
