/*
 * Shows the user's stored "sleeping" apps in a list where each can be restored by tapping it,
 * removed by swiping, or removed in bulk through a selection mode, with name sorting and a text
 * filter. Each resume and each refresh tap clear the working list and start
 * LoadApplicationsForRecovery with this fragment as its callback. onLoadingChanged then observes
 * the repository's LiveData, and each emission either rebuilds the list through showApps or shows
 * the empty state. The working list, the adapter and the repository are shared by every handler. A
 * package broadcast receiver lives from onViewCreated until onDestroyView.
 */
package com.galrifen.callerid.fragments

import android.app.Activity
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.callerid.R
import com.galrifen.callerid.adapter.AppRestoreAdapter
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.receivers.AppRecoveryReceiver
import com.galrifen.callerid.room.SleepingAppRepository
import com.galrifen.callerid.room.SleepingApps
import com.galrifen.callerid.utils.LoadApplicationsForRecovery
import com.galrifen.callerid.utils.SleepingAppsLoaded
import com.galrifen.callerid.utils.SwipeToDeleteCallback
import engine.app.analytics.trackEvent

/**
 * Receives header button clicks through onClick, row taps and long presses from the adapter as
 * RecyclerViewClickListener, and loader progress as SleepingAppsLoaded.
 */
class AppRestoreFragment : BaseFragment(), View.OnClickListener, RecyclerViewClickListener, SleepingAppsLoaded {

    private var btnSearch: ImageView? = null
    private var btnSort: ImageView? = null
    var tvTotalApps: TextView? = null
        private set
    var cbSelectAll: CheckBox? = null
        private set
    var layoutEmpty: LinearLayout? = null
        private set
    var recyclerView: RecyclerView? = null
        private set
    private var layoutMain: LinearLayout? = null
    private var layoutSearch: RelativeLayout? = null
    private var searchEditText: EditText? = null
    private var btnClearSearch: ImageView? = null
    private var btnBack: ImageView? = null
    private var btnDelete: Button? = null
    private var layoutFooter: LinearLayout? = null

    /**
     * Working list behind the adapter: showApps replaces it with a copy, loadApps clears it, and
     * sorts and deletions change it in place.
     */
    private var apps: ArrayList<SleepingApps>? = null
    /**
     * Remembers the last choice made in the sort popup, used only to preselect the matching option
     * when the popup opens again.
     */
    private var sortDescending: Boolean = false
    private var repository: SleepingAppRepository? = null
    private var adapter: AppRestoreAdapter? = null
    private var sortPopup: PopupWindow? = null
    private var touchHelper: ItemTouchHelper? = null
    private var appInstallReceiver: AppRecoveryReceiver? = null
    /**
     * Kept so that a later onLoadingChanged can detach the observer it added before.
     */
    private var sleepingAppsData: LiveData<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_app_restore, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are bound before the receiver is registered, and the superclass call comes last.
        trackEvent("FIREBASE_APP_RECOVERY")
        initViews(view)
        hideKeyboard(requireActivity())
        registerPackageReceiver()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initViews(view: View) {
        btnSearch = view.findViewById(R.id.btn_search)
        btnSort = view.findViewById(R.id.btn_sort)
        tvTotalApps = view.findViewById(R.id.tv_total_apps)
        cbSelectAll = view.findViewById(R.id.cb_select_all)
        layoutEmpty = view.findViewById(R.id.layout_empty)
        recyclerView = view.findViewById(R.id.rv_app_restore)
        layoutMain = view.findViewById(R.id.layout_main)
        layoutSearch = view.findViewById(R.id.relative_layout_search)
        btnClearSearch = view.findViewById(R.id.btn_clear_search)
        searchEditText = view.findViewById(R.id.edt_search)
        btnBack = view.findViewById(R.id.btn_sleeping_back_main)

        btnSearch?.setOnClickListener(this)
        btnSort?.setOnClickListener(this)
        btnBack?.setOnClickListener(this)
        // Starts empty so that loadApps and the search watcher have a list to work on before the
        // first load arrives.
        apps = java.util.ArrayList()
        repository = SleepingAppRepository(context)
        view.findViewById<ImageView>(R.id.ivRefresh).setOnClickListener(::onRefreshClick)
        layoutFooter = view.findViewById(R.id.layout_footer)


        btnDelete = view.findViewById(R.id.btn_delete)
        // The delete button stays disabled until a tap in selection mode or the select-all box
        // enables it.
        btnDelete?.isClickable = false
        btnDelete?.isEnabled = false
        btnDelete?.setOnClickListener(::onDeleteClick)
        cbSelectAll?.setOnClickListener(::onSelectAllClick)
        setupSearchWatcher()
    }

