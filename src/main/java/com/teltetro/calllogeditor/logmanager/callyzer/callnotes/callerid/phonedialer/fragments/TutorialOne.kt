/*
 * A fragment that only inflates the fragment_tutorial_one layout and returns it, without attaching
 * it itself; it keeps no state and sets no listeners.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.autocallrecorder.fragments.BaseFragment
import com.galrifen.callerid.R

class TutorialOne : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_tutorial_one, container, false)

        return view
    }


}
