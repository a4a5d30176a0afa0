// Stand-in for the caller-ID SDK's ad refresh timer (com.calldorado.stats.AdRefreshTimer), which no registry serves:
// the SDK's ads are off, so there is nothing to refresh.
package com.calldorado.stats;

import android.content.Context;

public class AdRefreshTimer {
    public static void start(Context context, String from) {
    }
}
