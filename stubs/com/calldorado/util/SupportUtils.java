// Stand-in for the older caller-ID SDK version's support helper (com.calldorado.util.SupportUtils), which no registry
// serves.
package com.calldorado.util;

import android.content.Context;

public class SupportUtils {
    public static void onStatsDispatched(Context context, String from) {
    }
}
