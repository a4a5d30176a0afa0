// Stand-in for the caller-ID SDK's permission helper (com.calldorado.util.PermissionsUtil), which no registry serves:
// the SDK is not accepted, so its call-state service is not bound.
package com.calldorado.util;

import android.content.Context;

public class PermissionsUtil {
    public static boolean isCalldoradoAccepted(Context context) {
        return false;
    }

    public static boolean d(Context context) {
        return false;
    }
}
