/*
 * Shows the device's recent calls in a list, matches each call to a saved contact's name and
 * photo, and lets the user open details, select rows, delete them or filter them. A fetch runs on
 * every resume and on each swipe refresh: it loads recents, fills in names from two contact
 * sources, stores the result in recentCalls and hands it to updateList, which builds a new adapter
 * for the list. Selection lives only in that adapter, so building a new adapter drops any
 * selection. Deletion and search run as background tasks that hold the fragment weakly. Deletion
 * reads the adapter's checked rows and then fetches again. Search filters recentCalls and shows
 * its matches through the same updateList path.
 */
package com.galrifen.callerid.fragments

import android.app.ProgressDialog
import android.content.Intent
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galrifen.callerid.R
import com.galrifen.callerid.activities.DialpadActivity
import com.galrifen.callerid.activities.MainActivity
import com.galrifen.callerid.adapter.CallerListAdapter
import com.galrifen.callerid.helpers.RecentsHelper
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.models.RecentCall
import com.galrifen.callerid.utils.AppUtils
import com.simplemobiletools.commons.extensions.getMyContactsCursor
import com.simplemobiletools.commons.helpers.MyContactsContentProvider
import com.simplemobiletools.commons.helpers.SimpleContactsHelper
import java.lang.ref.WeakReference
import java.util.Locale

class CallerFragment : BaseFragment(), RecyclerViewClickListener, SwipeRefreshLayout.OnRefreshListener {
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyTextView: TextView? = null
    private var adapter: CallerListAdapter? = null
    private var progressBar: LinearLayout? = null
    private var fromAfterCall = false
    /**
     * Holds the last full list with names filled in. SearchAsyncTask always filters this list, not
     * what is on screen, so a search never narrows the next search.
     */
    var recentCalls: ArrayList<RecentCall> = ArrayList()
    /**
     * Invalidating the options menu makes the host rebuild its items, so items that depend on
     * hasSelection match the cleared state.
     */
    fun resetSelection() {
        if (adapter != null) {
            adapter!!.clearSelection()
        }
        if (getActivity() != null) {
            getActivity()!!.invalidateOptionsMenu()
        }
    }

    /**
     * This is false until the first non-empty list has created an adapter.
     */
    fun hasSelection(): Boolean {
        return if (adapter != null) {
            adapter!!.selectionMode
        } else {
            false
        }
    }

    /**
     * The contacts cursor is opened before the recents query and handed into the nested contacts
     * callback. The results are applied inside runOnUiThread, so recentCalls is only replaced and
     * the views only change from there.
     */
    private fun fetchCallLog() {
        getActivity()?.invalidateOptionsMenu()
        if (getContext() != null) {
            var c: Cursor? = null
            if (getContext() != null) {
                c = getContext()?.getMyContactsCursor()?.loadInBackground()
            }
            // This is a snapshot of the cursor for the callback below; it stays null if no cursor
            // could be obtained.
            val finalC = c
            RecentsHelper(getContext()).getRecentCalls { _list: ArrayList<RecentCall>? ->
                val context = getContext()
                // If there is no list or the fragment is detached, the screen and recentCalls keep
                // their previous contents.
                if (_list == null || context == null) {
                    return@getRecentCalls
                }
                val contactsHelper = SimpleContactsHelper(context)
                contactsHelper.getAvailableContacts(false) { contacts ->
                    val _contacts = MyContactsContentProvider.getSimpleContacts(
                        context,
                        finalC
                    )
                    // Only each contact's first phone number is compared, by exact string
                    // equality. For example, a contact with numbers ["555", "556"] does not match
                    // a call from "556". A call with no match keeps whatever name and photo it
                    // already had.
                    for (recentCall in _list) {
                        var isContactFound = false
                        // contacts from the cursor take precedence over the full contact list
                        if (!_contacts!!.isEmpty()) {
                            for (contact in _contacts) {
                                val phoneNumber = contact.phoneNumbers.firstOrNull()
                                if (phoneNumber == recentCall.phoneNumber) {
                                    recentCall.name = contact.name
                                    recentCall.photoUri = contact.photoUri
                                    isContactFound = true
                                    break
                                }
                            }
                        }
                        // The second contact source is searched only when the cursor-based pass
                        // found no match.
                        if (!isContactFound) {
                            for (contact in contacts) {
                                val phoneNumber = contact.phoneNumbers.firstOrNull()
                                if (phoneNumber == recentCall.phoneNumber) {
                                    recentCall.name = contact.name
                                    recentCall.photoUri = contact.photoUri
                                    break
                                }
                            }
                        }
                    }
                    // If the activity is gone, nothing is posted and the fetched list is
                    // discarded.
                    getActivity()?.runOnUiThread {
                        recentCalls = _list
                        updateList(recentCalls)
                    }
                }
            }
        }
    }

