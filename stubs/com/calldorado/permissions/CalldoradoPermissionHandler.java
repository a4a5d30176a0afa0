// Stand-in for the caller-ID SDK's permission flow (com.calldorado.permissions.CalldoradoPermissionHandler), which no
// registry serves: the SDK's opt-in flow is not rebuilt, so nothing is requested or reported.
package com.calldorado.permissions;

import android.content.Context;

public class CalldoradoPermissionHandler {
    public static void checkPermissions(Context context, String from) {
    }
}
