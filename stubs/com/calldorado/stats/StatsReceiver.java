// Stand-in for the caller-ID SDK's stats sender (com.calldorado.stats.StatsReceiver), which no registry serves: the
// SDK's stats server is not rebuilt, so every stat and event is dropped.
package com.calldorado.stats;

import android.content.Context;
import android.os.Bundle;

public class StatsReceiver {
    public static void sendStat(Context context, String event, String value) {
    }

    public static void sendStatEvent(Context context, String event, String value) {
    }

    public static void sendStatWithValue(Context context, String event, String value) {
    }

    public static void sendFillStat(Context context, String event, String adUnit) {
    }

    public static void sendAdStat(Context context, String provider, String adUnit) {
    }

    public static void sendEvent(Context context, String event) {
    }

    public static void broadcastEvent(Context context, String event) {
    }

    public static void broadcastEventWithData(Context context, String event, String data) {
    }

    public static void sendCallEndStats(Context context) {
    }

    public static void sendNoShowStats(Context context) {
    }

    public static void sendSettingsDisabledStats(Context context) {
    }

    public static void broadcastStats(Context context, String event, String value) {
    }

    public static void w(Context context, String event, String value) {
    }

    public static void t(Context context, String event, String value) {
    }

    public static void h(Context context, String event, String adUnit) {
    }

    public static void e(Context context, String provider, String adUnit) {
    }

    public static void f(Context context, String event) {
    }

    public static void logEvent(Context context, String event) {
    }

    public static void v(Context context, String event, Bundle bundle) {
    }
}
