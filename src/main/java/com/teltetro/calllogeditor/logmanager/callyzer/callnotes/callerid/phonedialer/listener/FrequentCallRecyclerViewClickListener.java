package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener;

import android.view.View;

import com.galrifen.callerid.models.RecentCall;

/**
 * Click callback for frequent-call rows; the action string tells the handler which control or
 * context produced the click, so one listener can serve several buttons.
 */
public interface FrequentCallRecyclerViewClickListener {
    /**
     * Called when a frequent call item in the RecyclerView is clicked.
     *
     * @param view      The clicked view.
     * @param recentCall The RecentCall data associated with the item.
     * @param action    A string representing the action or context of the click
     */
    void onFrequentCallClick(View view, RecentCall recentCall, String action);
}
