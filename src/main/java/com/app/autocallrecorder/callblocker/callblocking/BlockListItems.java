/*
 * Pairs a phone number, stored as key, with a display name, stored as value.
 */
package com.app.autocallrecorder.callblocker.callblocking;

public class BlockListItems {

    private String value;
    private String key;

    /**
     * The arguments come number first, then name. Swapping them would store the name as the key.
     */
    public BlockListItems(String number, String name) {
        this.value = name;
        this.key = number;

    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
