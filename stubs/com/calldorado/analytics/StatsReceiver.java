// Stand-in for the caller-ID SDK's older stats sender (com.calldorado.analytics.StatsReceiver), which no registry
// serves: stats are dropped.
package com.calldorado.analytics;

import android.content.Context;

public class StatsReceiver {
    public static void broadcastStats(Context context, String event, String logLevel) {
    }
}
