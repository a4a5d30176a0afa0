/*
 * Callback interface with a single no-argument method, onCall.
 */
package com.calldorado.android.ui;

public interface CallListener {
    void onCall();
}
