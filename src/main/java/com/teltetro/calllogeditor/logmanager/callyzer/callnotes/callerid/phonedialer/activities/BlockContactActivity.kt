/*
 * Lists the device's contacts so the user can block one by tapping it, or block several checked
 * ones with the block button, each with a start time and a duration picked in a dialog. Contacts
 * load asynchronously into allContacts, and a copy, with empty entries added unless hasPurchased
 * is true or there is no network, goes to ContactListAdapter; the toolbar search filters
 * allContacts and rebuilds that copy. A tap runs onItemClick, then the duration dialog, then
 * showBlockDialog's confirmation; a multi-block runs onBlockButtonClicked, then
 * blockSelectedContacts, then blockContact for each checked row. Both paths store a BlockContact
 * through BlockRepository, send refresh broadcasts and finish the screen.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter.ContactListAdapter
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.RecyclerViewClickListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContact
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockRepository
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.AppUtils
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.Prefs
import com.galrifen.callerid.R
import com.smarttool.commons.helpers.SimpleContactsHelper
import com.smarttool.commons.models.SimpleContact

import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.trackEvent
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

import java.util.Locale

class BlockContactActivity : BaseActivity(), ContactListAdapter.CounterSelection, View.OnClickListener, RecyclerViewClickListener {
    private lateinit var recyclerView: RecyclerView
    private var adapter: ContactListAdapter? = null
    private var listContainer: RelativeLayout? = null
    private lateinit var prefs: Prefs
    private lateinit var progressBar: LinearLayout
    private lateinit var blockButton: LinearLayout
    private lateinit var inputNumberButton: LinearLayout
    private lateinit var totalContactText: TextView
    private lateinit var noContactText: TextView

    /**
     * Set by selectItems when the adapter first reports a selection, and reset to null in
     * onDestroyActionMode so the next selection starts a new action mode.
     */
    var actionMode: ActionMode? = null
    private var actionModeCallback: ActionModeCallback? = null
    private var cancelButton: TextView? = null
    private var titleText: TextView? = null


    private var searchInput: EditText? = null
    private var searchLayout: RelativeLayout? = null
    private var searchButton: ImageView? = null
    private var clearSearchButton: ImageView? = null
    /**
     * Unfiltered contacts from the last load, without empty entries; filterContacts always
     * searches this list, so clearing the query brings back every contact.
     */
    private var allContacts: ArrayList<SimpleContact> = arrayListOf()
    /**
     * True while the search bar replaces the title; onBackPressed checks it to close the search
     * before leaving the screen.
     */
    private var searchMode = false

    private var hasSelection = false


    override fun initializeViews() {
        setContentView(R.layout.activity_block_contact)
    }


    /**
     * All views are bound here before loadContacts runs, because its callback writes to
     * progressBar, noContactText, recyclerView and totalContactText.
     */
    override fun setupListeners() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        blockButton = findViewById(R.id.block_button)
        inputNumberButton = findViewById(R.id.input_number)
        progressBar = findViewById(R.id.progress_bar)
        totalContactText = findViewById(R.id.total_contact)

        searchLayout = findViewById(R.id.search_layout)
        titleText = findViewById(R.id.tv_title)
        searchInput = findViewById(R.id.search_input)

        cancelButton = findViewById(R.id.cancel_search)
        cancelButton?.setOnClickListener(this)

        clearSearchButton = findViewById(R.id.clear_search)
        clearSearchButton?.setOnClickListener(this)

        searchButton = findViewById(R.id.iv_search)
        searchButton?.setOnClickListener(this)

        prefs = Prefs(this)
        listContainer = findViewById(R.id.selection_layout)
        noContactText = findViewById(R.id.no_contact_found)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)

        loadContacts()

        inputNumberButton.setOnClickListener { view: View? ->
            openBlockNumberScreen(this, view)
        }

        blockButton.setOnClickListener { view: View? ->
            onBlockButtonClicked(this, view)
        }

        val adsl: LinearLayout = findViewById(R.id.adsbanner)
        adsl.addView(getAdPageView(EngineAnalyticsConstant.getBlockContactPageName()))

        trackEvent(this, "FIREBASE_SELECT_CONTACT_BLOCK")

        // Every edit re-filters, including setText(null) from the cancel, clear and back paths,
        // which passes an empty string and so restores the full list.
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    filterContacts(it.toString())
                }
            }
        })

        // Created last; selectItems passes it to startActionMode, so adapter selections are
        // expected only after setup has finished.
        actionModeCallback = ActionModeCallback(this, R.menu.menu_selection)
    }


    /**
     * Called by the adapter with the current count of checked rows. The first call opens the
     * action mode, and later calls reuse it. Counts of zero and above update the title, for
     * example "Selection (3)"; a negative count changes nothing after the mode is opened.
     */
    override fun selectItems(counter: Int) {
        Log.d("12", "selectItems12: " + counter)


        if (actionMode == null) {
            actionMode = startActionMode(actionModeCallback)
        }

        if (counter > 0) {
            updateSelectionTitle(counter)
            hasSelection = true
        } else if (counter == 0) {
            updateSelectionTitle(counter)
            hasSelection = false
        }
    }

    /**
     * The duration dialog comes first; showBlockDialog runs only when it reports isSave. The start
     * time is taken when the dialog returns, not when the row was tapped.
     */
    override fun onItemClick(view: View?, position: Int) {
        hideKeyBoardFromFocus()
        AppUtils().showBlockCallDialog(this) { isSave, duration ->
            Log.d("BlockContactActivity", "onFeatureAccess A13 : >>>" + isSave + " " + duration)

            if (isSave) {
                hideKeyBoardFromFocus()
                showBlockDialog(position, System.currentTimeMillis(), duration)
            }
        }
    }

    private fun updateSelectionTitle(counter: Int) {
        actionMode?.let {
            it.title = "Selection ($counter)"
        }
    }

    /**
     * Hides the select-all and delete items, and handles no menu clicks itself
     * (onActionItemClicked returns false).
     */
    private class ActionModeCallback(
        private val activity: BlockContactActivity,
        private val menuResId: Int,
    ) : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(menuResId, menu)
            menu.findItem(R.id.action_select_all).isVisible = false
            menu.findItem(R.id.action_delete).isVisible = false
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

        /**
         * Clears the adapter's checks and resets the title before actionMode is nulled, because
         * updateSelectionTitle reads actionMode. It also hides the selection layout that
         * onItemLongClick showed.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            activity.refreshAdapter()
            activity.updateSelectionTitle(0)
            activity.actionMode?.finish()
            activity.listContainer?.visibility = View.GONE
            activity.actionMode = null
        }
    }

    private fun refreshAdapter() {
        adapter?.clearSelection()
        invalidateOptionsMenu()

    }

    override fun onItemLongClick(view: View?, position: Int): Boolean {
        listContainer?.visibility = View.VISIBLE
        return false
    }


    /**
     * item is a position in the adapter's list, which includes any empty entries, so it is read
     * from getContactList() and not from allContacts. The number is converted to international
     * form before the confirmation dialog opens.
     */
    private fun showBlockDialog(item: Int, startTime: Long, endTime: Long) {

        val selectedContact = adapter!!.getContactList()[item]
        val contactName: String? = selectedContact.name
        val contactNumber: String? = adapter!!.getContactList()[item].phoneNumbers.firstOrNull()
        val internationalNumber = AppUtils.toInternationalNumber(this, contactNumber)

        // The store, the toast, both broadcasts, the service start and finish() all run from
        // onNegative; onPositive does nothing.
        val aDialogClicked = object : com.q4u.autodelete.utils.Utils.ADialogClicked {
            override fun onPositive() {}
            override fun onNegative(dialog: Dialog?) {
                // Set before the insert, which is asynchronous, so the flag is already set when
                // the row is still being written.
                prefs.setBlockListUpdated(true)
                val repository = BlockRepository(this@BlockContactActivity)
                repository.insertBlockContactAsync(
                    BlockContact(
                        adapter!!.getContactList()[item].name,
                        adapter!!.getContactList()[item].photoUri,
                        internationalNumber,
                        startTime,
                        endTime
                    )
                )

                Toast.makeText(
                    this@BlockContactActivity,
                    "${adapter!!.getContactList()[item].phoneNumbers.firstOrNull()} Blocked",
                    Toast.LENGTH_SHORT
                ).show()

                AppUtils.sendListRefreshBroadcast(this@BlockContactActivity)
                AppUtils.sendRefreshBroadcast(this@BlockContactActivity)
                AppUtils.startRunningService(this@BlockContactActivity)
                if (dialog != null) dialog.cancel()
                finish()
            }
        }

        val message = this.resources.getString(R.string.block) + " " + contactName + " ?"
        val title = this.getString(R.string.block_contact)
        val positiveButtonText = resources.getString(R.string.block)
        val negativeButtonText = resources.getString(R.string.cancel)
        val icon = ContextCompat.getDrawable(this, R.drawable.ic_block)

        com.q4u.autodelete.utils.Utils.showCustomDialog(
            this,
            aDialogClicked,
            message,
            title,
            positiveButtonText,
            negativeButtonText,
            icon,
            "BlockContactPage"
        )
    }

    /**
     * Swaps the title and search icon for the search field and cancel button, then focuses the
     * field.
     */
    private fun showSearchBar() {
        cancelButton?.visibility = View.VISIBLE
        searchLayout?.visibility = View.VISIBLE
        titleText?.visibility = View.GONE
        searchButton?.visibility = View.GONE
        toggleKeyboard()
        searchMode = true
        searchInput?.requestFocus()
    }

    /**
     * In search mode, back only closes the search and empties the query, which re-filters to the
     * full list; a second back leaves the screen.
     */
    override fun onBackPressed() {
        if (searchMode) {
            searchMode = false
            showDefaultToolbar()
            searchInput?.setText(null)
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_search -> showSearchBar()

            R.id.cancel_search -> {
                showDefaultToolbar()
                searchMode = false
                searchInput?.setText(null)
            }

            R.id.clear_search -> searchInput?.setText(null)

        }
    }
    private fun showDefaultToolbar() {
        cancelButton?.visibility = View.GONE
        searchLayout?.visibility = View.GONE
        titleText?.visibility = View.VISIBLE
        searchButton?.visibility = View.VISIBLE
        hideKeyBoardFromFocus()
    }

    /**
     * Walks every adapter row by index and blocks those whose checked state is exactly true, so a
     * null entry counts as unchecked. Indices include empty entries, so the checked-state
     * positions line up with getContact.
     */
    private fun blockSelectedContacts(startTime: Long, endTime: Long) {
        if (adapter == null) return

        if (adapter!!.getSelectedItems().isNotEmpty()) {
            val itemCount = adapter!!.itemCount

            for (i in 0 until itemCount) {
                if (adapter!!.getCheckedStates()[i] == true) {
                    val selectedItem = adapter!!.getContact(i)
                    blockContact(selectedItem, startTime, endTime)
                }
            }
        } else {
            showToastStringRes(R.string.select_contact_first)
        }
    }

    /**
     * Unlike the single-contact path, this does not start the running service;
     * onBlockButtonClicked does that once, after the loop.
     */
    fun blockContact(item: SimpleContact, startTime: Long, endTime: Long) {
        val internationalNumber = AppUtils.toInternationalNumber(this, item.phoneNumbers.firstOrNull())
        val blockRepository = BlockRepository(this)
        blockRepository.insertBlockContactAsync(
            BlockContact(
                item.name,
                item.photoUri,
                internationalNumber,
                startTime,
                endTime
            )
        )

        Toast.makeText(
            this@BlockContactActivity,
            "${item.phoneNumbers.firstOrNull()} Blocked",
            Toast.LENGTH_SHORT
        ).show()
        AppUtils.sendListRefreshBroadcast(this@BlockContactActivity)
        AppUtils.sendRefreshBroadcast(this@BlockContactActivity)
        finish()
    }

    private fun loadContacts() {
        val simpleContactsHelper = SimpleContactsHelper(this)
        // The helper may call back off the main thread, so all view updates are posted with
        // runOnUiThread.
        simpleContactsHelper.getAvailableContacts(false) { contacts ->
            runOnUiThread {

                progressBar.visibility = View.GONE

                if (contacts.isNotEmpty()) {
                    noContactText.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE

                    // With 42 contacts this shows ": 42 Contacts", underlined and in the given
                    // colour.
                    totalContactText.text = Html.fromHtml(
                        ": <font color=\"#1A9991\"><u>" +
                                contacts.size + " Contacts " + "</u></font> "
                    )

                    // Stored before showContacts so that search works on the freshly loaded list.
                    // When the list is empty, the adapter is never created, so later filters only
                    // show the no-result toast.
                    allContacts = contacts
                    showContacts(contacts)

                } else {
                    noContactText.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }

            }
        }
    }

    private fun showContacts(contacts: ArrayList<SimpleContact>) {
        // The adapter gets the list with empty entries added, while allContacts keeps the plain
        // one.
        val dim = insertPlaceholders(contacts)
        Log.d("TAG", "blockContacts: >> List size ${contacts.size} && dummy ${dim.size}")
        adapter = ContactListAdapter(this, dim, this, this)
        recyclerView.adapter = adapter
        adapter?.setClickListener(this)
    }


    // Adds empty entries at position 1 and at every tenth position after it
    private fun insertPlaceholders(list: ArrayList<SimpleContact>): ArrayList<SimpleContact> {
        // A new list is built so the caller's list, often allContacts, is never changed by the
        // insertions.
        val fullList = ArrayList<SimpleContact>()
        fullList.clear()
        fullList.addAll(list)

        if (!Slave.hasPurchased(this)) {
            if (Utils.isNetworkConnected(this)) {
                // listSize is fixed at the original size while the list grows, so i indexes the
                // growing list. With 25 contacts, entries go in at 1, 11 and 21, giving 28 rows,
                // and the last contacts end up past the final check.
                var i = 0
                val listSize = fullList.size

                while (i < listSize) {
                    // The condition holds for i = 1, 11, 21, 31 and so on; i = 0 never gets an
                    // entry.
                    if (i == 1 || i > 1 && (i - 1) % 10 == 0) {
                        fullList.add(i, createPlaceholderContact(i))
                    }
                    i++
                }
            }
        }

        return fullList
    }

    /**
     * Every entry built here is the same: zero ids, empty strings and no phone numbers.
     */
    private fun createPlaceholderContact(index: Int): SimpleContact {
        return SimpleContact(
            0, 0, "", "", arrayListOf()
        )
    }

    /**
     * The toolbar home arrow goes through onBackPressed, so it also closes the search first when
     * it is open.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }


            else -> super.onOptionsItemSelected(item)
        }


    }

    private fun filterContacts(query: String){
        // This filters allContacts, which never holds placeholders, so the placeholders go in again
        // before the list reaches the adapter. An empty query matches every contact, because every
        // string contains "".
        val filteredContacts = allContacts.filter {
            it.name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))
        }
        // On no match, the adapter keeps showing its previous list and only the toast appears.
        if (filteredContacts.isEmpty()) {
            Toast.makeText(this, R.string.no_result_found, Toast.LENGTH_SHORT).show()
        } else {
            // The Kotlin standard library's filter builds an ArrayList, which is what this cast
            // expects.
            adapter?.updateContacts(insertPlaceholders(filteredContacts as ArrayList))
        }
    }


    companion object {

        /**
         * Opens BlockNumberActivity without finishing this screen, then calls hideAds on it.
         */
        private fun openBlockNumberScreen(activity: BlockContactActivity, view: View?) {
            val intent = Intent(activity, BlockNumberActivity::class.java)
            activity.startActivity(intent)
            activity.hideAds()
        }

        /**
         * Being inside the companion, this can reach the activity's private adapter, prefs and
         * blockSelectedContacts.
         */
        private fun onBlockButtonClicked(activity: BlockContactActivity, view: View?) {
            activity.hideKeyBoardFromFocus()
            // With no adapter yet, nothing counts as selected.
            val shouldShowDialog = activity.adapter?.getSelectedItems()?.isNotEmpty() == true

            if (!shouldShowDialog) {
                activity.showToastStringRes(R.string.select_contact_first)
            } else {
                // The duration from the dialog is shared by every selected contact, and all of
                // them get the same start time.
                AppUtils().showBlockCallDialog(activity) { isSave, duration ->

                    if (isSave) {
                        activity.hideKeyBoardFromFocus()
                        val startTime = System.currentTimeMillis()
                        // Set before blockSelectedContacts, since blockContact calls finish(); the
                        // service starts once, after every checked row has been handled.
                        activity.prefs.setBlockListUpdated(true)
                        activity.blockSelectedContacts(startTime, duration)
                        AppUtils.startRunningService(activity)
                    }
                }
            }
        }
    }

}
