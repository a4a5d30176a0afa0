/*
 * Hands a fixed number of tab fragments to a FragmentStatePagerAdapter and keeps references to
 * them so the host can call into them. getItem returns the held caller and block instances for
 * tabs 1 and 2 and the tools instance for index 3 and up, but builds a fresh recordings fragment
 * for tab 0. instantiateItem then replaces the held reference with the fragment the base class
 * actually attached. The refresh, filter and search methods act through these references.
 */
package com.galrifen.callerid.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import android.view.ViewGroup

import com.app.dashboardnew.fragments.RecordedFragmentnew
import com.galrifen.callerid.fragments.BlockFragment
import com.galrifen.callerid.fragments.CallerFragment
import com.galrifen.callerid.fragments.SmartToolsFragment

class PagerAdapter(fm: FragmentManager, private val count: Int) :
    FragmentStatePagerAdapter(fm, count) {

    /**
     * Stays null until tab 0 is first built, so a search on index 0 before then does nothing.
     */
    private var recordedFragment: RecordedFragmentnew? = null
    private var blockFragment: BlockFragment = BlockFragment()
    private var callerFragment: CallerFragment = CallerFragment()
    private var smartToolsFragment = SmartToolsFragment()

    override fun getCount(): Int {
        return count
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base class may return a fragment restored from saved state rather than one from
        // getItem, so the held reference is updated here.
        val fragment = super.instantiateItem(container, position)
        when (position) {
            // The safe cast leaves the reference unchanged when the fragment at that index is of
            // another type.
            0 -> (fragment as? RecordedFragmentnew)?.let { recordedFragment = it }
            1 -> (fragment as? CallerFragment)?.let { callerFragment = it }
            2 -> (fragment as? BlockFragment)?.let { blockFragment = it }
        }
        return fragment
    }

    override fun getItem(i: Int): Fragment {
        return when (i) {
            0 -> {
                recordedFragment = RecordedFragmentnew.newInstance(0)
                recordedFragment as RecordedFragmentnew
            }
            1 -> callerFragment
            2 -> blockFragment
            else -> smartToolsFragment
        }
    }

    fun refreshCaller() {
        callerFragment.confirmDelete()
    }

    fun doNothing() {

    }

    fun resetCallerFilter() {
        callerFragment.resetSelection()
    }

    fun isCallerFilterActive(): Boolean {
        return callerFragment.hasSelection()
    }

    /**
     * Indices 1 and 2 start a search, each as a new task run against the held fragment; index 0
     * hands the text to the recordings tab. Any other index does nothing.
     */
    fun searchFragment(i : Int, str : String) {
        when(i) {
            0 -> recordedFragment?.onQueryTextChange(str)
            1 -> {
                // A new task object is built per search, since an AsyncTask instance can be
                // executed only once.
                val className = CallerFragment.Companion.SearchAsyncTask(callerFragment, str);
                className.execute()
            }

            2 -> {
                val className = BlockFragment.Companion.SearchAsyncTask(blockFragment, str);
                className.execute()
            }
        }
    }
}
