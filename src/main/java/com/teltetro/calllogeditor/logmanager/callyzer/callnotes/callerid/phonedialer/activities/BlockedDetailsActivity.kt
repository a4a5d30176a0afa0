/*
 * Shows the block-time records stored for one phone number, passed in the "number" extra by
 * start(), in a list whose rows can be multi-selected through a contextual action mode. The list
 * comes from a BlockTimeRepository observation, so each change to the stored rows rebuilds the
 * adapter, and the activity closes itself once no rows remain. A long click starts the action
 * mode, and the adapter reports selection counts back through the CounterSelection callback to
 * update its title. The delete action asks for confirmation in a dialog, then passes each checked
 * row to the repository and sends a refresh broadcast.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter.BlockDetailsListAdapter
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContactTime
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockTimeRepository
import com.galrifen.callerid.utils.AppUtils
import com.q4u.autodelete.utils.Utils
import com.galrifen.callerid.activities.BaseActivity
import com.galrifen.callerid.R
import engine.app.analytics.EngineAnalyticsConstant

class BlockedDetailsActivity : BaseActivity(), RecyclerViewClickListener, BlockDetailsListAdapter.CounterSelection {

    private var recyclerView: RecyclerView?= null
    /**
     * Replaced on every emission of the observed list, so selection state lives only in the
     * current adapter instance.
     */
    private var adapter: BlockDetailsListAdapter?= null
    private var repository: BlockTimeRepository? = null
    private var actionMode: ActionMode? = null
    private var actionModeCallback: ActionModeCallback? = null

    companion object {

        /**
         * Callers must pass the number to show; initViews reads it back under the same "number"
         * key, and without it the list is never loaded.
         */
        fun start(context: Context,number : String) {
            val i = Intent(context, BlockedDetailsActivity::class.java)
                .putExtra("number",number)
            context.startActivity(i)
        }

    }

    override fun setupListeners() {
        // initViews looks up the toolbar, the list and the ad layout in this layout, so this must
        // run before it.
        setContentView(R.layout.blocked_details_layout)
    }
    override fun initViews() {
             val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        recyclerView = findViewById(R.id.blockedDetailsRecyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // With no "number" extra the repository is never created and the list stays empty, yet the
        // action-mode callback and the banner are still set up.
        val string = intent.getStringExtra("number")
        string?.let {


            repository = BlockTimeRepository(this)
           val resultList= repository?.observeBlockTimeByNumber(it)
            // The observer is tied to this activity's lifecycle, and each emission builds a fresh
            // adapter, which drops any current selection; for example, an emission of 3 rows shows
            // 3 unchecked rows, while an emission of 0 rows calls finish().
            resultList?.observe(this){list ->
                Log.d("BlockedDetailsActivity", "initializeViews A13 : >>>${list?.size}")
                if (list?.size!! > 0){
                    adapter = BlockDetailsListAdapter(this, list as ArrayList<BlockContactTime>, this)
                    recyclerView?.adapter = adapter
                    adapter?.setCounterSelection(this)
                }else{

                    finish()
                }
            }

        }
        // Created once and reused by every startActionMode call in onItemLongClick.
        actionModeCallback = ActionModeCallback(this, R.menu.selection_menu)




        findViewById<LinearLayout>(R.id.adLayout).addView(getBannerAdView(EngineAnalyticsConstant.blockedDetailsAdPage()))
        hideAds()


    }



    /**
     * The adapter is handed this activity through setCounterSelection, so the title tracks the
     * live count, e.g. "Selection :2" once a second row is checked.
     */
    override fun onSelectionCountChanged(selectedItemCount: Int) {
        setActionModeTitle(selectedItemCount)
    }

    override fun onItemClick(view: View?, position: Int) {

    }

    override fun onItemLongClick(view: View?, position: Int): Boolean {
        // Start ActionMode when a long click is detected
        actionMode = startActionMode(actionModeCallback)

        // Set the initial count (1 since we just selected an item)
        setActionModeTitle(1)

        return false
    }

    /**
     * Links the platform action mode to the activity: it inflates the selection menu with the
     * message item hidden, handles only the delete item, and on teardown clears the adapter's
     * selection and resets the title to 0.
     */
    private class ActionModeCallback(
        private val activity: BlockedDetailsActivity,
        private val menuResId: Int
    ) : ActionMode.Callback {



        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(menuResId, menu)
            val messageItem = menu.findItem(R.id.action_message)
            messageItem.isVisible = false

            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returning false tells the framework the menu was not changed, so the items set up in
            // onCreateActionMode stay as they are.
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return if (item.itemId == R.id.action_delete) {
                activity.deleteSelectedItems(activity)
                true
            } else {
                false
            }
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            activity.clearSelection()
            activity.setActionModeTitle(0)
            activity.getActionMode()?.finish()
        }
    }

    private fun setActionModeTitle(selectionCount : Int) {
        // Has no effect while no action mode is active, since actionMode stays null until the
        // first long click.
        actionMode?.title = "Selection :$selectionCount"
    }

    private fun clearSelection() {
        adapter?.clearSelection()
        invalidateOptionsMenu()
    }

    fun deleteSelectedItems(context: Context) {
        // With nothing selected, only a hint toast is shown and no dialog opens.
        if (adapter!!.selectedItems.size > 0) {
            Utils.showCustomDialog(this, object : Utils.ADialogClicked {
                override fun onPositive() {}
                // The deletion work runs in onNegative, which receives the dialog; onPositive does
                // nothing.
                override fun onNegative(dialog: Dialog) {
                    // Walks adapter positions and reads checkedStates by the same index, so
                    // checkedStates must hold at least itemCount entries; e.g. with 4 rows and
                    // positions 1 and 3 checked, two items go to the repository.
                    for (i in 0..<adapter!!.itemCount) {
                        if (adapter?.checkedStates!![i]) {
                            repository?.insertBlockTimeAsync(adapter?.getItem(i))
                        }
                    }
                    // After the repository calls, the dialog closes, the action mode ends (which
                    // clears the selection through onDestroyActionMode), the list is redrawn and a
                    // refresh broadcast goes out.
                    dialog.cancel()
                    getActionMode()
                        ?.finish()
                    adapter?.notifyDataSetChanged()
                    Toast.makeText(
                        context,
                        context.getString(R.string.number_deleted_msg),
                        Toast.LENGTH_SHORT
                    ).show()

                    AppUtils.sendRefreshBroadcast(context)

                }
            }, context.resources.getString(R.string.delete), context.resources.getString(R.string.delete_no),
                context.resources.getString(R.string.delete_quetion), context.resources.getString(R.string.button_cancel), null, "BLockedDetailsActivity")
        } else {
            Toast.makeText(this, getString(R.string.select_number_msg), Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Exposed so ActionModeCallback and the delete dialog can end the current mode.
     */
    fun getActionMode(): ActionMode? {
        return actionMode
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar's up arrow is routed through the normal back handling.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }
}
