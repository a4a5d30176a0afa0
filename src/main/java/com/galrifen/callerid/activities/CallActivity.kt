/*
 * Shows the call that CallManager holds and keeps the screen in step with it. onCreate wires
 * accept and decline to CallManager, subscribes a callback that redraws the status on every state
 * change, and asks for the caller's contact to fill in the name. showState reads the state from
 * CallManager rather than from the callback's argument, and closes the screen once the call is
 * disconnected. The callback is registered in onCreate and removed in onDestroy.
 */
package com.galrifen.callerid.activities

import android.os.Bundle
import android.telecom.Call
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galrifen.callerid.R
import com.galrifen.callerid.helpers.CallManager

/**
 * The in-call screen CallService opens while the app is the default dialer: the caller, the call's
 * state, and answer and hang-up buttons for CallManager's call.
 */
class CallActivity : AppCompatActivity() {
    private val callCallback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            showState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call)
        findViewById<View>(R.id.call_accept).setOnClickListener { CallManager.accept() }
        findViewById<View>(R.id.call_decline).setOnClickListener { CallManager.reject() }
        CallManager.registerCallback(callCallback)
        CallManager.getCallContact(applicationContext) { contact ->
            runOnUiThread { findViewById<TextView>(R.id.call_caller_name).text = contact.name.ifEmpty { contact.number } }
        }
        showState()
    }

    private fun showState() {
        val state = CallManager.getState()
        if (state == Call.STATE_DISCONNECTED) {
            finish()
            return
        }
        findViewById<TextView>(R.id.call_status).setText(
            when (state) {
                Call.STATE_RINGING -> R.string.incoming_call
                Call.STATE_DIALING -> R.string.dialing
                Call.STATE_DISCONNECTING -> R.string.call_ending
                else -> R.string.ongoing_call
            }
        )
        // Accept is visible only while the call rings; decline stays visible in every state.
        findViewById<View>(R.id.call_accept).visibility = if (state == Call.STATE_RINGING) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        CallManager.unregisterCallback(callCallback)
        super.onDestroy()
    }
}
