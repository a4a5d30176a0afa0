/*
 * Shows the call history of one number and the actions on it: calling, SMS, WhatsApp, sharing,
 * searching, blocking and deleting log entries. initViews reads the RecentCall list from the
 * intent and treats the first entry's name and number as the screen's identity. It fills the
 * header and a CallHistoryAdapter, then starts observing the block list for that number. That
 * observation sets isBlocked and the block label, which toggleBlock reads when the ll5 row is
 * tapped or the 1005 result comes back. Deletion either clears the whole log for the number or
 * hands the checked rows to DeleteAsyncTask, and both paths end by finishing the activity.
 */
package com.galrifen.callerid.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.ContactsContract
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calldorado.Calldorado
import com.calldorado.search.manual_search.CDOPhoneNumber
import com.calldorado.search.manual_search.CDOSearchProcessListener
import com.galrifen.callerid.R
import com.galrifen.callerid.adapter.CallHistoryAdapter
import com.galrifen.callerid.extensions.callNumber
import com.galrifen.callerid.models.BlockContact
import com.galrifen.callerid.models.RecentCall
import com.galrifen.callerid.repository.BlockRepository
import com.galrifen.callerid.utils.AppUtils
import com.simplemobiletools.commons.helpers.SimpleContactsHelper

import engine.app.analytics.logAnalyticsEvent
import engine.app.openads.AppOpenAdsHandler

import java.lang.ref.WeakReference

class CallDetailsActivity : BaseActivity(), View.OnClickListener {
    private lateinit var imageView: ImageView
    lateinit var allCheckbox: CheckBox
    private lateinit var tvBlock: TextView
    private var adapter: CallHistoryAdapter? = null

    /**
     * Space-stripped number of the first history entry, used for calling, SMS, WhatsApp, search,
     * block lookup and log deletion.
     */
    private var normalizedNumber = ""
    private lateinit var blockRepository: BlockRepository
    private var displayName = ""
    private var photoUri = ""
    /**
     * Entry found in the block list for this number; it stays null until the observer reports a
     * match.
     */
    private var blockContact: BlockContact? = null
    private var promptPending = false
    /**
     * Set false while the observed block list holds an entry for this number and true otherwise;
     * the block label follows it.
     */
    private var isBlocked = false

    /**
     * State changes only in the dialog's positive callback. When isBlocked is false, the callback
     * stores blockContact (if one was found) and sets the flag true. Otherwise it inserts a new
     * BlockContact built from the screen's name, photo and number and sets the flag false. The
     * refresh broadcast at the end is sent at once, before the user answers.
     */
    private fun toggleBlock() {

        promptPending = true

        if (!isBlocked) {
            showPromptDialog(this,
                getString(R.string.prompt_block_confirmation) + " " + displayName + " ?",
                getString(R.string.yes),
                object : PromptPositiveButtonClick {
                    override fun onPositiveClick() {
                        isBlocked = true
                        tvBlock.text = getResources().getString(R.string.block)
                        blockContact?.let { blockRepository.storeContactAsync(it) }
                    }
                })
        } else {
            showPromptDialog(this,
                getString(R.string.prompt_unblock_comfirmation) + " " + displayName + " ?",
                getString(R.string.yes),
                object : PromptPositiveButtonClick {
                    override fun onPositiveClick() {
                        isBlocked = false
                        tvBlock.text = getResources().getString(R.string.unblock)

                        blockRepository.insertContact(
                            BlockContact(
                                displayName,
                                photoUri,
                                normalizedNumber
                            )
                        )
                        showToast(displayName + " " + getString(R.string.unblock_success))
                    }
                })
        }

        AppUtils.sendRefreshBroadcast(this)

    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.mToolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        imageView = findViewById(R.id.imageView)
        allCheckbox = findViewById(R.id.allCheckbox)

        // The extra must hold a non-empty list: the non-null cast throws when it is missing, and
        // every later read uses element 0.
        val recents = intent.getSerializableExtra("CONTACT_PHOTO_LIST") as ArrayList<RecentCall>

        photoUri = getIntent().getStringExtra("CONTACT_PHOTO_URI") ?: ""
        // A non-empty URI is loaded by Glide; otherwise SimpleContactsHelper gets the empty URI
        // together with the first entry's name.
        if (photoUri.isNotEmpty() && photoUri != "") {
            Glide.with(this)
                .load(photoUri)
                .into(imageView)
        } else {
            SimpleContactsHelper(this).loadContactImage(
                photoUri,
                imageView,
                recents[0].name)
        }

        normalizedNumber = AppUtils.removeSpaces(recents[0].phoneNumber)
        displayName = recents[0].name
        tvBlock = findViewById(R.id.tvBlock)
        findViewById<TextView>(R.id.tvName).text = displayName

        // When the name is just the number, the separate number line is hidden so the number is
        // not shown twice.
        if (recents[0].name == recents[0].phoneNumber) {
            findViewById<TextView>(R.id.tvNumber).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tvNumber).text = recents[0].phoneNumber
        }



