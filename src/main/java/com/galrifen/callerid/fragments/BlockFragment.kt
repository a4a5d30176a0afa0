/*
 * Shows the user's blocked contacts in a swipe-to-refresh list and lets each one be unblocked.
 * Contacts come from a BlockRepository LiveData that is observed on the view lifecycle.
 * onContactsLoaded reverses them, repeats entries at ad slots unless the app is ad-free, and
 * passes them to updateContactList. That method shows the list, an empty message, or a
 * placeholder, which appears on Android P and later while the app is not the default dialer. Loads
 * are started from onResume, a pull to refresh and an "ACTION_REFRESH_RECEIVER" local broadcast,
 * and an OK result from ShowUnblockActivity stores the tapped contact and removes its row.
 */
package com.galrifen.callerid.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galrifen.callerid.R
import com.galrifen.callerid.activities.BlockContactActivity
import com.galrifen.callerid.activities.ShowUnblockActivity
import com.galrifen.callerid.adapter.BlockListAdapter
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.models.BlockContact
import com.galrifen.callerid.repository.BlockRepository
import engine.app.server.v2.Slave
import java.lang.ref.WeakReference
import java.util.Locale

class BlockFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, RecyclerViewClickListener {
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var noContactFound: TextView
    /**
     * Every non-empty updateContactList call builds a new adapter, and onActivityResult reads the
     * tapped contact from it.
     */
    private var adapter: BlockListAdapter? = null
    private lateinit var blockRepository: BlockRepository
       private lateinit var fabBlock: FloatingActionButton
    private var progressBar: LinearLayout? = null
    private lateinit var placeholderLayout: LinearLayout
    /**
     * Holds the list behind the adapter after a load, including the repeated ad-slot entries, and
     * is the source that SearchAsyncTask filters.
     */
    private var blockContactList: ArrayList<BlockContact> = ArrayList()
    /**
     * Set by onItemClick and read back with !! in onActivityResult, so a request 199 result relies
     * on a row having been tapped first.
     */
    private var selectedPosition: Int? = null
    /**
     * Kept so that the next loadContacts call can detach its observers from the previous
     * repository's LiveData.
     */
    private var allContactsData: LiveData<List<BlockContact>>? = null

