/*
 * A fragment with a floating action button that reacts to an activity result. When request code 1
 * comes back with RESULT_OK, it asks for permissions 13, then 14, then 5, each step only after the
 * previous callback reports true. After the third request it runs initMessenger whatever that
 * result was. initMessenger attaches a click listener that does nothing.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galrifen.callerid.R

class MessageFragment : BaseFragment() {
    private var fab: FloatingActionButton? = null
    private val messengerRequestCode = 1
    private fun startMessengerSetup() {
        // Nested callbacks keep the order fixed: 14 is asked only after 13 is granted, and 5 only
        // after 14.
        requestPermission(13) {
            if (it) {

                requestPermission(
                    14
                ) { each ->
                    if (each) {
                        requestPermission(
                            5
                        ) {
                            initMessenger()
                        }
                    }
                }
            }
        }
    }

    private fun initMessenger(
    ) {
        println("MessageFragment.initMessenger")
        fab?.setOnClickListener {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == messengerRequestCode && resultCode == Activity.RESULT_OK) {
            startMessengerSetup()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.P, container, false)

        // fab stays null until onCreateView runs, so initMessenger's safe call skips the listener
        // before then.
        fab = view.findViewById(R.id.r0)
        return view
    }


}
