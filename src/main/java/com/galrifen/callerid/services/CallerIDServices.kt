/*
 * Screens incoming calls: it keeps the call details and starts a BlockTask for the caller's
 * number, and onBlockNumberChanged then either rejects the call or allows it with a default
 * response.
 */
package com.galrifen.callerid.services

import android.net.Uri
import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService

import androidx.annotation.RequiresApi

import com.galrifen.callerid.listener.BlockNumberListener
import com.galrifen.callerid.utils.BlockTask

@RequiresApi
class CallerIDServices : CallScreeningService(), BlockNumberListener {
    private var currentDetails: Call.Details? = null

    private fun rejectCall(details: Call.Details) {
        // Rejects and disallows the call, keeps it in the call log and skips the notification.
        val builder: CallResponse.Builder = CallResponse.Builder()
        // disallow incoming call
        builder.setRejectCall(true)
        builder.setDisallowCall(true)

        builder.setSkipCallLog(false)
        builder.setSkipNotification(true)
        respondToCall(details, builder.build())
    }

    override fun onBlockNumberChanged(isBlocked: Boolean, number: String) {
        currentDetails?.let { if (isBlocked) rejectCall(it) else respondToCall(it, CallResponse.Builder().build()) }
    }

    override fun onScreenCall(details: Call.Details) {
        currentDetails = details

        // Call direction needs API 29, so on Android P and earlier no check is started.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return
        }
        if (details.callDirection == Call.Details.DIRECTION_INCOMING) {
            val uri = Uri.decode(currentDetails?.handle.toString())
            // Strips the tel: scheme, so tel:12345 becomes 12345; a handle without that prefix is
            // used whole.
            val number = uri.substringAfter("tel:")
            BlockTask(this, this, number).execute()
        }
    }
}
