// Stand-in for the older caller-ID SDK version's stats alarm (com.calldorado.analytics.alarm.AlarmScheduler), which no
// registry serves: no stats upload is scheduled.
package com.calldorado.analytics.alarm;

import android.content.Context;

public class AlarmScheduler {
    public static void schedule(Context context) {
    }
}
