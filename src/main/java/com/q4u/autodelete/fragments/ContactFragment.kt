/*
 * Shows the device contacts in a list. SimpleContactsHelper loads the contacts off the calling
 * path, insertAdPlaceholders adds empty entries, and updateContactList binds the result on the UI
 * thread. Tapping a row sends that contact's first number and name to Utils.addToAutoRemovalList,
 * then broadcasts a list update. filterContacts rebuilds the list for a search, and taps are then
 * handled by this fragment's own onItemClick, which indexes filteredContacts. setBlockList must
 * run before any tap, because both click paths read blocklistitem.
 */
package com.q4u.autodelete.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.q4u.autodelete.R
import com.q4u.autodelete.adapters.ContactListAdapter
import com.q4u.autodelete.listener.RecyclerViewClickListener
import com.q4u.autodelete.utils.AppUtils
import com.smarttool.commons.extensions.toast
import com.smarttool.commons.helpers.SimpleContactsHelper
import com.smarttool.commons.models.SimpleContact
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils
import java.util.Locale

class ContactFragment(): BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    RecyclerViewClickListener{

    /**
     * Holds the full loaded list, placeholders included, and the unfiltered adapter's positions
     * index into it.
     */
    private var contacts = arrayListOf<SimpleContact>()
    /**
     * Stays null until filterContacts first runs; onItemClick reads it with safe calls, so a null
     * list gives a null number and the name "Unknown".
     */
    private var filteredContacts: ArrayList<SimpleContact>?=null
    /**
     * Reading this lateinit before setBlockList has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var blocklistitem: List<SimpleContact?>
    private var progressLayout: LinearLayout?=null
   private lateinit var noContactFound: TextView
   private lateinit var recyclerView: RecyclerView
   private lateinit var  swipeLayout : SwipeRefreshLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.m, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        noContactFound = view.findViewById(R.id.S)
        recyclerView = view.findViewById(R.id.O)
        progressLayout = view.findViewById(R.id.Y)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        swipeLayout = view.findViewById(R.id.g0)
        swipeLayout.setOnRefreshListener(this)
        view.findViewById<FloatingActionButton>(R.id.C).setOnClickListener { onAddContactClicked(this,it) }

        fetchContact()
    }

    private fun fetchContact() {
        val simpleContactsHelper = SimpleContactsHelper(requireContext())
        // The result may arrive off the main thread, which is why onContactsFetched hands the view
        // update to runOnUiThread.
        simpleContactsHelper.getAvailableContacts(false) { contacts ->
            onContactsFetched(this,contacts)

        }
    }

    /**
     * The fragment argument is always this at the shown call site.
     */
    private fun onContactsFetched(fragment: ContactFragment,contacts: ArrayList<SimpleContact>) {
        fragment.contacts = fragment.insertAdPlaceholders(contacts)
        // If the fragment is detached, activity is null and the view update is skipped, but
        // contacts is still replaced.
        activity?.runOnUiThread { updateContactList(fragment) }

    }

    private fun updateContactList(fragment: ContactFragment) {

        // The progress view is hidden in both branches, so an empty result still ends the loading
        // state.
        fragment.progressLayout?.visibility = View.GONE
        if (fragment.contacts.isNotEmpty()) {
            fragment.noContactFound.visibility = View.GONE
            fragment.recyclerView.visibility = View.VISIBLE


            // The listener reads fragment.contacts when a row is tapped, and it is rebuilt
            // together with the adapter on each load, so positions match the list the adapter was
            // given.
            val recyclerViewClickListener= object : RecyclerViewClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // Handle item click
                    Log.d("contactas>>>...","00")
                    val uri = SimpleContactsHelper(activity!!).getContactLookupKey(fragment.contacts[position].contactId.toString())
                    val lookupKey = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,uri)
                    fragment.hideKeyboard(fragment.requireActivity())
                    // The number is null when the contact has no phone numbers, and a blank name
                    // becomes "Unknown".
                    val number = fragment.contacts[position].phoneNumbers.firstOrNull()
                    val name = fragment.contacts[position].name.takeIf { it.isNotEmpty() } ?: "Unknown"

                    com.q4u.autodelete.utils.Utils.addToAutoRemovalList(number,name, fragment.blocklistitem,fragment.requireActivity())
                    // The broadcast follows the add, so it goes out after the list has changed.
                    com.q4u.autodelete.utils.Utils.broadcastListUpdate(fragment.requireActivity())
                }


