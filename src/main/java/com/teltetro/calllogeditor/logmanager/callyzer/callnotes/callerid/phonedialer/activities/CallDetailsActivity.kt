/*
 * Shows the call history of one number passed in through the intent, with a header for the newest
 * call, a block toggle, contact actions, filtering and sorting, and delete and export of selected
 * rows. initializeViews reads the call list, appends saved blocked calls for that number and sorts
 * newest first. It then stores the list through Prefs, splits it into incoming, outgoing and
 * missed lists and hands it to a CallHistoryAdapter. A long press starts an action mode and hides
 * the block row and ad; onBackPressed and the action mode's destroy callback undo that. Block
 * state comes from BlockRepository observers and lives in isBlocked and tvBlock, which the block
 * and unblock dialogs update. Deletion runs in DeleteAsyncTask, which reads the adapter's selected
 * rows and closes the activity when done.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.provider.ContactsContract
import android.text.Html
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter.CallHistoryAdapter
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.RecyclerViewClickListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContact
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.RecentCall
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockRepository
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.AppUtils
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.CircleImageView
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.Prefs
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.extensions.startCallIntent
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.extensions.startVideoCallIntent
import com.q4u.autodelete.utils.Utils
import com.galrifen.callerid.R
import com.smarttool.commons.extensions.getFormattedDuration
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent
import engine.app.openads.AppOpenAdsHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Collections
import kotlin.math.abs

/**
 * Acts as the adapter's CounterSelection and row click listener, so selection counts and long
 * presses come back here, and as the single click handler for every action view.
 */
