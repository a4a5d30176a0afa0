/*
 * Handles the two buttons of the call notification: accept brings up CallActivity and then answers
 * through CallManager, while decline rejects the call without showing any screen.
 */
package com.galrifen.callerid.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galrifen.callerid.activities.CallActivity
import com.galrifen.callerid.helpers.CallManager

/**
 * The accept and decline buttons of CallService's call notification.
 */
class CallActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.galrifen.callerid.action.accept_call" -> {
                // NEW_TASK is needed because a receiver's context is not an activity.
                context.startActivity(Intent(context, CallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                CallManager.accept()
            }
            "com.galrifen.callerid.action.decline_call" -> CallManager.reject()
        }
    }
}
