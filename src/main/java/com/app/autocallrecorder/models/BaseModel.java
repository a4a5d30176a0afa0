/*
 * Mutable holder for a single int value, with getter and setter.
 */
package com.app.autocallrecorder.models;

public class BaseModel {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
