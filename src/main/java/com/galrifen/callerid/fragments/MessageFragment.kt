/*
 * Inflates the message screen. After an activity result with request code 1 and RESULT_OK, it asks
 * for three permissions in turn through BaseActivity.requestPermissionByIndex, then sets a click
 * listener on the view R.id.t. Each request starts only from the previous one's granted callback.
 * initMessenger runs in the last callback whatever that result is.
 */
package com.galrifen.callerid.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrifen.callerid.R
import com.galrifen.callerid.activities.BaseActivity

class MessageFragment : BaseFragment() {
    /**
     * Looked up lazily through requireView(), so it must first be read after onCreateView has
     * returned a view, or requireView throws.
     */
    private val t: View by lazy { requireView().findViewById(R.id.t) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private val requestCode2 = 1

    private fun initMessenger() {
        System.out.println("MessageFragment.initMessenger")

        t.setOnClickListener { onMessengerClick(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCode2 && resultCode == Activity.RESULT_OK) {
            askPermissions()
        }
    }

    // requests three permissions one after another before setting up the messenger
    private fun askPermissions() {
        requestPermission(13) { isGranted ->
            if (isGranted) {
                val fragment = this
                requestPermission(14) { isGranted ->
                    if (isGranted) {
                        requestPermission(5) { fragment.initMessenger() }
                    }
                }
            }
        }
    }

    /**
     * The cast requires the host activity to be a BaseActivity; any other host raises
     * ClassCastException.
     */
    private fun requestPermission(code: Int, callback: (Boolean) -> Unit) =
        (requireActivity() as BaseActivity).requestPermissionByIndex(code, callback)

    private fun onMessengerClick(view: View) {

    }
}