        val recyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        adapter = CallHistoryAdapter(this, recents)
        recyclerView.adapter = adapter
        findViewById<LinearLayout>(R.id.ll1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll4).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll5).setOnClickListener(this)

        blockRepository = BlockRepository(this)

        // Below Android P, or when isDefaultCallApp passes, the block state follows the stored
        // list; otherwise the screen starts with isBlocked true and the block label, without
        // querying.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P || isDefaultCallApp()) {
            blockRepository.observeContactsByPhoneNumber(normalizedNumber)!!
                .observe(this, Observer<List<BlockContact?>?> { list: List<BlockContact?>? ->
                    // The same contact exists in the block list.
                    val hasContacts = list!!.isNotEmpty()
                    // On a match the first entry is kept in blockContact for toggleBlock; this
                    // block runs again each time the observed source delivers a list, so the label
                    // tracks later writes.
                    if (hasContacts) {
                        blockContact = list[0]
                        isBlocked = false
                        tvBlock.text = getResources().getString(R.string.unblock)
                    } else {
                        isBlocked = true
                        tvBlock.text = getResources().getString(R.string.block)
                    }
                })
        } else {
            isBlocked = true
            tvBlock.text = getResources().getString(R.string.block)
        }

        // Adapter selection mirrors the checkbox; the delete menu later treats a checked box as
        // deleting the whole log for this number.
        allCheckbox.setOnClickListener {

                if (allCheckbox.isChecked()) {
                    adapter!!.selectAll()
                } else {
                    adapter!!.deselectAll()
                }


        }

        findViewById<LinearLayout>(R.id.adView_ll).addView(getAdView())
        showAds()

        logAnalyticsEvent(
            this, "FIREBASE_CALL_DETAILS_PAGE"
        )
        // The button stays disabled until onSearchCompleted runs from the listener's k or x0
        // callback; the H and F callbacks leave it disabled.
        findViewById<Button>(R.id.buttonSearch).setOnClickListener {
            it.isEnabled = false
            searchNumber(normalizedNumber)
        }
    }

    /** The search has answered (found, not found or failed): the number can be searched again. */
    private fun onSearchCompleted() {
        findViewById<Button>(R.id.buttonSearch).isEnabled = true
    }

    /** The user leaves for another app: no app-open ad when they come back. */
    private fun prepareExternalLaunch() {
        AppOpenAdsHandler.canShowAppOpenAd = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On the 1005 result the toggle goes ahead only if isDefaultCallApp now passes; the result
        // code itself is not checked.
        if (requestCode == 1005) {
            if (isDefaultCallApp()) {
                toggleBlock()
            }
        }
    }


    override fun onClick(v: View?) {
        when (v!!.getId()) {

            // Blocking needs Android below P or a passing isDefaultCallApp; otherwise the role
            // request runs, and onActivityResult resumes the toggle.
            R.id.ll5 -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || isDefaultCallApp()) {
                toggleBlock()
            } else requestCallScreeningRole()

            R.id.ll2 -> {
                prepareExternalLaunch()
                callNumber(normalizedNumber)

            }

            R.id.ll3 -> AppUtils.sendSms(this, normalizedNumber, "")

            R.id.ll4 -> AppUtils.openWhatsAppChat(this, normalizedNumber)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_call_details, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.menu_share -> {
                prepareExternalLaunch()
                // The comparison is against the space-stripped number: a name of "555 1234" next
                // to the number "5551234" is shared under its own name, not as "Contact Number".
                if (displayName == normalizedNumber) {
                    AppUtils.shareContact(this, "Contact Number", normalizedNumber)

                } else {
                    AppUtils.shareContact(this, displayName, normalizedNumber)
                }

            }

            R.id.menu_delete -> {
                // Nothing is deleted, and only a toast appears, unless at least one row is
                // checked.
                if (adapter!!.getCheckedPositions().size > 0) {
                    showPromptDialog(this,
                        getString(R.string.delete_these_items),
                        getString(R.string.yes),
                        object : PromptPositiveButtonClick {
                            override fun onPositiveClick() {
                                // A checked all-box deletes every call log entry for the number in
                                // one call and closes the screen; otherwise the checked rows are
                                // removed one by one off the main thread.
                                if (allCheckbox.isChecked()) {
                                    AppUtils.deleteCallLogByNumber(this@CallDetailsActivity, normalizedNumber)
                                    showToast(displayName + " " + getString(R.string.deleted))
                                    finish()
                                }
                                else {
                                    DeleteAsyncTask(this@CallDetailsActivity).execute()
                                }
                            }
                        })
                } else {
                    this.showToast(getString(R.string.no_items_selected))
                }
            }
        }
        // Share and delete fall through to here, so their return value is whatever the superclass
        // gives.
        return super.onOptionsItemSelected(item)
    }

    private fun searchNumber(number: String) {
        // Hands the number and a listener to Calldorado.l; the listener's k and x0 callbacks
        // re-enable the search button.
        Calldorado.l(this, CDOPhoneNumber(number),
            object : CDOSearchProcessListener {
                override fun k(cdoResult: Boolean) {
                   onSearchCompleted()
                }

                override fun H() {
                }

                override fun x0(s: String) {

                    // The message is matched case-insensitively: only the per-minute limit gets a
                    // dialog, but the button is re-enabled for every message that arrives here.
                    if (s.contains("ERROR_SEARCH_LIMIT_PER_MINUTE_REACHED", true)){
                        val alertDialog = AlertDialog.Builder(this@CallDetailsActivity, R.style.AHandlerDialogTheme)
                        alertDialog.setMessage(resources.getString(R.string.search_limit_per_minute_reached))
                        alertDialog.setPositiveButton(
                            "Dismiss") { dialog: DialogInterface, which: Int ->
                            dialog.cancel()
                        }
                        val dialog = alertDialog.create()
                        dialog.show()

                    }

                    onSearchCompleted()
                }

                override fun F(s: String) {
                }
            })
    }

    override fun setupListeners() {
        // Only sets the layout; initViews looks its views up in it, so this layout must be in
        // place before initViews runs.
        setContentView(R.layout.activity_call_details)
    }

    // Read by the older screens' contact popup (com.teltetro...PopupSaveContactListener).
    internal val rawNumber: String
        get() = normalizedNumber
    internal val callerName: String
        get() = displayName

    /**
     * Looks the phone up through PhoneLookup and deletes the first contact whose display name
     * equals name exactly, using that contact's lookup key. Returns false when the query gives no
     * cursor, no row matches or an exception is thrown; the cursor is closed on every path.
     */
    fun deleteContact(ctx: Context, phone: String?, name: String?): Boolean {
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone))
        val cur = ctx.contentResolver.query(uri, null, null, null, null) ?: return false
        try {
            if (cur.moveToFirst()) {
                do {
                    if (cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)) == name) {
                        val lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY))
                        val contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey)
                        ctx.contentResolver.delete(contactUri, null, null)
                        return true
                    }
                } while (cur.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cur.close()
        }
        return false
    }

    companion object {
        /**
         * Holds the activity through a WeakReference so the task does not keep the screen alive.
         * It shows a progress dialog first, deletes the checked entries in the background, then
         * shows a toast and finishes the activity.
         */
        class DeleteAsyncTask(callDetailsActivity: CallDetailsActivity) :
            AsyncTask<Void?, Void?, Boolean>() {
            private val activityRef: WeakReference<CallDetailsActivity> = WeakReference(callDetailsActivity)
            private var progressDialog: ProgressDialog? = null
            /**
             * Walks every adapter row and, for each checked state, deletes the log entry matching
             * the number and that row's startTS. Returns true when the adapter had rows and false
             * when it was empty or absent. Example: three rows with checked states [true, false,
             * true] delete two entries.
             */
            override fun doInBackground(vararg params: Void?): Boolean {
                activityRef.get()!!.adapter?.let{
                    if (it.itemCount > 0) {
                        for (i in 0 until activityRef.get()!!.adapter!!.itemCount) {
                            if (activityRef.get()!!.adapter!!.getCheckedStates()[i]) {
                                AppUtils.deleteCallLogEntry(activityRef.get()!!, activityRef.get()!!.normalizedNumber, activityRef.get()!!.adapter!!.getCalls()[i].startTS.toString())
                            }
                        }
                        return true
                    }
                    return false
                }

                return false
            }

            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                // Dismiss errors are only printed, so the toast and finish below still run.
                try {
                    if (progressDialog != null) {
                        progressDialog?.dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (activityRef.get() != null) {
                    activityRef.get()!!.showToast(activityRef.get()!!.displayName + " " + activityRef.get()!!.getString(R.string.deleted))
                }
                activityRef.get()!!.finish()
            }

            override fun onPreExecute() {
                super.onPreExecute()
                // The dialog is shown only while the activity is still referenced; if showing
                // fails, progressDialog stays null, which onPostExecute tolerates.
                if (activityRef.get() != null) {
                    try {
                        progressDialog =
                            ProgressDialog.show(activityRef.get()!!, null, activityRef.get()!!.getString(R.string.please_wait))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


        }
    }

}
