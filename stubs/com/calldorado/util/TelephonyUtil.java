// Stand-in for the caller-ID SDK's telephony helper (com.calldorado.util.TelephonyUtil), which no registry serves:
// numbers pass through as given, call states are read from the broadcast's extra; k(context) has no network country.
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

    public static String trimNumber(String number) {
        return number == null ? null : number.trim();
    }

    public static boolean isValidNumber(String number) {
        return !TextUtils.isEmpty(number);
    }

    public static boolean isEmergencyNumber(String countryIso, String number) {
        return number != null && PhoneNumberUtils.isEmergencyNumber(number);
    }
}
