// Stand-in for the older caller-ID SDK version's permission helper (com.calldorado.util.PermissionUtil), which no
// registry serves: permission checks read the platform; the list is kept as given.
package com.calldorado.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.ArrayList;

public class PermissionUtil {
    public static void filterPermissions(ArrayList<String> permissions) {
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
