/*
 * Supplies the tabs of a view pager from single fragment instances kept for the adapter's
 * lifetime: the caller/log list, the block fragment and the location fragment. Because the
 * instances persist, the host can call straight into them for refresh, search and sort. `getItem`
 * maps positions 0, 1 and 2 to those fragments in that order.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import android.content.Context
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments.BlockFragment
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments.CallerFragment
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments.LocationFragmentNew
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.AddCallLogsListener
import com.q4u.autodelete.fragments.BlockListView

import engine.app.analytics.logEvent2

import kotlin.reflect.KFunction

class PagerAdapter(fm: FragmentManager, pageCount: Int, addCallLogsListener: AddCallLogsListener) :
    FragmentStatePagerAdapter(
        fm, pageCount
    ) {
    private val pageCount: Int

    private var blockListView = BlockListView()
    private val callerFragment: CallerFragment
    private var blockFragment: BlockFragment = BlockFragment()
    private var locationFragment: LocationFragmentNew = LocationFragmentNew()

    /**
     * The caller fragment is built with `newInstance` and gets the `AddCallLogsListener` before
     * any page is shown.
     */
    init {
        this.pageCount = pageCount
        callerFragment = CallerFragment.newInstance()
        callerFragment.setAddCallLogsListener(addCallLogsListener)


    }

    override fun getCount(): Int {
        return pageCount
    }

    /**
     * Returns the same instance on every call. Any position other than 0, 1 or 2 throws
     * `IllegalStateException`.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                return callerFragment
            }
            1 -> return blockFragment
            2 -> return locationFragment
            else -> {
            }
        }
        throw java.lang.IllegalStateException("Unexpected position $position")
    }


    /**
     * Stops the block fragment's swipe-refresh indicator, and `resetBlockFragment` turns swipe
     * refresh back on.
     */
    fun refreshBlockFragment() {

        blockFragment!!.stopSwipeRefresh()

    }

    fun resetBlockFragment() {

        blockFragment!!.enableSwipeRefresh()

    }

    /**
     * Reloads the call logs in the caller fragment held by this adapter.
     */
    fun refreshCallerFragment() {

        callerFragment.loadCallLogs()

    }


    fun loadBlockList(position: Int, context: Context)
    {
        // Shows the help dialog only when the position is 2.
        if (position == 2) {
            blockListView!!.showHowItWorkDialog(context)
        }

    }


    fun performSearch(context: Context, position: Int, query: String) {
        Log.d("TAG", "searchRecordings: $position")
        // Positions 0 and 1 log an event and start a search task on their fragment with the query.
        // Positions 2 and 3 only log an event, and any other position does nothing.
        when (position) {
            0 -> {
                logEvent2(context,"Dashboard_Search_Click_For_Log_Manager")
                CallerFragment.SearchAsyncTask(callerFragment, query).execute()
            }
            1 -> {
                logEvent2(context,"Dashboard_Search_Click_For_Caller")
                BlockFragment.SearchAsyncTask(blockFragment, query).execute()
            }
            2 -> {
                logEvent2(context,"Dashboard_Search_Click_For_Caller")

            }
            3 -> {
                logEvent2(context,"Dashboard_Search_Click_For_Caller")

            }
        }
    }

    fun applyTitle(position: Int, v: View, title: KFunction<*>) {

        // Only the first tab has a sort popup, and `title` is passed through to it unchanged.
        if (position == 0) {
            callerFragment.showSortPopup(v, title)
        }
    }

}
