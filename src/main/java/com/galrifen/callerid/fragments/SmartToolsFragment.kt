/*
 * Starts SmartToolActivity with request code 178 each time the fragment becomes visible to the
 * user while added, using the visibility hint as a one-shot flag.
 */
package com.galrifen.callerid.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrifen.callerid.activities.SmartToolActivity

class SmartToolsFragment : BaseFragment() {
    private var userVisible = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(2131558468, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (userVisible && isAdded) {
            // The flag is cleared before launching, so the activity starts once per visibility
            // change even though onResume also runs from setUserVisibleHint.
            userVisible = false
            activity?.startActivityForResult(Intent(activity, SmartToolActivity::class.java), 178)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser) {
            // If the hint arrives before the fragment is added, this call does nothing; the later
            // lifecycle onResume then launches the activity.
            onResume()
        }
    }
}
