/*
 * Lists the call recordings for one phone number, taken from the "number" argument, and lets the
 * user select, delete and play them. onViewCreated starts a scan through RecordingListHelper and
 * registers a one-shot listener. That listener keeps CallRecordInfo items whose value is 0 and
 * whose file-name number matches, builds the adapter and updates the total. A long press starts an
 * ActionMode for multi-selection, with selectedCount kept in step with the adapter's
 * checkedStates. Deletion ends in refreshRecordings, which reloads through loadRecordings. One
 * MediaPlayer lives from onViewCreated to onDestroyView, and a Runnable on mainHandler moves the
 * seek bar each second.
 */
package com.app.dashboardnew.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.app.autocallrecorder.R
import com.app.autocallrecorder.activities.AddNoteActivity
import com.app.autocallrecorder.models.CallRecordInfo
import com.app.autocallrecorder.utils.AppUtils
import com.app.autocallrecorder.utils.Prefs
import com.app.dashboardnew.Utils.RecordingListHelper
import com.app.dashboardnew.activity.DashBoardActivityNew
import com.app.dashboardnew.adaptor.RecordListAdapterNew
import com.app.dashboardnew.interfaces.AudioDataModel
import com.app.dashboardnew.interfaces.OnCallAndAudioListener
import com.app.dashboardnew.interfaces.OnItemClick
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit

class RecordDetailListFragment : Fragment(), OnItemClick {

    /**
     * Non-null while the selection action mode is showing. The item-click handler uses it to
     * choose between toggling a row and arming the delete icon, and clearSelectionState sets it
     * back to null.
     */
    private var actionMode: ActionMode? = null
    /**
     * Kept so the callback object stays referenced for as long as the action mode it was started
     * with.
     */
    private var actionModeCallback: ActionModeCallback?= null
    /**
     * Set from the "number" argument through toString(). A missing argument therefore gives the
     * four-letter string "null", not a Kotlin null.
     */
    private var phoneNumber: String? = null
    private var numberLabel: TextView? = null

    private var totalRecordingsText: TextView? = null
    private var listView: ListView? = null
    private var adapter: RecordListAdapterNew? = null

    private var deleteAllButton: ImageView? = null
    private var selectAllCheckBox: CheckBox? = null
    private var selectAllLabel: TextView? = null

    /**
     * The list handed to RecordListAdapterNew and read by position in showItemDeletePrompt and
     * showPlayerControls. It is exposed live through getRecordings, so LoadRecordingsListener
     * writes into this same instance.
     */
    private var recordings: ArrayList<AudioDataModel> = ArrayList()

    private var pendingRecordings: ArrayList<AudioDataModel> = ArrayList()

    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The single seek-bar updater. It is held so pausePlayback, startProgressUpdates and
     * onDestroyView can remove it from mainHandler.
     */
    private var progressRunnable: Runnable? = null

    private var refreshInProgress = false
    /**
     * Turned on by the first long press and off by clearSelectionState. While it is true, further
     * long presses do not start another action mode.
     */
    private var selectionMode = false
    /**
     * The number of checked rows. It moves by one per toggle and is set wholesale by select-all.
     * showDeleteDialog deletes only when it is above zero.
     */
    private var selectedCount = 0

    private var playerLayout: RelativeLayout? = null
    private var controlsLayout: RelativeLayout? = null
    private var stopButton: ImageView? = null
    private var playButton: ImageView? = null
    private var pauseButton: ImageView? = null
    private var progressSeekBar: SeekBar? = null
    private var currentTimeText: TextView? = null
    private var durationText: TextView? = null

    /**
     * One player instance is reused for every file. playRecording resets it before loading a new
     * source.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var recordFilePath: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.P, container, false)
    }

    /**
     * Removes the progress updater before releasing the player, so no tick runs against a
     * released, nulled player.
     */
    override fun onDestroyView() {
        progressRunnable?.let { mainHandler.removeCallbacks(it) }
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroyView()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);

        // Created per view and released in onDestroyView, so it matches the view's lifetime rather
        // than the fragment's.
        mediaPlayer = MediaPlayer()
        playerLayout = view.findViewById<RelativeLayout>(R.id.Z2)
        playButton = view.findViewById<ImageView>(R.id.U2)
        pauseButton = view.findViewById<ImageView>(R.id.T2)
        controlsLayout = view.findViewById<RelativeLayout>(R.id.O)

        stopButton = view.findViewById<ImageView>(R.id.q0)
        // stop() followed by reset() returns the player to the idle state, so a later
        // playRecording can load a new data source; the controls are then hidden.
        stopButton?.setOnClickListener(View.OnClickListener { view1: View? ->
            if (mediaPlayer != null) {
                mediaPlayer!!.stop()
                mediaPlayer!!.reset()
            }
            controlsLayout?.visibility = View.GONE
        })

