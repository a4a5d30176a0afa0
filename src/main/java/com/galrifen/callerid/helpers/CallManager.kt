/*
 * Keeps the current telecom call, the list of calls and the in-call service in companion-object
 * fields shared across the whole process, and turns UI actions into calls on that primary call.
 * The setters setCall, setCalls and setInCallService fill these fields. Every action reads the
 * primary call through getPrimaryCall and does nothing, or returns a default, when it is null.
 * getCallContact turns the caller's handle into a CallContact, first through the system contacts
 * and then through the app's private contacts. Listeners attach only to whichever call is primary
 * at that moment, so registerCallback must come after setCall.
 */
package com.galrifen.callerid.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.telecom.Call
import android.telecom.InCallService
import android.telecom.VideoProfile
import com.galrifen.callerid.models.CallContact
import com.simplemobiletools.commons.extensions.getMyContactsCursor
import com.simplemobiletools.commons.helpers.MyContactsContentProvider
import com.simplemobiletools.commons.helpers.SimpleContactsHelper
import com.simplemobiletools.commons.helpers.ensureBackgroundThread

@SuppressLint("NewApi")
class CallManager {
    companion object {
        private var call: Call? = null
        private var inCallService: InCallService? = null
        private var calls: List<Call>? = null
        private var conference: Boolean = false
        private var callActive: Boolean = false

        fun accept() {
            getPrimaryCall()?.answer(VideoProfile.STATE_AUDIO_ONLY)
            // callActive becomes true only when there was a primary call to answer; with no call
            // it is reset to false.
            setCallActive(getPrimaryCall() != null)
        }

        fun mergeCalls(){
            // Merging needs a primary call plus at least one other entry in the list given to
            // setCalls; for example, a list of two calls merges, while a list of one does nothing.
            if (getPrimaryCall() != null && getCalls()!!.size > 1) {
                getPrimaryCall()!!.mergeConference()
            }
        }

        fun getPrimaryCall(): Call? {
            return call
        }

        fun setCall(call: Call?) {
            this.call = call
        }

        fun getCalls(): List<Call>? {
            return calls
        }

        /**
         * Delivers the contact for the primary call's handle; with no call, no details or no
         * handle, it hands back the empty CallContact at once.
         */
        fun getCallContact(context: Context, callback: (CallContact) -> Unit) {
            val builder = CallContact("", "","")
            if (getPrimaryCall() == null || (getPrimaryCall() != null && getPrimaryCall()!!.details == null) || (getPrimaryCall() != null && getPrimaryCall()!!.details != null && getPrimaryCall()!!.details.handle == null)) {
                callback(builder)
                return
            }

            // The handle is URL-decoded first, so tel:%2B5550100 becomes tel:+5550100 and the
            // number kept is +5550100.
            val uri = Uri.decode(getPrimaryCall()!!.details.handle.toString())
            if (uri.startsWith("tel:")) {
                val number = uri.substringAfter("tel:")
                builder.number = number
                builder.name = SimpleContactsHelper(context).getNameFromPhoneNumber(number)
                builder.photoUri = SimpleContactsHelper(context).getPhotoUriFromPhoneNumber(number)

                // A name equal to the number means the system lookup gave back the number itself;
                // otherwise the callback runs right away on the calling thread.
                if (builder.name != builder.number) {
                    callback(builder)
                } else {
                    // The private cursor is loaded before the background hop, and in this branch
                    // the callback runs on the background thread. The number stays as the name
                    // unless a private contact's first phone number equals it exactly.
                    val privateCursor = context.getMyContactsCursor().loadInBackground()
                    ensureBackgroundThread {
                        val privateContacts = MyContactsContentProvider.getSimpleContacts(context, privateCursor)
                        val contact = privateContacts.firstOrNull { it.phoneNumbers.firstOrNull() == number }
                        if (contact != null) {
                            builder.name = contact.name
                        }
                        callback(builder)
                    }
                }
            }

        }

        fun setCalls(calls: List<Call>?) {
            this.calls = calls
        }

        fun getInCallService(): InCallService? {
            return inCallService
        }

        fun setInCallService(service: InCallService?) {
            inCallService = service
        }

        fun getState(): Int {
            // With no primary call this reads as STATE_DISCONNECTED, so callers need no null
            // check.
            return getPrimaryCall()?.state ?: Call.STATE_DISCONNECTED
        }

        fun keypad(c: Char) {
            // The tone is started and stopped back to back, giving one short tone per key press.
            getPrimaryCall()?.playDtmfTone(c)
            getPrimaryCall()?.stopDtmfTone()
        }

        fun registerCallback(callback: Call.Callback) {
            getPrimaryCall()?.registerCallback(callback)
        }

        fun reject() {
            if (getPrimaryCall() == null) {
                return
            }

            // A ringing call is declined without a text reply; a call in any other state is hung
            // up.
            if (getPrimaryCall()!!.state == Call.STATE_RINGING) {
                getPrimaryCall()!!.reject(false, null)
            } else {
                getPrimaryCall()!!.disconnect()
            }

        }

        fun endWithMessage(textMessage: String) {
            if (getPrimaryCall() == null) {
                return
            }

            // The text message goes out only for a ringing call; past ringing, the call is just
            // disconnected and the message is dropped.
            if (getPrimaryCall()!!.state == Call.STATE_RINGING) {
                getPrimaryCall()!!.reject(true, textMessage)
            } else {
                getPrimaryCall()!!.disconnect()
            }

        }

        fun hold() {
            if (getPrimaryCall() != null) {
                getPrimaryCall()!!.hold()
            }
        }

        fun unhold() {
            if (getPrimaryCall() != null) {
                getPrimaryCall()!!.unhold()
            }
        }

        fun unregisterCallback(callback: Call.Callback){
            getPrimaryCall()?.unregisterCallback(callback)
        }

        fun setConference(conference: Boolean) {
            this.conference = conference
        }

        fun setCallActive(active: Boolean) {
            callActive = active
        }

        /**
         * Accept and decline need the call and this app's in-call service holding it.
         */
        fun canHandleCallActions(): Boolean {
            return call != null && inCallService != null
        }

    }
}
