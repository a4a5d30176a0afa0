/*
 * Builds the recent-calls list from the system call log. Each entry is named from the cached
 * call-log name or, failing that, from the device contacts plus the app's private contacts.
 * getRecentCalls loads the private-contacts cursor and moves to a background thread, then passes
 * through loadContacts, onContactsLoaded and loadRecents, which hands the list to the callback.
 * When grouping is on in config, back-to-back rows with the same number and name fold into one
 * entry. Every row is also stored in a cache shared by all instances, which getCallsForNumber
 * searches afterwards.
 */
package com.galrifen.callerid.helpers

import android.content.Context
import android.database.Cursor
import android.provider.CallLog
import android.util.Log
import com.galrifen.callerid.extensions.config
import com.galrifen.callerid.extensions.getAvailableSIMCardLabels
import com.galrifen.callerid.models.RecentCall
import com.simplemobiletools.commons.extensions.getIntValue
import com.simplemobiletools.commons.extensions.getLongValue
import com.simplemobiletools.commons.extensions.getMyContactsCursor
import com.simplemobiletools.commons.extensions.getStringValue
import com.simplemobiletools.commons.extensions.hasPermission
import com.simplemobiletools.commons.extensions.queryCursor
import com.simplemobiletools.commons.extensions.trimToComparableNumber
import com.simplemobiletools.commons.helpers.MyContactsContentProvider
import com.simplemobiletools.commons.helpers.SimpleContactsHelper
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import com.simplemobiletools.commons.models.SimpleContact
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RecentsHelper(private val context: Context) {
    /**
     * Numbers are compared by their last 9 digits, and shorter numbers are never matched to a
     * contact.
     */
    private val minDigits = 9
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val results = ArrayList<RecentCall>()
    /**
     * Searches only the cache filled by the latest loadRecents run, using exact string equality
     * with the stored number. An empty number, or another format of the same number, returns an
     * empty list.
     */
    fun getCallsForNumber(number: String): ArrayList<RecentCall> {
        Log.d("TAG", "getCallDetails: "+number)
        val list = ArrayList<RecentCall>()
        for (i in cachedCalls.indices){

            if (number != ""){
                val phoneNumber = cachedCalls[i].phoneNumber
                if (phoneNumber != null && phoneNumber != ""){
                    if (number == cachedCalls[i].phoneNumber){
                        list.add(cachedCalls[i])
                    }
                }
            }

        }
        return list
    }
    fun getRecentCalls(callback: (ArrayList<RecentCall>) -> Unit) {
        // The cursor is taken on the calling thread before the work moves to a background thread.
        val privateCursor = context.getMyContactsCursor().loadInBackground()
        ensureBackgroundThread {
            loadContacts(callback,privateCursor)
        }
    }
    private fun loadContacts(callback: (ArrayList<RecentCall>) -> Unit, privateCursor: Cursor?) {
        // Without the permission, the callback gets an empty list and neither the contacts nor the
        // call log are read.
        if (!context.hasPermission(10)) {
            callback(ArrayList())
            return
        }
        SimpleContactsHelper(context).getAvailableContacts(false) {
                onContactsLoaded(privateCursor, callback, it)

        }

    }

    private fun onContactsLoaded(privateCursor: Cursor?, callback: (ArrayList<RecentCall>) -> Unit, simpleContacts: ArrayList<SimpleContact>) {
        val privateContacts = MyContactsContentProvider.getSimpleContacts(context, privateCursor)
        if (privateContacts.isNotEmpty()) {
            // Private contacts go after the system ones, so when both match a number, the
            // first-hit search in loadRecents picks the system contact.
            simpleContacts.addAll(privateContacts)
        }
        // The shared cache is cleared just before it is refilled, so it holds only the latest
        // load.
        cachedCalls.clear()
        loadRecents(simpleContacts, callback)
    }

    private fun loadRecents(contacts: ArrayList<SimpleContact>, callback: (ArrayList<RecentCall>) -> Unit) {
        val results = ArrayList<RecentCall>()
        var previousRecentCallFrom = ""
        // Maps each number to its contact name for this load. Only successful matches are stored,
        // so an unmatched number scans the contacts again on every row.
        val names = HashMap<String, String>()
        val groupSubsequentCalls = this.context.config?.groupSubsequentCalls
        val uri = CallLog.Calls.CONTENT_URI
        val projection = arrayOf(
            CallLog.Calls._ID,
            CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.CACHED_PHOTO_URI,
            CallLog.Calls.DATE,
            CallLog.Calls.DURATION,
            CallLog.Calls.TYPE,
            "phone_account_address"
        )

        // Maps a SIM's phone number to its id, so each row's phone_account_address can become an
        // account id.
        val accountIdToNumber = HashMap<String, Int>()
        context.getAvailableSIMCardLabels()?.forEach {
            accountIdToNumber[it.phoneNumber] = it.id

        }

        // Rows are read by descending _ID, and grouping compares each row with the one read just
        // before it.
        context.queryCursor(uri, projection, sortOrder = "${CallLog.Calls._ID} DESC", showErrors = true) { cursor ->
            val id = cursor.getIntValue(CallLog.Calls._ID)
            val number = cursor.getStringValue(CallLog.Calls.NUMBER)

            var name = cursor.getStringValue(CallLog.Calls.CACHED_NAME)
            // An empty cached name falls back to the number, which then sets off the contact
            // search below.
            if (name.isNullOrEmpty()) {
                name = number
            }

            if (name == number) {
                if (names.containsKey(number)) {
                    name = names[number]!!
                } else {
                    val normalizedNumber = number!!.trimToComparableNumber()
                    // Example: the normalized number 5550100123 and a contact's 15550100123 share
                    // the last nine digits 550100123, so they match.
                    if (normalizedNumber != null && normalizedNumber.isNotEmpty() && normalizedNumber.length >= minDigits) {
                        name = if (contacts != null && contacts.isNotEmpty()) {
                            var cont: SimpleContact? = null
                            for (contact in contacts) {
                                // Only the first phone number of each contact is compared.
                                val contactNumber = contact.phoneNumbers.firstOrNull().trimToComparableNumber()!!
                                if (contactNumber.length < minDigits) continue
                                if (contactNumber.substring(contactNumber.length - minDigits) == normalizedNumber.substring(normalizedNumber.length - minDigits)) {
                                    names[number] = contact.name
                                    cont = contact
                                    break
                                }
                            }
                            if (cont != null) {
                                cont.name
                            } else
                                number
                        } else
                            number
                    }
                }
            }

            val photoUri = cursor.getStringValue(CallLog.Calls.CACHED_PHOTO_URI) ?: ""
            // in seconds, as the list and the call log deletes take it
            val startTS = (cursor.getLongValue(CallLog.Calls.DATE) / 1000).toInt()
            val duration = cursor.getIntValue(CallLog.Calls.DURATION)
            val type = cursor.getIntValue(CallLog.Calls.TYPE)
            var accountId =
                accountIdToNumber.get(cursor.getStringValue("phone_account_address"))
            // A row whose account address matches no SIM, or has none, gets account id 1.
            if (accountId == null) accountId = 1
            val neighbourIDs = ArrayList<Int>()
            val cal = RecentCall(
                id,
                number!!,
                name!!,
                photoUri,
                startTS,
                duration,
                type,
                neighbourIDs,
                accountId
            )

            var result = "RecentsHelper.getRecents 009 aaa " + cursor.getLongValue(CallLog.Calls.DATE).toString() + " " + startTS
            println(result)
            // Example: rows A, A, B with grouping on give two entries, and the first A holds the
            // second A's id in neighbourIDs. A third A in a row would join the same entry, because
            // previousRecentCallFrom moves on with every row.
            if (groupSubsequentCalls!! && (number + name == previousRecentCallFrom)) {
                results.lastOrNull()?.neighbourIDs?.add(id)
            } else {
                results.add(cal)
            }

            previousRecentCallFrom = number + name

            // The cache gets every row, even ones folded into a neighbour, so getCallsForNumber
            // sees each call.
            cachedCalls.add(cal)
        }

        callback(results)
    }
    companion object {

        /**
         * Lives in the companion, so all RecentsHelper instances share one cache, and the latest
         * load replaces whatever any instance stored.
         */
        private val cachedCalls = ArrayList<RecentCall>()
    }
}
