package com.app.dashboardnew.enums;

/**
 * Recordings-list filter and ordering choices. The ordinal is the index kept in the sort button's
 * tag (0 recent, 5 audio only), so the order stays.
 */
public enum SortEnumNew {
    RECENT_CALL, //All Recent Calls
    OLDEST_CALL, //All Oldest Calls
    ONLY_RECEIVED_CALL, //Only Received Calls
    ONLY_DIALED_CALL, //Only Dialed Calls
    ONLY_FAVORITE_CALL, //Only Favorite Calls
    ONLY_AUDIO, //Only audio files
    /**
     * Index 6. New choices go after it so stored tag indexes keep their meaning.
     */
    ONLY_CALL_RECORD //Only call recordings
}
