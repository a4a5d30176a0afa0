/*
 * Runs a dialpad screen for blocking a phone number, with one field for the country code and one
 * for the rest of the number. Key presses type into whichever field has focus. Text typed in the
 * number field filters the loaded contacts, and tapping a contact types its national number. The
 * block button joins both fields, formats the result and runs a BlockTask that reports back
 * through onBlockNumberChanged, which saves the entry and closes the screen. setContentView in
 * setupListeners must run before any lazy view field is first read.
 */
package com.galrifen.callerid.activities

import android.database.Cursor
import android.graphics.Color
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

import com.galrifen.callerid.R
import com.galrifen.callerid.adapter.ContactListAdapter
import com.galrifen.callerid.extensions.addCharacter
import com.galrifen.callerid.extensions.getKeyEvent
import com.galrifen.callerid.listener.BlockNumberListener
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.models.BlockContact
import com.galrifen.callerid.repository.BlockRepository
import com.galrifen.callerid.utils.AppUtils
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.galrifen.callerid.utils.BlockTask
import com.simplemobiletools.commons.extensions.beVisibleIf
import com.simplemobiletools.commons.extensions.getMyContactsCursor
import com.simplemobiletools.commons.extensions.normalizeString
import com.simplemobiletools.commons.extensions.onTextChangeListener
import com.simplemobiletools.commons.extensions.performHapticFeedback
import com.simplemobiletools.commons.extensions.value
import com.simplemobiletools.commons.helpers.MyContactsContentProvider
import com.simplemobiletools.commons.helpers.SimpleContactsHelper
import com.simplemobiletools.commons.models.SimpleContact

import engine.app.analytics.logAnalyticsEvent

/**
 * Serves as the click listener for the contact list, the listener for the block task's result and
 * the text watcher for the country code field.
 */
class BlockNumberActivity : BaseActivity(), RecyclerViewClickListener, BlockNumberListener, TextWatcher {
    /**
     * Read by setContacts, so it has to be loaded in initViews before the contacts callback merges
     * provider contacts into the list.
     */
    private var contactsCursor: Cursor? = null
    private var allContacts = ArrayList<SimpleContact>()
    private var filteredContacts = ArrayList<SimpleContact>()
    /**
     * Stays empty unless a contact was tapped, so blocking a typed number saves a BlockContact
     * with an empty id and name.
     */
    private var selectedContactId = ""
    private var selectedName = ""
    private var blockNumber = ""
    private val dialpad_input_country: EditText by lazy { findViewById(R.id.dialpad_input_country) }
    private val dialpad_input: EditText by lazy { findViewById(R.id.dialpad_input) }
    private val dialpad_list: RecyclerView by lazy { findViewById(R.id.dialpad_list) }
    private val dialpad_0_holder: View by lazy { findViewById(R.id.dialpad_0_holder) }
    private val dialpad_1: View by lazy { findViewById(R.id.dialpad_1) }
    private val dialpad_2: View by lazy { findViewById(R.id.dialpad_2) }
    private val dialpad_3: View by lazy { findViewById(R.id.dialpad_3) }
    private val dialpad_4: View by lazy { findViewById(R.id.dialpad_4) }
    private val dialpad_5: View by lazy { findViewById(R.id.dialpad_5) }
    private val dialpad_6: View by lazy { findViewById(R.id.dialpad_6) }
    private val dialpad_7: View by lazy { findViewById(R.id.dialpad_7) }
    private val dialpad_8: View by lazy { findViewById(R.id.dialpad_8) }
    private val dialpad_9: View by lazy { findViewById(R.id.dialpad_9) }
    private val dialpad_asterisk: View by lazy { findViewById(R.id.dialpad_asterisk) }
    private val dialpad_hashtag: View by lazy { findViewById(R.id.dialpad_hashtag) }
    private val dialpad_clear_char: View by lazy { findViewById(R.id.dialpad_clear_char) }
    private val btn_block: View by lazy { findViewById(R.id.btn_block) }