    private fun onDeleteClick(view: View) {
        trackEvent("FIREBASE_APP_RECOVERY_DELETE")
        showDeletePrompt(context as Activity, object : PromptOkListener {
            override fun onOk() {
                // Walks positions from the last down to 0, deleting every checked row from both
                // the list and the database. With checked states [true, false, true], it removes
                // position 2 and then position 0. The adapter must exist here, because itemCount
                // is forced with !!.
                var i = adapter?.itemCount!! - 1
                while (i > -1) {
                    if (adapter?.getCheckedStates()?.get(i) == true) {
                        val app = adapter?.getItem(i)
                        // remove from the existing dataset
                        apps?.remove(app)
                        // remove from the local db
                        repository?.deleteAppAsync(app)
                    }
                    i--
                }

                // After the deletion the header leaves selection mode: the count and the footer
                // come back, and the select-all box and the delete button are hidden.
                if (adapter?.isSelectionMode() == true) {
                    tvTotalApps?.visibility = View.VISIBLE
                    layoutFooter?.visibility = View.VISIBLE
                    cbSelectAll?.visibility = View.GONE
                    btnDelete?.visibility = View.GONE
                    adapter?.exitSelectionMode()
                }
            }
        })
    }

    /**
     * Disabling sets clickability, the enabled state and a grey background together, and
     * setDeleteButtonEnabled mirrors this with a red background.
     */
    private fun setDeleteButtonDisabled() {
        btnDelete?.isClickable = false
        btnDelete?.isEnabled = false
        btnDelete?.setBackgroundDrawable(context?.resources?.getDrawable(R.drawable.shape_grey_round_4))
    }

    private fun setDeleteButtonEnabled() {
        btnDelete?.isClickable = true
        btnDelete?.isEnabled = true
        btnDelete?.setBackgroundDrawable(context?.resources?.getDrawable(R.drawable.shape_red_round_4))
    }

    private fun setupRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Compares names without regard to case on appName.toString(), so a null name is compared
        // as the text "null".
        apps?.sortWith(Comparator { apps: SleepingApps?, apps2: SleepingApps? ->
            apps?.appName.toString().compareTo(apps2?.appName.toString(), true)
        })
        // A new adapter is built on every showApps call, which is why the swipe helper is attached
        // again right after.
        adapter = AppRestoreAdapter(this, apps!!, this)
        recyclerView?.adapter = adapter

