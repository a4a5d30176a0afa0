/*
 * Static helpers for Android permissions: runtime grant checks through androidx PermissionChecker,
 * manifest declaration checks through PackageManager, an overlay check, and expansion of a
 * requested-permission list with related permissions. isPermissionGranted builds on
 * checkPermission and logs the outcome. hasLocationPermission builds on hasDeclaredPermission, so
 * it reports what the manifest declares, not what has been granted.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;

public abstract class PermissionUtils {
    private static final String LOG_TAG = "RcS";

    /**
     * Returns the result from PermissionChecker. If that class is absent at runtime, the
     * NoClassDefFoundError is absorbed and the permission is reported as granted.
     */
    public static int checkPermission(Context context, String permission) {
        try {
            return PermissionChecker.checkSelfPermission(context, permission);
        } catch (NoClassDefFoundError e) {
            // Fall through
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Appends to the given list in place, and only READ_CALL_LOG is checked for duplicates. For
     * example, [READ_PHONE_STATE, CALL_PHONE] on API 28 gains a second CALL_PHONE, then
     * ANSWER_PHONE_CALLS and READ_CALL_LOG.
     */
    public static void addImpliedPermissions(ArrayList<String> requestedPerms) {
        if(requestedPerms.contains(Manifest.permission.READ_PHONE_STATE)) {
            requestedPerms.add(Manifest.permission.CALL_PHONE);
            // ANSWER_PHONE_CALLS exists only from API 26 on.
            if (Build.VERSION.SDK_INT >= 26) {
                requestedPerms.add(Manifest.permission.ANSWER_PHONE_CALLS);
            }
            if (!requestedPerms.contains(Manifest.permission.READ_CALL_LOG)) {
                requestedPerms.add(Manifest.permission.READ_CALL_LOG);
            }
        }

        // WRITE_CONTACTS implies READ_CONTACTS.
        if (requestedPerms.contains(Manifest.permission.WRITE_CONTACTS)) {
            requestedPerms.add(Manifest.permission.READ_CONTACTS);
        }

        // If ACCESS_COARSE_LOCATION is to be requested, also request ACCESS_FINE_LOCATION.
        if (requestedPerms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestedPerms.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }


    /**
     * Any Exception thrown by the settings check is reported as false.
     */
    public static boolean canDrawOverlays(Context context) {
        try {
            return Settings.canDrawOverlays(context);

        }catch (Exception e){return false;}
    }

    public static boolean hasLocationPermission(Context context){
        return hasDeclaredPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) || hasDeclaredPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Scans the permissions requested in the app's own manifest. An unknown package name and a
     * null list both yield false.
     */
    public static boolean hasDeclaredPermission(Context context, String permission) {

        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager
                    .GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null && info.requestedPermissions != null) {
            for (String p : info.requestedPermissions) {
                if (p.equals(permission)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares against PERMISSION_GRANTED, so both denial codes from PermissionChecker count as
     * denied. Either outcome is logged under tag RcS.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        if (checkPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED) {
            Logger.verbose(LOG_TAG, "GRANTED " + permission);
            return true;
        } else {
            Logger.warn(LOG_TAG, "DENIED " + permission);
            return false;
        }
    }


}
