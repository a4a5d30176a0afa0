// Stand-in for the caller-ID SDK's phone-permission check (com.calldorado.permissions.PhonePermissions), which no
// registry serves: whether the app may read the phone state.
package com.calldorado.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PhonePermissions {
    public static boolean isGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
