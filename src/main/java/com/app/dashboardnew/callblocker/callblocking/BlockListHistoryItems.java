/*
 * Wraps one string for a history row; BlockListHistory stores a call's date text in it.
 */
package com.app.dashboardnew.callblocker.callblocking;

public class BlockListHistoryItems {

    private String name;

    public BlockListHistoryItems(String name) {
        this.name=name;
    }

    public String getName() {
        return name;
    }
}
