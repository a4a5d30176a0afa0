// Stand-in for the caller-ID SDK's size helper (com.calldorado.util.CustomizationUtil), which no registry serves: dp
// to pixels on the device's density.
package com.calldorado.util;

import android.content.Context;

public class CustomizationUtil {
    public static int a(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp, Context context) {
        return a(dp, context);
    }

    public static int c(Context context, int dp) {
        return a(dp, context);
    }

    /** The screen width in pixels. */
    public static int d(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