class CallDetailsActivity : BaseActivity(), View.OnClickListener, CallHistoryAdapter.CounterSelection,
    RecyclerViewClickListener {


    private var recyclerView: RecyclerView? = null

    private lateinit var callId: String
    private var callTypeIcon: ImageView? = null
    private var headerIcon: ImageView? = null
    private var badgeIcon: ImageView? = null
    private var durationText: TextView? = null
    private var dateText: TextView? = null
    private var sortButton: AppCompatButton? = null
    /**
     * Only compared inside sortCalls; increasingOrder selects the branch that compares c2 to c1,
     * and any other string selects the branch that compares c1 to c2.
     */
    private val increasingOrder = "INCREASING_ORDER"
    private val decreasingOrder = "DECREASING_ORDER"
    private var deleteIcon: ImageView? = null
    private var exportIcon: ImageView? = null
    private val dateFormat = SimpleDateFormat("dd MMM , HH:mm aa")
    private var actionMode: ActionMode? = null
    private var actionModeCallback: ActionModeCallback? = null
    /**
     * Last count passed to updateSelectionTitle; showDeleteDialog refuses to open while it is 0.
     */
    private var selectedCount = 0
    private var prefs: Prefs? = null
    private var appBarLayout: AppBarLayout? = null
    private var collapsedLayout: LinearLayout? = null
    private var collapsedTitle: TextView? = null
    private var collapsedSubtitle: TextView? = null
    private lateinit var tvBlock: TextView
    private lateinit var imageView: CircleImageView
    private lateinit var imageViewBg: CircleImageView
    private var phoneNumber: String = ""
    private var displayName: String? = ""
    private var photoUri: String = ""
    /**
     * blockContact is the stored entry that unblocking updates. isBlocked true pairs with the
     * R.string.m label and makes toggleBlock open the block flow; false pairs with R.string.o0 and
     * makes toggleBlock offer unblocking.
     */
    private var blockContact: BlockContact? = null
    private var isBlocked: Boolean = false
    private var callCountText: TextView? = null
    private var contentLayout: RelativeLayout? = null
    private var back: ImageView? = null
    private var selectionText: TextView? = null
    lateinit var allCheckbox: CheckBox
    private var adapter: CallHistoryAdapter? = null
    /**
     * Buckets filled by splitCallsByType; the sort popup shows them through the adapter and sorts
     * them in place.
     */
    private var missedList: ArrayList<RecentCall>? = ArrayList()
    private var incomingList: ArrayList<RecentCall>? = ArrayList()
    private var outgoingList: ArrayList<RecentCall>? = ArrayList()
    /**
     * Read by PopupSaveContactListener to find the contact to delete; both come from the first
     * entry of the intent's list.
     */
    internal var rawNumber: String? = null
    internal var callerName: String? = null
    private lateinit var blockRepository: BlockRepository
    /**
     * Registered as a field so it exists before the activity starts, as registerForActivityResult
     * requires. The adapter receives it; when an activity launched through it returns result code
     * 1009, this screen hides the keyboard and closes too.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        Log.d("TAG", "startActivityForResult:>>>> ${result.resultCode}  ")
        if (result.resultCode == 1009) {
            hideKeyBoardPlaceholder()
            finish()
        }

    }
    /**
     * Full list after the blocked calls are merged and sorted; the sort popup replaces it with
     * prefs.getSavedCalls() before sorting all calls.
     */
    private var allCalls: ArrayList<RecentCall>? = ArrayList()

    override fun setContentLayout() {
        setContentView(R.layout.g)
    }

    override fun initializeViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.Q2))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Each opening resets the stored sort order to 100, which the sort popup shows as the
        // increasing option.
        prefs = Prefs(this).also { it.setSortOrder(100) }
        back = findViewById(R.id.k)
        back?.setOnClickListener {
            onBackPressed()
        }
        appBarLayout = findViewById(R.id.i)
        collapsedLayout = findViewById(R.id.v1)
        collapsedTitle = findViewById(R.id.h)
        collapsedSubtitle = findViewById(R.id.g)
        setupAppBarListener()
        sortButton = findViewById(R.id.A)
        sortButton?.setOnClickListener(this)
        selectionText = findViewById(R.id.c5)
        headerIcon = findViewById(R.id.v)
        badgeIcon = findViewById(R.id.n5)
        dateText = findViewById(R.id.Y4)
        durationText = findViewById(R.id.X4)
        imageView = findViewById(R.id.w1)
        imageViewBg = findViewById(R.id.A1)
        allCheckbox = findViewById(R.id.f)
        deleteIcon = findViewById(R.id.f2)
        deleteIcon?.setOnClickListener(this)
        callCountText = findViewById(R.id.x4)
        contentLayout = findViewById(R.id.e4)

        // The caller must put a non-empty RecentCall list under CONTACT_PHOTO_LIST: list[0] is
        // read right away, and the list is extended in place below.
        val list = intent.getSerializableExtra("CONTACT_PHOTO_LIST") as ArrayList<RecentCall>
        // Counts only the entries from the intent, because blocked calls are appended after this
        // line.
        callCountText?.text = Html.fromHtml(
            resources.getString(R.string.m0) + " : <font color=\"#0D97F5\">" + list.size + "  calls</font>"
        )
        // Taken before sorting, so these three values always come from the first entry the caller
        // supplied.
        rawNumber = list[0].number
        callerName = list[0].name
        callId = list[0].id.toString()

        // Calls of the same number kept in the saved block list are shown with the history
        val blockedCalls = prefs?.getBlockedCalls()
        println("hi my block list is hereee aaa  " + list.size)
        // Matching is plain string equality with the first entry's number; a null or empty saved
        // list leaves list unchanged.
        if (blockedCalls != null && blockedCalls.size > 0) {
            for (call in blockedCalls) {
                if (call.number == list[0].number) {
                    list.add(call)
                }
            }
        }
        println("hi my block list is hereee bbb  " + list.size)
        // Compares c2 to c1, so dates run newest first: for dates 200 and 100 the 200 call becomes
        // list[0] and fills the header below.
        Collections.sort(list) { c1, c2 -> c2?.date?.compareTo(c1?.date!!)!! }

        photoUri = intent.getStringExtra("CONTACT_PHOTO_URI") ?: ""
        // Photo choice runs in order: a non-empty CONTACT_PHOTO_URI is loaded directly; otherwise
        // a non-empty name without '+' goes to AppUtils.loadContactImage; otherwise the default
        // drawable is shown.
        if (photoUri.length > 0 && photoUri != "") {
            Glide.with(this).load(photoUri).into(imageView)
        } else if (list[0].name.length > 0 && !list[0].name.contains("+")) {
            AppUtils.loadContactImage(this, list[0].contactId, imageView, imageViewBg, list[0].name)
        } else {
            Glide.with(this).load(R.drawable.k).into(imageView)
        }

        exportIcon = findViewById(R.id.l4)
        exportIcon?.setOnClickListener(this)
        callTypeIcon = findViewById(R.id.V)
        // Only codes 1, 2 and 3 get an icon; any other call type leaves callTypeIcon empty.
        when (list[0].callType) {
            1 -> Glide.with(this).load(R.drawable.w).into(callTypeIcon!!)
            2 -> Glide.with(this).load(R.drawable.B).into(callTypeIcon!!)
            3 -> Glide.with(this).load(R.drawable.A).into(callTypeIcon!!)
        }

        // This international form of the number is used for the header, for every contact action
        // and for the block lookups below.
        phoneNumber = AppUtils.toInternationalNumber(this, list[0].number)
        displayName = list[0].name
        tvBlock = findViewById(R.id.A4)
        findViewById<TextView>(R.id.T4).text = displayName
        displayName?.length
        // When the name is just the number, the second line is hidden so the number is not shown
        // twice.
        if (list[0].name == list[0].number) {
            findViewById<TextView>(R.id.V4).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.V4).text = phoneNumber
        }
        dateText?.text = dateFormat.format(list[0].date).toString()
        // For example, a formatted duration of "01:05" is shown as "01:05s".
        durationText?.text = list[0].duration.getFormattedDuration() + "s"

        recyclerView = findViewById(R.id.P2)
        allCalls = list
        // Saved so the all-calls filter and the sorts can reload the full list after the adapter
        // has been switched to a single call type.
        prefs?.setSavedCalls(list)
        // This is the only place the buckets are built, so they reflect the list as it was when
        // the screen opened.
        splitCallsByType(allCalls!!)
        fetchCallLogList(allCalls!!)

        findViewById<ImageView>(R.id.E2).setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.F2).setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.G2).setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.N2).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.H2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.I2).setOnClickListener(this)

        blockRepository = BlockRepository(this)
        phoneNumber = AppUtils.toInternationalNumber(this, phoneNumber)
        // A number with '+' is looked up by key and then checked by number on the IO dispatcher; a
        // number without it is matched by scanning every stored BlockContact.
        if (phoneNumber.contains("+")) {
            blockRepository.getBlockForKey(phoneNumber)!!.observe(this) { blockContacts ->
                if (blockContacts!!.isNotEmpty()) {
                    // If getBlockForNumber returns an empty list while the key lookup found
                    // entries, the first key match is passed to updateBlockContact and the block
                    // option is shown. Otherwise that match becomes blockContact and the unblock
                    // label is shown. The UI changes are made back on Dispatchers.Main.
                    CoroutineScope(Dispatchers.IO).launch {
                        val blockList = blockRepository.getBlockForNumber(phoneNumber)
                        if (blockList != null && blockList.isEmpty()) {
                            val contact = blockContacts[0]
                            if (contact != null) {
                                blockRepository.updateBlockContact(contact)
                            }
                        }
                        withContext(Dispatchers.Main) {
                            if (blockList != null && blockList.isEmpty()) {
                                isBlocked = true
                                tvBlock.text = resources.getString(R.string.m)
                            } else {
                                blockContact = blockContacts[0]
                                isBlocked = false
                                tvBlock.text = resources.getString(R.string.o0)
                            }
                        }
                    }
                } else {
                    // No entry for the key means the number is not stored, so blocking is offered.
                    isBlocked = true
                    tvBlock.text = resources.getString(R.string.m)
                }
            }
        } else {
            blockRepository.getAllBlockContacts()?.observe(this) { blockContacts ->
                if (blockContacts != null && blockContacts.isNotEmpty()) {
                    // Each non-matching entry sets the block option, and the first exact match
                    // overrides it and stops the loop. With entries A, B, C where only B matches,
                    // A sets isBlocked to true, B sets it to false and breaks, and C is never
                    // checked.
                    for (i in 0 until blockContacts.size) {
                        // Only a stored number equal to the local number matches.
                        if (blockContacts[i]?.number == phoneNumber) {
                            blockContact = blockContacts[i]
                            isBlocked = false
                            tvBlock.text = resources.getString(R.string.o0)
                            break
                        } else {
                            isBlocked = true
                            tvBlock.text = resources.getString(R.string.m)
                        }
                    }
                } else {
                    isBlocked = true
                    tvBlock.text = resources.getString(R.string.m)
                }
            }
        }

        // Ticks or clears every row through the adapter, which fetchCallLogList has already
        // created at this point.
        allCheckbox.setOnClickListener { v: View? ->
            if (allCheckbox.isChecked) {
                adapter!!.selectAll()
            } else {
                adapter!!.deselectAll()
            }
        }
        findViewById<LinearLayout>(R.id.e).addView(getBannerHeaderView(EngineAnalyticsConstant.CALL_DETAILS_PAGE))
        logAnalyticsEvent(this, "FIREBASE_CALL_DETAILS_PAGE")
        // Created here so onItemLongClick can start the action mode with menu R.menu.c.
        actionModeCallback = ActionModeCallback(this, R.menu.c)
    }

    /**
     * Looks the number up through ContactsContract.PhoneLookup and deletes the first contact whose
     * display name exactly equals name, using its lookup key. Returns true only when that delete
     * was issued. A null cursor, no row with that name, or an exception all give false. The cursor
     * is closed in finally, also on the early return.
     */
    fun deleteContact(ctx: Context, phone: String?, name: String?): Boolean {
        Log.d("TAG", "deleteContact: $phone,$name")
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone))
        val cur = ctx.contentResolver.query(uri, null, null, null, null) ?: return false
        try {
            if (cur.moveToFirst()) {
                do {
                    if (cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)) == name) {
                        val lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY))
                        val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey)
                        ctx.contentResolver.delete(uri, null, null)
                        return true
                    }
                } while (cur.moveToNext())
            }

        } catch (e: Exception) {
            println(e.stackTrace)
        } finally {
            cur.close()
        }
        return false
    }

    /**
     * The adapter calls this as rows are checked or cleared, which keeps selectedCount and both
     * titles in step.
     */
    override fun onSelectionChanged(selectedCount: Int) {
        updateSelectionTitle(selectedCount)
    }

    override fun onItemClick(view: View?, position: Int) {
    }

    /**
     * Starts the action mode with a count of 1 and hides the block row (I2) and the ad container
     * (O). onBackPressed shows both again when selection mode ends. Returning false reports the
     * long click as not consumed.
     */
    override fun onItemLongClick(view: View?, position: Int): Boolean {
        actionMode = startActionMode(actionModeCallback)
        updateSelectionTitle(1)
        var block: LinearLayout = findViewById<LinearLayout>(R.id.I2)
        block.visibility = View.INVISIBLE
        var adView: ConstraintLayout = findViewById<ConstraintLayout>(R.id.O)
        adView.visibility = View.GONE
        return false
    }

    /**
     * Keeps the activity and menu resource; its destroy step leaves the adapter's selection mode
     * by way of onBackPressed.
     */
    private class ActionModeCallback (
        private val callDetailsActivity: CallDetailsActivity,
        private val menuResId: Int
    ) : ActionMode.Callback {




        /**
         * Hides item z0 from the inflated menu; returning true lets the action mode start.
         */
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(menuResId, menu)
            menu.findItem(R.id.z0).isVisible = false
            return true
        }



        /**
         * onBackPressed runs while the adapter may still be in selection mode, so it restores the
         * hidden views and leaves selection. If the adapter has already left selection mode, the
         * default back handling runs instead. The count is then reset to 0 and the stored action
         * mode is finished.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            callDetailsActivity.onBackPressed()
            callDetailsActivity.updateSelectionTitle(0)
            val mode: ActionMode? = callDetailsActivity.getActionMode()
            mode?.finish()
        }
        /**
         * No menu item is handled here; returning false leaves clicks unconsumed.
         */
        override fun onActionItemClicked(
            mode: ActionMode,
            item: MenuItem

        ): Boolean {
            return false

        }

        /**
         * Returning false tells the framework the menu was not changed.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) : Boolean{
            return false
        }


    }

    /**
     * Stores the count for showDeleteDialog and writes it into the on-screen text and the action
     * mode title; a count of 3 gives "Selection (3)".
     */
    private fun updateSelectionTitle(action: Int) {
        selectedCount = action;
        selectionText?.text = resources.getString(R.string.j0) + "(" + selectedCount + ")"
        actionMode?.title = ("Selection ($selectedCount)")


    }

    /**
     * Lets ActionModeCallback reach the current action mode so it can finish it.
     */
    protected fun getActionMode(): ActionMode? {
        return actionMode
    }

    /**
     * Builds a new adapter over the given list and registers this activity both as its click
     * listener and as its counter-selection listener.
     */
    private fun fetchCallLogList(callLogsList : ArrayList<RecentCall>) {

        Log.d("TAG", "fetchCallLogList: " + callLogsList.size)
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = CallHistoryAdapter(this, callLogsList, this, resultLauncher,prefs)
        recyclerView?.adapter = adapter
        adapter?.notifyDataSetChanged()

        adapter?.setCounterSelectionListener(this)
    }

    /**
     * With a totalScrollRange of 300, an offset of -300 takes the collapsed branch and an offset
     * of -120 takes the other.
     */
    private fun setupAppBarListener() {
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = appBarLayout.totalScrollRange

            if (abs(verticalOffset.toDouble()) >= scrollRange) {
                // App bar fully collapsed
                collapsedLayout?.visibility = View.INVISIBLE
                collapsedTitle?.text = displayName
                collapsedSubtitle?.text = phoneNumber
            } else {
                // App bar expanded or collapsing
                collapsedLayout?.visibility = View.VISIBLE
                collapsedTitle?.text = ""
                collapsedSubtitle?.text = ""
            }
        })
    }


    /**
     * Routes every registered click by view id. The share, call, message, WhatsApp and video
     * actions first clear AppOpenAdsHandler.showAppOpenAd and log an analytics event. Block,
     * delete, sort and export go straight to their helpers.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.E2) {
            AppOpenAdsHandler.showAppOpenAd = false
            logAnalyticsEvent(this, "FIREBASE_CALL_DETAILS_SHARE")
            // When displayName is the same string as phoneNumber, the fixed label "Contact Number"
            // is shared with the number instead.
            if (displayName != phoneNumber) {
                AppUtils.shareContact(this, displayName, phoneNumber)
            } else {
                AppUtils.shareContact(this, "Contact Number", phoneNumber)
            }
        } else if (v.id == R.id.F2) {
            AppOpenAdsHandler.showAppOpenAd = false
            logAnalyticsEvent(this, "FIREBASE_CALL_DETAILS_CALL")
            startCallIntent(phoneNumber)
        } else if (v.id == R.id.G2) {
            AppOpenAdsHandler.showAppOpenAd = false
            logAnalyticsEvent(this, "FIREBASE_CALL_DETAILS_MESSAGE")
            AppUtils.sendSms(this, phoneNumber, "")
        } else if (v.id == R.id.H2) {
            AppOpenAdsHandler.showAppOpenAd = false
            logAnalyticsEvent(this, "FIREBASE_CALL_DETAILS_WHATSAPP")
            AppUtils.openWhatsApp(this, phoneNumber)
        } else if (v.id == R.id.I2) {
            toggleBlock()
        } else if (v.id == R.id.N2) {
            AppOpenAdsHandler.showAppOpenAd = false
            logAnalyticsEvent(this, "FIREBASE_CALL_DETAILS_VIDEO")
            startVideoCallIntent(phoneNumber)
        } else if (v.id == R.id.f2) {
            showDeleteDialog()
        } else if (v.id == R.id.A) {
            showSortPopup(v)
        } else if (v.id == R.id.l4) {
            exportSelected()

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * In selection mode, back only restores the block row and ad and leaves selection mode;
     * otherwise it closes the screen.
     */
    override fun onBackPressed() {
        if (adapter != null && adapter!!.isSelectionMode) {
            findViewById<LinearLayout>(R.id.I2).visibility = View.VISIBLE
            var adView: ConstraintLayout =  findViewById<ConstraintLayout>(R.id.O)
            adView.visibility = View.VISIBLE
            adapter?.exitSelectionMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        hideKeyBoardPlaceholder()
    }

    private fun  showDeleteDialog() {
        logAnalyticsEvent(this, "FIREBASE_CALL_DETAILS_DELETE")
        // Opens only when an adapter is in selection mode and updateSelectionTitle last reported a
        // non-zero count; otherwise only the R.string.h0 toast appears.
        if (adapter == null || !adapter!!.isSelectionMode || selectedCount == 0) {
            Toast.makeText(this, getString(R.string.h0), Toast.LENGTH_SHORT).show()
            return
        }
        // The transparent window background lets the dialog layout's own shape show.
        val confirmationDialog = Dialog(this, R.style.b)
        if (confirmationDialog.window != null) {
            val window = confirmationDialog.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        confirmationDialog.setContentView(R.layout.H)

        confirmationDialog.findViewById<LinearLayout>(R.id.c).addView(getBannerAdView(EngineAnalyticsConstant.DELETE_CALL_DIALOG))

        val checkBox = confirmationDialog.findViewById<CheckBox>(R.id.f0)
        val textView = confirmationDialog.findViewById<TextView>(R.id.d5)
        textView.text = resources.getString(R.string.D)
        // Cancelling also finishes the action mode, whose destroy callback takes the adapter out
        // of selection mode.
        confirmationDialog.findViewById<View>(R.id.c0).setOnClickListener { v: View? ->
            actionMode?.finish()
            confirmationDialog.cancel()
        }
        // The label carries the selected count, for example "Delete(2)" for two rows.
        val tev_answerYes = confirmationDialog.findViewById<Button>(R.id.m5)
        if (adapter!!.isSelectionMode && adapter!!
                .selectedCalls.size > 0
        ) {
            tev_answerYes.text =
                "Delete(" + adapter!!.selectedCalls.size + ")"
        }
        tev_answerYes.setOnClickListener { view1: View? ->
            if (adapter!!.selectedCalls.size > 0) {
                // The checkbox decides whether the task clears all call log entries for the number
                // or only the selected rows by date. The REFRESH_LIST broadcast goes out as soon
                // as the task is queued, before anything has been deleted.
                DeleteAsyncTask(
                    this@CallDetailsActivity,
                    checkBox.isChecked
                ).execute()
                val refreshListIntent = Intent("REFRESH_LIST")
                refreshListIntent.putExtra("listRefresh", true)
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(refreshListIntent)
            } else {
                Toast.makeText(this, getString(R.string.h0), Toast.LENGTH_SHORT).show()
            }
            confirmationDialog.cancel()
        }

        confirmationDialog.show()
    }

    /**
     * Builds a dialog with a rectangle banner, a title and a message. The button labelled
     * positiveText (m5) calls onNegative with the dialog and leaves closing to it. The button
     * labelled negativeText (c0) calls onPositive and then dismisses. Callers therefore put their
     * action in onNegative.
     */
    private fun showConfirmDialog(
        dialogClicked: Utils.ADialogClicked,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String
    ) {
        val dialog = Dialog(this, R.style.d)
        if (dialog.window != null) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setOnShowListener {
            // Dialog takes 90% of the screen width
            val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.E)
        val adsLayout = dialog.findViewById<LinearLayout>(R.id.e)
        // Cleared first so the container holds only the one banner added next.
        adsLayout.removeAllViews()
        adsLayout.visibility = View.VISIBLE
        adsLayout.addView(AHandler.getInstance().getBannerRectangle(this, EngineAnalyticsConstant.BLOCK_CONFIRM_DIALOG))
        dialog.findViewById<TextView>(R.id.h5).text = title
        dialog.findViewById<TextView>(R.id.d5).text = message
        val negativeButton = dialog.findViewById<TextView>(R.id.c0)
        negativeButton.text = negativeText
        negativeButton.setOnClickListener {
            dialogClicked.onPositive()
            dialog.dismiss()
        }
        val positiveButton = dialog.findViewById<TextView>(R.id.m5)
        positiveButton.text = positiveText
        positiveButton.setOnClickListener {
            dialogClicked.onNegative(dialog)
        }
        dialog.findViewById<ImageView>(R.id.q1).background = resources.getDrawable(R.drawable.h)
        dialog.show()
    }

    companion object {

        /**
         * Keeps only a weak reference to the activity, so the task holds no strong reference to it
         * while it runs.
         */
        class DeleteAsyncTask(callDetailsActivity: CallDetailsActivity, deleteFromContacts: Boolean) :
            AsyncTask<Void?, Void?, Boolean>() {
            private var progressDialog: ProgressDialog? = null
            private val activityRef: WeakReference<CallDetailsActivity?> = WeakReference<CallDetailsActivity?>(callDetailsActivity)
            private val deleteFromContacts: Boolean = deleteFromContacts

            /**
             * The progress dialog is shown only while the activity can still be reached; a failure
             * to show it is printed and ignored.
             */
            override fun onPreExecute() {
                super.onPreExecute()
                val activity = activityRef.get()
                if (activity != null) {
                    try {
                        progressDialog = ProgressDialog.show(
                            activity,
                            null,
                            activity.getString(R.string.e0)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            /**
             * Walks the adapter's rows and acts on every row whose selectedFlags entry is set.
             * With deleteFromContacts, each selected row triggers deleteCallLogsByNumber for the
             * whole number; otherwise only the entry matching the number and that row's date is
             * removed. Returns true whenever the adapter has rows, even if none is selected, and
             * false when it is null or empty.
             */
            override fun doInBackground(vararg params: Void?): Boolean {
                val activity = activityRef.get()!!

                val viewModel = activity.adapter
                if (viewModel != null && viewModel.itemCount > 0) {
                    for (i in 0 until viewModel.itemCount) {
                        if (viewModel.selectedFlags[i]) {

                            Log.d(
                                "TAG",
                                "doInBackground123: ${activity.phoneNumber},${viewModel.calls[i].date}"
                            )


                            if (deleteFromContacts) {
                                AppUtils.deleteCallLogsByNumber(activity, activity.phoneNumber)
                            } else {
                                AppUtils.deleteCallLogEntry(activity, activity.phoneNumber, viewModel.calls[i].date.toString())
                            }
                        }
                    }
                    return true
                } else {
                    return false
                }
            }



            /**
             * Whatever the result, this opens SuccessfullyDeletedCall for the number, shows a
             * toast with the name, broadcasts a list refresh and closes this screen.
             */
            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                try {
                    progressDialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val activity = activityRef.get()!!
                SuccessfullyDeletedCall.start(activity, activity.phoneNumber, 0, deleteFromContacts)
                Toast.makeText(
                    activity,
                    activity.displayName + " " + activity.getString(R.string.E),
                    Toast.LENGTH_SHORT
                ).show()
                AppUtils.sendListRefreshBroadcast(activity)
                activity.finish()

            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1005 runs toggleBlock again, but only when isDefaultDialer reports true.
        if (requestCode == 1005) {
            if (isDefaultDialer) {
                toggleBlock()
            }
        }
    }

    /**
     * With isBlocked false a block entry exists, so the unblock dialog opens. With isBlocked true
     * the block dialog opens, and its callback passes the current time and the returned end value
     * to blockCallerWithTime.
     */
    private fun toggleBlock() {
        if (!isBlocked) {
            // Unblock functionality
            logAnalyticsEvent(this, "FIREBASE_CALL_DETAILS_UNBLOCK")
            showUnblockDialog()

        } else {
            logAnalyticsEvent(this, "FIREBASE_CALL_DETAILS_BLOCK")
            AppUtils().showBlockCallDialog(this) { isCanBlock, bundle ->
                if (isCanBlock) {
                    hideKeyBoardPlaceholder()
                    blockCallerWithTime(System.currentTimeMillis(), bundle)
                }
            }

        }


    }

    /**
     * Only onNegative acts. It switches the screen back to the block option, passes blockContact
     * to updateBlockContactAsync when one was found, sends both refresh broadcasts and closes the
     * dialog.
     */
    private fun showUnblockDialog() {
        Utils.showCustomDialog(
            this,
            object : Utils.ADialogClicked {
                override fun onPositive() {

                }

                override fun onNegative(dialog: Dialog?) {

                    // Remove from block list
                    isBlocked = true
                    tvBlock.text = resources.getString(R.string.m)
                    blockContact?.let {
                        blockRepository.updateBlockContactAsync(it)
                    }
                    AppUtils.sendListRefreshBroadcast(this@CallDetailsActivity)
                    AppUtils.sendRefreshBroadcast(this@CallDetailsActivity)

                    dialog?.cancel()

                }
            },
            resources.getString(R.string.j) + " " + displayName + " ?",
            resources.getString(R.string.p),
            resources.getString(R.string.n0),
            resources.getString(R.string.y), null, "CallDetailsActivity"
        )
    }

    /**
     * Saves a BlockContact covering fromDate to toDate. A number with '+' is confirmed through
     * showConfirmDialog and saved as it is; then the call-block preference is set and the running
     * service is started. A number without '+' opens an input dialog prefilled with it, and the
     * number entered there is converted to international form before it is saved.
     */
    private fun blockCallerWithTime(fromDate: Long,  toDate: Long) {
        var isContainsPlus = phoneNumber.contains("+")
        if (isContainsPlus){
            showConfirmDialog(object : Utils.ADialogClicked {
                override fun onPositive() {

                    // onPositive
                }

                override fun onNegative(dialog: Dialog?) {

                    // onNegative
                    prefs?.setCallBlocked(true)
                    isBlocked = false
                    tvBlock.text = resources.getString(R.string.o0)
                    blockRepository.insertBlockContactAsync(BlockContact(displayName, photoUri, phoneNumber,fromDate,toDate))
                   AppUtils.sendListRefreshBroadcast(this@CallDetailsActivity)
                    AppUtils.sendRefreshBroadcast(this@CallDetailsActivity)
                    AppUtils.startRunningService(this@CallDetailsActivity)
                    Toast.makeText(this@CallDetailsActivity, "$displayName ${getString(R.string.o)}",
                        Toast.LENGTH_SHORT).show()
                    dialog?.cancel()
                }
            }, resources.getString(R.string.i) + " " + displayName + " ?",  "",resources.getString(R.string.k), resources.getString(R.string.y))
        }else{

            Utils.showNumberInputDialog(
                this,
                object : Utils.ADialogClickedNo {

                    override fun onYes(dialog: Dialog?) {
                        hideKeyBoardPlaceholder()
                        dialog?.cancel()
                    }

                    override fun onNumberEntered(dialog: Dialog?, blockNumber: String) {
                        isBlocked = false
                        tvBlock.text = resources.getString(R.string.o0)
                        val number = AppUtils.toInternationalNumber(this@CallDetailsActivity, blockNumber)
                        blockRepository.insertBlockContactAsync(BlockContact(displayName, photoUri, number,fromDate,toDate))
                        AppUtils.sendListRefreshBroadcast(this@CallDetailsActivity)
                        AppUtils.sendRefreshBroadcast(this@CallDetailsActivity)
                        Toast.makeText(this@CallDetailsActivity, "$displayName ${getString(R.string.o)}",
                            Toast.LENGTH_SHORT).show()
                        hideKeyBoardPlaceholder()
                        dialog?.cancel()

                    }
                },
                resources.getString(R.string.l) + " " + displayName + " ?",
                phoneNumber,
                resources.getString(R.string.k),
                resources.getString(R.string.y),  EngineAnalyticsConstant.BLOCK_NUMBER_DIALOG
            )

        }
    }

    /**
     * Opens a full-size popup under the sort button. sortButton.tag holds the active filter: 1
     * incoming, 2 outgoing, 3 missed, and any other value, including no tag yet, all calls. The
     * order rows sort the list for that filter and the filter rows switch lists. Every choice
     * stores the order in Prefs as 100 or 99 and dismisses the popup.
     */
    private fun showSortPopup(anchor: View) {
        val sortPopup = PopupWindow(this)
        val layout = LayoutInflater.from(this).inflate(R.layout.z, null)
        sortPopup.width = ViewGroup.LayoutParams.MATCH_PARENT
        sortPopup.height = ViewGroup.LayoutParams.MATCH_PARENT
        sortPopup.setBackgroundDrawable(null)
        sortPopup.contentView = layout
        sortPopup.isOutsideTouchable = true
        sortPopup.isFocusable = true

        sortPopup.showAsDropDown(anchor)

        // Handle clicks for dismissing the popup
        layout.findViewById<View>(R.id.n3).setOnClickListener { sortPopup.dismiss() }

        // Handle clicks for each sort option
        val incomingRL: RelativeLayout = layout.findViewById(R.id.Y3)
        val outgoingRL: RelativeLayout = layout.findViewById(R.id.b4)
        val missedRL: RelativeLayout = layout.findViewById(R.id.Z3)
        val allCallsRL: RelativeLayout = layout.findViewById(R.id.T3)
        val increaseSortRL: RelativeLayout = layout.findViewById(R.id.c4)
        val descSortRL: RelativeLayout = layout.findViewById(R.id.a4)

        val incomingCB: CheckBox = layout.findViewById(R.id.G3)
        val outgoingCB: CheckBox = layout.findViewById(R.id.J3)
        val missedCB: CheckBox = layout.findViewById(R.id.H3)
        val allCallsCB: CheckBox = layout.findViewById(R.id.F3)
        val sortTitle: TextView = layout.findViewById(R.id.k0)

        val increasingRB: CheckBox = layout.findViewById(R.id.K3)
        val decreasingRB: CheckBox = layout.findViewById(R.id.I3)
        // A stored order of 100 ticks the increasing box; any other value, or none, ticks the
        // decreasing box.
        val order = prefs?.getSortOrder()
        if (order != null && order == 100) {
            increasingRB.isChecked = true
        } else {
            decreasingRB.isChecked = true
        }


        // For the all-calls case the list is reloaded from Prefs before sorting, because the
        // adapter may currently hold a single-type bucket.
        increaseSortRL.setOnClickListener { v12: View? ->
            val order = sortButton?.tag
            if (order == 1) {
                incomingCB.isChecked = true
                Log.d("TAG", "openCallSortingPopUp: " + incomingList?.size)
                sortCalls(increasingOrder, incomingList)
                prefs?.setSortOrder(100)
                sortPopup.dismiss()
            } else if (order == 2) {
                outgoingCB.isChecked = true
                sortCalls(increasingOrder, outgoingList)
                prefs?.setSortOrder(100)
                sortPopup.dismiss()
            } else if (order == 3) {
                missedCB.isChecked = true
                sortCalls(increasingOrder, missedList)
                prefs?.setSortOrder(100)
                sortPopup.dismiss()
            } else {
                allCallsCB.isChecked = true
                allCalls = prefs?.getSavedCalls()
                sortCalls(increasingOrder, allCalls)
                prefs?.setSortOrder(100)
                sortPopup.dismiss()
            }
        }

        descSortRL.setOnClickListener { v1: View? ->
            val order = sortButton?.tag
            if (order == 1) {
                incomingCB.isChecked = true
                sortCalls(decreasingOrder, incomingList)
                prefs?.setSortOrder(99)
                sortPopup.dismiss()
            } else if (order == 2) {
                outgoingCB.isChecked = true
                sortCalls(decreasingOrder, outgoingList)
                prefs?.setSortOrder(99)
                sortPopup.dismiss()
            } else if (order == 3) {
                missedCB.isChecked = true
                sortCalls(decreasingOrder, missedList)
                prefs?.setSortOrder(99)
                sortPopup.dismiss()
            } else {
                allCallsCB.isChecked = true
                allCalls = prefs?.getSavedCalls()
                sortCalls(decreasingOrder, allCalls)
                prefs?.setSortOrder(99)
                sortPopup.dismiss()
            }
        }

        // Ticks the filter already in use when the popup opens.
        val intTag = sortButton?.tag

        if (intTag == 1) {
            incomingCB.isChecked = true
        } else if (intTag == 2) {
            outgoingCB.isChecked = true
        } else if (intTag == 3) {
            missedCB.isChecked = true
        } else {
            allCallsCB.isChecked = true
        }

        // Choosing a filter also resets the stored order to 100, so the next popup shows
        // increasing ticked again.
        incomingRL.setOnClickListener { v1: View? ->
            updateSortList(1)
            tagSortButton(1)
            prefs?.setSortOrder(100)
            sortPopup.dismiss()
        }

        outgoingRL.setOnClickListener { v1: View? ->
            updateSortList(2)
            tagSortButton(2)
            prefs?.setSortOrder(100)
            sortPopup.dismiss()
        }

        missedRL.setOnClickListener { v1: View? ->
            updateSortList(3)
            tagSortButton(3)
            prefs?.setSortOrder(100)
            sortPopup.dismiss()
        }

        allCallsRL.setOnClickListener { v1: View? ->
            updateSortList(0)
            tagSortButton(0)
            prefs?.setSortOrder(100)
            sortPopup.dismiss()
        }
    }
    /**
     * The tag is the only record of the active filter; showSortPopup reads it back.
     */
    private fun tagSortButton(callType: Int) {
        sortButton?.tag = callType
    }

    /**
     * 0 shows the full list saved in Prefs and 1 to 3 show the matching bucket; any other value
     * leaves the adapter unchanged.
     */
    private fun updateSortList(callType: Int) {
        if (callType == 0) {
            Log.d("TAG", "sortRecordingList: " + prefs?.getSavedCalls().toString())
            prefs?.getSavedCalls()?.let { adapter?.setCalls(it) }
        } else if (callType == 1) {
            adapter?.setCalls(incomingList!!)
        } else if (callType == 2) {
            adapter?.setCalls(outgoingList!!)
        } else if (callType == 3) {
            adapter?.setCalls(missedList!!)
        }
    }

    /**
     * Reads selectedFlags whether or not selection mode is active; nothing is shared when no row
     * is flagged.
     */
    private fun exportSelected() {
        if (adapter != null && adapter!!.itemCount > 0) {
            val adapter = adapter
            // The selected rows are collected and shared once.
            val selectedCalls = ArrayList<RecentCall>()
            for (i in 0 until adapter!!.itemCount) {
                if (adapter.selectedFlags[i]) {
                    selectedCalls.add(adapter.calls[i])
                }
            }
            if (selectedCalls.isNotEmpty()) {
                AppUtils.shareRecordings(this, selectedCalls)
            }
        }
    }


    /**
     * Clears the buckets and refills them in list order: type 1 goes to incomingList, 2 to
     * outgoingList and 3 to missedList. Other types appear only in the full list. For types 1, 3,
     * 2 and 5, each bucket gets one call and the type 5 call goes to none.
     */
    private fun splitCallsByType(callLogs: ArrayList<RecentCall>) {
        outgoingList?.clear()
        incomingList?.clear()
        missedList?.clear()
        for (i in callLogs.indices) {
            if (callLogs[i].callType == 1) {
                incomingList?.add(callLogs[i])
            }
            if (callLogs[i].callType == 2) {
                outgoingList?.add(callLogs[i])
            }
            if (callLogs[i].callType == 3) {
                missedList?.add(callLogs[i])
            }
        }
    }

    /**
     * Sorts callList in place, so a bucket field keeps the new order for later filter switches,
     * then gives that same list to the adapter.
     */
    private fun sortCalls(sortOredr: String, callList: ArrayList<RecentCall>? ) {
        if (sortOredr == increasingOrder) {
            callList?.sortWith(Comparator { c1, c2: RecentCall ->
                c2.date.compareTo(
                    c1.date
                )
            })
            adapter?.setCalls(callList!!)
        } else {
            callList?.sortWith(Comparator { c1, c2: RecentCall ->
                c1.date.compareTo(
                    c2.date
                )
            })
            adapter?.setCalls(callList!!)
        }
    }


}
