// Stand-in for the older caller-ID SDK version's app helper (com.calldorado.util.AppUtils), which no registry serves:
// the SDK's conditions, EULA, opt-in and variant flags are off; platform facts are read from the platform; the SDK's
// analytics and contact sync are not rebuilt.
package com.calldorado.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

public class AppUtils {
    public enum AnalyticsTarget { firebase, crashlytics }

    public static boolean areConditionsAccepted(String accepted, String required) {
        return false;
    }

    public static boolean isClassAvailable(String className) {
        return findClass(className) != null;
    }

    public static Class findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static boolean isEulaEnabled(Context context) {
        return false;
    }

    public static boolean isOptinEnabled(Context context) {
        return false;
    }

    public static boolean isVariantApp(Context context) {
        return false;
    }

    public static boolean isDismissAllowed(Context context) {
        return true;
    }

    public static boolean isCountryInEea(Context context) {
        return false;
    }

    public static boolean isEeaModeEnabled(Context context) {
        return false;
    }

    public static boolean isBlockingUnavailable(Context context) {
        return false;
    }

    public static boolean shouldRequestOverlay(Context context) {
        return !Settings.canDrawOverlays(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCallLogGranted(Context context) {
        return hasPermission(context, android.Manifest.permission.READ_CALL_LOG);
    }

    public static boolean isPermissionInManifest(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static int getTargetSdk(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setupIconView(Context context, View iconView, boolean round) {
    }

    public static void updateEulaStatus(Context context, boolean accepted, boolean fromOptin, String from) {
    }

    public static void handlePermissionAccepted(Context context, String from) {
    }

    public static void notifySettingsOptin(Context context) {
    }

    public static void saveSelectedPermissions(Context context, String selected) {
    }

    public static void sendAnalyticsEvent(Context context, String event, AnalyticsTarget target, String description) {
    }

    public static void updateContacts(Context context) {
    }
}
