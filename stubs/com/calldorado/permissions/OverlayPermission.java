// Stand-in for the caller-ID SDK's overlay-permission check (com.calldorado.permissions.OverlayPermission), which no
// registry serves.
package com.calldorado.permissions;

import android.content.Context;
import android.provider.Settings;

public class OverlayPermission {
    public static boolean isGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
