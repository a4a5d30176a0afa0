package com.galrifen.callerid.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galrifen.callerid.R;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.tools.wifi.trafficspeed.TrafficUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about installed apps for the app tools (name, icon, size, version, install date), their
 * Play store page, and the update check of this app that the tools settings switch on and off.
 */
public class UpdateUtils {

    /** Bar colours of the usage charts, repeated when there are more bars. */
    public static final int[] CHART_COLORS = {
            Color.rgb(33, 150, 243), Color.rgb(76, 175, 80), Color.rgb(255, 152, 0),
            Color.rgb(233, 30, 99), Color.rgb(156, 39, 176), Color.rgb(0, 150, 136)};

    private static final String UPDATE_CHANNEL = "app_update";
    /**
     * The same id posts and cancels the notification, so disableUpdates removes exactly this one
     * and a new post replaces the old one.
     */
    private static final int UPDATE_NOTIFICATION_ID = 530;

    public static void openPlayStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: the web page of the store
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // If no app can open the web page either, ActivityNotFoundException reaches the
            // caller.
            context.startActivity(intent);
        }
    }

    /**
     * Null when the package is not installed. Flags 0 ask for no extra data.
     */
    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return packageInfo(context, packageName) != null;
    }

    /**
     * Null when the app is not installed; saveDrawable turns that into an empty path.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's name as the launcher shows it; empty when the app is not installed. */
    public static String getAppLabel(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        if (info == null || info.applicationInfo == null) {
            return "";
        }
        return context.getPackageManager().getApplicationLabel(info.applicationInfo).toString();
    }

    public static String getAppCurrentVersion(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // versionName can be null even for an installed app; both cases give an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The size of the app's APK file, formatted; empty when the app is not installed. */
    public static String getAppSize(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        if (info == null || info.applicationInfo == null) {
            return "";
        }
        ApplicationInfo app = info.applicationInfo;
        // Only the base APK is measured, so split APKs are not counted.
        String apk = app.publicSourceDir != null ? app.publicSourceDir : app.sourceDir;
        // A missing path, or a file that cannot be read, counts as 0 bytes.
        return formatSize(apk == null ? 0 : new File(apk).length());
    }

    /** The day the app was first installed, day first ("05/03/2021"); empty when not installed. */
    public static String getAppInstallationDate(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        if (info == null) {
            return "";
        }
        // The first install time, so updates do not change it. A new formatter per call, because
        // SimpleDateFormat is not thread-safe and this runs from a background task.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(info.firstInstallTime));
    }

    /** 1023 -> "1023 B", 1536 -> "1.5 KB", 5 * 1024 * 1024 -> "5.0 MB". */
    public static String formatSize(long bytes) {
        return TrafficUtils.Companion.formatBytes(bytes, false);
    }

    /**
     * Writes the drawable as a PNG under the app's files and returns its path (an image view shows
     * it by that path), or an empty string when there is nothing to save.
     */
    public static String saveDrawable(Drawable drawable, Context context) {
        if (drawable == null) {
            return "";
        }
        // Drawables with no intrinsic size report -1, and createBitmap throws for sizes under 1,
        // so each side is at least 1 pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // The result of mkdirs is ignored; if the folder is missing, the write below fails and an
        // empty string is returned.
        File dir = new File(context.getFilesDir(), "app_icons");
        dir.mkdirs();
        // A random name per call, so a file is never overwritten; older icons are not removed
        // here.
        File file = new File(dir, UUID.randomUUID() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * After a batch uninstall: the apps that are gone are marked sleeping in the recovery list,
     * so they can be restored from there.
     */
    public static void updateAfterUninstall(Context context) {
        // No listener, so nobody hears when it ends; markRemoved marks the uninstalled apps
        // sleeping.
        new LoadApplicationsForRecovery(context, null, true).execute();
    }

    /** Asks Play whether this app has a newer version; if so, a notification leads to its page. */
    public static void checkUpdate(Context context) {
        // The success listener runs later, possibly after the caller is gone, so it holds the
        // application context.
        Context app = context.getApplicationContext();
        AppUpdateManagerFactory.create(app).getAppUpdateInfo().addOnSuccessListener(info -> {
            // Every other state (not available, unknown, update in progress) posts nothing.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                showUpdateNotification(app);
            }
        });
    }

    /**
     * Enabling only runs one check now; nothing here schedules later checks.
     */
    public static void enableUpdates(Context context) {
        checkUpdate(context);
    }

    public static void disableUpdates(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(UPDATE_NOTIFICATION_ID);
    }

    private static void showUpdateNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26. Creating the same channel again is harmless: an existing
        // channel keeps the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(UPDATE_CHANNEL,
                    context.getString(R.string.update_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        // FLAG_IMMUTABLE states the mutability that targets from API 31 require.
        PendingIntent open = PendingIntent.getActivity(context, 0, store, PendingIntent.FLAG_IMMUTABLE);
        manager.notify(UPDATE_NOTIFICATION_ID, new NotificationCompat.Builder(context, UPDATE_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.update_available_title))
                .setContentText(context.getString(R.string.update_available_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
