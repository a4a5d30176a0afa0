// Stand-in for the caller-ID SDK's permission flow (com.calldorado.permissions.CalldoradoPermissionHandler), which no
// registry serves: the SDK's opt-in flow is not rebuilt, so it tracks no permission, was never accepted, and nothing is
// requested, completed or reported.
package com.calldorado.permissions;

import android.content.Context;

public class CalldoradoPermissionHandler {
    public static void checkPermissions(Context context, String from) {
    }

    /** The permission's place in the opt-in's stored status string; none is tracked (-1). */
    public static int getPermissionIndex(String permission) {
        return -1;
    }

    public static boolean isPermissionAccepted(Context context) {
        return false;
    }

    public static boolean hasAllPermissions(Context context) {
        return false;
    }

    public static void completeOptin(Context context, boolean accepted) {
    }

    public static void sendPermissionCallback(Context context, String[] permissions, int[] results, String from) {
    }
}
