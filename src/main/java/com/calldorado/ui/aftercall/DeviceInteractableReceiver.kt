/*
 * Invokes a listener once the user unlocks the device, signalled by ACTION_USER_PRESENT. On
 * receipt it unregisters itself before calling the listener, so each register gives at most one
 * callback. Unregister ignores the IllegalArgumentException from a receiver that is not
 * registered, so a second call does nothing.
 */
package com.calldorado.ui.aftercall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class DeviceInteractableReceiver(private val listener: () -> Unit) : BroadcastReceiver() {

    fun register(context: Context) {
        val filter = IntentFilter(Intent.ACTION_USER_PRESENT)
        context.registerReceiver(this, filter)
    }

    fun unregister(context: Context) {
        try {
            context.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            // already unregistered
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (Intent.ACTION_USER_PRESENT == intent?.action) {
            unregister(context)
            listener.invoke()
        }
    }
}
