// Stand-in for the caller-ID SDK's helper (com.calldorado.util.Util), which no registry serves: no default ids (the
// SDK's server never gave any) and the SDK is not accepted.
package com.calldorado.util;

import android.content.Context;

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
}
