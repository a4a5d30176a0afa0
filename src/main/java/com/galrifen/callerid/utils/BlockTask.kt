/*
 * Looks up a number in the block repository off the main thread and reports the result back on it.
 * doInBackground runs one of two repository queries, chosen by contactsOnly. onPostExecute then
 * tells the listener true when any BlockContact came back, or false otherwise, along with the
 * number. As an AsyncTask, each instance can be executed once.
 */
package com.galrifen.callerid.utils

import android.content.Context
import android.os.AsyncTask
import com.galrifen.callerid.listener.BlockNumberListener
import com.galrifen.callerid.models.BlockContact
import com.galrifen.callerid.repository.BlockRepository

@Suppress("DEPRECATION")
class BlockTask(context: Context,
                private val blockNumberListener: BlockNumberListener,
                private val number: String,
                private val contactsOnly: Boolean = false) : AsyncTask<Void, Void, List<BlockContact>?>() {

    /**
     * Built in the constructor, on the thread that creates the task.
     */
    private val repository: BlockRepository = BlockRepository(context)

    override fun doInBackground(vararg voids: Void?): List<BlockContact>? {
        return when (contactsOnly) {
            true -> repository.findContactsByPhoneNumber(number);
            false -> repository.findContactsByExactNumber(number)
        }
    }

    override fun onPostExecute(contacts: List<BlockContact>?) {
        super.onPostExecute(contacts)
        when (contacts!!.isNotEmpty()) {
            true -> blockNumberListener.onBlockNumberChanged(true, number);
            false -> blockNumberListener.onBlockNumberChanged(false, number);
        }
    }
}
