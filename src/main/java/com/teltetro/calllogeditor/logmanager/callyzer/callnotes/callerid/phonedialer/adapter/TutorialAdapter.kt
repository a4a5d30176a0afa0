/*
 * Serves the tutorial pages to a view pager and creates a new fragment each time a page is
 * requested.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments.TutorialOne
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments.TutorialThree
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments.TutorialTwo

/**
 * `manager` must not be null, because the `!!` throws before the adapter exists.
 */
class TutorialAdapter(manager: FragmentManager?, pageCount: Int) :
    FragmentPagerAdapter(
        manager!!, pageCount
    ) {
    private val pageCount: Int

    init {
        this.pageCount = pageCount
    }

    override fun getCount(): Int {
        return pageCount
    }

    /**
     * 0 gives `TutorialOne` and 1 gives `TutorialTwo`. Every other position, including any past
     * the third when `pageCount` is larger, gives `TutorialThree`.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                return TutorialOne()
            }
            1 -> {
                return TutorialTwo()
            }
            else -> return TutorialThree()
        }

    }
}
