/*
 * Checks and requests READ_PHONE_STATE through the AndroidX compat helpers. A null context counts
 * as not granted, and a null activity makes the request do nothing. The answer arrives in the
 * activity's onRequestPermissionsResult under the requestCode that was passed.
 */
package com.galrifen.callerid.appusages

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The phone-state permission that the usage screens ask for before they read usage. */
object AppUtils {
    @JvmStatic
    fun hasPhoneStatePermission(context: Context?): Boolean = context != null &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun requestPhonePermissions(activity: Activity?, requestCode: Int) {
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), requestCode)
        }
    }
}