    //for color
    private var inputBuilder: SpannableStringBuilder? = null

    /**
     * A fresh builder is made each time, so the colored text restarts from empty whenever the
     * country field is refocused.
     */
    private fun startTextWatching(input: EditText) {
        inputBuilder = SpannableStringBuilder()
        input.addTextChangedListener(this)
    }

    /**
     * The watcher is taken off first so the deletion is not echoed into the colored builder. If
     * the country field ends up empty, refocusing types a new '+' and attaches the watcher again.
     */
    private fun deleteDigit(view: View) {
        dialpad_input_country.removeTextChangedListener(this)
        if (dialpad_input.isFocused) {
            dialpad_input.dispatchKeyEvent(dialpad_input.getKeyEvent(KeyEvent.KEYCODE_DEL))
        }
        if (dialpad_input_country.isFocused) {
            dialpad_input_country.dispatchKeyEvent(dialpad_input.getKeyEvent(KeyEvent.KEYCODE_DEL))
        }
        view.performHapticFeedback()

        if (dialpad_input_country.length() == 0) {
            focusCountryInput()
        }
    }

    /**
     * Because the country field is emptied just above, the check always passes, so a long press
     * always ends with the country field focused and holding a single '+'.
     */
    private fun clearInput() {

        dialpad_input_country.removeTextChangedListener(this)
        dialpad_input.setText("")
        dialpad_input_country.setText("")
        if (dialpad_input_country.length() == 0) {
            focusCountryInput()
        }
    }

    /**
     * Any key goes to the country field while it has focus, otherwise to the number field.
     */
    private fun appendChar(c: Char) {
        if (dialpad_input_country.isFocused) {
            dialpad_input_country.addCharacter(c)
        } else {
            dialpad_input.isFocused
            dialpad_input.addCharacter(c)
        }
    }

    /**
     * The '+' is typed only if the field actually took focus, and it is typed after the watcher is
     * attached, so it becomes the first colored character in the builder.
     */
    private fun focusCountryInput() {
        dialpad_input_country.requestFocus()
        if (dialpad_input_country.isFocused) {
            startTextWatching(dialpad_input_country)
            dialpad_input_country.addCharacter('+')
        }
    }

    /**
     * A contact matches if one of its numbers contains the value, or if its name matches when
     * spelled out on keypad digits, for example "Ann" becomes "266". An empty value matches every
     * contact.
     */
    private fun filterContacts(value: String) {
        println("BlockNumberActivity.dialpadValueChanged $value")
        if (dialpad_list.adapter is ContactListAdapter) {
            (dialpad_list.adapter as ContactListAdapter)
        }
        filteredContacts = allContacts.filter {
            val convertedName = PhoneNumberUtils.convertKeypadLettersToDigits(it.name.normalizeString())
            it.doesContainPhoneNumber(value) || convertedName.contains(value, true)
        }.sortedBy {
            !it.doesContainPhoneNumber(value)
        }.toMutableList() as ArrayList<SimpleContact>

        // A new adapter is built over the same list that onItemClick indexes, so list positions
        // line up with filteredContacts.
        val adapter = ContactListAdapter(this, filteredContacts, this)
        dialpad_list.adapter = adapter
        dialpad_list.beVisibleIf(filteredContacts.isNotEmpty())
    }

    // disable system keyboard showing when start typing
    private fun disableSoftInput() {
        dialpad_input_country.setShowSoftInputOnFocus(false)
        dialpad_input.setShowSoftInputOnFocus(false)
    }

    /**
     * Provider contacts are added to the list that was passed in, and the merged list is sorted.
     * The refresh is posted to the main thread because it touches views.
     */
    private fun setContacts(contacts: ArrayList<SimpleContact>) {
        allContacts = contacts

        val providerContacts = MyContactsContentProvider.getSimpleContacts(this, contactsCursor)
        if (providerContacts.isNotEmpty()) {
            allContacts.addAll(providerContacts)
            allContacts.sort()
        }
        runOnUiThread {
            refreshListIfEmpty()
        }
    }

