/*
 * Schedules the wake-up alarms that deliver broadcasts to MyAlarmReceiver, and stamps the current
 * time into NotificationPreference. Each scheduler builds an explicit intent and wraps it in a
 * broadcast PendingIntent with its own request code (1, 0 or 2). It cancels any alarm held by that
 * PendingIntent, then sets a new one at now plus a delay. PendingIntent matching ignores extras,
 * so the request code is what keeps the three schedules apart.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.notifcation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationUtils {

    // Alarm delays in milliseconds
    public static int TWO_DAYS_MILLIS = 1000 * 60 * 60 * 24 * 2;
    public static int HALF_HOUR_MILLIS = 1000 * 60 * 30;
    public static int ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
    /**
     * One week is 604,800,000 ms, within the int limit of 2,147,483,647. A 25-day value
     * (2,160,000,000) would overflow before being added to the long clock time.
     */
    public static int ONE_WEEK_MILLIS = 1000 * 60 * 60 * 24 * 7;

    /**
     * Sets both preference keys to the current time in milliseconds.
     */
    public static void resetPreferenceTimestamps(Context context) {
        NotificationPreference preference = new NotificationPreference(context);
        preference.setLastToolsPosition(System.currentTimeMillis());
        preference = new NotificationPreference(context);
        preference.setAllToolsList(System.currentTimeMillis());
    }

    /**
     * Schedules the block-spam reminder 30 minutes from now on request code 1, with the
     * "noti_action_value_15" extra that routes MyAlarmReceiver to its block-spam branch.
     */
    public static void scheduleRecheckAlarm(Context context) {
        Intent intent = new Intent(context, MyAlarmReceiver.class);
        intent.putExtra("noti_action_type", "noti_action_value_15");

        PendingIntent pendingIntent;
        // Apps targeting Android 12 (S) and later must give a PendingIntent an explicit mutability
        // flag. Older versions use FLAG_UPDATE_CURRENT so a reused PendingIntent takes the new
        // extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Cancelling first replaces any pending alarm on this request code instead of leaving
            // two.
            alarmManager.cancel(pendingIntent);
            // From S on, exact alarms need permission; without it the alarm is inexact and may
            // fire later than the delay. Both variants can fire while idle and wake the device at
            // a wall-clock time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + HALF_HOUR_MILLIS, pendingIntent);
                } else {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + HALF_HOUR_MILLIS, pendingIntent);
                }
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + HALF_HOUR_MILLIS, pendingIntent);
            }
        }
    }

    /**
     * Schedules an alarm `time` ms from now on request code 0 with no extra, which MyAlarmReceiver
     * handles in its caller-info branch. MyAlarmReceiver passes one week here, so that reminder
     * repeats weekly.
     */
    public static void setFeatureAlarm(Context context, int time) {
        Intent intent = new Intent(context, MyAlarmReceiver.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
                } else {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
                }
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
            }
            System.out.println("Jordan NotificationActionReceiver MyAlarmReceiver.setFeatureAlarm " + time + " " + alarmManager);
        }
    }

    /**
     * Works like setFeatureAlarm but on request code 2. Only the "noti_action_value_15" type adds
     * the extra; any other type gives an intent without it, which reaches the caller-info branch.
     */
    public static void scheduleNotificationAlarm(Context context, String notificationType, int time) {
        Intent intent = new Intent(context, MyAlarmReceiver.class);
        if (notificationType.equals("noti_action_value_15")) {
            intent.putExtra("noti_action_type", "noti_action_value_15");
        }

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
                } else {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
                }
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
            }
        }
    }

}