    /**
     * Both fetching and searching land here. A null or empty list only switches to the empty
     * message and leaves the old adapter in place.
     */
    private fun updateList(list: ArrayList<RecentCall>?) {
        if (getActivity() == null) {
            return
        }
        progressBar?.visibility = View.GONE
        if (list != null && list.size > 0) {
            emptyTextView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            // A new adapter replaces the old one each time, so checked states start cleared.
            // DeleteAsyncTask then reads this new adapter.
            adapter = CallerListAdapter()
            adapter!!.setupCalls(
                getActivity() as MainActivity,
                list,
                this
            )
            recyclerView?.adapter = adapter
            // The flag is read in onCreateView and used once, on the first non-empty list, to open
            // details for the top row. It is cleared first so that later refreshes or searches do
            // not open details again.
            if (fromAfterCall) {
                fromAfterCall = false
                // Details open only if at least one call exists for that row's number.
                val recentsHelper = RecentsHelper(requireContext())
                val recentCalls =
                    recentsHelper.getCallsForNumber(adapter!!.getCall(0).phoneNumber)
                if (recentCalls.size > 0 && getActivity() != null) {
                    openCallDetails(recentCalls, adapter!!.getCall(0).photoUri)
                    getActivity()?.invalidateOptionsMenu()
                }
            }
        } else {
            emptyTextView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    /**
     * Opens details for the tapped row using every call with that row's number, in the same way as
     * the after-call path above.
     */
    override fun onItemClick(view: View?, position: Int) {
        val recentsHelper = RecentsHelper(requireContext())
        val recentCalls =
            recentsHelper.getCallsForNumber(adapter!!.getCall(position).phoneNumber)
        if (recentCalls.size > 0 && getActivity() != null) {
            openCallDetails(recentCalls, adapter!!.getCall(position).photoUri)
            getActivity()?.invalidateOptionsMenu()
        }
    }

    override fun clearCachedViews() {
    }

    /**
     * Only refreshes the menu so that selection-dependent items redraw.
     */
    override fun onItemLongClick(view: View?, position: Int): Boolean {
        getActivity()?.invalidateOptionsMenu()
        return false
    }

    /**
     * The spinner is cleared as soon as the fetch starts, not when its results arrive.
     */
    override fun onRefresh() {
        fetchCallLog()
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Only binds the views here. The first fetch comes from onResume, which runs after this, so
     * the view fields are set before updateList uses them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_calllog, container, false)
        emptyTextView = view.findViewById(R.id.tv_empty_caller)
        recyclerView = view.findViewById(R.id.rv_simple_contacts)
        recyclerView?.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.VERTICAL, false
        )
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        swipeRefreshLayout?.setOnRefreshListener(this)
        progressBar = view.findViewById(R.id.progress_bar)
        val intent = activity?.intent
        // The extra defaults to false when the intent does not carry it.
        fromAfterCall =
            intent?.getBooleanExtra("FROM_CDO_AFTERCALL", false)!!
        val fabOpenDialPad = view.findViewById<FloatingActionButton>(R.id.fab_dial)
        fabOpenDialPad.setOnClickListener { v ->
            openDialpad(
                v
            )
        }
        return view
    }

