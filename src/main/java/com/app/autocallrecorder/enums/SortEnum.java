package com.app.autocallrecorder.enums;

/**
 * Call-list filter and ordering choices; each constant's trailing comment names the calls it
 * keeps.
 */
public enum SortEnum {
    RECENT_CALL(), //All Recent Calls
    OLDEST_CALL(), //All Oldest Calls
    ONLY_RECEIVED_CALL(), //Only Received Calls
    ONLY_DIALED_CALL(), //Only Dialed Calls
    ONLY_FAVORITE_CALL() //Only Favorite Calls
}
