/*
 * Listens for phone-state broadcasts so that incoming calls from blocked numbers can be rejected
 * and recorded. On a ringing call with a number, and with the old-screen pref off, onReceive sets
 * the ringing flag in Prefs and starts a BlockTask on the thread pool, passing this receiver as
 * the listener. When onBlockNumberResult reports a block, endCall hangs up. On Android P and later
 * it uses TelecomManager; earlier it uses the reflected ITelephony. After hanging up, endCall adds
 * the number to the recents in Prefs, and the callback saves a BlockContactTime. The context field
 * set by onReceive must exist before either the callback or addToRecentCalls runs.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.receivers

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.content.ContextCompat

import com.android.internal.telephony.ITelephony
import com.app.autocallrecorder.receiver.OutgoingReceiver
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.BlockNumberListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContactTime
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.RecentCall
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockTimeRepository
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.BlockTask
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.Prefs

open class PhoneCallReceiver : OutgoingReceiver(), BlockNumberListener {
    /**
     * Set on every onReceive and read by onBlockNumberResult and addToRecentCalls. If it is still
     * null, addToRecentCalls throws through !!.
     */
    private var context: Context? = null

    override fun onBlockNumberResult(isBlock: Boolean, number: String) {
        Log.d("TAG", "incomingCallCheck: >>>> 4444 $isBlock >>  $number")
        System.out.println("PhoneCallReceiver CallerIDServices BlockTask.onPostExecute isBlock$isBlock")
        // A false result does nothing. If context is null, the whole branch is skipped, including
        // the timestamp save.
        if (isBlock) {

            val context1 = context

            context1?.let {
                endCall(it, number)
                // Records the moment of blocking. updateBlockTimeAsync writes it on a background
                // executor.
                val time = BlockContactTime(number, System.currentTimeMillis())
                BlockTimeRepository(context1).updateBlockTimeAsync(time)
            }
        }
    }

    /**
     * Rebuilds the stored recents instead of appending in place. Each stored entry becomes a new
     * RecentCall that keeps only its number and date. The new number is then added last with the
     * current time, and the result replaces the list in Prefs, so two stored calls become three. A
     * stored entry with a null number or date makes the !! throw.
     */
    fun addToRecentCalls(phNumber: String) {

        val recents = ArrayList<RecentCall?>()
        val arrayRecentsHistory = ArrayList<RecentCall?>()
        val prefs = Prefs(context!!)
        val historyArray = prefs.getRecentCalls()
        // A null or empty history yields a list that holds only the new call.
        if (historyArray != null && historyArray.size > 0) {
            println("AddressActivity.onClick gsjkdfhgjsdh 001")
            recents.clear()

            for (i in historyArray.indices) {

                println("AddressActivity.onClick gsjkdfhgjsdh 002 ${historyArray[i]?.number!!}")


                Log.d("TAG", "onBindViewHolder datatime1: ${historyArray[i].date}")

                recents.add(RecentCall(0,
                    historyArray[i]?.number!!, "", "",
                    historyArray[i]?.date!!, 0, 0, arrayRecentsHistory, 0,true))
            }

        }



         recents.add(RecentCall(0, phNumber, "", "", System.currentTimeMillis(),
        0, 0,
        arrayRecentsHistory, 0,true)
        )
         println("RecentsHelper.getRecents 009 bbb ${(System.currentTimeMillis()).toInt()}")
        Prefs(context!!).setRecentCalls(recents)



    }


    /**
     * Picks one hang-up route by SDK level. On either route, addToRecentCalls runs only when a
     * hang-up call was actually made. context must be non-null, or the !! throws.
     */
    open fun endCall(context: Context?, number: String) {
        val etPhoneNumber = null
        Log.d("TAG", "incomingCallCheck: >>>> 777777 end Call tel >> $etPhoneNumber")
        // Get the boring old TelephonyManager
        val telephonyManager =
            context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Get the getITelephony() method
        var telephonyService: ITelephony? = null
        try {
            // Reflection reaches getITelephony on the runtime TelephonyManager class. Any failure
            // is caught and leaves telephonyService null, which matters only on the pre-P branch.
            val c = Class.forName(telephonyManager.javaClass.name)
            val m = c.getDeclaredMethod("getITelephony")
            m.isAccessible = true
            telephonyService = m.invoke(telephonyManager) as ITelephony
            Log.d("TAG", "incomingCallCheck: >>>> 1112222 end Call $telephonyService")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("TAG", "incomingCallCheck: >>>> 111333 exception " + e.message)
        }
        Log.d("TAG", "incomingCallCheck: >>>> 88888 end Call ")
        // From Android P, TelecomManager.endCall is used, which needs the ANSWER_PHONE_CALLS
        // permission. Without that permission nothing happens and no recent call is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val telecomManager =
                context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                Log.d("TAG", "endCall: ")
                telecomManager.endCall()
                addToRecentCalls(number)
            }

            }else{
                    Log.d("TAG", "incomingCallCheck: >>>> 99999 end Call " + telephonyService)
            // Below P, the ringer is silenced before the call is ended.
            if (telephonyService != null) {
                Log.d("TAG", "incomingCallCheck: >>>> 100000 end Call ")
                telephonyService.silenceRinger()
                telephonyService.endCall()
                addToRecentCalls(number)
             }
        }
        Log.d("PhoneCallReceiver", "endCall A13 : >>>>00")
    }

    override fun onReceive(ctx: Context?, intent: Intent?) {
        // The parent receiver sees every broadcast, including ones this class then ignores.
        super.onReceive(ctx, intent)
        Log.d("PhoneCallReceiver", "onReceive: ")
        this.context = ctx
        if (intent == null) return

        Log.d("TAG", "incomingCallCheck: >>>> 123456 ${intent.action}")
        // Only ACTION_PHONE_STATE_CHANGED continues. A null intent, another action or missing
        // extras all return early.
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED != intent.action) return

        Log.d("TAG", "incomingCallCheck: >>>> 123456 reture if 111111")
        if (intent.extras == null) return

        Log.d("TAG", "incomingCallCheck: >>>> 123456 reture if 222222")
        val state = intent.extras!!.getString(TelephonyManager.EXTRA_STATE)
        val receiverIntent = intent.extras!!.getString(TelephonyManager.EXTRA_INCOMING_NUMBER)

        println("state ringing = [$state], receiverIntent 001 = [$receiverIntent]")
         Log.d("TAG","receiverIntent 001 = ${receiverIntent}${state}")


        Log.d("TAG", "incomingCallCheck: >>>> 123456 numb >> $receiverIntent")

        // IDLE ends any call and clears the ringing flag set in the ringing branch below.
        if (TelephonyManager.EXTRA_STATE_IDLE == state) {
            Log.d("TAG", "CALL FINISH 001 = ${receiverIntent}${state}")

            val prefs = Prefs(ctx!!)
            prefs.setCallRinging(false)
        }


        // The incoming number extra may be null, so the lookup needs it present and non-empty.
        if (TelephonyManager.EXTRA_STATE_RINGING == state && receiverIntent != null && receiverIntent!!.length > 0) {
             println("PhoneCallReceiver CallerIDServices BlockTask.onPostExecute isBlock multiii")
            val isOldScreen = Prefs(ctx!!).isOldScreen()
            // A null value from isOldScreen makes the !! throw.
            if (!isOldScreen!!) {
                println("PhoneCallReceiver CallerIDServices BlockTask.onPostExecute single")

                Log.d("TAG", "incomingCallCheck: >>>> 123456 reture if 333333 ")

                val prefs = Prefs(ctx)
                prefs.setCallRinging(true)
                // Runs the number check off the main thread, with this receiver passed as its
                // BlockNumberListener.
                BlockTask(ctx,this, receiverIntent).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }
}