    companion object {
        /**
         * Filters the loaded contacts off the main thread and hands the matches to the fragment.
         * It holds the fragment only through a WeakReference, so a pending search does not keep
         * the fragment alive.
         */
        class SearchAsyncTask(blockFragment: BlockFragment, query: String) :
            AsyncTask<Void, ArrayList<BlockContact>, ArrayList<BlockContact>>() {
            private var searchQuery: String = query;
            private val fragmentRef: WeakReference<BlockFragment> = WeakReference(blockFragment)
            override fun doInBackground(vararg params: Void?): ArrayList<BlockContact> {
                val list = ArrayList<BlockContact>()
                if (fragmentRef.get() != null) {
                    if (getBlockContactList(fragmentRef.get()!!) != null) {
                        // Entries repeated for ad slots are filtered like any other entry, so a
                        // matching repeated contact appears more than once in the results.
                        for (temp in getBlockContactList(fragmentRef.get()!!)) {
                            if ((temp != null)) {
                                // Name and number are joined with no separator, so a term can
                                // match across the join: "Al" with "123" gives "Al123", which
                                // contains "l1".
                                val mainString = (temp.name + temp.number)
                                // Each space-separated word of the query is a separate term, and a
                                // contact matches if any one term appears. Both the contact text
                                // and the terms are lowercased.
                                val arr = " ".toRegex().split(this.searchQuery.toString(), 0).toTypedArray()
                                // An empty query, or two adjacent spaces, produces an empty term,
                                // which every contact text contains, so a query such as "ann  5"
                                // matches all contacts.
                                for (item in arr) {
                                    if (mainString.lowercase(Locale.getDefault()).contains(item.lowercase(Locale.getDefault()))) {
                                        list.add(temp)
                                        // The break adds a contact once, however many of its terms
                                        // match.
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                println("SearchAsyncTask.doInBackground hi log block ccc ${list.size}")
                println("SearchAsyncTask.doInBackground hi log block aaa ${list.size}")
                return list
            }

            override fun onPostExecute(result: ArrayList<BlockContact>) {
                super.onPostExecute(result)
                // Nothing is shown if the fragment was collected before the task finished.
                fragmentRef.get()?.let { showSearchResults(it, result) }
            }
        }

        /**
         * refreshReceiver calls this, so each broadcast runs a full reload.
         */
        fun onContactsChanged(fragment: BlockFragment) {
            fragment.loadContacts()
        }

        fun getBlockContactList(fragment: BlockFragment) = fragment.blockContactList
        fun showSearchResults(fragment: BlockFragment, list: ArrayList<BlockContact>) {
            fragment.updateContactList(list)
        }

        /**
         * Runs on the main thread for each LiveData emission. The cast requires the emitted list
         * to be an ArrayList. That same object is then reversed, grown with the inserts, and kept
         * as blockContactList.
         */
        private fun onContactsLoaded(fragment: BlockFragment, list: List<BlockContact>) {
            fragment.blockContactList = list as ArrayList<BlockContact>
            fragment.blockContactList.reverse()
            if (fragment.blockContactList != null && !Slave.isAdFree(fragment.context)) {
                // repeat an entry at position 2 and at every ninth position after 9
                // The size is read on each pass, so the indices cover the list as it grows with
                // the inserted entries, and every ad position gets a copy.
                var item = 0
                // For 20 contacts, the copy at index 2 makes the size 21. Index 18 is still below
                // 21 and gets a copy, making 22, and the loop ends at 22 before it reaches 27.
                // Index 9 gets no copy because of the > 9 check.
                while (item < fragment.blockContactList.size) {
                    // getContactAt reads the entry currently at that index, so the copy sits
                    // directly before its original, and the original is skipped on the next pass.
                    if (item == 2) fragment.blockContactList.add(item, fragment.getContactAt(item))
                    else if (item % 9 == 0) {
                        if (item > 9) fragment.blockContactList.add(item, fragment.getContactAt(item))
                    }
                    item++
                }
            }
            println("SearchAsyncTask.doInBackground hi log block bbb ${fragment.blockContactList.size}")

            // The same list object becomes the adapter's data, so later removals from
            // blockContactList change the rows that are shown.
            fragment.updateContactList(fragment.blockContactList)
        }

        /**
         * Opens the screen for choosing a contact to block, then calls hideAds on the fragment.
         */
        private fun openBlockContacts(fragment: BlockFragment, view: View) {
            fragment.requireContext().startActivity(
                Intent(
                    fragment.context,
                    BlockContactActivity::class.java
                )
            )
            fragment.hideAds()
        }

        private fun onRequestPermissionClick(fragment: BlockFragment, view: View) {
            val context = fragment.requireContext()
            fragment.requestDefaultDialerRole(context)
        }
    }

    /**
     * Registered in onCreateView and unregistered in onDestroy; each broadcast reruns
     * loadContacts.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onContactsChanged(this@BlockFragment)
        }
    }

    private fun getContactAt(position: Int) : BlockContact{
        return blockContactList[position]
    }


    /**
     * Returns without loading while the fragment is detached or has no view, because the observer
     * is bound to the view lifecycle and stops with the view.
     */
    private fun loadContacts() {
                val safeContext = context ?: return
                val viewLifecycleOwner = viewLifecycleOwnerLiveData.value ?: return

                blockRepository = BlockRepository(safeContext)
                // Every call makes a new repository. Observers added by an earlier call are
                // removed before the new one is added.
                allContactsData?.removeObservers(viewLifecycleOwner)
                // If this returns null, nothing is observed and the shown list stays as it was.
                val allContacts = blockRepository.observeAllContacts()
                allContactsData = allContacts
                allContacts?.observe(viewLifecycleOwner, object : Observer<List<BlockContact>> {
                    override fun onChanged(list: List<BlockContact>) {
                        onContactsLoaded(this@BlockFragment, list)
                    }
                })

    }

    /**
     * The progress bar is hidden first. The placeholder rule takes priority over the list
     * contents, so on Android P and later a non-default dialer sees only the placeholder even when
     * contacts exist.
     */
    private fun updateContactList(list: ArrayList<BlockContact>) {
      progressBar?.visibility = View.GONE
              val safeContext = context ?: return
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isDefaultDialer(safeContext)) {
                  placeholderLayout.visibility = View.VISIBLE
                  progressBar?.visibility = View.GONE
                  noContactFound.visibility = View.GONE
                  fabBlock.visibility = View.GONE
                  recyclerView.visibility = View.GONE
              } else if (list.isNotEmpty()) {
                  placeholderLayout.visibility = View.GONE
                  fabBlock.visibility = View.VISIBLE
                  noContactFound.visibility = View.GONE
                  recyclerView.visibility = View.VISIBLE
                  adapter = BlockListAdapter(requireContext(), list, this)
                  recyclerView.adapter = adapter
              } else {
                  placeholderLayout.visibility = View.GONE
                  fabBlock.visibility = View.VISIBLE
                  noContactFound.visibility = View.VISIBLE
                  recyclerView.visibility = View.GONE
              }
    }

    /**
     * Binds views and listeners and registers the refresh receiver. No data loads here; onResume
     * starts the first load.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view : View = inflater.inflate(R.layout.fragment_block, container , false)
        noContactFound = view.findViewById(R.id.no_contact_found)
        recyclerView  = view.findViewById(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        progressBar = view.findViewById(com.facebook.R.id.progress_bar)
        placeholderLayout = view.findViewById(R.id.ll)
        fabBlock = view.findViewById(R.id.fab_block)

        fabBlock.setOnClickListener {
            openBlockContacts(this, it)
        }
        swipeLayout = view.findViewById(R.id.swipe_container)
        swipeLayout.setOnRefreshListener(this)

        context?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(refreshReceiver, IntentFilter("ACTION_REFRESH_RECEIVER"))
        }
        val btnRequestPermission = view.findViewById<Button>(com.appnext.R.id.button)

        btnRequestPermission.setOnClickListener {
            onRequestPermissionClick(this, it)
        }

        return view
    }

    /**
     * The position is saved because the result arrives later, in onActivityResult, under request
     * code 199.
     */
    override fun onItemClick(view: View?, position: Int) {
       selectedPosition = position
        val intent = Intent(context , ShowUnblockActivity::class.java)
        startActivityForResult(intent ,  199)

    }

    override fun onItemLongClick(view: View?, position: Int): Boolean {
        return false
    }

    /**
     * Pairs with the registration in onCreateView. A broadcast that arrives after the view is gone
     * still calls loadContacts, which returns early without a view.
     */
    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshReceiver)
        }


    }

    /**
     * Clears the spinner at once, because loadContacts only attaches an observer and the rows
     * arrive later through onContactsLoaded.
     */
    override fun onRefresh() {
        loadContacts()
        swipeLayout.isRefreshing = false
    }

    /**
     * Applies the same placeholder rule as updateContactList. A load starts only when that rule
     * does not apply, so the repository is not observed while the placeholder shows.
     */
    private fun updateVisibility() {
        val safeContext = context ?: return
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isDefaultDialer(safeContext)
        ) {
            placeholderLayout.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
            noContactFound.visibility = View.GONE
            fabBlock.visibility = View.GONE
                 recyclerView.visibility = View.GONE
        } else {
            placeholderLayout.visibility = View.GONE
            fabBlock.visibility = View.VISIBLE
            loadContacts()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the fragment, so a dialer-role change made elsewhere is picked
        // up and the contacts are reloaded.
        updateVisibility()
    }
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1005 only rechecks the placeholder rule and reloads if it no longer applies.
        if (requestCode == 1005) {
            updateVisibility()
        }
        if (requestCode == 199 && resultCode == Activity.RESULT_OK)
        {
            // Reads the contact from the adapter at the saved position, so that position must
            // still index the adapter's list. The same index is then removed from blockContactList
            // and the rows are redrawn.
            val contactToCheckAction : BlockContact? = adapter?.getContact(selectedPosition!!)
            blockRepository.storeContactAsync(contactToCheckAction)
            blockContactList.removeAt(selectedPosition!!)
            (adapter)?.notifyDataSetChanged()

        }
    }
}