                override fun onItemLongClick(view: View?, position: Int): Boolean {
                    // Handle item long click
                    return false
                }
            }

            val adapter = ContactListAdapter(requireContext(), fragment.contacts,true,recyclerViewClickListener)
            fragment.recyclerView.adapter = adapter
        } else {
            fragment.noContactFound.visibility = View.VISIBLE
            fragment.recyclerView.visibility = View.GONE
        }
    }
    /**
     * Builds an entry with id 0, an empty name and no numbers; the empty name keeps it out of
     * filterContacts results.
     */
    private fun makePlaceholderContact(i: Int): SimpleContact {
        // Create a placeholder SimpleContact with some default values
        return SimpleContact(0, 0, "", "", ArrayList())

    }

    private fun onAddContactClicked(fragment: ContactFragment,view: View) {
        val intent = Intent(Intent.ACTION_INSERT)
        intent.data = ContactsContract.Contacts.CONTENT_URI

        // resolveActivity returns null when no app handles inserting a contact, so a toast is
        // shown instead of calling startActivity, which would throw ActivityNotFoundException.
        if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
            fragment.activity?.startActivity(intent)
        } else {
            fragment.requireContext().toast(R.string.k)
        }

    }

    /**
     * Returns a new list and leaves the argument unchanged. Entries are added only when
     * Slave.hasPurchased is false and Utils.isNetworkConnected is true. For example, if index 1
     * passes AppUtils.endsWithOne, the contact at index 1 moves to index 2.
     */
    private fun insertAdPlaceholders(contacts: ArrayList<SimpleContact>): ArrayList<SimpleContact> {
        val placeholderList = ArrayList<SimpleContact>()
        placeholderList.clear() // Clear the existing placeholder list

        placeholderList.addAll(contacts)

        // Empty entries are inserted at the ad positions of the original list
        if (!Slave.hasPurchased(context) && Utils.isNetworkConnected(context)) {
            // The size is read on each pass, so ad positions past the starting size get an entry
            // too; each insert shifts later entries up by one.
            var i = 0
            while (i < placeholderList.size) {
                if (AppUtils.endsWithOne(i)) {
                    placeholderList.add(i, makePlaceholderContact(i))
                }
                i++
            }
        }
        return placeholderList
    }
    /**
     * The flag 0 passed to hideSoftInputFromWindow sets no extra hide conditions.
     */
    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
    /**
     * Matches case-insensitively as a substring in the default locale, for example "an" matches
     * "Anna" and "Dan". An empty filter matches every contact that has a name. Contacts with an
     * empty name, placeholders included, are always skipped.
     */
    fun filterContacts(filterText: String) {

        val textLength: Int = filterText.length
        Log.d("contacts>>..", "" + "33" + contacts.size + "," + filterText)
        filteredContacts = ArrayList()
        for (c in contacts) {
            if (c.name != "") {
                val name: String = c.name.lowercase(Locale.getDefault())
                val text: String = filterText.lowercase(Locale.getDefault())
                if (name.contains(text)) {
                    filteredContacts!!.add(c)
                }
            }

        }
        Log.d("contacts>>..", "" + "44" + filteredContacts!!.size)
        // Visibility is swapped only when the current state differs, so repeated keystrokes with
        // the same outcome change nothing.
        if (filteredContacts!!.isEmpty()) {

            if (noContactFound.visibility == View.GONE) {
                recyclerView.visibility = View.GONE
                noContactFound.visibility = View.VISIBLE
            }

        } else {
            if (noContactFound.visibility == View.VISIBLE) {
                noContactFound.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
            // Placeholders are inserted as on the first load, so no match sits at an ad position.
            // This adapter reports taps to this fragment, whose onItemClick reads filteredContacts
            // instead of contacts.
            filteredContacts = insertAdPlaceholders(filteredContacts!!)
            // Passing this as the listener sends taps on the filtered list to this fragment's
            // onItemClick.
            recyclerView.adapter = ContactListAdapter(requireContext(), filteredContacts!!,true,this)

        }
    }
    /**
     * Stores the reference that both click paths pass to Utils.addToAutoRemovalList.
     */
    fun setBlockList(blockList: List<SimpleContact>) {
        this.blocklistitem = blockList
    }

    /**
     * Only the filtered adapter uses this handler, so position indexes filteredContacts rather
     * than contacts.
     */
    override fun onItemClick(view: View?, position: Int) {
        // Handle item click

        hideKeyboard(requireActivity())
        val number = filteredContacts?.get(position)?.phoneNumbers?.firstOrNull()
        val name = filteredContacts?.get(position)?.name.takeIf { (it?.length ?: 0) > 0 } ?: "Unknown"

        com.q4u.autodelete.utils.Utils.addToAutoRemovalList(number,name, blocklistitem,requireActivity())
        com.q4u.autodelete.utils.Utils.broadcastListUpdate(requireActivity())
    }

    override fun onItemLongClick(view: View?, position: Int): Boolean {
        // Handle item long click
        return false

    }

    /**
     * The spinner is cleared at once, not when the new contacts arrive through onContactsFetched.
     */
    override fun onRefresh() {
        fetchContact()
        swipeLayout.isRefreshing = false
    }


}
