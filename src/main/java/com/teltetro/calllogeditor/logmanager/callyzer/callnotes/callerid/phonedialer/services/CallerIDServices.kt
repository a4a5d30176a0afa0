/*
 * Screens calls through Telecom before they ring. Up to API 28 every call is allowed at once. From
 * API 29 on, outgoing calls are allowed, and for incoming calls the number is taken from the call
 * handle and checked by a BlockTask. The task's answer then rejects the call and records the block
 * time, or allows the call.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.services

import android.net.Uri
import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService
import android.util.Log

import androidx.annotation.RequiresApi

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.BlockNumberListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContactTime
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockTimeRepository
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.BlockTask

@RequiresApi(Build.VERSION_CODES.N)
class CallerIDServices : CallScreeningService() ,BlockNumberListener{

    /**
     * The result callback responds to whichever details are stored when it runs, so if a second
     * call is screened before the first lookup finishes, both responses go to the later call.
     */
    private var currentDetails:Call.Details? = null

    override fun onScreenCall(d: Call.Details) {
        currentDetails = d

        // callDirection exists only from API 29, so older releases allow every call without a
        // lookup.
        if (Build.VERSION.SDK_INT<=28) {
            allowCall(d)
            return
        }

        val isIncoming = d.callDirection == Call.Details.DIRECTION_INCOMING
        Log.d("TAG", "CallBlocker: >>> $isIncoming")
        if (isIncoming) {
            // A handle such as "tel:%2B15551234" decodes to "tel:+15551234", and substringAfter
            // leaves "+15551234". Without "tel:", the whole string is kept, and a null handle
            // becomes the text "null".
            var tell = Uri.decode(currentDetails?.handle.toString())
            var  number = tell.substringAfter("tel:")
            BlockTask(this, this, number).execute()
        } else {
            allowCall(d)
        }
    }
    private fun allowCall(d: Call.Details) {
        // A response built with no options lets the call through unchanged.
        respondToCall(d, CallResponse.Builder().build())
    }
    private fun rejectCall(d: Call.Details) {

        val responseBuilder = CallResponse.Builder()
        // The call is rejected and disallowed but still written to the call log, and no
        // notification is shown for it.
        responseBuilder.setRejectCall(true)
        responseBuilder.setDisallowCall(true)
        responseBuilder.setSkipCallLog(false)
        responseBuilder.setSkipNotification(true)
        respondToCall(d, responseBuilder.build())

    }




    /**
     * canceled is true when BlockTask's lookup returned a non-empty list.
     */
    override fun onBlockNumberResult(canceled: Boolean, phoneNumber: String) {
        if (canceled) {
            // Only calls that reach a block match are rejected; unmatched calls are allowed
            // below.
            currentDetails?.let { rejectCall(it) }
            var blockContactTime = BlockContactTime(phoneNumber, System.currentTimeMillis())
            val blockTimeRepository = BlockTimeRepository(applicationContext)
            blockTimeRepository.updateBlockTimeAsync(blockContactTime)
        } else {
            currentDetails?.let { allowCall(it) }
        }

    }


}
