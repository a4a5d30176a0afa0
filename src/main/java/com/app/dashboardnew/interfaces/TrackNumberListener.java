package com.app.dashboardnew.interfaces;

import java.util.List;

/**
 * Notified when the list of tracks or the current track name changes.
 */
public interface TrackNumberListener {
     void onTrackListChanged(List<String> list);
     void onTrackNameChanged(String track);
}
