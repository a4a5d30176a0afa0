/*
 * Shows the device's recent calls in a list, lets the user pick one or several and adds the picked
 * numbers to the block list. initViews binds the views and calls fetchCallLog, which fills in
 * names from contacts and posts the list to displayRecentCalls on the UI thread; that builds the
 * adapter over a copy with placeholder rows added. A tap goes through the block dialog and a
 * confirmation dialog before the insert, while selecting rows opens an action mode and the block
 * layout then blocks every flagged row. Both block paths write through BlockRepository, send
 * refresh broadcasts and finish the activity.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galrifen.callerid.activities.BaseActivity
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter.BlockCallLogListAdapter
import com.galrifen.callerid.helpers.RecentsHelper
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.models.BlockContact
import com.galrifen.callerid.models.RecentCall
import com.galrifen.callerid.repository.BlockRepository
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.utils.Prefs
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.Utility
import com.q4u.autodelete.utils.Utils
import com.galrifen.callerid.R
import com.simplemobiletools.commons.extensions.getMyContactsCursor
import com.simplemobiletools.commons.helpers.MyContactsContentProvider
import com.smarttool.commons.helpers.SimpleContactsHelper

import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.server.v2.Slave

class CallLogBlockFragment : BaseActivity(), View.OnClickListener, BlockCallLogListAdapter.CounterSelection,
    RecyclerViewClickListener {
    /**
     * Non-null only while the selection action mode is open: onSelectionChanged starts it on first
     * use and onDestroyActionMode sets it back to null.
     */
    var actionMode: ActionMode? = null
    /**
     * Set only by onSelectionChanged: true when the last reported count was above zero, false when
     * it was zero.
     */
    private var hasSelection: Boolean? = false
    private var adapter: BlockCallLogListAdapter? = null
    /**
     * Set to this activity in initViews; fetchCallLog does nothing while it is still null, so it
     * must be set before that call.
     */
    private var context: Context? = null
    private var emptyView: TextView? = null
    private lateinit var prefs: Prefs
    private var blockLayout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var countLayout: LinearLayout? = null
    private var countView: TextView? = null
    private var titleView: TextView? = null
    /**
     * One-shot flag read by displayRecentCalls, which clears it before doing its first-row lookup.
     */
    private var refreshPending: Boolean? = false
    /**
     * Built in initViews and handed to startActionMode the first time the selection changes.
     */
    private var actionModeCallback: ActionModeCallback? = null

    /**
     * Returns a new list, so the caller's list is never changed. Placeholders are added only for
     * users without a purchase and with a network connection. Each one is inserted at an index
     * that AppUtils.isAdPosition accepts and shifts later calls right: if index 2 qualifies, the
     * call at 2 moves to 3 and the check goes on at 3 against the shifted list.
     */
    fun insertPlaceholders(listRule: ArrayList<RecentCall>): ArrayList<RecentCall> {
        val recentCalls: ArrayList<RecentCall> = java.util.ArrayList(listRule)
        if (!Slave.hasPurchased(context) && engine.app.serviceprovider.Utils.isNetworkAvailable(context)) {
            // The size of the growing copy is read on each pass, so ad positions past the source
            // list's size get a placeholder too. An empty list skips the loop.
            var i = 0
            while (i < recentCalls.size) {
                if (AppUtils.isAdPosition(i)) {
                    recentCalls.add(i, createPlaceholderCall(i))
                }
                i++
            }
        }
        return recentCalls
    }

    /**
     * Every field of the returned RecentCall is zero or empty, so the row holds no call data.
     */
    private fun createPlaceholderCall(
        index: Int
    ): RecentCall {
        return RecentCall(
            0,
            "",
            "",
            "",
            0,
            0,
            0,
            arrayListOf(),
            0
        )
    }
    
    /**
     * Inflates the given menu for the selection mode and hides two of its items; item clicks are
     * not handled here, and closing the mode resets the activity's selection state.
     */
    private class ActionModeCallback(
        private val fragment: CallLogBlockFragment,
        private val menuRes: Int
    ) : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(menuRes, menu)
            menu.findItem(R.id.m4).isVisible = false
            menu.findItem(R.id.z0).isVisible = false
            return true
        }

        /**
         * Clears the adapter's selection, resets the title, hides the block layout and nulls
         * actionMode, so the next selection change opens a new mode.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            fragment.resetAdapterSelection()
            fragment.updateSelectionTitle(0)
            fragment.blockLayout?.visibility = View.GONE
            fragment.actionMode?.finish()
            fragment.actionMode = null
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // Returning false tells the framework the item click was not handled.
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returning false means the menu is not updated on prepare.
            return false
        }

    }

    /**
     * invalidateOptionsMenu makes the options menu rebuild after the selection is cleared.
     */
    private fun resetAdapterSelection() {
        adapter?.clearSelection()
        invalidateOptionsMenu()
    }

    /**
     * Does nothing when no action mode is open, because of the safe call.
     */
    private fun updateSelectionTitle(count: Int) {
        actionMode?.setTitle("Selection ($count)")
    }

    /**
     * Called by the adapter through CounterSelection. The first call opens the action mode, even
     * when the count is zero. A negative count matches neither branch, so the title and
     * hasSelection stay as they were.
     */
    override fun onSelectionChanged(selectedCount: Int) {
        Log.d("12", "selectItems12: $selectedCount")
        if (actionMode == null) actionMode = startActionMode(actionModeCallback)
        when {
            selectedCount > 0 -> {
                updateSelectionTitle(selectedCount)
                hasSelection = true
            }

            selectedCount == 0 -> {
                updateSelectionTitle(selectedCount)
                hasSelection = false
            }
        }
    }

    /**
     * position indexes the adapter's list, which includes placeholders. The block only goes ahead
     * when the dialog reports true; otherwise nothing happens.
     */
    override fun onItemClick(v: View?, position: Int) {
        AppUtils().showBlockCallDialog(this) { showAd: Boolean, cpValue: Long ->
            if (showAd) {
                hideKeyBoardFromFocus()
                confirmBlockItem(position, System.currentTimeMillis(), cpValue)
            }
        }
    }

    /**
     * Shows the block layout, which onClick treats as the block-all-selected button.
     */
    override fun onItemLongClick(v: View?, position: Int): Boolean {
        if (blockLayout != null)
            blockLayout!!.visibility = View.VISIBLE
        return false
    }

    /**
     * The contacts cursor is loaded once, before recent calls are requested, and reused inside
     * both callbacks. The progress bar stays visible until displayRecentCalls hides it, and it is
     * never hidden if the context or the recents result is null.
     */
    private fun fetchCallLog() {
        Log.d("TAG", "fetchCallLog: called")
        progressBar?.visibility = View.VISIBLE
        invalidateOptionsMenu()
        if (context != null) {
            val loader = context?.getMyContactsCursor()
            val cursor = loader?.loadInBackground()
            RecentsHelper(context!!).getRecentCalls { recentCalls ->
                Log.d("TAG", "sortRecordingList size1: ${recentCalls?.size}")
                val currentContext = context
                // context is re-read into a local so the check and later uses see the same value
                // inside the callback.
                if (recentCalls != null && currentContext != null) {
                    SimpleContactsHelper(currentContext).getAvailableContacts(false) { simpleContacts ->
                        val contacts = MyContactsContentProvider.getSimpleContacts(currentContext, cursor)
                        recentCalls.forEach {
                            Log.d("TAG", "fetchCallLog:0")

                            // Names a call from the cursor contacts whose first phone number
                            // equals the call's number exactly. Only when that finds nothing does
                            // it try the available contacts. Because apply returns the contact,
                            // run executes only on a miss. Exact equality means differently
                            // formatted numbers, such as with and without a country code, do not
                            // match.
                            contacts?.find { contact -> contact.phoneNumbers.first() == it.phoneNumber }?.apply {
                                Log.d("TAG", "fetchCallLog: $name")
                                it.name = name
                                it.photoUri = photoUri
                            } ?: run {
                                simpleContacts.find { contact -> contact.phoneNumbers.first() == it.phoneNumber }?.apply {
                                    Log.d("TAG", "fetchCallLog1: $name")
                                    it.name = name
                                    it.photoUri = photoUri

                                }
                            }
                        }
                        // displayRecentCalls changes views, so it is posted to the UI thread.
                        runOnUiThread { displayRecentCalls(recentCalls) }
                    }
                }
            }
        }
    }

    /**
     * A null or empty list shows the empty view and hides the list and counter, leaving the
     * adapter as it was. Otherwise a new adapter is built on every call.
     */
    private fun displayRecentCalls(list: ArrayList<RecentCall>?) {
        progressBar?.visibility = View.GONE

        Log.d("TAG", "gotRecent: ${list?.size}")
        if (list.orEmpty().isNotEmpty()) {
            Log.d("TAG", "gotRecent1: ${list?.size}")

            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE

            countLayout?.visibility = View.VISIBLE
            countView?.visibility = View.VISIBLE
            // The count uses the list before placeholders are added, so 10 calls show ": 10"
            // however many rows the adapter gets.
            countView?.text = ": ${list?.size}"
            adapter = BlockCallLogListAdapter(this, insertPlaceholders(list!!), this)
            recyclerView?.apply {
                val mLayoutManager =
                    LinearLayoutManager(this@CallLogBlockFragment).apply { orientation = LinearLayoutManager.VERTICAL }
                layoutManager = mLayoutManager
                adapter = this@CallLogBlockFragment.adapter
            }


            adapter?.setCounterSelection(this)

            // Clears the flag first so this check runs once per pending refresh. The menu is
            // invalidated only if the first row's number has calls.
            if (refreshPending == true) {
                Log.d("TAG", "gotRecent: $refreshPending")
                refreshPending = false
                if (RecentsHelper(this).getCallsForNumber(
                        adapter!!.getCall(0).phoneNumber
                    ).isNotEmpty()
                ) {
                    invalidateOptionsMenu()
                }
            }
        } else {
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE


            countLayout?.visibility = View.GONE
            countView?.visibility = View.GONE
        }
    }

    /**
     * Reads the row at itemPosition in the adapter's placeholder-inclusive list. The dialog title
     * uses the row's name, and the stored number is converted to international form.
     */
    private fun confirmBlockItem(itemPosition: Int, cpTimeMillis: Long, cpValue: Long) {
        val callLogList = adapter!!.items!!
        val cpNewValue = callLogList[itemPosition].name

        val name = AppUtils.toInternationalNumber(this, adapter!!.items!![itemPosition].phoneNumber)
        // In showConfirmDialog the button labelled with the block string runs onNegative, so the
        // blocking work lives there. The other button runs the empty onPositive and then closes
        // the dialog.
        showConfirmDialog(this, object : Utils.ADialogClicked {
            override fun onPositive() {

            }

            // Sets the block-list-updated pref, inserts a BlockContact of the row's name, photo
            // and international number, then broadcasts refreshes and starts the service.
            override fun onNegative(bottomSheetDialog: android.app.Dialog?) {
                prefs.setBlockListUpdated(true)
                BlockRepository(this@CallLogBlockFragment).insertContact(
                    adapter?.items?.get(itemPosition)?.let { recentCall ->
                        adapter?.items?.get(itemPosition)?.let { simpleContact ->
                            BlockContact(
                                recentCall.name, simpleContact.photoUri, name
                            )
                        }
                    })
                Toast.makeText(
                    this@CallLogBlockFragment, adapter!!.items!![itemPosition].phoneNumber + " Blocked", Toast.LENGTH_SHORT
                ).show()
                AppUtils.sendListRefreshBroadcast(this@CallLogBlockFragment)
                AppUtils.sendRefreshBroadcast(this@CallLogBlockFragment)
                AppUtils.startRunningService(this@CallLogBlockFragment)
                // Closes the dialog and then ends this activity as well.
                bottomSheetDialog?.cancel();finish()
            }

        }, "${resources.getString(R.string.block)} $cpNewValue ?", getString(R.string.block_call_message), resources.getString(R.string.block),
            resources.getString(R.string.y)
        )

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * R.id.t is the block layout bound in initViews. With no selected rows it only shows a toast;
     * otherwise it blocks all selected rows once the dialog reports true.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.t -> {
                if (adapter!!.selectedItems.isNotEmpty()) {
                    AppUtils().showBlockCallDialog(this) { showAd, cpValue ->
                        if (showAd) {
                            hideKeyBoardFromFocus()
                            blockAllSelected(System.currentTimeMillis(), cpValue)
                        }
                    }

                } else {
                    showToastStringRes(R.string.select_number_msg)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }


    /**
     * Walks every adapter position and blocks those whose selectedFlags entry is true, so
     * selectedFlags must have at least itemCount entries. The service is started once, after the
     * loop.
     */
    private fun blockAllSelected(cpTimeMillis: Long, cpValue: Long) {
        if (adapter != null) {
            if (adapter!!.selectedItems.isNotEmpty()) {

                if (adapter!!.itemCount > 0) {
                    prefs.setBlockListUpdated(true)
                    for (i in 0 until adapter!!.itemCount) {
                        if (adapter!!.selectedFlags[i]) {
                            val p = adapter!!.items?.get(i)
                            blockCall(p, cpTimeMillis, cpValue)
                        }
                    }
                    AppUtils.startRunningService(this)
                }
            } else {
                showToastStringRes(R.string.select_number_msg)
            }
        }
    }


    /**
     * Builds a full-window dialog with a transparent background and no title. The description
     * becomes the title, the label passed as nagetive fills one text view, and the other two
     * labels go on the clickable views. A native ad is placed into the dialog's layout, replacing
     * anything already there.
     */
    private fun showConfirmDialog(
        cpContext: Context?, clicked: Utils.ADialogClicked, description: String,
        nagetive: String, positive: String, dismiss: String
    ) {
        val bottomSheetDialog = android.app.Dialog(cpContext!!, R.style.d)
        if (bottomSheetDialog.window != null) {
            bottomSheetDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.block_confirm_dialog)
        val icon = bottomSheetDialog.findViewById<ImageView>(R.id.q1)
        icon!!.visibility = View.VISIBLE
        icon.background = ContextCompat.getDrawable(this, R.drawable.h)
        val layout = bottomSheetDialog.findViewById<LinearLayout>(R.id.e)
        val title = bottomSheetDialog.findViewById<TextView>(R.id.h5)
        title!!.text = description
        val nagetiveButton = bottomSheetDialog.findViewById<TextView>(R.id.d5)
        nagetiveButton!!.text = nagetive
        val dismiss1 = bottomSheetDialog.findViewById<TextView>(R.id.c0)
        dismiss1!!.text = dismiss
        // This view reports onPositive and then dismisses the dialog itself.
        dismiss1.setOnClickListener {
            clicked.onPositive()
            bottomSheetDialog.dismiss()
        }
        val positive1 = bottomSheetDialog.findViewById<TextView>(R.id.m5)
        positive1!!.text = positive
        // This view only reports onNegative with the dialog, leaving it to the callback to close
        // it.
        positive1.setOnClickListener {
            clicked.onNegative(bottomSheetDialog)
        }
        layout!!.visibility = View.VISIBLE
        layout.removeAllViews()
        val nativeAd = AHandler.getInstance().getNativeAdView(this, EngineAnalyticsConstant.callLogBlockAdKey)
        layout.addView(nativeAd)
        bottomSheetDialog.show()
    }

    /**
     * Converts the number to international form before storing it and before showing it in the
     * toast. The argument to insertContact is null when the item, its name or its photoUri is
     * null. Every call ends by finishing the activity.
     */
    fun blockCall(item: RecentCall?, cpTimeMillis: Long, cpValue: Long) {
        val number = AppUtils.toInternationalNumber(this, item?.phoneNumber.toString())

        BlockRepository(this).insertContact(
            item?.let {
                it.name?.let { it1 ->
                    it.photoUri?.let { it2 ->
                        BlockContact(
                            it1, it2, number
                        )
                    }
                }
            })
        Toast.makeText(this, "$number Blocked", Toast.LENGTH_SHORT).show()
        AppUtils.sendListRefreshBroadcast(this@CallLogBlockFragment)
        AppUtils.sendRefreshBroadcast(this@CallLogBlockFragment)
        finish()
    }

    /**
     * Same dialog gate as onItemClick, but it blocks the given call directly without the
     * confirmation dialog.
     */
    fun blockRecentCall(recentCall: RecentCall) {
        AppUtils().showBlockCallDialog(this) { showAd: Boolean, cpValue: Long ->
            if (showAd) {
                hideKeyBoardFromFocus()
                blockCall(recentCall, System.currentTimeMillis(), cpValue)
            }
        }
    }


    /**
     * context is assigned before fetchCallLog because fetchCallLog skips its work while context is
     * null. prefs is also set first, since the block paths use it.
     */
    override fun initViews() {
        setContentView(R.layout.fragment_call_log_block)
        setSupportActionBar(findViewById(R.id.Q2))

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        context = this
        titleView = findViewById(R.id.r4)
        blockLayout = findViewById(R.id.t)
        blockLayout?.setOnClickListener(this)
        progressBar = findViewById(R.id.r3)
        emptyView = findViewById(R.id.b3)
        recyclerView = findViewById(R.id.f4)
        prefs = Prefs(this)
        fetchCallLog()
        val nativeAdLayout = findViewById<LinearLayout>(R.id.d)
        val nativeAd = Utility.getNativeAdView(this, EngineAnalyticsConstant.callLogBlockAdKey)
        nativeAdLayout.addView(nativeAd)
        actionModeCallback = ActionModeCallback(this, R.menu.a)

    }

    override fun setupListeners() {
        setContentView(R.layout.fragment_call_log_block)
    }
}
