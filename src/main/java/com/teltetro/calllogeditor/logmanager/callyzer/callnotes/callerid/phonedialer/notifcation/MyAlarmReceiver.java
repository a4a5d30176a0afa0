/*
 * Shows one of two reminder notifications when an alarm broadcast arrives, then schedules the next
 * alarm. onReceive stores the context and the type extra in fields before calling
 * showNotificationForType, which reads them, so that order must hold. Any exception while showing
 * or scheduling is swallowed.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.notifcation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrifen.callerid.R;

public class MyAlarmReceiver extends BroadcastReceiver {

    private Context context;
    private NotificationPreference preference;
    private String notificationType = "";

    private void showNotificationForType() {
        try {
            System.out.println("Jordan  NotificationActionReceiver.MyAlarmReceiver..." + notificationType);
            if (notificationType != null && notificationType.equals("noti_action_value_15")) {
                NotificationView.INSTANCE.showNotification(context, "Tired of receiving spam calls?", "Block them now with a single tap", R.drawable.ic_notification_block, "Block Now", "DL_LOG_MANAGER");
                // Re-adds the same type extra, so the alarm one day later lands in this branch
                // again.
                NotificationUtils.scheduleNotificationAlarm(context, notificationType, NotificationUtils.ONE_DAY_MILLIS);
            } else {
                // This alarm's intent carries no type extra, so a week later it returns to this
                // branch; a null or unknown type also lands here.
                NotificationUtils.setFeatureAlarm(context, NotificationUtils.ONE_WEEK_MILLIS);
                NotificationView.INSTANCE.showNotification(context, "Know who is calling you!", "Enable the caller info feature to track callers.", R.drawable.ic_notification_caller_id, "Track Now", "DL_CALL_TRACKER");
            }
        } catch (Exception ignored) {}
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Jordan MyAlarmReceiver.onReceive 1111");
        this.context = context;
        preference = new NotificationPreference(context);
        notificationType = intent.getStringExtra("noti_action_type");
        showNotificationForType();
    }

    public interface FeatureNotification {
    }
}