    /**
     * After starting DialpadActivity, this calls hideAds from BaseFragment and then rebuilds the
     * menu.
     */
    private fun openDialpad(v: View) {
        val dialpadIntent = Intent(requireContext(), DialpadActivity::class.java)
        startActivity(dialpadIntent)
        hideAds()
        requireActivity().invalidateOptionsMenu()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fetching on every resume means calls made while the dialpad or another screen was open
     * appear on return.
     */
    override fun onResume() {
        super.onResume()
        fetchCallLog()
    }

    /**
     * At least one row must be selected, otherwise only a toast is shown. Deletion starts only
     * after the user confirms the prompt.
     */
    fun confirmDelete() {
        if (adapter!!.selectedCallsList.size > 0) {
            showPromptDialog(requireContext(), getString(R.string.confirmRemoval),
                    getString(R.string.yes),
                    object : PromptPositiveButtonClick {
                        override fun onPositiveClick() {
                            DeleteAsyncTask(this@CallerFragment).execute()
                        }
                    })
        } else {
            Toast.makeText(
                getActivity(),
                getString(R.string.select_at_least_one_item),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        /**
         * Holds the fragment weakly, so a running task does not keep a destroyed fragment alive.
         * The order is: onPreExecute shows the dialog, doInBackground deletes, and onPostExecute
         * passes the result to handleResult.
         */
        class DeleteAsyncTask(callerFragment: CallerFragment) :
            AsyncTask<Void?, Void?, Boolean>() {
            private val fragmentRef: WeakReference<CallerFragment> =
                WeakReference(callerFragment)
            private var progressDialog: ProgressDialog? = null
            /**
             * Returns false, which skips the toast and the refetch, when the fragment, adapter or
             * context is missing. Otherwise it returns true however many rows were checked.
             */
            override fun doInBackground(vararg params: Void?): Boolean {
                if (fragmentRef.get() != null && fragmentRef.get()?.adapter != null && fragmentRef.get()
                        ?.getContext() != null
                ) {
                    for (i in 0 until fragmentRef.get()!!.adapter!!.itemCount) {
                        // A row counts as checked only if its index is inside checkedStates. For
                        // example, with 5 rows and 3 states, rows 3 and 4 are treated as
                        // unchecked.
                        if (i <= fragmentRef.get()!!.adapter!!
                                .checkedStates!!.size - 1
                            && fragmentRef.get()!!.adapter!!
                                .checkedStates?.get(i)!!
                        ) {
                            // a grouped row also removes the calls it stands for
                            if (!fragmentRef.get()!!.adapter!!
                                    .callLists?.get(i)!!.neighbourIDs!!
                                    .isEmpty()
                            ) {
                                val recentsHelper =
                                    RecentsHelper(fragmentRef.get()!!.requireContext())
                                val recentCalls =
                                    recentsHelper.getCallsForNumber(
                                        fragmentRef.get()!!.adapter!!
                                            .callLists?.get(i)!!.phoneNumber
                                    )
                                // Walks the calls for the row's number in the order they are
                                // returned. Each call whose id equals the head of neighbourIDs is
                                // deleted, and that id is removed from the row's own list. For
                                // example, ids [7, 9] and calls [7, 9, 3] delete 7 and then 9,
                                // leaving the list empty.
                                for (k in recentCalls.indices) {
                                    val groupedCallIds = fragmentRef.get()!!.adapter!!
                                        .callLists?.get(i)!!.neighbourIDs
                                    if (!groupedCallIds.isEmpty()) {
                                        if (recentCalls[k].id == groupedCallIds[0]) {
                                            // Entries are deleted by number and start timestamp,
                                            // not by id.
                                            AppUtils.deleteCallLogEntry(
                                                fragmentRef.get()!!.requireContext(),
                                                recentCalls[k].phoneNumber,
                                                recentCalls[k].startTS.toString()
                                            )
                                            groupedCallIds.removeAt(0)
                                        }
                                    }
                                }
                            }
                            // The row's own entry is deleted last, and only if the row has a phone
                            // number.
                            fragmentRef.get()!!.adapter!!
                                .callLists?.get(i)?.phoneNumber
                                ?.let {
                                    AppUtils.deleteCallLogEntry(
                                        fragmentRef.get()!!.requireContext(),
                                        it,
                                        fragmentRef.get()!!.adapter!!
                                            .callLists?.get(i)!!.startTS.toString()
                                    )
                                }
                        }
                    }
                    return true
                }
                return false
            }

            /**
             * Any error while dismissing the dialog is printed and skipped. The selection reset,
             * toast and refetch happen only on success while the fragment is still added.
             */
            protected fun handleResult(success: Boolean) {
                super.onPostExecute(success)
                if (progressDialog != null) {
                    try {
                        progressDialog!!.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val fragment = fragmentRef.get()
                if (success && fragment != null && fragment.isAdded) {
                    fragment.resetSelection()
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.contact_deleted),
                        Toast.LENGTH_SHORT
                    ).show()
                    fragment.fetchCallLog()
                }
            }

            /**
             * If the dialog cannot be shown, the error is printed and the task runs without it.
             */
            override fun onPreExecute() {
                super.onPreExecute()
                if (fragmentRef.get() != null) {
                    try {
                        progressDialog = ProgressDialog.show(
                            fragmentRef.get()!!.requireContext(),
                            null,
                            fragmentRef.get()!!.getString(R.string.please_wait)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onPostExecute(result: Boolean) {
                handleResult(result)
            }
        }

        /**
         * Keeps each row whose number followed by its name contains any query term, ignoring case.
         * Terms come from splitting the query on single spaces. For example, "ann 555" keeps a row
         * with number "5551234" and name "Bob", because "5551234bob" contains "555". An empty
         * query, or two spaces in a row, produces an empty term, which every row contains.
         */
        class SearchAsyncTask(
            callerFragment: CallerFragment,
            private var query: String
        ) : AsyncTask<Void?, ArrayList<RecentCall>?, ArrayList<RecentCall>?>() {
            private val fragmentRef: WeakReference<CallerFragment> =
                WeakReference(callerFragment)

            override fun doInBackground(vararg params: Void?): ArrayList<RecentCall>? {
                val _callLogs: ArrayList<RecentCall> = ArrayList()
                if (fragmentRef.get() != null) {
                    val logs: ArrayList<RecentCall> = fragmentRef.get()!!.recentCalls
                    for (log in logs) {
                        var phoneNumber = ""
                        phoneNumber = phoneNumber + log.phoneNumber + log.name
                        val calls =
                            query.split(" ".toRegex()).toTypedArray()
                        for (call in calls) {
                            // Both the row text and the terms are lowercased here.
                            if (phoneNumber.lowercase(Locale.getDefault()).contains(
                                    call.lowercase(Locale.getDefault())
                                )
                            ) {
                                _callLogs.add(log)
                                // One matching term is enough, so each row is added at most once.
                                break
                            }
                        }
                    }
                }
                return _callLogs
            }

            /**
             * Results go through updateList, which builds a new adapter. recentCalls stays the
             * full list.
             */
            override fun onPostExecute(_callLogs: ArrayList<RecentCall>?) {
                super.onPostExecute(_callLogs)
                if (fragmentRef.get() != null) {
                    println("SearchAsyncTask.onPostExecute " + _callLogs!!.size)
                    val fragment: CallerFragment = fragmentRef.get()!!
                    fragment.updateList(_callLogs)
                }
            }
        }
    }
}
