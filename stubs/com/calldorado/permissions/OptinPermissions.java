// Stand-in for the caller-ID SDK's opt-in permission set (com.calldorado.permissions.OptinPermissions), which no
// registry serves: the SDK's opt-in was never completed here.
package com.calldorado.permissions;

import android.content.Context;

public class OptinPermissions {
    public static boolean hasRequiredPermissions(Context context) {
        return false;
    }
}
