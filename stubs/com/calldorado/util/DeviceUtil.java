// Stand-in for the caller-ID SDK's device helper (com.calldorado.util.DeviceUtil), which no registry serves.
package com.calldorado.util;

import android.content.Context;

public class DeviceUtil {
    /** The screen width in pixels. */
    public static int d(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
