package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener;

import android.view.View;

/**
 * Position-based click callbacks for RecyclerView rows.
 */
public interface RecyclerViewClickListener {

    // Callback for handling normal item click in RecyclerView
    void onItemClick(View view, int position);

    // Callback for handling long click on a RecyclerView item
    boolean onItemLongClick(View view, int position);

}
