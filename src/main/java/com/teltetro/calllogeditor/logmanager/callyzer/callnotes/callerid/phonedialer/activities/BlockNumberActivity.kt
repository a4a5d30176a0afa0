/*
 * Lets the user block a phone number, either typed on an in-screen dialpad split into a country
 * code field and a local number field, or filled in by tapping a contact found through a search
 * panel that replaces the dialpad. Key presses append to whichever field has focus. The block
 * button joins both fields, converts the result with AppUtils.toInternationalNumber and hands it
 * to BlockTask. The activity implements BlockNumberListener and takes that outcome in
 * onBlockNumberResult, where a confirmed dialog stores a BlockContact through BlockRepository. The
 * fields dialedNumber, selectedName and selectedNumber carry state between the click handlers and
 * that callback.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter.ContactListAdapter
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.extensions.appendChar
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.extensions.createKeyEvent
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.BlockNumberListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.RecyclerViewClickListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContact
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockRepository
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.AppUtils
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.BlockTask
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.Prefs
import com.galrifen.callerid.R
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.smarttool.commons.extensions.afterTextChanged
import com.smarttool.commons.extensions.getContactsCursorLoader
import com.smarttool.commons.extensions.getTextValue
import com.smarttool.commons.extensions.normalizeText
import com.smarttool.commons.extensions.performHapticFeedback
import com.smarttool.commons.extensions.visibleIf
import com.smarttool.commons.helpers.MyContactsContentProvider
import com.smarttool.commons.helpers.SimpleContactsHelper
import com.smarttool.commons.models.SimpleContact
import com.smarttool.commons.views.MyEditText
import com.smarttool.commons.views.MyTextView

import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent
import engine.app.server.v2.Slave

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

/**
 * Acts as its own listener for row clicks, block results, view clicks, adapter counter changes and
 * text changes, so each callback below reads and writes the activity's fields directly.
 */
