/*
 * Ends an incoming call when its number is reported as blocked. onReceive lets the parent receiver
 * handle the broadcast first and keeps the context. On a ringing phone-state change with a
 * non-empty number, it starts a BlockTask on the thread-pool executor with this receiver as its
 * listener. onBlockNumberChanged then uses the saved context to end the call when the number is
 * blocked. Ending the call uses TelecomManager on Android 9 and newer, and a reflected internal
 * telephony interface on older versions.
 */
package com.galrifen.callerid.receivers

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.android.internal.telephony.ITelephony
import com.app.autocallrecorder.receiver.OutgoingReceiver
import com.galrifen.callerid.listener.BlockNumberListener
import com.galrifen.callerid.utils.BlockTask

open class PhoneCallReceiver : OutgoingReceiver(),BlockNumberListener  {
    /**
     * The reflected lookup runs on every version, but its result is only used below API 28; if it
     * fails, the error is printed and the service stays null.
     */
    private fun endIncomingCall(context: Context,phoneNumber: String){
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var telephonyService: ITelephony? = null
        try {
            val c = Class.forName(tm.javaClass.name)
            val m = c.getDeclaredMethod("getITelephony")
            m.setAccessible(true)
            telephonyService = m.invoke(tm) as ITelephony // Get the internal ITelephony object
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // for Android 9.0 (API level 28) and higher
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            // Without ANSWER_PHONE_CALLS granted, nothing is done and the call keeps ringing.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ANSWER_PHONE_CALLS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                telecomManager.endCall()
            }
        } else if (telephonyService != null) {
            telephonyService.silenceRinger() // Mutes the ringer
            telephonyService.endCall() // Ends the call
        }
    }
    /**
     * Saved from onReceive because the block result arrives later through the listener callback;
     * while it is null, a blocked result ends nothing.
     */
    private var context:Context?=null
    override fun onBlockNumberChanged(isBlocked: Boolean, phoneNumber: String) {
        println("PhoneCallReceiver CallerIDServices BlockTask.onPostExecute isBlock "+isBlocked+" "+phoneNumber)

        if(isBlocked){
            context?.let {
                endIncomingCall(it,phoneNumber)
            }
        }
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context,intent)
        this.context = context
        if (intent == null) {
            return
        }
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED != intent.action) {
            return
        }
        if(intent.extras == null)return

        // EXTRA_INCOMING_NUMBER may be absent, and in that case no lookup starts.
        val state = intent.extras!!.getString(TelephonyManager.EXTRA_STATE)
        val number = intent.extras!!.getString(TelephonyManager.EXTRA_INCOMING_NUMBER)
        if (TelephonyManager.EXTRA_STATE_RINGING == state && number != null && number.isNotEmpty()) {
            context?.let { BlockTask(it,this,number).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }
        }
    }
}
