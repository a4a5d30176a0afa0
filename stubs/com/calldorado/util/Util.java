// Stand-in for the caller-ID SDK's helper (com.calldorado.util.Util), which no registry serves: no default ids (the
// SDK's server never gave any) and the SDK is not accepted.
package com.calldorado.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {
    public static String getDefaultApid(Context context) {
        return "";
    }

    public static String getDefaultAccountId(Context context) {
        return "";
    }

    public static boolean isCalldoradoAccepted(Context context) {
        return false;
    }

    /** The prefix of a debug log line: the time. */
    public static String getLogPrefix() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
