/*
 * Handles a notification button tap. For broadcasts whose action is "btn_action" in any letter
 * case, it logs an analytics event when the click value is "gcm_applaunch". It then cancels the
 * notification whose id came in the intent.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.notifcation;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import engine.app.analytics.AppAnalyticsKt;

public class NotificationActionReceiver extends BroadcastReceiver {
    int notificationId;

    private void handleClickAction(Context context, String clickValue) {
        // Other click values log nothing.
        switch (clickValue) {
            case "gcm_applaunch":
                AppAnalyticsKt.logEvent(context, "first_open_screen_deny_click");
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Jordan NotificationActionReceiver.onReceive ");
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("btn_action")) {
            // Without the "TYPE_4" extra the id defaults to 0, so notification 0 is the one
            // cancelled.
            notificationId = intent.getIntExtra("TYPE_4", 0);
            String value = intent.getStringExtra("click_value");
            handleClickAction(context,value);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }
}
