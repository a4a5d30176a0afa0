package engine.app.rest.rest_utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import engine.app.server.v2.DataHubConstant;

/**
 * Request helpers of the engine: the app's own details. Only the members the built code calls.
 */
public class RestUtils {

    /** The app's version code, or 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            // Reads the app's own package, so NameNotFoundException is not expected; if it
            // happens, 0 is returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The app's version name ("" when the package cannot be read). */
    public static String getVersion(Context context) {
        try {
            // versionName is null when the manifest sets none, so callers can get null as well as
            // "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The user's country as an ISO code, from the device locale. */
    public static String getCountryCode(Context context) {
        // Empty when the locale has no region, as with "en" alone.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /** The device model. */
    public static String getDeviceVersion(Context context) {
        return Build.MODEL;
    }

    public static String getOSVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** The screen size in pixels, "width*height". */
    public static String getScreenDimens(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: "1080*2340". The pixels come from the current display metrics, so width and
        // height swap with rotation.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** Launches counted so far (DataHubConstant.appLaunchCount) as text. */
    public static String getAppLaunchCount() {
        return String.valueOf(DataHubConstant.appLaunchCount);
    }

    /** The device's maker and model, the id a signed-out user is known by. */
    public static String getDeviceId() {
        // The same value for every device of one maker and model: maker X with model Y gives
        // "X_Y".
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    public static String getFormattedDate() {
        // Locale.US keeps ASCII digits whatever the device language. The time is in the device's
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
