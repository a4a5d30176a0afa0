// Stand-in for the caller-ID SDK's telephony helper (com.calldorado.util.TelephonyUtil), which no registry serves:
// numbers pass through as given, call states are read from the broadcast's extra and compared as TelephonyManager
// CALL_STATE_* values; k(context) has no network country.
package com.calldorado.util;

import android.content.Intent;
import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class TelephonyUtil {
    /** The SDK's network-country info (f(): the country name). */
    public static class K {
        public String f() {
            return null;
        }
    }

    public static K k(Context context) {
        return null;
    }

    public static int getCallState(Intent intent) {
        return i(intent);
    }

    /** The call state (TelephonyManager.CALL_STATE_*) of a PHONE_STATE broadcast. */
    public static int i(Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            return TelephonyManager.CALL_STATE_RINGING;
        }
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            return TelephonyManager.CALL_STATE_OFFHOOK;
        }
        return TelephonyManager.CALL_STATE_IDLE;
    }

    public static String normalizeNumber(String number) {
        return number;
    }

    public static String formatNumber(String number) {
        return number;
    }

    public static String trimNumber(String number) {
        return number == null ? null : number.trim();
    }

    public static boolean isValidNumber(String number) {
        return !TextUtils.isEmpty(number);
    }

    public static boolean isEmergencyNumber(String countryIso, String number) {
        return number != null && PhoneNumberUtils.isEmergencyNumber(number);
    }

    /** A call begins: from idle to ringing or off-hook. */
    public static boolean isCallStart(int previousState, int state) {
        return previousState == TelephonyManager.CALL_STATE_IDLE && state != TelephonyManager.CALL_STATE_IDLE;
    }

    /** The first broadcast of a new ringing or off-hook state. */
    public static boolean isFirstBroadcastWithNumber(int previousState, int state) {
        return previousState != state && state != TelephonyManager.CALL_STATE_IDLE;
    }

    /** A call ends: from ringing or off-hook back to idle. */
    public static boolean isIdleTransition(int previousState, int state) {
        return previousState != TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_IDLE;
    }

    public static boolean isStateChange(int previousState, int state) {
        return previousState != state;
    }

    public static String callStateToString(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                return "ringing";
            case TelephonyManager.CALL_STATE_OFFHOOK:
                return "offhook";
            case TelephonyManager.CALL_STATE_IDLE:
                return "idle";
            default:
                return "unknown";
        }
    }

    /** The broadcast's extras as key=value pairs, for the log. */
    public static String intentExtrasToString(Intent intent) {
        StringBuilder text = new StringBuilder();
        if (intent != null && intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                text.append(key).append('=').append(intent.getExtras().get(key)).append(' ');
            }
        }
        return text.toString().trim();
    }
}
