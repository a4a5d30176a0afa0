/*
 * Filters the device's contacts as a number is typed. Every text change reruns filterContacts over
 * allContacts, which stays empty until the contact load returns on the UI thread and refilters
 * with whatever has been typed by then. Each filter builds a fresh filteredContacts and a new
 * adapter over it, and taps index into that same list to copy the contact's first number into the
 * input.
 */
package com.galrifen.callerid.activities

import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.callerid.R
import com.galrifen.callerid.adapter.ContactListAdapter
import com.galrifen.callerid.extensions.callNumber
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.simplemobiletools.commons.extensions.normalizeString
import com.simplemobiletools.commons.extensions.onTextChangeListener
import com.simplemobiletools.commons.extensions.value
import com.simplemobiletools.commons.helpers.SimpleContactsHelper
import com.simplemobiletools.commons.models.SimpleContact

/**
 * The dial pad that the call log opens: the typed number, the contacts whose number or keypad name
 * matches it, and a call button. Tapping a contact types its number.
 */
class DialpadActivity : BaseActivity(), RecyclerViewClickListener {
    private var allContacts = ArrayList<SimpleContact>()
    private var filteredContacts = ArrayList<SimpleContact>()
    private val dialpadInput: EditText by lazy { findViewById(R.id.dialpad_input) }
    private val dialpadList: RecyclerView by lazy { findViewById(R.id.dialpad_list) }

    override fun setupListeners() {
        setContentView(R.layout.activity_dialpad)
    }

    override fun initViews() {
        dialpadInput.onTextChangeListener { filterContacts(it) }
        findViewById<View>(R.id.btn_call).setOnClickListener {
            if (dialpadInput.value.isNotEmpty()) {
                callNumber(dialpadInput.value)
            }
        }
        SimpleContactsHelper(this).getAvailableContacts(false) { contacts ->
            runOnUiThread {
                allContacts = contacts
                filterContacts(dialpadInput.value)
            }
        }
    }

    private fun filterContacts(value: String) {
        filteredContacts = ArrayList(allContacts.filter {
            // A contact matches on a number containing the input, or on its normalised name turned
            // into keypad digits; for example, "Bob" becomes "262", so typing 26 matches it. Empty
            // input matches every contact.
            it.doesContainPhoneNumber(value) || PhoneNumberUtils.convertKeypadLettersToDigits(it.name.normalizeString()).contains(value, true)
        })
        dialpadList.adapter = ContactListAdapter(this, filteredContacts, this)
    }

    override fun onItemClick(view: View?, position: Int) {
        dialpadInput.setText(filteredContacts[position].phoneNumbers.first())
    }

    override fun onItemLongClick(view: View?, position: Int): Boolean {
        return false
    }
}