        progressSeekBar = view.findViewById<SeekBar?>(R.id.j2)

        totalRecordingsText = view.findViewById<TextView>(R.id.f5)



        numberLabel = view.findViewById<TextView?>(R.id.N2)

        if(numberLabel != null){
            numberLabel!!.setText(arguments?.get("number").toString())
        }
        // Read a second time with the same toString() conversion, so phoneNumber and the label
        // text always agree.
        phoneNumber = arguments?.get("number").toString()

        listView = view.findViewById<ListView>(R.id.V3)
        listView?.isFocusable = false
        selectAllCheckBox = view.findViewById<CheckBox>(R.id.k3)
        selectAllLabel = view.findViewById(R.id.G4)
        currentTimeText = view.findViewById<TextView?>(R.id.x0)
        durationText = view.findViewById<TextView?>(R.id.D4)

        // Checking selects every row in the adapter and copies its checkedCount; unchecking
        // deselects all and zeroes the count. onDestroyActionMode also reaches the unchecked
        // branch when it clears this box.
        selectAllCheckBox?.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                if (adapter != null) {
                    adapter!!.selectAll(true)
                }
                // The count comes from the adapter rather than being incremented, so it covers
                // every row at once. For example, 7 rows gives 7.
                selectedCount = adapter!!.checkedCount
                updateActionModeTitle(selectedCount) // Update action mode to show count

            } else {
                if (adapter != null) {
                    adapter!!.selectAll(false)
                }

                selectedCount = 0
                updateActionModeTitle(0)
            }
        }

        deleteAllButton = view.findViewById<ImageView?>(R.id.U0)
        deleteAllButton?.setOnClickListener(View.OnClickListener { view1: View? -> showDeleteDialog() })

        // The scan is requested and a listener is attached. The listener removes itself after its
        // first delivery, so each onViewCreated handles exactly one load.
        RecordingListHelper.getInstance().scanRecordings(context)
        RecordingListHelper.getInstance().addListener(object : OnCallAndAudioListener{
            override fun <T : AudioDataModel> onCallAndAudioLoaded(audio: MutableList<T>) {
                // Cleared first, so a fresh delivery replaces earlier rows instead of appending to
                // them.
                recordings.clear()
                // Holds the size of everything loaded, not just this number's rows. With 10 loaded
                // items of which 3 match, recordCount is 10 and recordings ends with 3.
                this@RecordDetailListFragment.recordCount =  audio.size
                if (recordCount > 0) {
                    for(m in audio){
                        if(m is CallRecordInfo){
                            val audioModel: CallRecordInfo = m


                            // The number is parsed from the file name and written back into the
                            // model's phoneNumber, overwriting whatever the model held.
                            val number = AppUtils.extractNumber(audioModel.file.getName())
                            audioModel.phoneNumber = number
                            Log.d("RecordDetail","audiomodel size $number / ${phoneNumber?.startsWith("+91")}" )

                            // Only items with value 0 whose parsed number passes
                            // matchesPhoneNumber are shown; every other item is skipped.
                            if (audioModel.value == 0 && matchesPhoneNumber(audioModel.phoneNumber)) {
                                recordings.add(audioModel)
                            }


                        }
                    }

                    Log.d("RecordDetail","list size ${recordings.size}" )
                    // The new adapter wraps the same recordings instance, so later edits to that
                    // list reach the screen after notifyDataSetChanged.
                    setAdapterInternal(
                        RecordListAdapterNew(
                            requireContext(),
                            recordings,
                            phoneNumber, this@RecordDetailListFragment
                        )
                    )
                    // Single-choice mode on the ListView. Multi-selection is tracked separately
                    // through the adapter's checkedStates and selectedCount.
                    listView?.choiceMode = ListView.CHOICE_MODE_SINGLE
                    listView?.adapter = getAdapter()
                } else {
                    // When nothing is loaded, the list is emptied but no new adapter is built, so
                    // any earlier adapter stays attached to the ListView.
                    recordings.clear()
                }

                // Runs in both branches, so the total also shows zero after an empty load.
                updateTotalRecordingsText()

                RecordingListHelper.getInstance().removeListener(this)
            }
        })

        // Only CallRecordInfo rows react. With an action mode and selectionMode active, a tap
        // toggles the row. Otherwise the tap installs a click listener on the row's delete icon,
        // and the prompt opens on a later tap of that icon, not on this one.
        listView?.setOnItemClickListener(AdapterView.OnItemClickListener { parent: AdapterView<*>?, view1: View?, position: Int, id: Long ->
            Log.d("TAG", "onViewCreated: $position")
            val selectedItem = parent!!.getItemAtPosition(position) as AudioDataModel
            if(selectedItem is CallRecordInfo){

                Log.d("TAG", "Hello selectRow 123: " + selectionMode)
                if (actionMode != null) {
                    if (selectionMode) { // Toggle Item Selection
                        Log.d("TAG", "Hello selectRow 12: $position")
                        toggleItemSelection(view1!!, position)
                    }
                } else { // No Action Mode, Show Delete Popup
                    Log.d("TAG", "onViewCreated1: " + actionMode)
                    // This may be null if the row layout lacks that view, which is why the lookup
                    // is checked before a listener is attached.
                    val deleteIcon = view1!!.findViewById<ImageView?>(R.id.F0)
                    if (deleteIcon != null) {
                        deleteIcon.setOnClickListener { view: View? ->
                            Log.d("TAG", "showItemDeletePrompt: " + position)
                            showItemDeletePrompt(position)
                        }
                    }
                }
            }
        })

        // The first long press on a call row turns on selectionMode and starts the action mode. It
        // then checks the pressed row and redraws the list so rows show their selection state.
        listView?.setOnItemLongClickListener(AdapterView.OnItemLongClickListener { parent: AdapterView<*>?, view1: View?, position: Int, id: Long ->
            val selectedItem = parent!!.getItemAtPosition(position) as AudioDataModel
            if(selectedItem is CallRecordInfo){
                if (!selectionMode) {
                    selectionMode = true
                    Log.d("TAG", "onViewCreated2: " + selectionMode)
                    enableSelection() // Start Action Mode
                    toggleItemSelection(view1!!, position) // Select Long-Clicked Item
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }


            // Returning true consumes the long press, so the plain item-click listener does not
            // also fire for it.
            true
        })
    }

    /**
     * Asks for confirmation before deleting every checked row. With nothing checked, it shows a
     * toast and closes instead.
     */
    private fun showDeleteDialog() {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.C, null)
        val builder = AlertDialog.Builder(requireActivity())
        val dialog = builder.create()

        // The window background is made transparent so only the inflated layout's own drawing
        // shows.
        dialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(dialogView)

        val cancelButton = dialogView.findViewById<View>(R.id.o0)
        cancelButton.setOnClickListener { v: View? -> dialog.dismiss() }
        val deleteButton = dialogView.findViewById<View>(R.id.H0)
        deleteButton.setOnClickListener { // Handle delete action here

            // Passing false makes DeleteFilesAsyncTask delete the checked files rather than
            // collect a path for a note.
            if (selectedCount > 0) {
                deleteFiles(false)
            } else {
                Toast.makeText(
                    activity,
                    R.string.r0,
                    Toast.LENGTH_SHORT
                ).show()
                dialog.dismiss()
            }
            // Closes the dialog in both branches, after the delete task has been started.
            dialog.cancel()
        }
        dialog.show()

        Log.d("ActionModeCallback", "Test onActionItemClicked..." + selectedCount)
    }

    /**
     * position indexes recordings directly, and the element is cast to CallRecordInfo when the
     * delete button is pressed, so the row must hold a call record.
     */
    private fun showItemDeletePrompt(position: Int) {
        val dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.C, null)
        val builder = AlertDialog.Builder(requireActivity())
        val dialog = builder.create()

        dialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(dialogView)

        val deleteButton = dialogView.findViewById<View>(R.id.H0)
        deleteButton.setOnClickListener { // Handle delete action here

            // A negative position does nothing, and the dialog stays open until cancel is pressed.
            if (position >= 0) {

                Log.d("TAG", "showItemDeletePrompt1: " + recordings[position])
                deleteRecording(recordings[position] as CallRecordInfo)
                Toast.makeText(activity, "Deleted", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
        }
        val cancelButton = dialogView.findViewById<View>(R.id.o0)
        cancelButton.setOnClickListener { v: View? -> dialog.dismiss() }
        dialog.show()
    }

    /**
     * Sets the seek bar's range to the track length. It then replaces any previous updater with
     * one that reschedules itself every 1000 ms.
     */
    @SuppressLint("DefaultLocale")
    private fun startProgressUpdates() {
        try {
            if (progressSeekBar != null) {
                // Both the max and later progress values are in milliseconds, so they map one to
                // one. A 90,000 ms file at 45,000 ms sits at the halfway point.
                progressSeekBar!!.setMax(mediaPlayer!!.getDuration())
            }
            // Posted on mainHandler, so pausePlayback and onDestroyView can remove it.
            progressRunnable?.let { mainHandler.removeCallbacks(it) }

            // Each run sets the progress and posts itself again. It stops only when something
            // calls removeCallbacks on it.
            progressRunnable = object : Runnable {
                override fun run() {
                    try {
                        if (progressSeekBar != null) {
                            progressSeekBar!!.setProgress(mediaPlayer!!.getCurrentPosition())
                        }
                        mainHandler.postDelayed(this, 1000) // Update every second
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The first tick comes one second after playback starts.
            mainHandler.postDelayed(progressRunnable!!, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * b is passed to the task as openNote: true collects a file path for AddNoteActivity, false
     * deletes the checked files. The empty string is not read by doInBackground.
     */
    private fun deleteFiles(b: Boolean) {
        Log.d("TAG", "deleteFiles: ")
        DeleteFilesAsyncTask(this, b).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "")
    }

    /**
     * Drives the selection action mode. While the mode is shown, it makes actionIcon and the
     * select-all controls visible. On teardown it hides them, clears the fragment's selection
     * state and shows the action bar again.
     */
    private class ActionModeCallback(
        private val fragment: RecordDetailListFragment,
        private val menuResId: Int,
        private val actionIcon: ImageView?
    ):
        ActionMode.Callback {

        /**
         * Inflates the menu resource given to the constructor. Returning true lets the mode start.
         */
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // Inflate the menu resource for the current fragment
            mode?.getMenuInflater()?.inflate(menuResId, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            if(actionIcon != null){
                actionIcon.visibility = View.VISIBLE
            }


            val selectAllCheckBox = getSelectAllCheckBox(fragment)
            if (selectAllCheckBox != null) {
                selectAllCheckBox.visibility = View.VISIBLE
            }


            val selectAllLabel: TextView? = getSelectAllLabel(fragment)
            if (selectAllLabel != null) {
                selectAllLabel.setVisibility(View.VISIBLE)
            }
            // Returning false tells the framework the menu was not changed. The visibility changes
            // above still take effect.
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            // Menu items are not handled here. Bulk deletion goes through actionIcon, which is the
            // fragment's deleteAllButton.
            return false
        }

        /**
         * Called when the mode ends, whether from a finish() call or a back press.
         */
        override fun onDestroyActionMode(mode: ActionMode?) {
            fragment.actionMode?.finish()
            if

                        (actionIcon != null){
                actionIcon.setVisibility(View.GONE)
            }


            val selectAllCheckBoxs = getSelectAllCheckBox(fragment)
            if (selectAllCheckBoxs != null) {
                // Unchecking fires the select-all listener's false branch, which deselects every
                // row and zeroes selectedCount before resetSelectionOf runs.
                selectAllCheckBoxs.isChecked = false // Deselect Select All checkbox
            }

            // Clears selectionMode and sets the fragment's actionMode to null, so later taps take
            // the delete-icon path again.
            resetSelectionOf(fragment)

            val selectAllCheckBox = getSelectAllCheckBox(fragment)
            if (selectAllCheckBox != null) {
                selectAllCheckBox.visibility = View.GONE
            }
            val selectAllLabel: TextView? = getSelectAllLabel(fragment)
            if (selectAllLabel != null) {
                selectAllLabel.setVisibility(View.GONE)
            }
            // Restores the action bar that enableSelection hid, but only when the host is
            // DashBoardActivityNew.
            if(fragment.getActivity() is DashBoardActivityNew){
                val dashBoardActivityNew: DashBoardActivityNew = fragment.getActivity() as DashBoardActivityNew
                val ab = dashBoardActivityNew.supportActionBar
                ab!!.show()
            }

        }


    }

    /**
     * Walks the top-level directories of external storage on a background thread, descending
     * through each one with scanDirectory. The fragment is held weakly.
     */
    private class ScanFilesAsyncTask(recordedFragment: RecordDetailListFragment) : AsyncTask<String?, Void?, String?>() {
        private val fragmentRef: WeakReference<RecordDetailListFragment?>

        init {
            Log.d("TAG", "scanFilesjfdhdjkf 222: ")
            this.fragmentRef = WeakReference<RecordDetailListFragment?>(recordedFragment)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            fragmentRef.get()
        }

        /**
         * The walk only starts while the fragment is still reachable and the storage root could be
         * listed.
         */
        override fun doInBackground(vararg strings: String?): String? {
            // listFiles() returns null when the path cannot be listed, which the check below
            // handles.
            val files = File(Environment.getExternalStorageDirectory().absolutePath).listFiles()
            if (fragmentRef.get() != null && files != null) {
                for (file in files) {
                    if (file.isDirectory) {
                        invokeScanDirectory(fragmentRef.get()!!, file)
                    }
                }
            }
            return null
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            fragmentRef.get()
        }
    }

    /**
     * Goes over the adapter's records by index. For each checked CallRecordInfo with value 0, it
     * either remembers the file path or deletes the file. onPostExecute then ends the action mode,
     * may open AddNoteActivity, scrolls to the top and reloads.
     */
    class DeleteFilesAsyncTask(
        recordedFragment: RecordDetailListFragment,
        private val openNote: Boolean
    ) : AsyncTask<String?, Void?, String?>() {
        private val fragmentRef: WeakReference<RecordDetailListFragment?>
        private var selectedPath: String? = null

        init {
            this.fragmentRef = WeakReference<RecordDetailListFragment?>(recordedFragment)
        }

        /**
         * Runs on a background thread and expects the fragment and its adapter to still exist.
         */
        override fun doInBackground(vararg strings: String?): String? {
            val fragment = fragmentRef.get()!!
            val list = fragment.adapter!!.records
            for (i in list.indices) {
                Log.d("TAG","deleteFiles0: "+ fragment.adapter?.checkedStates?.size+","+i)
                // checkedStates shares indexes with records. Comparing with == true treats a
                // missing or null entry as unchecked.
                if (fragment.adapter?.checkedStates?.get(i) == true) {
                    val audioModel = list[i]
                    if(audioModel is CallRecordInfo){
                        val model: CallRecordInfo = audioModel

                        Log.d("TAG","deleteFiles1: "+ model.value)
                        if (model.value == 0) {
                            if (openNote) {
                                Log.d("TAG","deleteFiles2: "+ openNote+","+ model.value)
                                // Each checked row overwrites the path, so with rows 1 and 4
                                // checked, the note opens for row 4's file.
                                selectedPath = model.file.path
                            } else {
                                Log.d("TAG","deleteFiles3: "+ openNote+","+ model.value)
                                // Each deleted record calls refreshRecordings from this background
                                // thread. onPostExecute then refreshes once more.
                                fragmentRef.get()!!.deleteRecording(model)
                            }
                        }
                    }

                }else{
                    Log.d("TAG","deleteFiles4: ")
                }
            }
            return null
        }

        /**
         * Runs on the main thread after all deletions finish, so view changes here are on the UI
         * thread.
         */
        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            val fragment = fragmentRef.get()!!
            if(fragment.getActionMode() != null){
                fragment.getActionMode()?.finish()
                if(fragment.getActivity() is DashBoardActivityNew){
                    val dashBoardActivityNew: DashBoardActivityNew = fragment.getActivity() as DashBoardActivityNew
                    val ab = dashBoardActivityNew.supportActionBar
                    ab!!.show()

                }
            }
            if (openNote) {
                val intent = Intent(fragment.getContext(), AddNoteActivity::class.java)
                intent.putExtra("PARAM_FILE_PATH", selectedPath)
                intent.putExtra("PARAM_FROM_NOTI", false)
                fragment.requireContext().startActivity(intent)
            }
            // Scrolls back to the first row after the list changes.
            if(getListView(fragment) != null) getListView(fragment)!!.setSelection(0)
            // refreshRecordings starts a reload through a listener. invokeUpdateAdapter then hands
            // the recordings list to the adapter as it stands at this moment.
            fragment.refreshRecordings()
            invokeUpdateAdapter(fragment,fragment.recordings)
            if(fragment.getAdapter() != null)fragment.getAdapter()!!.notifyDataSetChanged()
        }
    }

    fun getActionMode(): ActionMode? {
        return actionMode
    }
    /**
     * Returns the live list, not a copy. Callers that add to it change what the adapter shows.
     */
    fun getRecordings(): ArrayList<AudioDataModel> {
        return recordings
    }
    fun getAdapter(): RecordListAdapterNew? {
        return adapter
    }

    /**
     * Called by the adapter. isDelete false shows the player controls for that row; true opens the
     * single-item delete prompt.
     */
    override fun onItemClick(position: Int, isDelete: Boolean) {
        if (!isDelete) {
            showPlayerControls(position)
        } else {
            Log.d("TAG", "showItemDeletePrompt: " + position)
            showItemDeletePrompt(position)
        }
    }

    /**
     * The first call ever finds IS_FILE_MOVED unset, sets it and runs the storage scan instead of
     * a load. Every later call reloads through loadRecordings.
     */
    protected fun refreshRecordings() {
        refreshInProgress = true
        // The preference is written before the scan starts, so the scan runs at most once even if
        // the task never completes.
        if (!Prefs.getBoolean2(context, "IS_FILE_MOVED", false)) {
            Prefs.putBoolean(context, "IS_FILE_MOVED", true)
            ScanFilesAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "")
        } else {
            Log.d("TAG", "scanFilesjfdhdjkf : ")
            loadRecordings()
        }
    }


    /**
     * Resets the count, takes the adapter out of selection mode and unchecks every row. It only
     * drops the actionMode reference and does not call finish() on it.
     */
    private fun clearSelectionState() {
        selectedCount = 0
        if (adapter != null) {
            adapter!!.setSelectionMode(false)
        }
        if (adapter != null) {
            adapter!!.selectAll(false)
        }
        selectionMode = false
        // Setting this to null makes the item-click handler fall back to arming the delete icon.
        actionMode = null
    }

    /**
     * Removes the record's file from disk, then passes the same File to AppUtils.stripFileTag,
     * then starts a reload. A null file skips all three steps.
     */
    protected fun deleteRecording(record: CallRecordInfo) {
        Log.d("TAG","deleteFiles5: "+ record.phoneNumber)
        val targetFile: File? = record.file
        if (targetFile != null) {
            Log.d("TAG","deleteFiles6: "+ record.phoneNumber)
            targetFile.delete()
            // Runs after delete(), so it receives a File whose path no longer points to an
            // existing file if the delete succeeded.
            AppUtils.stripFileTag(targetFile)
            refreshRecordings()
        }
        Log.d("TAG","deleteFiles7: "+ record.phoneNumber)
    }

    /**
     * Puts the adapter into selection mode and hides the action bar on DashBoardActivityNew. It
     * then starts the action mode with deleteAllButton as its icon and titles it with the current
     * count.
     */
    private fun enableSelection() {
        Log.d("TAG", "enableSelection: ")

        if (adapter != null) {
            adapter!!.setSelectionMode(true)
        }
        val fragmentActivity = requireActivity()

        Log.d("RecordedFragmentnew", "Test enableSelection.." + fragmentActivity)
        if(fragmentActivity is DashBoardActivityNew){

            val ab = fragmentActivity.supportActionBar
            ab!!.hide()
        }
        // deleteAllButton is passed as actionIcon, so the bulk-delete button is shown only while
        // the mode is active.
        actionModeCallback = ActionModeCallback(this, R.menu.k, deleteAllButton)
        // startActionMode returns null when there is no activity, which leaves the fragment
        // outside action mode.
        actionMode = activity?.startActionMode(actionModeCallback)
        updateActionModeTitle(selectedCount)
    }

    /**
     * An exact match on the number taken from the file name, or, for a "+91" number, a match on
     * the number without those three characters: "+919876543210" matches "9876543210".
     */
    private fun matchesPhoneNumber(number: String?): Boolean {
        // startsWith("+91") guarantees at least three characters, so substring(3) cannot throw.
        return number == phoneNumber ||
                (phoneNumber?.startsWith("+91") == true && number == phoneNumber?.substring(3))
    }

    /**
     * Like the first load in onViewCreated, this filters by number. It passes the matching loaded
     * items to addItemsWithAds, which fills recordings.
     */
    private fun loadRecordings() {

        // The scan is requested again and a fresh one-shot listener is added, just as on the first
        // load.
        RecordingListHelper.getInstance().scanRecordings(context)
        RecordingListHelper.getInstance().addListener(object : OnCallAndAudioListener{
            override fun <T : AudioDataModel> onCallAndAudioLoaded(audio: MutableList<T>) {
                // As in onViewCreated, this counts every loaded item, before filtering by number.
                this@RecordDetailListFragment.recordCount = audio.size
                if (recordCount > 0) {
                    for(m in audio){
                        System.out.println("RecordDeatilListFragment.onCombineRecordingLoaded " + m.getValue());

                        if(m is CallRecordInfo){
                            System.out.println("RecordedFragmentnew.onCombineRecordingLoaded 111  " + m.contactName);
                            System.out.println("RecordedFragmentnew.onCombineRecordingLoaded 222 " + m.contactName + "  " + m.duration);
                        }
                    }
                    // The number is parsed from the file name only for the comparison. Unlike the
                    // first load, it is not written back into phoneNumber.
                    val matches = audio.filter { m ->
                        m is CallRecordInfo && m.value == 0 &&
                                matchesPhoneNumber(AppUtils.extractNumber(m.file.getName()))
                    }.toMutableList()
                    AppUtils.addItemsWithAds(
                        matches,
                        recordings,
                        AudioDataModel::class.java
                    )
                } else {
                    // When the load is empty, the list is emptied and the total below reads zero.
                    recordings.clear()
                }


                updateTotalRecordingsText()

                // Removing the listener keeps later deliveries from feeding a stale listener.
                RecordingListHelper.getInstance().removeListener(this)
            }
        })

    }

    /**
     * On a background thread, collects CallRecordInfo items from the fragment's recordings whose
     * phoneNumber equals this task's phoneNumber. onPostExecute only logs how many were found.
     */
    class GetCallDetails : AsyncTask<Void?, Int?, MutableList<AudioDataModel>?>() {
        private var fragmentRef: WeakReference<RecordDetailListFragment?>? = null
        private val phoneNumber: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void?): MutableList<AudioDataModel>? {
            Log.d("TAG","doInBackground: "+ phoneNumber)
            val fragment = fragmentRef!!.get()!!
            val records1: MutableList<AudioDataModel> = ArrayList<AudioDataModel>()
            Log.d("TAG", "doInBackground1: " + fragment.getRecordings().size + "," + fragment.getRecordings())
            for (model in fragment.getRecordings()) {
                Log.d("TAG","doInBackground object: "+ model.value)

                if(model is CallRecordInfo){
                    val callRecordInfo: CallRecordInfo = model

                    val date = callRecordInfo.date
                    val name = callRecordInfo.displayName
                    Log.d("TAG","doInBackground object1: "+ callRecordInfo+","+date+","+name+","+name)
                    // Equality is exact here, with none of the "+91" handling used in
                    // matchesPhoneNumber.
                    if (phoneNumber == callRecordInfo.phoneNumber) {
                        records1.add(callRecordInfo)
                    }
                }else{
                    Log.d("TAG","doInBackground object2: ")
                }
            }
            return records1
        }

        override fun onPostExecute(CallDetails: MutableList<AudioDataModel>?) {
            super.onPostExecute(CallDetails)

            Log.d("TAG", "onPostExecute: "+CallDetails?.size)
        }
    }

    /**
     * Shows the size of recordings, the filtered list, not recordCount. With 10 loaded and 3
     * matching, the text reads "Total Recordings : 3".
     */
    private fun updateTotalRecordingsText() {
        if (totalRecordingsText != null)
            totalRecordingsText!!.setText(
                "Total Recordings : " + recordings.size
            )

        for(i in 0 until recordings.size) {
            System.out.println("RecordedFragmentnew.onCombineRecordingLoaded post" + recordings.get(i).getValue());

            if(recordings.get(i) is CallRecordInfo){
                val contact = recordings.get(i)
                System.out.println("RecordedFragmentnew.onCombineRecordingLoaded 111 post " + (contact as CallRecordInfo).contactName);
                System.out.println("RecordedFragmentnew.onCombineRecordingLoaded 222 post " + contact.contactName + "  " + contact.duration);
            }
        }
    }

    /**
     * The total number of items in the last load, before filtering. LoadRecordingsListener reads
     * and writes it through the companion accessors.
     */
    private var recordCount = 0

    /**
     * Shows the controls and binds the play button to the row at position. Playback starts only
     * when play is tapped.
     */
    private fun showPlayerControls(position: Int) {
        if (controlsLayout != null) {
            controlsLayout!!.visibility = View.VISIBLE
        }

        if (playButton != null) {
            // The row is read when play is tapped, so the file is whatever sits at that index in
            // recordings at tap time.
            playButton!!.setOnClickListener(View.OnClickListener { v: View? ->
                val model = recordings[position]
                if(model is CallRecordInfo){
                    val audioModel: CallRecordInfo = model
                    recordFilePath = audioModel.file.toString()
                    playRecording(audioModel.file)
                }

            })
        }


    }

    /**
     * Pauses the player, swaps the play and pause buttons and stops the seek-bar ticks. It then
     * rebinds play to playRecording with the same file.
     */
    private fun pausePlayback(currentFile: File) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer!!.pause()
            }
            if (playButton != null) {
                playButton!!.visibility = View.VISIBLE
            }
            if (pauseButton != null) {
                pauseButton!!.visibility = View.GONE
            }

            if (progressRunnable != null) {
                mainHandler.removeCallbacks(progressRunnable!!)
            }
            if (playButton != null) {
                playButton!!.setOnClickListener(View.OnClickListener { v: View? ->
                    playRecording(
                        currentFile
                    )
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads, prepares and starts the file, then swaps the buttons and binds pause. It fills the
     * duration and current-time labels as mm:ss and starts the seek-bar updater.
     */
    @SuppressLint("DefaultLocale")
    private fun playRecording(pathName: File) {
        try {
            if (mediaPlayer != null) {
                // setDataSource is only accepted in the idle state. reset() returns the player to
                // that state.
                mediaPlayer!!.reset()
                mediaPlayer!!.setDataSource(pathName.toString())
                // prepare() is synchronous. A file that cannot be read throws here, and the catch
                // below only prints the trace.
                mediaPlayer!!.prepare()
                mediaPlayer!!.start()

                if (playButton != null) {
                    playButton!!.visibility = View.GONE
                }
                if (pauseButton != null) {
                    pauseButton!!.visibility = View.VISIBLE
                }

                if (progressRunnable != null) {
                    // The previous updater is posted at once. startProgressUpdates then removes it
                    // and posts a fresh one, so only one stays scheduled.
                    mainHandler.postDelayed(progressRunnable!!, 0)
                }
                if (pauseButton != null) {
                    pauseButton!!.setOnClickListener(View.OnClickListener { v: View? ->
                        pausePlayback(
                            pathName
                        )
                    })
                }

                // Whole minutes, then leftover seconds. 125,000 ms gives 2 minutes and 125 − 120 =
                // 5 seconds, so "02:05". Minutes do not roll into hours: 3,725,000 ms shows
                // "62:05".
                var hms = String.format(
                    Locale.getDefault(), "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(mediaPlayer!!.getDuration().toLong()),
                    TimeUnit.MILLISECONDS.toSeconds(mediaPlayer!!.getDuration().toLong()) -
                            TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(
                                    mediaPlayer!!.getDuration().toLong()
                                )
                            )
                )

                if (durationText != null) {
                    durationText!!.setText(hms)
                }

                // Read right after start(), so this usually shows about 00:00. The progress
                // runnable updates only the seek bar, not this label.
                hms = String.format(
                    Locale.getDefault(), "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(mediaPlayer!!.getCurrentPosition().toLong()),
                    TimeUnit.MILLISECONDS.toSeconds(mediaPlayer!!.getCurrentPosition().toLong()) -
                            TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(
                                    mediaPlayer!!.getCurrentPosition().toLong()
                                )
                            )
                )
                if (currentTimeText != null) {
                    currentTimeText!!.setText(hms)
                }

                // Called last, so the seek bar's max is taken from the already-prepared player.
                startProgressUpdates()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Descends depth-first into every subdirectory. A null directory or an empty or unreadable
     * listing ends that branch.
     */
    private fun scanDirectory(directory: File?) {
        if (directory != null) {
            val files = directory.listFiles()
            if (files != null && files.size > 0) {
                for (file in files) {
                    if (file.isDirectory) {
                        scanDirectory(file)
                    }
                }
            }
        }
    }

    /**
     * Flips the row's checkbox state, writes it into checkedStates at position and moves
     * selectedCount by one. With 2 selected, tapping an unchecked row gives 3.
     */
    private fun toggleItemSelection(view: View, position: Int) {

        Log.d("hi selected raw","Hello selectRow 12 "+ view +" "+position )
        // This cast expects the adapter to have stored a RecordListAdapterNew.ViewHolder as the
        // row's tag.
        val holder = view.getTag() as RecordListAdapterNew.ViewHolder
        val selected = !holder.checkBox.isChecked
        if (adapter != null && adapter!!.checkedStates != null) {
            adapter!!.checkedStates[position] = selected
        }

        val selectRows: Boolean? = adapter?.checkedStates?.get(position)

        Log.d("TAG", "selectRow: " + selectRows)
        holder.checkBox.isChecked = selected

        // The count changes by exactly one per toggle, so it stays equal to the number of checked
        // rows only if every change goes through here or through select-all.
        if (selected) {
            selectedCount += 1
        } else {
            selectedCount -= 1
        }

        updateActionModeTitle(selectedCount)
    }

    /**
     * Does nothing when no adapter has been built yet.
     */
    private fun updateAdapter(updatedRecords: MutableList<AudioDataModel>) {
        if (adapter != null) adapter!!.replaceRecords(updatedRecords)
    }


    /**
     * Does nothing outside action mode. enableSelection calls it right after starting the mode so
     * the count appears at once.
     */
    private fun updateActionModeTitle(number: Int) {
        if (actionMode != null) actionMode!!.setTitle(getResources().getString(R.string.d1) + ": " + number)
    }

    /**
     * Only stores the adapter. The caller must still attach it to the ListView, as onViewCreated
     * does.
     */
    fun setAdapterInternal(replacement: RecordListAdapterNew) {
        adapter = replacement
    }



    /**
     * Static accessors that let LoadRecordingsListener and the nested classes read and change the
     * fragment's private state.
     */
    companion object {
        
        @JvmStatic
        private fun getSelectAllCheckBox(fragment: RecordDetailListFragment):CheckBox? {
            return fragment.selectAllCheckBox
        }

        private fun resetSelectionOf(fragment: RecordDetailListFragment) {
            fragment.clearSelectionState()
        }
        
        @JvmStatic
        private fun getListView(fragment: RecordDetailListFragment):ListView? {
            return fragment.listView
        }

        /**
         * Internal so LoadRecordingsListener, in the same module, can read the total after it sets
         * it.
         */
        @JvmStatic
        internal fun getRecordCount(fragment: RecordDetailListFragment): Int {
            return fragment.recordCount
        }
        
        @JvmStatic
        private fun getSelectAllLabel(fragment: RecordDetailListFragment): TextView? {
            return fragment.selectAllLabel
        }

        @JvmStatic
        private fun invokeUpdateAdapter(fragment: RecordDetailListFragment, records: MutableList<AudioDataModel>) {
            fragment.updateAdapter(records)
        }

        
        /**
         * Lets LoadRecordingsListener store the size of a delivery before it fills recordings.
         */
        @JvmStatic
        internal fun setRecordCount(fragment: RecordDetailListFragment, count: Int) {
            fragment.recordCount = count
        }
        
        @JvmStatic
        private fun invokeScanDirectory(fragment: RecordDetailListFragment, directory: File?) {
            fragment.scanDirectory(directory)
        }

    }
}
