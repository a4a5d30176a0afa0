/*
 * Immutable pair of key and value strings; the constructor takes the key first, then the value.
 */
package com.app.dashboardnew.callblocker.callblocking;

public class BlockListItems {
    private String key;
    private String value;

    public BlockListItems(String key,String value) {
        this.value=value;
        this.key=key;
    }
    public String getValue() {
        return value;
    }
    public String getKey() {
        return key;
    }

}
