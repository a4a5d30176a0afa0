/*
 * Lets a listener be told when the selected index changes.
 */
package com.app.autocallrecorder.callblocker.callback;

public interface IFragmentCallback {
    void onIndexChanged(int newIndex);
}
