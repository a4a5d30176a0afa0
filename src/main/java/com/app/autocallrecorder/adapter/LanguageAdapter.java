/*
 * Lists the display names in LanguageEnum.languages as plain text rows and draws the row at
 * selectedIndex in bold. The selection is fixed at construction, and a negative value bolds no
 * row.
 */
package com.app.autocallrecorder.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.autocallrecorder.utils.LanguageEnum;

public class LanguageAdapter extends BaseAdapter {
    private int selectedIndex;
    private Context context;

    public LanguageAdapter(Context context, int selectedValue) {
        this.selectedIndex = selectedValue;
        this.context = context;
    }

    @Override
    public String getItem(int position) {
        return LanguageEnum.languages[position].displayName;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return LanguageEnum.languages.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
        }
        TextView textView = (TextView) convertView;
        textView.setText(getItem(position));
        // Reset to normal first because a recycled row may still be bold from another position.
        textView.setTypeface(null, Typeface.NORMAL);
        if (selectedIndex > -1 && position == selectedIndex) {
            textView.setTypeface(null, Typeface.BOLD);
        }
        return convertView;
    }
}
