/*
 * Acts as the in-call service: Telecom notifies it as calls are added and removed. Each added call
 * is registered with CallManager together with this service and the full call list. The contact is
 * then loaded, and a BlockTask checks its number. When BlockTask reports a match, the call state
 * is reset and the number is saved with the current time. When a call is removed, another live
 * call becomes current, or CallManager is cleared if none remain.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.services

import android.annotation.SuppressLint
import android.os.Build
import android.telecom.Call
import android.telecom.InCallService

import androidx.annotation.RequiresApi

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.helpers.CallManager
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.BlockNumberListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContactTime
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.CallContact
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockTimeRepository
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.BlockTask

@RequiresApi(Build.VERSION_CODES.M)
class CallService : InCallService(), BlockNumberListener {

    /**
     * Assigned only inside the loadContact callback, so it holds the contact of the latest call
     * whose lookup has finished.
     */
    private var currentContact: CallContact? = null

    @SuppressLint("NewApi")
    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)

        // The call, this service and the call list are registered before the contact lookup, so
        // CallManager already holds the new call when the callback runs.
        CallManager.setCurrentCall(call)
        CallManager.setCallService(this)
        CallManager.setCallList(getCalls())
        CallManager.loadContact(applicationContext){
            println("CallService.onCallAdded ${it!!.name} ${it.number}")
            // This service is both the context and the listener. fromPhone keeps its default of
            // false, so the lookup uses getBlockForNumber, and the answer arrives in
            // onBlockNumberResult on the main thread.
            BlockTask(this,this,it.number).execute()
            currentContact = it
        }
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)

        // While another call is still live it becomes the current call and nothing is cleared.
        val remaining = getCalls().firstOrNull()
        // The list is refreshed before branching, so both paths leave CallManager with the list as
        // it stands after the removal.
        CallManager.setCallList(getCalls())
        if (remaining != null) {
            CallManager.setCurrentCall(remaining)
            return
        }
        // Clearing the service reference lets it be released once the last call ends.
        CallManager.setCurrentCall(null)
        CallManager.setCallService(null)
        CallManager.setCallActive(false)
    }

    /**
     * canceled is true only when BlockTask found at least one block entry for the number. A false
     * result changes nothing here.
     */
    override fun onBlockNumberResult(canceled: Boolean, phoneNumber: String) {

        if (canceled) {

            CallManager.resetCallState()
            // For example, a match for "5551234" stores that number with the millisecond time of
            // the result, not the time the call was added.
            var blockContactTime = BlockContactTime(phoneNumber, System.currentTimeMillis())
            val blockTimeRepository = BlockTimeRepository(applicationContext)
            blockTimeRepository.updateBlockTimeAsync(blockContactTime)


        }

    }


}
