/*
 * Wraps one display string; BlockListHistory stores each history row's date text here.
 */
package com.app.autocallrecorder.callblocker.callblocking;

public class BlockListHistoryItems {

    private String name;

    public BlockListHistoryItems(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
