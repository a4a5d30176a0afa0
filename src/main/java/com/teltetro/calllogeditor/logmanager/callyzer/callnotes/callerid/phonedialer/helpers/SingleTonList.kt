/*
 * Holds one process-wide instance that carries the latest recent-calls and pending-calls lists,
 * and hands the recents to a listener on request.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.helpers

import android.util.Log
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.RecentCallListener
import com.galrifen.callerid.models.RecentCall

class SingleTonList private constructor() {

    companion object {
        @Volatile private var instance: SingleTonList? = null

        fun getInstance(): SingleTonList? {
            // The lock is taken on every call, so two threads never create two instances.
            synchronized(this) {
                if (instance == null) {
                    instance = SingleTonList()
                }
            }
            return instance
        }
    }

    var recents: ArrayList<RecentCall>? = null
        set(value) {
            // The old list is emptied before it is replaced, so anyone still holding it sees it
            // empty; assigning the current list again leaves it empty.
            field?.clear()
            field = value
            Log.d("TAG", "onRecentCallGet: >>>> going to invoke callback")
        }

    var pendingCalls: ArrayList<RecentCall>? = null
        set(value) {
            field?.clear()
            field = value
        }

    fun notifyListener(listener: RecentCallListener?) {
        Log.d("TAG", "onRecentCallGet: >>>> going to invoke callback")
        // recents may still be null, and the listener receives it as it is; a null listener means
        // nothing happens.
        listener?.onRecentCallsLoaded(recents)
    }
}