        attachSwipeToDelete()
    }

    private fun attachSwipeToDelete() {

        val swipeCallback = object : SwipeToDeleteCallback(context) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

                // The row's item is looked up by its adapter position before it is removed from
                // the list and deleted in the background.
                val adapterPosition = viewHolder.adapterPosition
                val pkg = adapter?.getItem(adapterPosition)
                // remove from the existing dataset
                apps?.remove(pkg)
                // remove from the local db
                repository?.deleteAppAsync(pkg)
                // update the current view

                tvTotalApps?.text = "Total Apps: " + adapter?.itemCount
                // The count is read from the adapter after the removal, and when it reaches zero
                // the empty placeholder replaces the list.
                if (adapter?.itemCount == 0) {
                    showEmptyState()
                }
            }
        }
        // Detaches the previous helper so that rebuilding the adapter does not stack several swipe
        // handlers on one RecyclerView.
        touchHelper?.attachToRecyclerView(null)
        touchHelper = ItemTouchHelper(swipeCallback)
        touchHelper?.attachToRecyclerView(recyclerView)
    }

    /**
     * Empty input is ignored here, because callers show the empty state themselves. Non-empty
     * input is copied, so later edits to this.apps leave the caller's list alone.
     */
    private fun showApps(apps: ArrayList<SleepingApps>) {
        if (apps.size > 0) {
            this.apps = java.util.ArrayList(apps)
            layoutEmpty?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE

            tvTotalApps?.text = "Total Apps: " + apps.size

            setupRecyclerView()

        }
    }

    private fun showSortPopup(v: View) {

        // The popup is inflated again on each open, and any popup still showing is dismissed
        // first.
        val popUpView = LayoutInflater.from(context).inflate(R.layout.sort_app_size, null)
        if (sortPopup != null) {
            sortPopup!!.dismiss()
        }
        // find the child views to add click listeners
        val tvAsc = popUpView.findViewById<TextView>(R.id.tvAsc)
        val tvDesc = popUpView.findViewById<TextView>(R.id.tvDesc)

        // Highlights whichever option matches the last choice.
        if (!sortDescending) {
            tvAsc.isSelected = true
            tvDesc.isSelected = false
        } else {
            tvDesc.isSelected = true
            tvAsc.isSelected = false
        }

        tvAsc.setOnClickListener {
            tvAsc.isSelected = true
            tvDesc.isSelected = false
            sortDescending = false
            sortByNameAscending()
            // Hands the list, now sorted in place, back to the adapter so that the rows are
            // redrawn.
            adapter?.updateData(this.apps)
            sortPopup?.dismiss()
        }

        tvDesc.setOnClickListener {
            tvDesc.isSelected = true
            tvAsc.isSelected = false
            sortDescending = true
            sortByNameDescending()
            adapter?.updateData(this.apps)
            sortPopup?.dismiss()
        }

        // The popup is created focusable, so it takes input focus while it is shown.
        sortPopup = PopupWindow(
            popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        sortPopup!!.elevation = 20f
        // Drops below the anchor, shifted 50 px right and 30 px up.
        sortPopup?.showAsDropDown(v, 50, -30)
    }

    private fun showEmptyState() {
        tvTotalApps?.text = "Total Apps: 0"
        layoutEmpty?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_search -> {
                showSearch()
            }

            R.id.btn_sort -> {
                showSortPopup(btnSort!!)
            }

            // Clearing the query also runs the text watcher before the main header is restored.
            R.id.btn_sleeping_back_main -> {
                hideKeyboard(requireActivity())
                searchEditText?.setText("")
                layoutSearch?.visibility = View.GONE
                layoutMain?.visibility = View.VISIBLE
            }
        }
    }

    private fun showSearch() {

        layoutMain?.visibility = View.GONE
        layoutSearch?.visibility = View.VISIBLE
        // Focus goes to the search field before the keyboard is requested, so typing lands there.
        searchEditText!!.requestFocus()
        showKeyboard()
    }

    /**
     * Ascending order, ignoring case: "apple" comes before "Banana".
     */
    private fun sortByNameAscending() {
        apps?.sortWith(Comparator { obj: SleepingApps?, p1: SleepingApps? ->
            return@Comparator obj?.appName.toString().compareTo(p1?.appName.toString(), true)
        })
    }

    /**
     * Swapping the operands reverses the order, so "Banana" comes before "apple".
     */
    private fun sortByNameDescending() {
        apps?.sortWith(Comparator { obj: SleepingApps?, p1: SleepingApps? ->
            return@Comparator p1?.appName.toString().compareTo(obj?.appName.toString(), true)
        })
    }

    /**
     * Listens for package install, replace and remove broadcasts. These carry a package: data URI,
     * so the filter needs the "package" scheme to match them.
     */
    private fun registerPackageReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED")
        intentFilter.addAction("android.intent.action.PACKAGE_INSTALL")
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED")
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED")
        intentFilter.addDataScheme("package")
        appInstallReceiver = AppRecoveryReceiver()
        requireActivity().registerReceiver(appInstallReceiver, intentFilter)
    }

    override fun onDestroyView() {
        // Unregisters from the same activity it was registered on, then clears the field so that a
        // later call does nothing.
        appInstallReceiver?.let { activity?.unregisterReceiver(it) }
        appInstallReceiver = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume.
        if (isAdded) {
            loadApps()
        }

    }

    private fun loadApps() {
        // The list is emptied before the loader runs and refills it through onLoadingChanged.
        apps?.clear()
        val task = LoadApplicationsForRecovery(requireActivity(), this, true)
        task.execute()
    }

    private fun onRefreshClick(view: View) {
        loadApps()
    }

    /**
     * Returns true when the press was handled here. The checks run in order: selected rows are
     * reset first, then an open search bar is closed, then selection mode is left.
     */
    fun onBackPressed(): Boolean {
        hideKeyboard(requireActivity())
        if (adapter != null && adapter?.getSelectedApps() != null && adapter?.getSelectedApps()!!.size > 0) {
            adapter?.updateData(apps)
            setDeleteButtonDisabled()
            return true
        }
        if (layoutSearch != null && layoutSearch!!.visibility == View.VISIBLE) {
            searchEditText?.setText("")
            layoutSearch?.visibility = View.GONE
            layoutMain?.visibility = View.VISIBLE
            return true
        }
        if (adapter?.isSelectionMode() == true) {
            tvTotalApps?.visibility = View.VISIBLE
            layoutFooter?.visibility = View.VISIBLE
            cbSelectAll?.visibility = View.GONE
            btnDelete?.visibility = View.GONE
            adapter?.exitSelectionMode()
            return true
        }
        return false
    }

    override fun onItemClick(view: View?, position: Int) {

        // In selection mode a tap only updates the delete button from the number of selected apps;
        // otherwise it opens the restore prompt for the tapped app.
        if (adapter?.isSelectionMode() == true) {
            if (adapter?.getSelectedApps()!!.size > 0) {
                setDeleteButtonEnabled()
            } else {
                setDeleteButtonDisabled()

            }
        } else {
            showRestorePrompt(requireActivity(), adapter?.getItem(position))
            hideKeyboard(requireActivity())
        }
    }

    override fun onItemLongClick(view: View?, position: Int): Boolean {

        // Setting isChecked from code does not run the box's click listener, so onSelectAllClick
        // is not called here. INVISIBLE keeps the footer's space in the layout.
        layoutFooter?.visibility = View.INVISIBLE
        btnDelete?.visibility = View.VISIBLE
        cbSelectAll?.isChecked = true
        return false
    }

    private fun onSelectAllClick(view: View) {
        if (cbSelectAll?.isChecked == true) {
            setDeleteButtonEnabled()
            adapter?.selectAll()
        } else {
            setDeleteButtonDisabled()
            adapter?.unselectAll()
        }
        // Shows the selected count after the change, for example " 5 Apps Selected".
        cbSelectAll?.text = " " + adapter?.getSelectedApps()?.size + " Apps Selected"
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // Observers added by an earlier loading change are removed before the new one is added.
        sleepingAppsData?.removeObservers(viewLifecycleOwner)
        // The repository must exist here, because the LiveData is forced with !!. Without the
        // removal above, every callback would add another observer and each emission would rebuild
        // the list once per observer.
        val data = repository?.observeSleepingApps()!!
        sleepingAppsData = data
        data.observe(viewLifecycleOwner, Observer { result ->
            println("AppRestoreFragment.onSuccessFullyLoad " + apps?.size)
            if (result != null && result.isNotEmpty()) {
                // The emitted list must be an ArrayList for this cast to succeed, and showApps
                // copies it.
                showApps(result as ArrayList<SleepingApps>)
            } else {
                showEmptyState()
            }
        })
    }

    private fun setupSearchWatcher() {
        searchEditText?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    // While the working list is empty, typing changes nothing.
                    if (apps?.size != 0) {
                        // An empty query rebuilds the full list through showApps, which also drops
                        // any filter; any other text is passed to the adapter's filter.
                        if (searchEditText!!.text.toString().isEmpty()) {
                            btnClearSearch?.visibility = View.VISIBLE
                            showApps(apps!!)
                        } else {
                            btnClearSearch?.visibility = View.INVISIBLE
                            try {
                                adapter?.filter?.filter(s.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
