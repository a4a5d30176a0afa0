/*
 * Immutable wrapper for one history time string. Its getter also prints the value to standard
 * output.
 */
package com.q4u.autodelete.models;

public class BlockListHistoryItems {
    private String time;

    public BlockListHistoryItems(String time) {
        this.time = time;
    }

    public String getTime() {
        System.out.println("my temp time for  "+time);
        return time;
    }
}
