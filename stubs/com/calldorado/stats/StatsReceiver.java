// Stand-in for com.calldorado.stats.StatsReceiver (the caller-ID SDK's statistics upload, not served): events are only
// written to the log; nothing is counted or sent.
package com.calldorado.stats;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class StatsReceiver {
    public static void logEvent(Context context, String event) {
        Log.d("StatsReceiver", event);
    }

    public static void v(Context context, String event, Bundle bundle) {
        Log.d("StatsReceiver", event + " " + bundle);
    }
}
