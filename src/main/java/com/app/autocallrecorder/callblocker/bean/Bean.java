/*
 * An empty class with no fields; the adapter uses callblocking's Bean.
 */
package com.app.autocallrecorder.callblocker.bean;

public class Bean {
}
