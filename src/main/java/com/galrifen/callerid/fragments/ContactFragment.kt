/*
 * Shows the device's contacts in a vertical list with swipe-to-refresh, an add-contact button and
 * a tap action that opens the chosen contact. onCreateView binds the views and calls
 * fetchContacts. Its helper callback is posted to the UI thread, stored as the full list in
 * contacts and passed to showContacts, which builds a new ContactListAdapter or shows the empty
 * message. SearchAsyncTask filters that stored list off the main thread and sends its matches back
 * through the same showContacts. Item clicks go through whichever adapter showContacts set last.
 */
package com.galrifen.callerid.fragments

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galrifen.callerid.R
import com.galrifen.callerid.adapter.ContactListAdapter
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.simplemobiletools.commons.extensions.launchViewContactIntent
import com.simplemobiletools.commons.extensions.toast
import com.simplemobiletools.commons.helpers.SimpleContactsHelper
import com.simplemobiletools.commons.models.SimpleContact
import engine.app.analytics.sendAnalyticsEvent
import java.lang.ref.WeakReference

class ContactFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, RecyclerViewClickListener {


    /**
     * Full unfiltered list from the last fetch; SearchAsyncTask reads it, while showContacts may
     * display a filtered subset.
     */
    private var contacts = arrayListOf<SimpleContact>()

    /**
     * Null until the first showContacts call with a non-empty list; an empty result leaves the
     * previous adapter in place.
     */
    private var contactAdapter: ContactListAdapter? = null

    private var progressBar: LinearLayout? = null
    /**
     * These lateinit views are assigned in onCreateView, so onRefresh, showContacts and
     * onItemClick must only run after it.
     */
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var noContactView: TextView
    override fun onRefresh() {
        fetchContacts()
        // The spinner is cleared at once because fetchContacts returns before the contacts arrive;
        // the list updates later through the posted callback.
        swipeLayout.isRefreshing = false
    }

    companion object {
        /**
         * Holds the fragment weakly so a pending search does not keep it alive. A cleared
         * reference makes the search return no results and show nothing.
         */
        class SearchAsyncTask(
            private var query: String,
            private var fragment: WeakReference<ContactFragment>
        ) : AsyncTask<Void, ArrayList<SimpleContact>, ArrayList<SimpleContact>>() {

            override fun doInBackground(vararg params: Void?): ArrayList<SimpleContact> {
                val filteredContacts = arrayListOf<SimpleContact>()
                val frag = fragment.get() ?: return filteredContacts
                // Example: the query "jo sm" splits into "jo" and "sm", so "John" matches on the
                // first word, "Ann Smith" on the second and "Bob" on neither; the break stops a
                // contact from being added twice.
                for (c in frag.contacts) {
                    val name = StringBuilder()
                    name.append(c.name)
                    // a contact matches when any space-separated word of the query is found in it
                    for (str in query.split(" ".toRegex()).toTypedArray()) {
                        // Both the name and the query word are lowercased. Splitting on a single
                        // space gives empty words for doubled, leading or trailing spaces, and an
                        // empty word matches every contact.
                        if (name.toString().lowercase().contains(str.lowercase())) {
                            filteredContacts.add(c)
                            break
                        }
                    }
                }
                return filteredContacts
            }

            override fun onPostExecute(result: ArrayList<SimpleContact>) {
                super.onPostExecute(result)
                // Runs on the main thread; if the fragment has been cleared by then, the results
                // are dropped.
                fragment.get()?.showContacts(result)
            }
        }

        private fun onAddContactClick(fragment: ContactFragment, view: View) {
            fragment.sendAnalyticsEvent("FIREBASE_ADD_NEW_CONTACT")
            val intent = Intent(ContactsContract.Intents.Insert.ACTION).apply {
                data = ContactsContract.Contacts.CONTENT_URI
            }
            // resolveActivity returns null when no installed app handles inserting a contact, and
            // starting the intent then would throw ActivityNotFoundException.
            if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
                fragment.activity?.startActivity(intent)
            } else {
                // no app can handle the insert intent, show a toast instead
                fragment.requireContext().toast(2131952754)
            }
        }
    }

    private fun fetchContacts() {
        context?.apply {
            // The helper hands its list to the lambda, which is posted to the UI thread because it
            // touches views and replaces the contacts field; nothing happens if the fragment has
            // no activity.
            SimpleContactsHelper(this).getAvailableContacts(false) {
                activity?.runOnUiThread {
                    contacts = it
                    showContacts(it)
                }
            }
        }
    }

    private fun showContacts(contacts: ArrayList<SimpleContact>) {

        // This is the only place the progress bar is changed, and it is only ever hidden; the
        // non-null assertion needs onCreateView to have run first.
        progressBar!!.visibility = View.GONE
        if (contacts.isNotEmpty()) {
            noContactView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            // A new adapter is created on every call, so refreshes and search results fully
            // replace what was shown.
            contactAdapter = ContactListAdapter(requireContext(), contacts, this)
            recyclerView.adapter = contactAdapter
        } else {
            noContactView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_contact, container, false)
        noContactView = view.findViewById(R.id.no_contact_found)
        recyclerView = view.findViewById(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        swipeLayout = view.findViewById(R.id.swipe_container)
        swipeLayout.setOnRefreshListener(this)
        progressBar = view.findViewById(R.id.progress_bar)
        view.findViewById<FloatingActionButton>(R.id.fab_add).setOnClickListener { onAddContactClick(this, it) }
        fetchContacts()
        return view
    }


    override fun onItemClick(view: View?, position: Int) {
        // position indexes the current adapter's list, which may be search results rather than
        // contacts; the contact id is turned into a lookup key for CONTENT_LOOKUP_URI.
        val contactId = SimpleContactsHelper(requireActivity()).getContactLookupKey(contactAdapter!!.getContact(position).contactId.toString())
        val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactId)
        requireActivity().launchViewContactIntent(uri)
    }

    override fun onItemLongClick(view: View?, position: Int): Boolean {
        // Returning false leaves long presses unconsumed.
        return false
    }
}
