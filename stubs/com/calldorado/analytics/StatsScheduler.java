// Stand-in for the older caller-ID SDK version's stats scheduling (com.calldorado.analytics.StatsScheduler), which no registry
// serves: no stats upload is scheduled.
package com.calldorado.analytics;

import android.content.Context;

public class StatsScheduler {
    public static void reschedule(Context context) {
    }
}
