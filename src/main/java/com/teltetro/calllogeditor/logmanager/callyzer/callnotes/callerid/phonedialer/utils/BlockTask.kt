/*
 * Checks in the background whether a phone number has block entries and reports the answer to a
 * listener on the main thread. doInBackground picks one repository query based on fromPhone.
 * onPostExecute turns the result into a boolean: true when at least one entry exists. The listener
 * also gets back the same number string it passed in.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.BlockNumberListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContact
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockRepository

/**
 * fromPhone chooses the query: true uses findActiveBlocks, false uses getBlockForNumber. Both
 * callers above use the default false.
 */
class BlockTask constructor(context: Context,
                            private var listener: BlockNumberListener,
                            private var number: String,
                            private var fromPhone : Boolean = false
) : AsyncTask<Void, List<BlockContact>, List<BlockContact>>() {


    /**
     * The repository is created on the constructing thread, but its queries run only in
     * doInBackground.
     */
    private val repository = BlockRepository(context)

    override fun doInBackground(vararg params: Void?): List<BlockContact>? {
        var t = fromPhone
        // Both queries run here only to feed the debug log. The returned list comes from a second
        // call to the selected query, so each run makes three repository calls.
        var qwert = repository.findActiveBlocks(number)
        var cvbnm = repository.getBlockForNumber(number)

        Log.d("TAG", "incomingCallCheck : >> BlockTAsk fromPho >> $t qwertt $qwert cvbnm $cvbnm")
        return if (fromPhone) {
            repository.findActiveBlocks(number)
            }else {
                repository.getBlockForNumber(number)
            }

    }

    override fun onPostExecute(result: List<BlockContact>?) {
        super.onPostExecute(result)
        Log.d("TAG", "incomingCallCheck: >>>> 555555 Blockj  $result")
        // For example, one matching BlockContact gives onBlockNumberResult(true, number), and an
        // empty list gives false.
        if (result!!.isNotEmpty()) {
            Log.d("TAG", "incomingCallCheck: >>>> 66666 Blockj  $result")
            listener.onBlockNumberResult(true, number)
        } else {
            Log.d("TAG", "incomingCallCheck: >>>> 77777 Blockj  $result")
            listener.onBlockNumberResult(false, number)
        }
    }
}
