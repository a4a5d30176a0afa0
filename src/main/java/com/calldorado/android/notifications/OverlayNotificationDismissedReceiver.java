/*
 * Receives the broadcast sent when an overlay notification is dismissed, and only writes a debug
 * log entry without changing any state.
 */
package com.calldorado.android.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoLog;

public class OverlayNotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CalldoradoLog.debug("OverlayNotificationDism", "onReceive: DISMISSED");
    }
}