class BlockNumberActivity : BaseActivity(), RecyclerViewClickListener,
    BlockNumberListener, View.OnClickListener,
    ContactListAdapter.CounterSelection,
    TextWatcher {
    /**
     * Created in setupListeners and read when the block button is pressed; being lateinit, it must
     * not be touched before setupListeners has run.
     */
    private lateinit var prefs: Prefs

    /**
     * Accumulates one colored span per character handled in afterTextChanged, and its whole
     * content is written back into the country code field.
     */
    private var spannableBuilder: SpannableStringBuilder? = null

    private var key0Layout: RelativeLayout?=null
    private var key1Layout: LinearLayout?=null
    private var key2Layout: LinearLayout?=null
    private var key3Layout: LinearLayout?=null
    private var key4Layout: LinearLayout?=null
    private var key5Layout: LinearLayout?=null
    private var key6Layout: LinearLayout?=null
    private var key7Layout: LinearLayout?=null
    private var key8Layout: LinearLayout?=null
    private var key9Layout: LinearLayout?=null
    private var starKey: LinearLayout?=null
    private var hashKey: MyTextView?=null

    private var deleteButton: ImageView?=null
    private var numberInput: MyEditText?=null
    /**
     * Starts with a '+' put in by insertPlusPrefix, and appendDigit stops it at four characters,
     * the plus and three digits.
     */
    private var countryCodeInput: MyEditText?=null

    private var blockButton: LinearLayout?=null

    private var contactsList: RecyclerView?=null

    private var dialpadLayout: LinearLayout?=null

    private var emptyStateView: MyTextView?=null

    private var searchPanel: RelativeLayout?=null
    private var searchEditText: EditText?=null
    private var cancelButton: TextView?=null
    private var clearSearchButton: ImageView?=null
    private var searchIcon: ImageView?=null

    private var toolbarTitle: TextView?=null

    /**
     * Rows currently held by the adapter, including any empty placeholder rows, so positions
     * passed to onItemClick index this list and not allContacts.
     */
    private var filteredContacts = ArrayList<SimpleContact>()
    /**
     * Every contact the search filters over, filled by setContacts; filtering never changes it.
     */
    private var allContacts = ArrayList<SimpleContact>()
    /**
     * Read by setContacts, which is why it is assigned in setupListeners before contact loading
     * starts.
     */
    private var contactCursor: Cursor?=null

    /**
     * Set from a tapped contact in onItemClick and later written into the stored BlockContact by
     * onBlockNumberResult; both stay empty if no contact was tapped.
     */
    private var selectedName = ""
    private var selectedNumber = ""
    /**
     * Built by the block button from both fields, then reused by onBlockNumberResult for the
     * stored record and its toast.
     */
    private var dialedNumber = ""
    /**
     * True while the search panel replaces the dialpad; back and cancel use it to return to the
     * dialpad instead of leaving.
     */
    private var searchMode = false

    /**
     * Looks up every view, so it depends on the layout set in initializeViews being in place
     * first. The 0 key appends '0' on a tap and '+' on a long press; the delete key removes one
     * character on a tap and clears both fields on a long press.
     */
    override fun setupListeners() {
        setSupportActionBar(findViewById(R.id.u4))
        supportActionBar!!.w(true)

        searchPanel = findViewById(R.id.d4)
        toolbarTitle = findViewById(R.id.h)
        searchEditText = findViewById(R.id.h4)
        cancelButton = findViewById(R.id.o)
        contactsList = findViewById(R.id.U0)

        blockButton = findViewById(R.id.t)

        key0Layout = findViewById(R.id.C0)
        key1Layout = findViewById(R.id.D0)
        key2Layout = findViewById(R.id.E0)
        key3Layout = findViewById(R.id.F0)
        key4Layout = findViewById(R.id.G0)
        key5Layout = findViewById(R.id.H0)
        key6Layout = findViewById(R.id.I0)
        key7Layout = findViewById(R.id.J0)
        key8Layout = findViewById(R.id.K0)
        key9Layout = findViewById(R.id.L0)
        starKey = findViewById(R.id.M0)
        hashKey = findViewById(R.id.Q0)
        deleteButton = findViewById(R.id.O0)

        numberInput = findViewById(R.id.R0)
        countryCodeInput = findViewById(R.id.S0)
        dialpadLayout = findViewById(R.id.T0)

        emptyStateView = findViewById(R.id.V0)

        cancelButton?.setOnClickListener(this)
        clearSearchButton = findViewById(R.id.B1)
        clearSearchButton?.setOnClickListener(this)
        searchIcon = findViewById(R.id.z1)
        searchIcon?.setOnClickListener(this)


        prefs = Prefs(this)
        // The cursor is fetched before loadContacts starts below, because setContacts reads it
        // once the contacts arrive.
        contactCursor = getContactsCursorLoader().loadInBackground()

        // Puts the leading '+' into the country code field and leaves focus there, so the first
        // key presses go into the country code.
        insertPlusPrefix()

        key0Layout?.setOnClickListener { pressKey0(it) }
        key1Layout?.setOnClickListener { pressKey1(it) }
        key2Layout?.setOnClickListener { pressKey2(it) }
        key3Layout?.setOnClickListener { pressKey3(it) }
        key4Layout?.setOnClickListener { pressKey4(it) }
        key5Layout?.setOnClickListener { pressKey5(it) }
        key6Layout?.setOnClickListener { pressKey6(it) }
        key7Layout?.setOnClickListener { pressKey7(it) }
        key8Layout?.setOnClickListener { pressKey8(it) }
        key9Layout?.setOnClickListener { pressKey9(it) }
        key0Layout?.setOnLongClickListener { pressPlusLong(it) }
        starKey?.setOnClickListener { pressStar(it) }
        hashKey?.setOnClickListener { pressHash(it) }
        deleteButton?.setOnClickListener { onDeleteClick(it) }
        deleteButton?.setOnLongClickListener { onDeleteLongClick(it) }

        SimpleContactsHelper(this).loadContacts(false) {
            onContactsLoaded(it)
        }

        disableSoftInput()

        numberInput?.setShowSoftInputOnFocus(false)

        blockButton?.setOnClickListener {
            onBlockButtonClick(it)
        }

        // The ad page view goes into the container found here, and the analytics event is logged
        // each time the screen is set up.
        val p = findViewById<LinearLayout>(R.id.e)
        p.addView(getAdPageView(EngineAnalyticsConstant.blockNumberPageName))
        logAnalyticsEvent(this, "FIREBASE_ADD_DIALPAD_BLOCK")

        // Every change of the search query refilters the contact list through dialpadValueChanged.
        searchEditText?.afterTextChanged {
            onSearchTextChanged(it)
        }
    }

    /**
     * Only sets the layout; the views inside it are looked up afterwards in setupListeners.
     */
    override fun initializeViews() {
        setContentView(R.layout.e)
    }

    private fun pressKey0(view: View) = appendDigit('0')
    private fun pressKey1(view: View) = appendDigit('1')
    private fun pressKey2(view: View) = appendDigit('2')
    private fun pressKey3(view: View) = appendDigit('3')
    private fun pressKey4(view: View) = appendDigit('4')
    private fun pressKey5(view: View) = appendDigit('5')
    private fun pressKey6(view: View) = appendDigit('6')
    private fun pressKey7(view: View) = appendDigit('7')
    private fun pressKey8(view: View) = appendDigit('8')
    private fun pressKey9(view: View) = appendDigit('9')

    /**
     * Returns true to consume the long press, so the key's tap handler does not also append a '0'.
     */
    private fun pressPlusLong(view: View): Boolean {
        appendDigit('+')
        return true
    }

    private fun pressStar(view: View) = appendDigit('*')
    private fun pressHash(view: View) = appendDigit('#')

    private fun onDeleteClick(view: View) = deleteDigit(view)

    /**
     * Returns true to consume the long press, so the tap handler does not also delete a single
     * character after the clear.
     */
    private fun onDeleteLongClick(view: View): Boolean {
        clearNumber()
        return true
    }

    private fun onContactsLoaded(it: ArrayList<SimpleContact>) {
        setContacts(it)
    }

    /**
     * Needs more than the bare '+' in the country code field, otherwise only the hint tooltip
     * appears. The joined number must have at least 5 characters: '+44' plus '77' gives '+4477'
     * and passes, while '+44' plus '7' gives '+447' and shows the short-number toast.
     */
    private fun onBlockButtonClick(view: View) {
        if ((countryCodeInput?.length() ?: 0) > 1) {
            dialedNumber = "${countryCodeInput?.text}${numberInput?.text}"
            if(dialedNumber.isNotEmpty()) {
                if(dialedNumber.length >= 5) {
                    prefs.setBlockPending(true)
                    // The number is converted before BlockTask sees it, so dialedNumber holds the
                    // converted form for the later stored record and toast.
                    dialedNumber = AppUtils.toInternationalNumber(this, dialedNumber)
                    // Both arguments are the activity, which implements BlockNumberListener and so
                    // can take the outcome in onBlockNumberResult.
                    BlockTask(this, this, dialedNumber).execute()
                    AppUtils.sendListRefreshBroadcast(this)
                    AppUtils.startRunningService(this)
                } else {
                    Toast.makeText(this, getString(R.string.c), Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, getString(R.string.I), Toast.LENGTH_SHORT).show()
            }

        } else {
            showHintTooltip()
        }
    }

    private fun onSearchTextChanged(it: String) {
        dialpadValueChanged(it)
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * requestFocus can be refused, so '+' is appended only when the field really holds focus;
     * deleteDigit and clearNumber call this again whenever the field ends up empty.
     */
    private fun insertPlusPrefix() {
        countryCodeInput?.requestFocus()
        if (countryCodeInput?.isFocused == true) {
            countryCodeInput?.appendChar('+')
        }
    }

    /**
     * Sends a delete key to whichever field has focus, removing the character before its cursor.
     * If the country code field ends up empty, the '+' comes back: deleting from '+4' leaves '+',
     * deleting again leaves nothing, and insertPlusPrefix restores '+'.
     */
    private fun deleteDigit(view: View) {
        countryCodeInput?.removeTextChangedListener(this)
        if (numberInput?.isFocused == true) {
            numberInput?.dispatchKeyEvent(numberInput?.createKeyEvent(KeyEvent.KEYCODE_DEL))
        }
        if (countryCodeInput?.isFocused == true) {
            countryCodeInput?.dispatchKeyEvent(numberInput?.createKeyEvent(KeyEvent.KEYCODE_DEL))
        }
        view.performHapticFeedback()
        if(countryCodeInput?.length() == 0) {
            insertPlusPrefix()
        }
    }

    /**
     * Empties both fields and then restores the '+', which also moves focus back to the country
     * code field.
     */
    private fun clearNumber() {
        countryCodeInput?.removeTextChangedListener(this)
        numberInput?.setText("")
        countryCodeInput?.setText("")
        if(countryCodeInput?.length() == 0) {
            insertPlusPrefix()
        }
    }

    /**
     * Sends the character to the focused field. The country code field accepts it only while
     * shorter than four characters, so '+44' can grow to '+441' and then refuses with a toast; the
     * number field stops at 15 characters.
     */
    private fun appendDigit(digit: Char) {
        if (countryCodeInput?.isFocused == true) {
            if (countryCodeInput?.length()?:0 < 4) {
                countryCodeInput?.appendChar(digit)
            } else {
                Toast.makeText(this, "Country code can't exceed 3 digits", Toast.LENGTH_SHORT).show()
            }
        } else {
            if (numberInput?.length()?:0 < 15) {
                numberInput?.appendChar(digit)
            } else {
                Toast.makeText(this, "Phone number is too long", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Recolors the last character of the edited text: '+' green, anything else dark, then moves
     * the cursor to the end. The watcher is removed before setText and added again after it,
     * because setText on the watched field would otherwise call this method again and loop.
     */
    override fun afterTextChanged(p0: Editable) {
        if (p0.isNotEmpty()) {
            countryCodeInput?.removeTextChangedListener(this)
            val startIndex = p0.length - 1
            val newCharacter = p0.toString().substring(startIndex)
            val newChar = SpannableString(newCharacter)
            val color = if (newCharacter == "+") {
                Color.parseColor("#00BB74")
            } else {
                Color.parseColor("#202020")
            }
            newChar.setSpan(ForegroundColorSpan(color), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannableBuilder?.append(newChar)
            countryCodeInput?.setText(spannableBuilder)
            countryCodeInput?.setSelection(countryCodeInput?.text?.length?:0)
            countryCodeInput?.addTextChangedListener(this)
        }
    }

    /**
     * The dialpad supplies the characters, so neither field opens the system keyboard when
     * focused.
     */
    private fun disableSoftInput() {
        countryCodeInput?.setShowSoftInputOnFocus(false)
        numberInput?.setShowSoftInputOnFocus(false)
    }

    // Hint anchored to the country code field when no country code was entered
    private fun showHintTooltip() {
        SimpleTooltip.Builder(this)
            .G(countryCodeInput)
            .L(getString(R.string.b))
            .K(Gravity.TOP)
            .H(true)
            .M(true)
            .J(20.0f)
            .I()
            .Q()
    }

    /**
     * In search mode back only closes the search panel and clears the query; otherwise the default
     * back handling runs.
     */
    override fun onBackPressed() {
        if (searchMode) {
            searchMode = false
            showDialpad()
            searchEditText?.setText(null)
        } else {
            super.onBackPressed()
        }
    }
    /**
     * Counter changes from the adapter need no handling here.
     */
    override fun onCounterChanged(i: Int) {}
    /**
     * The search icon shows the search panel and focuses the query field; cancel returns to the
     * dialpad and clears the query; the clear button only empties the query and leaves the panel
     * open.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.z1 -> { //open
                showSearchPanel()
                toggleKeyboard()
                searchMode = true
                searchEditText?.requestFocus()
            }

            R.id.o -> { //close
                showDialpad()
                searchMode = false
                hideKeyBoardFromFocus()
                searchEditText?.setText(null)
            }

            R.id.B1 -> {
               searchEditText?.setText(null)
            }
        }
    }

    /**
     * Rebuilds the adapter from allContacts for the query s. A contact matches when its number
     * contains s, or when its normalized name, with letters turned into keypad digits, starts with
     * s: 'Bob' becomes '262', so '26' matches. An empty query keeps every contact, since any
     * string starts with the empty string.
     */
    private fun dialpadValueChanged(s: String) {
        val isContactListAdapter = contactsList?.adapter is com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter.ContactListAdapter
        // compareBy on a Boolean puts false first, which is how number matches sort ahead; the
        // sort is stable, so each group keeps the order of allContacts.
        val list = allContacts.filter { contact ->
            val formattedNumber = PhoneNumberUtils.convertKeypadLettersToDigits(contact.name.normalizeText())
            contact.containsNumber(s) || formattedNumber.startsWith(s, ignoreCase = true)
        }.sortedWith(compareBy { !it.containsNumber(s) }) // Contacts matching the number come first


        filteredContacts = ArrayList(list)
        // The adapter shows an ad row at each flagged position, so an empty placeholder goes in
        // there to keep every matching contact on screen.
        if (!Slave.isAdsFree(this)) {
            // Each insert shifts the rest one place right and raises size, so after i++ the loop
            // resumes at the contact that was pushed aside and still reaches the end of the grown
            // list.
            var i = 0
            while (i < filteredContacts.size) {
                if (AppUtils.isSpecialCount(i)) filteredContacts.add(i, SimpleContact(0, 0, "", "", arrayListOf()))
                i++
            }
        }
        // A new adapter is built on every query and holds filteredContacts, so onItemClick
        // positions match that list.
        val adapter = com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter.ContactListAdapter(this, filteredContacts, this, this)
        contactsList?.adapter = adapter

        // Exactly one of the empty-state text and the list ends up visible.
        if(emptyStateView != null) this.emptyStateView?.visibleIf(filteredContacts.isEmpty())
        if(contactsList != null) this.contactsList?.visibleIf(filteredContacts.isNotEmpty())

    }

    /**
     * The passed list itself becomes allContacts and is extended in place with the contacts read
     * from contactCursor; the SimpleContact ordering is applied only when such extra contacts were
     * added, otherwise the loaded order stays.
     */
    private fun setContacts(m: ArrayList<SimpleContact>) {
        allContacts = m
        val privates = MyContactsContentProvider.getSimpleContacts(this, contactCursor)
        if (privates.isNotEmpty()) {
            allContacts.addAll(privates)
            allContacts.sort()
        }
    }

    /**
     * showSearchPanel and showDialpad switch the same five views in opposite directions.
     */
    private fun showSearchPanel() {
        dialpadLayout?.visibility = View.GONE
        cancelButton?.visibility = View.VISIBLE
        searchPanel?.visibility = View.VISIBLE
        toolbarTitle?.visibility = View.GONE
        searchIcon?.visibility = View.GONE
    }

    /**
     * Also hides the keyboard, which the search field may have opened.
     */
    private fun showDialpad() {
        hideKeyBoardFromFocus()
        dialpadLayout?.visibility = View.VISIBLE
        cancelButton?.visibility = View.GONE
        searchPanel?.visibility = View.GONE
        toolbarTitle?.visibility = View.VISIBLE
        searchIcon?.visibility = View.VISIBLE
    }
    override fun onItemClick(view: View, position: Int) {
        val msg = "BlockNumberActivity.onViewClicked ${filteredContacts[position].phoneNumbers.first()}"
        println(msg)
        // The contact's photo URI goes into selectedName and its name into selectedNumber;
        // onBlockNumberResult passes them back in that order, so BlockContact gets the name and
        // then the photo URI, just as in requestBlockContact.
        selectedName = filteredContacts[position].photoUri
        selectedNumber = filteredContacts[position].name
        val newNumber = filteredContacts[position].phoneNumbers.first()
        // Only the national part of the contact's number goes into the local field, since the
        // block button puts the country code field in front of it: on a UK network "+44 7700 900123"
        // and "07700 900123" both give "7700900123". A number that does not parse goes in as is.
        // The country code field is left unchanged.
        numberInput?.setText(runCatching {
            PhoneNumberUtil.getInstance().getNationalSignificantNumber(
                PhoneNumberUtil.getInstance().parse(AppUtils.toInternationalNumber(this, newNumber), null))
        }.getOrDefault(newNumber))
    }

    /**
     * Returns false, so a long press is not consumed and triggers no action here.
     */
    override fun onItemLongClick(view: View, position: Int): Boolean {
        return false
    }

    /**
     * When request 1005 returns while the app is the default dialer, the contact list is
     * refiltered with the local number field's text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        if (requestCode == 1005 && isDefaultDialer()) {
            val searchText = numberInput?.getTextValue()
            if (searchText != null) {
                dialpadValueChanged(searchText)
            }
        }
    }

    /**
     * The toolbar's home arrow behaves exactly like back, including leaving search mode first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Blocks a contact directly, without BlockTask: once the dialog confirms, the contact's first
     * number is converted to international form and stored with the current time and the chosen
     * blockTimeMillis. Unlike onBlockNumberResult it keeps the activity open and sends both
     * refresh broadcasts, while its toast shows the number as held by the contact.
     */
    fun requestBlockContact(contact: SimpleContact) {
        AppUtils().showBlockCallDialog(this) { continueBlock, blockTimeMillis ->
            if (continueBlock) {
                hideKeyBoardFromFocus()
                val blockedAt = System.currentTimeMillis()

                val blockNumber = AppUtils.toInternationalNumber(this, contact.phoneNumbers.first())
                Log.d(
                    "BlockNumberActivity",
                    "blockNumber A13 : >>>> 00 >>$blockedAt $blockTimeMillis"
                )

                BlockRepository(this).insertBlockContactAsync(
                    BlockContact(contact.name, contact.photoUri, blockNumber, blockedAt, blockTimeMillis)
                )
                Toast.makeText(this, "${contact.phoneNumbers.first()} Blocked", Toast.LENGTH_SHORT).show()
                AppUtils.sendListRefreshBroadcast(this)
                AppUtils.sendRefreshBroadcast(this)
            }
        }
    }

    /**
     * A false result opens the confirmation dialog and, if confirmed, stores dialedNumber with the
     * tapped contact's details, then closes the activity. A declined dialog stores nothing, and a
     * true result only shows a toast that the number already exists.
     */
    override fun onBlockNumberResult(blocked: Boolean, number: String) {
        if (!blocked) {
            AppUtils().showBlockCallDialog(this@BlockNumberActivity) { continueBlock, blockTimeMillis ->
                if (continueBlock) {
                    hideKeyBoardFromFocus()
                    val blockedAt = System.currentTimeMillis()

                    BlockRepository(this@BlockNumberActivity).insertBlockContactAsync(
                        BlockContact(selectedNumber, selectedName, dialedNumber,
                            blockedAt, blockTimeMillis
                        )
                    )
                    Toast.makeText(
                        this@BlockNumberActivity,
                        "${dialedNumber} Blocked",
                        Toast.LENGTH_SHORT
                    ).show()
                    AppUtils.sendRefreshBroadcast(this@BlockNumberActivity)
                    finish()

                }
            }
        } else {
            Toast.makeText(this, "$dialedNumber Contact already exist", Toast.LENGTH_SHORT).show()

        }
    }
}