    /**
     * Fills the list with all contacts only while nothing is typed, so a filter the user already
     * entered is not overwritten.
     */
    private fun refreshListIfEmpty() {
        if (dialpad_input.value.isEmpty()) {
            filterContacts("")
        }
    }

    /**
     * A length above 1 means something besides the leading '+' is present. For example, "+1"
     * followed by "5" gives "+15", which passes the three-character check before it is formatted
     * and handed to BlockTask.
     */
    private fun blockNumber(view: View) {

        val countryLength = dialpad_input_country.length()
        if (countryLength > 1) {

            val regionCode = "" + dialpad_input_country.text.toString()
            val number = dialpad_input.text.toString()
            blockNumber = regionCode + number
            if (blockNumber.isNotEmpty()) {

                if (blockNumber.length >= 3) {
                    blockNumber = AppUtils.formatNumber(blockNumber)
                    BlockTask(this, this, blockNumber).execute()
                } else {
                    showToast(getString(R.string.min_three_digit))
                }
            } else {
                showToast(getString(R.string.block_enter_number))
            }

        } else {
            showToast(getString(R.string.please_enter_country_code))
        }
    }

    override fun initViews() {
        // loadInBackground is called directly here, so the cursor is loaded on this thread before
        // contacts are requested.
        contactsCursor = getMyContactsCursor().loadInBackground()
        focusCountryInput() //Auto Focus
        dialpad_0_holder.setOnClickListener { pressDigit0(it) }
        dialpad_1.setOnClickListener { pressDigit1(it) }
        dialpad_2.setOnClickListener { pressDigit2(it) }
        dialpad_3.setOnClickListener { pressDigit3(it) }
        dialpad_4.setOnClickListener { pressDigit4(it) }
        dialpad_5.setOnClickListener { pressDigit5(it) }
        dialpad_6.setOnClickListener { pressDigit6(it) }
        dialpad_7.setOnClickListener { pressDigit7(it) }
        dialpad_8.setOnClickListener { pressDigit8(it) }
        dialpad_9.setOnClickListener { pressDigit9(it) }
        // A long press on zero types '+'. It returns true, so the press is consumed and a plain
        // zero is not also typed.
        dialpad_0_holder.setOnLongClickListener { pressPlus(it) }
        dialpad_asterisk.setOnClickListener { pressStar(it) }
        dialpad_hashtag.setOnClickListener { pressHash(it) }

        // click delete button
        dialpad_clear_char.setOnClickListener { onDeleteClicked(it) }
        dialpad_clear_char.setOnLongClickListener { onClearLongClicked(it) }
        // Only the number field drives the contact filter. Changes in the country field go to
        // afterTextChanged instead.
        dialpad_input.onTextChangeListener { onDialpadValueChanged(it) }

        SimpleContactsHelper(this).getAvailableContacts(false) { onContactsLoaded(it) }
        disableSoftInput() //disable OSK Keyboard

        btn_block.setOnClickListener { blockNumber(it) }
        val adLayout = findViewById<LinearLayout>(R.id.adLayout)
        adLayout.addView(getAdView())

        logAnalyticsEvent(this, "FIREBASE_ADD_DIALPAD_BLOCK")
    }

    //press 0 digit to type
    private fun pressDigit0(view: View) {
        appendChar('0')
    }

    //press 1 digit to type
    private fun pressDigit1(view: View) {
        appendChar('1')
    }

    //press plus to type
    private fun pressPlus(view: View): Boolean {
        appendChar('+')
        return true
    }

    //press star to type
    private fun pressStar(view: View) {
        appendChar('*')
    }

    //press hash to type
    private fun pressHash(view: View) {
        appendChar('#')
    }

    private fun onDeleteClicked(view: View) {
        deleteDigit(view)
    }

    private fun onClearLongClicked(view: View): Boolean {
        clearInput()
        return true
    }

