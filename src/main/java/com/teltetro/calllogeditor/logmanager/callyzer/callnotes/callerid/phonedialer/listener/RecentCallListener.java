package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener;

import java.util.ArrayList;

/**
 * Listener interface for receiving recent call data updates.
 */
public interface RecentCallListener {

    /**
     * Called when recent calls have been loaded.
     * 
     * @param recentCallList The list of recent call entries.
     */
    void onRecentCallsLoaded(ArrayList recentCallList);
}
