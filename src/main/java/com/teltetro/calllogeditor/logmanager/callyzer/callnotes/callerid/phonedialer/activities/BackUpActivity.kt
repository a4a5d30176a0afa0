/*
 * Lists the call log backup files and acts on them. loadBackups reads the folder and builds a
 * fresh adapter; it runs on setup, after a delete and on every "update_list" local broadcast, so
 * the list follows the folder. Row actions hand FileProvider content URIs to other apps. Selection
 * callbacks from the adapter open a share action mode, whose single item starts the multi-file
 * share task.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.callerid.R
import com.galrifen.callerid.activities.BaseActivity
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.FileBackUpList
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.adapter.FileBackUpAdapter
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.service.BackupCallLogService
import engine.app.openads.AppOpenAdsHandler
import java.io.File

/**
 * The call log backups: the XML files BackupCallLogService writes to the app's "bks" folder,
 * newest first. "Back up now" writes a new one; a file can be viewed, shared or deleted, and a
 * long press selects files to share together (ShareToOtherAsyncTask).
 */
class BackUpActivity : BaseActivity(), FileBackUpAdapter.OnItemListener, FileBackUpAdapter.CounterSelection {
    /**
     * Replaced on each reload; onItemAction reads rows from the current adapter, so a position
     * refers to the list that was loaded last.
     */
    var adapter: FileBackUpAdapter? = null
    /**
     * Set only while the share mode is on screen; onDestroyActionMode resets it so that the next
     * selection opens a new mode.
     */
    var actionMode: ActionMode? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null

    /**
     * The backup service, and the backup list when it rewrites a file, send "update_list" once
     * the file is written.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadBackups()
        }
    }

    private val shareModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.share_backups)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returns false because the menu built in onCreateActionMode never changes.
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // The menu holds only the share entry, so every click starts the share task.
            ShareToOtherAsyncTask(this@BackUpActivity).execute()
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            adapter?.clearSelection()
        }
    }

    override fun setupListeners() {
        // Sets the layout; initViews looks up views in it, so this must run first.
        setContentView(R.layout.activity_back_up)
    }

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        emptyView = findViewById(R.id.no_backup_found)
        findViewById<View>(R.id.backup_now).setOnClickListener {
            startService(Intent(this, BackupCallLogService::class.java))
        }
        // Registered here and unregistered in onDestroy, so broadcasts refresh the list only while
        // the activity lives.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, IntentFilter("update_list"))
        loadBackups()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
        super.onDestroy()
    }

    private fun loadBackups() {
        // A null folder or a null listing gives an empty list, and the empty view then shows.
        // Subfolders are skipped, and files modified at times 200 and 100 are listed with 200
        // first.
        val files = getExternalFilesDir("/bks")?.listFiles()?.filter { it.isFile }.orEmpty()
            .sortedByDescending { it.lastModified() }
        val list = ArrayList<FileBackUpList>()
        for (file in files) {
            list.add(FileBackUpList(file.name, file.lastModified(), file.absolutePath))
        }
        // A new adapter is built each time, so any earlier selection is dropped on reload.
        adapter = FileBackUpAdapter(this, list, null, this)
        adapter?.setCounterSelection(this)
        recyclerView?.adapter = adapter
        emptyView?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun uriFor(item: FileBackUpList): Uri {
        // The authority must match a FileProvider declared for the app that covers this file's
        // folder, or getUriForFile throws.
        return FileProvider.getUriForFile(this, "$packageName.provider", File(item.filePath))
    }

    /**
     * The row's options menu ("view", "share", "delete") or a tap on the row ("view").
     */
    override fun onItemAction(view: View, position: Int, type: String) {
        val item = adapter?.items?.get(position) as FileBackUpList
        when (type) {
            "view" -> {
                val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uriFor(item), "text/xml")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Set to false before each hand-off to a chooser, both here and in shareFiles.
                AppOpenAdsHandler.canShowAppOpenAd = false
                startActivity(Intent.createChooser(intent, item.name))
            }
            "share" -> shareFiles(this, arrayListOf(uriFor(item)))
            "delete" -> {
                // The file is removed first, and then the list is read again from disk.
                File(item.filePath).delete()
                loadBackups()
            }
        }
    }

    override fun onItemSelected(view: View, position: Int) {
        if (actionMode == null) {
            // Only the first selection starts the mode; later ones keep the mode that is already
            // running.
            actionMode = startActionMode(shareModeCallback)
        }
    }

    override fun onSelectionCountChanged(count: Int) {
        if (actionMode == null) {
            actionMode = startActionMode(shareModeCallback)
        }
        // The title shows the number of selected rows, for example "3".
        actionMode?.title = count.toString()
    }

    /**
     * Sends the backup files to the app the user picks.
     */
    fun shareFiles(activity: Activity, uris: ArrayList<Uri>) {
        // Uses SEND_MULTIPLE even for a single file, with read permission granted so the receiving
        // app can open every URI.
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/xml")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        AppOpenAdsHandler.canShowAppOpenAd = false
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_backups)))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
