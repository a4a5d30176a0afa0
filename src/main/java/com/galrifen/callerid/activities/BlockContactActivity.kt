/*
 * Lets the user pick device contacts and add their numbers to the block list, with a search box
 * that narrows the list by name. setupListeners sets the layout, and initViews needs that done
 * before its findViewById calls; initViews then starts an asynchronous contact load and wires the
 * buttons. The loaded list is kept in contacts and given to ContactListAdapter, whose checked
 * states decide what gets blocked. Blocking observes the repository for each checked number and
 * inserts only numbers not already stored. Once every lookup has answered, it sends a refresh
 * broadcast and closes the screen.
 */
package com.galrifen.callerid.activities

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.callerid.R
import com.galrifen.callerid.adapter.ContactListAdapter
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.models.BlockContact
import com.galrifen.callerid.repository.BlockRepository
import com.galrifen.callerid.utils.AppUtils
import com.simplemobiletools.commons.helpers.SimpleContactsHelper
import engine.app.analytics.logEventsWpa
import java.util.Locale

class BlockContactActivity : BaseActivity(), SearchView.OnQueryTextListener {
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds the full unfiltered list from the last load; filterContacts always searches this, not
     * the adapter's rows, so widening a query brings rows back.
     */
    private var contacts: ArrayList<com.simplemobiletools.commons.models.SimpleContact> = ArrayList()
    private var contactAdapter: ContactListAdapter? = null
    private var searchMenuItem: MenuItem? = null
    private var searchView: SearchView? = null
    private lateinit var noContactFound: TextView

    override fun initViews() {
        val toolbar_block_contact: Toolbar = findViewById(R.id.mToolbar)
        setSupportActionBar(toolbar_block_contact)
        // The non-null assertion relies on setSupportActionBar just above having installed the
        // toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        noContactFound = findViewById(R.id.no_contact_found)

        recyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Returns before contacts arrive; the list and adapter are filled later, so contactAdapter
        // stays null until then.
        loadContacts()

        findViewById<LinearLayout>(R.id.ll_block_number).setOnClickListener {
            openBlockNumberScreen(it)
        }

        findViewById<Button>(R.id.block_btn).setOnClickListener {
            onBlockButtonClick(it)
        }

        findViewById<LinearLayout>(R.id.bannerAdLayout).addView(getAdView())

        // Analytics
        logEventsWpa(this, "FIREBASE_SELECT_CONTACT_BLOCK")
    }

    override fun setupListeners() {
        // The layout is set here rather than in initViews, and initViews' view lookups depend on
        // it.
        setContentView(R.layout.activity_block_contact)
    }

    private fun onBlockButtonClick(view: View) {
        blockSelectedContacts()
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        hideKeyboardFromFocus()
        filterContacts(query)
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Null text is ignored; an empty string matches every name, so clearing the box shows the
        // whole list again.
        newText?.let { filterContacts(it) }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)

        searchMenuItem = menu!!.findItem(R.id.actionSearch)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = searchMenuItem?.actionView as SearchView

        searchView?.apply {
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
            queryHint = resources.getString(R.string.search_hint)
            setOnQueryTextListener(this@BlockContactActivity)
            setOnKeyListener(this@BlockContactActivity::onSearchKey)
        }

