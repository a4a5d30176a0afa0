/*
 * Callback with two notifications: one for a new list of TrackHistoryFilter entries and one for a
 * changed track name.
 */
package com.app.dashboardnew.interfaces;

import com.app.dashboardnew.db.TrackHistoryFilter;

import java.util.List;

public interface TrackNumberListener {
     void onTrackListChanged(List<TrackHistoryFilter> list);
     void onTrackNameChanged(String track);
}