    //press 2 digit to type
    private fun pressDigit2(view: View) {
        appendChar('2')
    }


    //press 3 digit to type
    private fun pressDigit3(view: View) {
        appendChar('3')
    }

    //press 4 digit to type
    private fun pressDigit4(view: View) {
        appendChar('4')
    }

    //press 5 digit to type
    private fun pressDigit5(view: View) {


        appendChar('5')
    }

    //press 6 digit to type
    private fun pressDigit6(view: View) {


        appendChar('6')
    }

    //press 7 digit to type
    private fun pressDigit7(view: View) {


        appendChar('7')
    }

    //press 8 digit to type
    private fun pressDigit8(view: View) {


        appendChar('8')
    }

    //press 9 digit to type
    private fun pressDigit9(view: View) {
        appendChar('9')
    }

    private fun onDialpadValueChanged(value: String) {
        filterContacts(value)
    }

    private fun onContactsLoaded(contacts: ArrayList<SimpleContact>) {
        setContacts(contacts)
    }

    /**
     * Sets the layout, which the lazy view lookups in initViews depend on.
     */
    override fun setupListeners() {
        setContentView(R.layout.activity_dialpad_block_number)

    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The watcher is detached while the field is rewritten, since setText would otherwise call
     * this method again. Only the last character of the field is copied, colored one way if it is
     * '+' and another way if not, and added to the builder. The cursor is then moved to the end.
     * For example, typing '4' after '+' adds a '4' with the non-plus color.
     */
    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty()) {
            dialpad_input_country.removeTextChangedListener(this)
            val index = s.length - 1
            val temp = s.toString().substring(index)
            val spNum = SpannableString(temp)
            val color = if (temp == "+")
                Color.parseColor("#2f79fe")
            else
                Color.parseColor("#202020")
            spNum.setSpan(ForegroundColorSpan(color), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            inputBuilder?.append(spNum)
            dialpad_input_country.setText(inputBuilder)
            dialpad_input_country.setSelection(dialpad_input_country.text.length)
            dialpad_input_country.addTextChangedListener(this)
        }
    }

    /**
     * The saved entry uses the formatted blockNumber field rather than the number parameter. The
     * screen closes only after a new entry is stored, and a duplicate leaves it open with a
     * message.
     */
    override fun onBlockNumberChanged(isAlreadyInBlockList: Boolean, number: String) {
        if (!isAlreadyInBlockList) {
            val blockContact = BlockContact(selectedName, selectedContactId, blockNumber)
            BlockRepository(this).insertContact(blockContact)

            showToast(blockNumber + " " + getString(R.string.block_number))
            AppUtils.notifyBlocked(this)
            finish()
        } else {
            showToast(blockNumber + " " + getString(R.string.already_in_block_list))
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // Assumes every listed contact has at least one phone number, since first() is called on
        // the list.
        val selectedContact: SimpleContact = filteredContacts[position]
        println("BlockNumberActivity.onViewClicked ${selectedContact.phoneNumbers.first()}")

        // The contact's photo URI is kept as the id that is later stored with the block entry.
        selectedContactId = selectedContact.photoUri
        selectedName = selectedContact.name

        // Only the contact's first number is used, and it is appended to what is already typed
        // rather than replacing it. Only its national part is typed, since the block button puts
        // the country code field in front of it: on a UK network "+44 7700 900123" and
        // "07700 900123" both give "7700900123". A number that does not parse is typed as stored.
        val stored = selectedContact.phoneNumbers.first()
        val number = runCatching {
            PhoneNumberUtil.getInstance().getNationalSignificantNumber(
                PhoneNumberUtil.getInstance().parse(AppUtils.toInternationalNumber(this, stored), null))
        }.getOrDefault(stored)
        for (item in number) {
            dialpad_input.addCharacter(item)
        }
    }

    /**
     * Returning false leaves long presses on list items unconsumed.
     */
    override fun onItemLongClick(view: View?, position: Int): Boolean {
        return false
    }
}