        // The close button is given its own handler so one tap both clears the query and collapses
        // the search item.
        searchView?.findViewById<ImageView>(com.appnext.R.id.search_close_btn)?.setOnClickListener {
            clearSearch(it)
        }

        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean = true
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val query = intent.getStringExtra(SearchManager.QUERY)
        applySearchQuery(query)
    }

    override fun onBackPressed() {
        // While the search view is expanded, back only collapses it; a second back leaves the
        // screen.
        if (searchView?.isIconified == false) {
            searchView?.isIconified = true
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun loadContacts() {
        // The result arrives through a callback, and runOnUiThread makes sure the view updates run
        // on the main thread.
        SimpleContactsHelper(this).getAvailableContacts(false) { contactList ->
            runOnUiThread {
                updateContactList(contactList)
            }
        }
    }

    private fun updateContactList(contactList: ArrayList<com.simplemobiletools.commons.models.SimpleContact>) {
        findViewById<View>(R.id.pb_loading).visibility = View.GONE

        // An empty result shows the "no contact" text and leaves contactAdapter null, so the block
        // button then does nothing.
        if (contactList.isNotEmpty()) {
            noContactFound.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            // For example, 42 contacts show "Total Contact: 42".
            findViewById<TextView>(R.id.tv_total_contact).text = "Total Contact: ${contactList.size}"
            contacts = contactList
            // Both click callbacks do nothing; selection is read later from the adapter's
            // checkedStates.
            contactAdapter = ContactListAdapter(this, contactList, object : RecyclerViewClickListener {
                override fun onItemClick(view: View?, position: Int) {}
                override fun onItemLongClick(view: View?, position: Int): Boolean = false
            })
            recyclerView.adapter = contactAdapter
        } else {
            noContactFound.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    private fun blockSelectedContacts() {
        // The tap is ignored if contacts have not loaded yet or none were found.
        val adapter = contactAdapter ?: return

        // If rows exist but none is checked, no observer is registered, pending stays 0, and the
        // screen still refreshes and closes below.
        if (adapter.itemCount > 0) {
            var pending = 0
            for (index in 0 until adapter.itemCount) {
                if (adapter.checkedStates[index]) {
                    // Only each contact's first phone number is blocked, with spaces removed so
                    // the stored form is consistent.
                    val contactNumber = AppUtils.removeSpaces(adapter.contacts[index].phoneNumbers.first())

                    val liveData: LiveData<List<BlockContact>> =
                        BlockRepository(this).observeContactsByPhoneNumber(contactNumber)!!

                    // The handled flag makes each observer act only on its first emission, so each
                    // contact is checked and inserted at most once.
                    var handled = false
                    // Pending counts checked contacts whose lookup has not answered yet.
                    pending++
                    liveData.observe(this, Observer { contacts ->
                        if (handled) return@Observer
                        handled = true
                        // Check if contact is already blocked
                        blockIfNotBlocked(index, contactNumber, contacts)
                        // For example, with three contacts checked the loop raises pending to 3,
                        // and the third answer to arrive brings it to 0, which triggers the
                        // broadcast and finish.
                        if (--pending == 0) {
                            AppUtils.sendRefreshBroadcast(this)
                            finish()
                        }
                    })
                }
            }

            // Zero here means no observer is still waiting, most plainly when no contact was
            // checked.
            if (pending == 0) {
                AppUtils.sendRefreshBroadcast(this)
                finish()
            }
        } else {
            showToastStringRes(R.string.select_contacts_to_block)
        }
    }

    /**
     * The contacts argument holds the repository's rows for this number. A non-empty list means
     * the number is already blocked, so nothing is inserted and only a notice is shown. The notice
     * shows the raw first number, while the stored number is the one with spaces removed.
     */
    private fun blockIfNotBlocked(index: Int, contactNumber: String, contacts: List<BlockContact>?) {
        val adapter = contactAdapter!!

        if (contacts!!.isNotEmpty()) {
            showToastMessage(
                adapter.contacts[index].phoneNumbers.first() + " " + getString(R.string.contact_already_blocked)
            )
        } else {
            BlockRepository(this).insertContact(
                BlockContact(
                    name = adapter.contacts[index].name,
                    photoUri = adapter.contacts[index].photoUri,
                    number = contactNumber
                )
            )
            // Contact blocked successfully
            showToastMessage(
                adapter.contacts[index].phoneNumbers.first() + " " + getString(R.string.contact_blocked)
            )
        }
    }

    private fun filterContacts(query: String) {
        // This is a case-insensitive substring match on names under the default locale; for
        // example, "an" matches both "Anna" and "Dan". Phone numbers are not searched.
        val filteredList = contacts.filter {
            it.name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))
        } as ArrayList<com.simplemobiletools.commons.models.SimpleContact>

        // When nothing matches, the adapter keeps its previous rows and only a toast is shown.
        if (filteredList.isNotEmpty()) {
            contactAdapter?.updateList(filteredList)
        } else {
            showToastStringRes(R.string.no_contact_found)
        }
    }

    private fun openBlockNumberScreen(view: View) {
        startActivity(Intent(this, BlockNumberActivity::class.java))
        showAds()
    }

    private fun onSearchKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-up is handled here. An Enter key-up cancels any pending long press and is
        // consumed; all other keys pass through.
        if (event.action != KeyEvent.ACTION_UP) return false

        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            v.cancelLongPress()
            return true
        }

        return false
    }

    private fun clearSearch(view: View) {
        searchView?.run {
            // Clears the text without submitting it, then collapses the search view and its menu
            // item.
            setQuery("", false)
            onActionViewCollapsed()
        }
        searchMenuItem?.collapseActionView()
    }

    private fun applySearchQuery(query: String?) {
        hideKeyboardFromFocus()
        // A query delivered by a search intent is placed in the box without submitting; the text
        // change reaches onQueryTextChange, which filters the list.
        searchView?.setQuery(query, false)
    }
}
