/*
 * Holds the app's startup setup and its shared text formatters. On create it loads the preference
 * defaults, then on API 26 and above creates the "default" notification channel and builds a
 * notification for it, keeping the manager and the notification in static fields. The static
 * helpers turn millisecond durations into clock-style text and byte counts into KB, MB or GB
 * strings, and formatSizeAndDuration joins a size string with a plural duration word through a
 * resource template.
 */
package com.app.autocallrecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.q4u.autodelete.application.MainApplication;

import unnamed.ChannelFactory;
import unnamed.ChannelSetup;
import unnamed.NotificationBuilders;

public class AppApplication extends MainApplication {
    /**
     * Set only by buildNotification, so it stays null until that has run.
     */
    public static Notification notification;
    public static NotificationManager notificationManager;

    private void createDefaultChannel(NotificationManager manager) {
        if (manager != null) {
            ChannelSetup.init();
            NotificationChannel channel = ChannelFactory.createChannel("default", getResources().getString(R.string.e), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(-16711936);
            channel.setLockscreenVisibility(0);
            manager.createNotificationChannel(channel);
            // The notification is built only after the channel exists, because it is tied to the
            // "default" channel id.
            buildNotification(getApplicationContext());
        }
    }

    /**
     * Hours wrap at 24 and days take the rest. Example: 90061000 ms splits into 1 day, 1 h, 1 min
     * and 1 s, giving "1", the R.string.w text, then " 01:01:01", while 59000 ms gives "00:59".
     */
    public static String formatDuration(Context context, long millis) {
        int seconds = (int) ((millis / 1000) % 60);
        int minutes = (int) ((millis / 60000) % 60);
        int hours = (int) ((millis / 3600000) % 24);
        int days = (int) (millis / 86400000);
        if (days > 0) {
            return days + context.getString(R.string.w) + " " + twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
        } else if (hours > 0) {
            return twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
        } else {
            return twoDigits(minutes) + ":" + twoDigits(seconds);
        }
    }

    // Switches to the larger unit once the size exceeds a tenth of it.
    public static String formatFileSize(Context context, long bytes) {

        // Example: 150000 bytes is above 104857.6 but below 1.073741824E8, so R.string.l1 gets
        // about 0.143 (150000 / 1048576), while 50000 bytes falls to the KB branch at about 48.8.
        double d = (double) bytes;
        if (d > 1.073741824E8d) {
            return context.getString(R.string.j1, Float.valueOf((((float) bytes) / 1024.0f) / 1024.0f / 1024.0f));
        } else if (d > 104857.6d) {

            return context.getString(R.string.l1, Float.valueOf((((float) bytes) / 1024.0f) / 1024.0f));
        }
        return context.getString(R.string.k1, Float.valueOf(((float) bytes) / 1024.0f));
    }

    /**
     * Pads to at least two digits, so 5 becomes "05"; 100 or more prints in full.
     */
    public static String twoDigits(int i) {
        return String.format("%02d", new Object[]{Integer.valueOf(i)});
    }

    public static Notification buildNotification(Context context) {
        notification = new NotificationCompat.Builder(context, "default").setSmallIcon(app.pnd.adshandler.R.drawable.u).build();
        Notification build = NotificationBuilders.createBuilder(context, "default").build();
        notification = build;
        return build;
    }

    private void setupNotifications() {
        // The "notification" key is the same value as Context.NOTIFICATION_SERVICE.
        notificationManager = (NotificationManager) getSystemService("notification");
        // Notification channels exist only from API 26, so below that no channel and no
        // notification are made here.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = notificationManager;
            if (manager != null) {
                createDefaultChannel(manager);
            }
        }
    }

    /**
     * Only the largest nonzero unit is kept: 3700000 ms gives hours = 1, so R.plurals.b is used
     * with 1 and the minutes are dropped. A duration under one second leaves the duration text
     * empty.
     */
    public String formatSizeAndDuration(long size, long duration) {
        String durationText;
        int seconds = (int) ((duration / 1000) % 60);
        int minutes = (int) ((duration / 60000) % 60);
        int hours = (int) ((duration / 3600000) % 24);
        int days = (int) (duration / 86400000);
        if (days > 0) {
            durationText = getResources().getQuantityString(R.plurals.a, days, new Object[]{Integer.valueOf(days)});
        } else if (hours > 0) {
            durationText = getResources().getQuantityString(R.plurals.b, hours, new Object[]{Integer.valueOf(hours)});
        } else if (minutes > 0) {
            durationText = getResources().getQuantityString(R.plurals.c, minutes, new Object[]{Integer.valueOf(minutes)});
        } else if (seconds > 0) {
            durationText = getResources().getQuantityString(R.plurals.d, seconds, new Object[]{Integer.valueOf(seconds)});
        } else {
            durationText = "";
        }
        return getString(R.string.n1, formatFileSize(this, size), durationText);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // With readAgain set to false, defaults are written only on the first run, so values the
        // user has changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.a, false);
        setupNotifications();
    }
}
