// Stand-in for the Simple-Mobile-Tools commons library (com.simplemobiletools.commons), which no registry serves:
// its version checks, permission codes and background-thread helper.
package com.simplemobiletools.commons.helpers

import android.os.Build
import android.os.Looper

const val PERMISSION_READ_CONTACTS = 5
const val PERMISSION_CALL_PHONE = 9
const val PERMISSION_READ_CALL_LOG = 10
const val PERMISSION_READ_SMS = 13
const val PERMISSION_SEND_SMS = 14
const val PERMISSION_POST_NOTIFICATIONS = 17

fun isMarshmallowPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

fun isOreoPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

fun isQPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/** Runs the block on a new thread when called on the main thread, else right here. */
fun ensureBackgroundThread(callback: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Thread { callback() }.start()
    } else {
        callback()
    }
}
