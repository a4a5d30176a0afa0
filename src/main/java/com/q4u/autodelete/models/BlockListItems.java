/*
 * Immutable number-and-name pair for an entry in the auto-removal list. It is Serializable, so
 * instances can travel in Bundles or Intents.
 */
package com.q4u.autodelete.models;

import java.io.Serializable;

public class BlockListItems implements Serializable {
    private String name;
    private String number;

    /**
     * Takes the number first and the name second.
     */
    public BlockListItems(String number, String name) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
