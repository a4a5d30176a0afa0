/*
 * Shows the stored blocked contacts in a list and lets the user add blocks through a pop-up panel
 * or unblock entries through a selection action mode. loadBlockList observes the repository's
 * LiveData of all blocks. On each emission it checks every contact with findActiveBlocks on the IO
 * dispatcher, then on the main thread reverses the list and passes it to showBlockList, which
 * switches between the empty view and the list and refills the adapter. blockedCount and
 * addedCount carry over between loads, so a reload started by the local refresh broadcast can warn
 * when the list size did not change. Each add-block option passes through
 * CreditSystemAdsEventUtils before its screen starts, and SearchAsyncTask filters blockedContacts
 * by query tokens and also ends in showBlockList.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities.BlockContactActivity
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities.BlockNumberActivity
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities.BlockedDetailsActivity
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities.Constants
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter.BlockListAdapter
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.RecyclerViewClickListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContact
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockRepository
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockTimeRepository
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.AppUtils
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.Prefs
import com.q4u.autodelete.utils.Utils
import com.galrifen.callerid.R
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent
import engine.app.creditsystem.CreditSystemAdsEventUtils
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as its own pull-to-refresh listener and as the row click listener handed to
 * BlockListAdapter.
 */
class BlockFragment : BaseFragment(),SwipeRefreshLayout.OnRefreshListener, RecyclerViewClickListener {

    /**
     * List size taken as the baseline on a normal load or when the page becomes visible, and
     * compared with addedCount after a broadcast-triggered load; unblocking sets it to 0 so the
     * next comparison cannot match.
     */
    var blockedCount = 0
    private var overlayLayout: RelativeLayout? = null
    private var addBlockLayout: RelativeLayout? = null
    private var closeButton: ImageView? = null

    private lateinit var actionModeCallback: ActionModeCallback
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var ll: LinearLayout
    private lateinit var llBtn: RelativeLayout
    private lateinit var fabBlock: LinearLayout
    private lateinit var fabUnblock: LinearLayout
    private lateinit var blockRepository: BlockRepository
    private var adapter: BlockListAdapter? = null
    /**
     * Holds the latest repository emission, reversed in place on the main thread; SearchAsyncTask
     * filters this list, not the displayed one.
     */
    private var blockedContacts = ArrayList<BlockContact>()

    /**
     * The same list object is given to the adapter at construction; showBlockList clears and
     * refills it in place, so this reference must not be reassigned.
     */
    private var displayedContacts = ArrayList<BlockContact>()
    private lateinit var recyclerView: RecyclerView
    private var progressLayout: LinearLayout? = null
    private lateinit var noContactFound: LinearLayout
    private var blockNumberOption: LinearLayout? = null
    private var callLogOption: LinearLayout? = null
    private var blockContactOption: LinearLayout? = null
    private var blockNumberButton: ImageView? = null
    private var adContainer: LinearLayout? = null
    private var blockerLayout: RelativeLayout?=null
    private var clickedPosition: Int? = null
    /**
     * The LiveData currently observed, kept so the next loadBlockList can remove its observers
     * first; without it each reload would add one more observer to the repository data.
     */
    private var blockListData: LiveData<*>? = null
    private lateinit var prefs: Prefs
    var actionMode: ActionMode? = null

    /**
     * Opens the add-block panel. It disables swipe refresh so a pull gesture cannot fire while the
     * panel is up, and it hides the fab and button row; every option's continue path and the close
     * button restore both and re-enable swipe. The click listeners are set again on each call,
     * which replaces the previous ones.
     */
    private fun showAddBlockView() {

            blockerLayout?.isClickable = false
            addBlockLayout?.visibility = View.VISIBLE
            addBlockLayout?.isClickable = true
            addBlockLayout?.isFocusable = true
            swipeLayout.isEnabled = false
            // Old views are removed first so repeated opens show one banner, not a growing stack.
            adContainer?.removeAllViews()
            adContainer?.addView(
                AHandler.getInstance().getBannerView(
                    requireActivity(),
                    "BlockFragmentAddBlockList"
                )
            )

            fabBlock.visibility = View.GONE
            llBtn.visibility = View.GONE
            // Tapping the panel background only hides the keyboard; it does not close the panel.
            addBlockLayout?.setOnClickListener {
                hideKeyboardForActivity(requireActivity())
            }

            blockNumberOption?.setOnClickListener {
                // The credit check decides whether the action may run: only onContinue starts the
                // screen, onDeductionRequired shows the given message, and onBillingRequired does
                // nothing, leaving the panel open.
                CreditSystemAdsEventUtils(requireActivity()).handleCreditEvent(
                    EngineAnalyticsConstant.callBlocker(), EngineAnalyticsConstant.callBlockerNumber(), "",0, object : CreditSystemAdsEventUtils.RewardedContinueCallback {
                        override fun onContinue() {
                            hideKeyboardForActivity(requireActivity())
                            addBlockLayout?.visibility = View.GONE
                            swipeLayout.isEnabled = true
                            logAnalyticsEvent(this@BlockFragment, "CALL_BLOCKER_NUMBER")

                            requireContext().startActivity(
                                Intent(
                                    requireContext(),
                                    BlockNumberActivity::class.java
                                )
                            )
                            // The panel state is restored after startActivity returns, so the list
                            // view behind is ready when the user comes back.
                            fabBlock.visibility = View.VISIBLE
                            llBtn.visibility = View.VISIBLE
                            blockerLayout?.isClickable = false

                        }

                        override fun onBillingRequired() {

                        }

                        override fun onDeductionRequired(message: String?) {
                            Constants.showMessage(
                                requireActivity(),
                                message
                            )
                        }

                    })
            }

            blockContactOption?.setOnClickListener {
                CreditSystemAdsEventUtils(requireActivity()).handleCreditEvent(
                    EngineAnalyticsConstant.callBlocker(), EngineAnalyticsConstant.callBlockerContact(), "",0, object : CreditSystemAdsEventUtils.RewardedContinueCallback {

                        override fun onContinue() {
                            hideKeyboardForActivity(requireActivity())

                            fabBlock.visibility = View.VISIBLE
                            llBtn.visibility = View.VISIBLE
                            addBlockLayout?.visibility = View.GONE
                            swipeLayout.isEnabled = true
                            logAnalyticsEvent(this@BlockFragment, "CALL_BLOCKER_CONTACT")

                            requireContext().startActivity(
                                Intent(
                                    context,
                                    BlockContactActivity::class.java
                                )
                            )
                            blockerLayout?.isClickable = false
                        }

                        override fun onBillingRequired() {

                        }

                        override fun onDeductionRequired(message: String?) {
                            Constants.showMessage(
                                requireActivity(),
                                message
                            )
                        }

                    })


            }

            callLogOption?.setOnClickListener {
                // Same credit flow as the other two options, with the call-log event key.
                CreditSystemAdsEventUtils(requireActivity()).handleCreditEvent(
                    EngineAnalyticsConstant.callBlocker(), EngineAnalyticsConstant.callBlockerCallLog(), "",0, object : CreditSystemAdsEventUtils.RewardedContinueCallback {
                        override fun onContinue() {
                            hideKeyboardForActivity(requireActivity())
                            addBlockLayout?.visibility = View.GONE


                            fabBlock.visibility = View.VISIBLE
                            llBtn.visibility = View.VISIBLE
                            swipeLayout.isEnabled = true
                            logAnalyticsEvent(this@BlockFragment, "CALL_BLOCKER_CALL_LOG")

                            requireActivity().startActivity(Intent(requireActivity(), CallLogBlockFragment::class.java))
                        }

                        override fun onBillingRequired() {

                        }

                        override fun onDeductionRequired(message: String?) {
                            Constants.showMessage(
                                requireActivity(),
                                message
                            )
                        }

                    })
            }



            // Closing restores the same view state as a continue path, but starts nothing and logs
            // no event.
            closeButton?.setOnClickListener {
                hideKeyboardForActivity(requireActivity())
                fabBlock.visibility = View.VISIBLE
                llBtn.visibility = View.VISIBLE

                addBlockLayout?.visibility = View.GONE
                blockerLayout?.isClickable = false

                swipeLayout.isEnabled = true
            }

    }

    /**
     * For example, a count of 3 gives the title "Selected :3"; onDestroyActionMode sets it back to
     * 0.
     */
    private fun updateActionModeTitle(selectCount: Int) {
        actionMode?.title = "Selected :" + selectCount
    }
    /**
     * -1 means no comparison is pending; a broadcast-triggered load stores the list size here, and
     * it goes back to -1 after a duplicate warning or an unblock.
     */
    var addedCount = -1
    /**
     * Registered for "ACTION_REFRESH_RECEIVER" in onCreateView; it reloads with isAdded true, so
     * the new size is compared with blockedCount.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            loadBlockList(true)
        }
    }

    /**
     * Nested rather than inner, so it gets the fragment through the constructor; being inside the
     * class still lets it reach the fragment's private views. Creating the mode swaps the fab for
     * the unblock button and hides the overlay, and destroying it reverses that, clears the
     * selection and re-enables swipe refresh.
     */
    private class ActionModeCallback(
        private val activity: BlockFragment,
        private val menuResId: Int
    ) : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(menuResId, menu)
            activity.fabUnblock.visibility = View.VISIBLE
            activity.fabBlock.visibility = View.GONE
            activity.overlayLayout?.visibility = View.GONE


            // Two items of the inflated menu are hidden as soon as the mode opens.
            menu.findItem(R.id.m4).setVisible(false)
            menu.findItem(R.id.z0).setVisible(false)
            return true
        }

        override fun onPrepareActionMode(
            mode: ActionMode,
            menu: Menu
        ): Boolean {
            // Returning false tells the framework the menu was not changed on prepare.
            return false
        }

        override fun onActionItemClicked(
            mode: ActionMode,
            item: MenuItem
        ): Boolean {


            // No menu item is handled here; unblocking selected rows goes through fabUnblock
            // instead.
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            activity.fabUnblock.visibility = View.GONE
            activity.fabBlock.visibility = View.VISIBLE
            activity.overlayLayout?.visibility = View.VISIBLE

            // The selection is cleared before the title is reset, so adapter highlights and the
            // title both return to zero together.
            activity.resetSelection()
            activity.updateActionModeTitle(0)
            activity.actionMode?.finish()
            activity.swipeLayout.isEnabled = true
        }
    }

    /**
     * Clears the adapter's selection flags and asks the host activity to rebuild its options menu.
     */
    private fun resetSelection() {

        adapter?.clearSelection()
        activity?.invalidateOptionsMenu()



    }



    /**
     * Unblocks every selected row after confirmation; with nothing selected it only shows a toast.
     * The dialog's negative callback does the work, and the positive one does nothing.
     */
    private fun deleteSelectedContacts(context: Context) {

        if (adapter!!.selectedItems.size > 0) {
            Utils.showCustomDialog(activity, object : Utils.ADialogClicked {
                override fun onPositive() {
                }

                override fun onNegative(dialog: Dialog) {
                    // Walks every adapter position and checks selectionFlags at that index; for
                    // example, with 4 rows and flags [false, true, false, true], items 1 and 3 are
                    // passed to the repository.
                    for (i in 0 until adapter!!.itemCount) {
                        if (adapter?.selectionFlags!![i]) {
                            val selectedNumber = adapter?.getItem(i)

                            if (selectedNumber != null) {
                                blockRepository.updateBlockContactAsync(selectedNumber)
                            }

                            // Setting blockedCount to 0 means that if a refresh broadcast reaches
                            // refreshReceiver, its reload fails the blockedCount != 0 check and no
                            // duplicate warning appears.
                            addedCount = -1
                            blockedCount = 0
                        }
                    }
                    dialog.cancel()
                    // Finishing the mode runs onDestroyActionMode, which clears the selection, so
                    // this must come after the loop has read selectionFlags.
                    actionMode?.finish()
                    AppUtils.sendListRefreshBroadcast(requireContext())
                    AppUtils.sendRefreshBroadcast(requireContext())
                    adapter?.notifyDataSetChanged()

                    Toast.makeText(
                        context,
                        context.getString(R.string.E),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },context.resources.getString(R.string.n0),
                    context.resources.getString(R.string.p0),
                    context.resources.getString( R.string.s0),
                    context.resources.getString(R.string.y),
                    null,"BlockFragmentDelete")


        } else {
            Toast.makeText(
                context,
                getString(R.string.V),
                Toast.LENGTH_SHORT
            ).show()
        }
    }




    /**
     * The progress view is hidden before the context check, so it goes away even if the fragment
     * has detached. Both branches hide ll and show the button row and fab; only the non-empty
     * branch touches the adapter, so an empty result leaves the adapter's old rows in place behind
     * the hidden list.
     */
    private fun showBlockList(result: ArrayList<BlockContact>) {

        progressLayout?.visibility = View.GONE

        if (context == null){
            return
        }


        Log.d("TAG", "gotBlock: " + result.size + " "+adapter)

        if (result.isNotEmpty()) {

            ll.visibility = View.GONE
            llBtn.visibility = View.VISIBLE
            fabBlock.visibility = View.VISIBLE

            noContactFound.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            overlayLayout?.visibility = View.VISIBLE


            // Refilled in place because the adapter was built with this list object.
            displayedContacts.clear()
            displayedContacts.addAll(result)
            adapter?.updateData(displayedContacts)
            Log.d("TAG", "gotBlock1: " + displayedContacts.size + " "+adapter)
        } else {
            ll.visibility = View.GONE
            llBtn.visibility = View.VISIBLE
            fabBlock.visibility = View.VISIBLE
            noContactFound.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            overlayLayout?.visibility = View.GONE
        }


    }


    /**
     * Finds the views, builds the adapter on displayedContacts, links selection counts to the
     * action-mode title, and starts the first load. The refresh receiver registered here is
     * removed in onDestroy.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.L,
            container,
            false
        )
        blockerLayout = view.findViewById(R.id.u)
        addBlockLayout = view.findViewById(R.id.t0)
        blockNumberOption = view.findViewById(R.id.l1)
        callLogOption = view.findViewById(R.id.m1)
        blockContactOption = view.findViewById(R.id.h1)
        closeButton = view.findViewById(R.id.j1)
        blockContactOption = view.findViewById(R.id.h1)
        adContainer = view.findViewById(R.id.m)
        closeButton = view.findViewById(R.id.j1)
        noContactFound = view.findViewById(R.id.d3)
        recyclerView = view.findViewById(R.id.P2)
        overlayLayout = view.findViewById(R.id.e1)
        prefs= Prefs(requireActivity())
        swipeLayout = view.findViewById(R.id.n4)
        swipeLayout.setOnRefreshListener(this)

        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )

        // Null when the fragment has no arguments; the == true check below treats null like false.
        val isBlocker = arguments?.getBoolean("blocker_dialog", false)

        Log.d("TAG", "onCreateView: >>> isBlocker >> "+isBlocker)



        progressLayout = view.findViewById(R.id.s3)
        ll = view.findViewById(R.id.D2)
        llBtn = view.findViewById(R.id.J2)
        fabBlock = view.findViewById(R.id.f1)
        fabUnblock = view.findViewById(R.id.p1)
        adapter = BlockListAdapter(this@BlockFragment, requireContext(),displayedContacts, this@BlockFragment)
        recyclerView.adapter = adapter


        // Each selection change in the adapter updates the action-mode title with the new count.
        adapter?.setCounterSelection(object :
            BlockListAdapter.CounterSelection {
            override fun onSelectionChanged(count: Int) {
                updateActionModeTitle(count)
            }
        })
            ll.visibility = View.GONE
            fabBlock.visibility = View.VISIBLE
        // Opening with "blocker_dialog" set shows the add-block panel straight away.
        if (isBlocker==true){
            showAddBlockView()
        }
        Log.d("BlockFragment", "onCreateView A13 : ><00>>")
        // The first load uses isAdded false, which records the baseline blockedCount rather than
        // checking for a duplicate.
        loadBlockList(false)



        logAnalyticsEvent(this, "CALL_BLOCKER")


        fabBlock.setOnClickListener {



            showAddBlockView()

        }
        overlayLayout?.setOnClickListener {

            showAddBlockView()

        }

        blockNumberButton = view.findViewById(R.id.B0)
        blockNumberButton?.setOnClickListener {

            requireContext().startActivity(
                Intent(
                    requireContext(),
                    BlockNumberActivity::class.java
                )
            )



        }

        // Unblocks whatever rows are selected in the action mode.
        fabUnblock.setOnClickListener {
            deleteSelectedContacts(requireContext())
        }


        // Registration uses LocalBroadcastManager, so only broadcasts sent through the same local
        // manager reach refreshReceiver.
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(
                    refreshReceiver,
                    IntentFilter("ACTION_REFRESH_RECEIVER")
                )

        }

        view.findViewById<Button>(R.id.B)
            .setOnClickListener { requestDefaultDialerRole(requireContext()) }

        // Built once per view; onItemLongClick passes this same callback to each new action mode.
        actionModeCallback =
            ActionModeCallback(
                this@BlockFragment,
                R.menu.a
            )


        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver registered in onCreateView.
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshReceiver) }
    }

    /**
     * Details open only when the number has at least one stored block-time entry. The observer
     * is removed after its first emission, so each click opens the details at most once.
     */
    override fun onItemClick(view: View, position: Int) {
        clickedPosition = position
        // A new repository is created on every click; the clicked item's number is the lookup key.
        val blockTimeRepository = BlockTimeRepository(context)
        val blockTimeByNumber = blockTimeRepository.observeBlockTimeByNumber(adapter?.getItem(position)!!.number)
        blockTimeByNumber?.observe(viewLifecycleOwner, Observer { blockTimeList ->
            blockTimeByNumber?.removeObservers(viewLifecycleOwner)
            if (blockTimeList?.size!! > 0) {
                BlockedDetailsActivity.openDetails(
                    requireContext(),
                    "${adapter?.getItem(position)?.number}"
                )
            }
        })
    }

    /**
     * Swipe refresh stays disabled while the action mode is open; onDestroyActionMode turns it
     * back on. The title starts at 1 for the pressed row, and later changes come through
     * CounterSelection.
     */
    override fun onItemLongClick(view: View, position: Int): Boolean {

        swipeLayout.isEnabled = false
        actionMode =
            activity?.startActionMode(actionModeCallback)
        updateActionModeTitle(1)
        return false
    }

    /**
     * Passes isAdded false, so this load resets the baseline count. The spinner is stopped at once
     * because the data arrives later through the LiveData observer.
     */
    override fun onRefresh() {

        loadBlockList(false);
        swipeLayout.isRefreshing = false

    }


    fun enableSwipeRefresh() {
        swipeLayout.isEnabled = true
    }

    /**
     * When the page becomes visible, the baseline is taken from the adapter's current row count,
     * so the next broadcast load is compared with what is on screen.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (visible) {
            adapter?.apply {
                blockedCount = itemCount
            }
        }
    }

     /**
      * isAdded is true only when called from refreshReceiver. A worked case: with a baseline of 5,
      * a broadcast load that yields 5 rows sets addedCount to 5, matches blockedCount, shows the
      * duplicate toast and sets addedCount back to -1. A load that yields 6 rows leaves addedCount
      * at 6 and blockedCount at 5 with no toast.
      */
     private fun loadBlockList(isAdded: Boolean) {

         Log.d("BlockFragment", "onCreateView A13 : ><11>>" + context)

        if (context == null) return
        // viewLifecycleOwner throws IllegalStateException when the fragment has no view; returning
        // here skips observing in that state.
        val owner = try { viewLifecycleOwner } catch (e: IllegalStateException) { return }


        blockRepository = BlockRepository(requireContext())
        val blockList = blockRepository.getAllBlocks()
        // The previous LiveData's observers are removed before the new one is observed, so only
        // one observer is active after any number of reloads.
        blockListData?.removeObservers(owner)
        blockListData = blockList


            blockList?.observe(owner, Observer { blocks ->
                // refresh the stored contacts off the main thread, then update the UI on it
                CoroutineScope(Dispatchers.IO).launch {

                    try {
                        // The cast reuses the emitted list object itself, so the later reverse
                        // changes that same list.
                        blockedContacts = blocks as ArrayList<BlockContact>

                        Log.d("BlockFragment", "onCreateView A13 : ><22>>" + blockedContacts.size)

                        blockedContacts.forEach { block ->

                            val allBlocks = blockRepository.findActiveBlocks(block.number)

                            Log.d(
                                "BlockFragment", "onCreateView A13 : ><33>>" + block.number + " " + allBlocks
                            )

                            // A null result skips the contact; updateBlockContact is called only
                            // when findActiveBlocks returns an empty collection.
                            if (allBlocks != null) {
                                if (allBlocks.isEmpty()) {


                                    Log.d(
                                        "BlockFragment", "onCreateView A13 : ><44>>" + block.number
                                    )

                                    blockRepository.updateBlockContact(block)

                                }
                            }

                        }

                    } catch (e: Exception) {

                        // An exception stops the remaining checks, but the main-thread step below
                        // still runs with whatever blockedContacts holds.
                        Log.d("BlockFragment", "onCreateView A13 : ><55>>" + e.message)
                        e.printStackTrace()
                    }


                    // Counters and views are changed only on the main thread, after all repository
                    // calls for this emission have finished.
                    withContext(Dispatchers.Main) {


                        // Reverses the repository's order in place before the counts are taken and
                        // the list is shown.
                        blockedContacts.reverse()
                        if (!isAdded)
                            blockedCount = blockedContacts.size
                        else {
                            addedCount = blockedContacts.size

                            // The blockedCount != 0 guard keeps a reload that follows an unblock
                            // (which sets blockedCount to 0) from ever matching.
                            if (blockedCount != 0 && blockedCount == addedCount) {
                                addedCount = -1
                                context?.let{
                                    Toast.makeText(
                                        it,
                                        "You may have added Duplicate contact",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } }
                        }




                        showBlockList(blockedContacts)

                    }
                }


            })

    }


    /**
     * Public entry for unblocking one row by adapter position after confirmation; as in
     * deleteSelectedContacts, the negative callback does the work.
     */
    fun showUnblockDialog(position: Int) {

        addBlockLayout?.visibility = View.GONE


        Utils.showCustomDialog(activity, object : Utils.ADialogClicked {
            override fun onPositive() {

            }

            override fun onNegative(dialog: Dialog?) {


                val item = adapter?.getItem(position)
                if (item != null) {
                    blockRepository.updateBlockContactAsync(item)
                }

                // Counters are reset so that if a refresh broadcast reaches refreshReceiver, its
                // reload raises no duplicate warning.
                addedCount = -1
                blockedCount = 0
                AppUtils.sendListRefreshBroadcast(requireContext())
                AppUtils.sendRefreshBroadcast(requireContext())
                adapter?.notifyDataSetChanged()
                Log.d("TAG", "blockList: >>> size " + displayedContacts.size + " ")
                // blockedContacts still holds the list from the last load, so a size of 1 means
                // the contact being unblocked is the only one listed; in that case the blocker
                // preference is turned off and the running service is stopped.
                if (blockedContacts.size == 1){
                    prefs.setBlockerEnabled(false)
                    AppUtils.stopRunningService(requireContext())
                }




                dialog?.cancel()
            }
        },context?.resources?.getString(R.string.q0),
                context?.resources?.getString(R.string.p),
                context?.resources?.getString(R.string.s0),
                context?.resources?.getString(R.string.y),
                null,"BlockFragment")


    }





    /**
     * Nested rather than inner, so it keeps no hidden link to the fragment; the WeakReference lets
     * the fragment be collected while a search is running. doInBackground reads the fragment's
     * blockedContacts off the main thread, and onPostExecute hands the matches to showBlockList.
     */
    class SearchAsyncTask(
        blockFragment: BlockFragment,
        query: String
    ) :
        AsyncTask<Void, ArrayList<BlockContact>, ArrayList<BlockContact>>() {

        private val fragmentRef: WeakReference<BlockFragment?>

        private var query: String

        override fun doInBackground(vararg params: Void?): ArrayList<BlockContact>? {
            var filterdNames = ArrayList<BlockContact>()

            Log.d(
                "TAG", "onQueryTextSubmit111: "+ fragmentRef.get()!!.blockedContacts
                    )
            if (fragmentRef.get() != null) {

                Log.d(
                    "TAG", "onQueryTextSubmit1111: "+ fragmentRef.get()!!.blockedContacts.size
                )
                for (s in fragmentRef.get()!!.blockedContacts) {
                    // Name and number are joined with no separator, so a token can match across
                    // the join: name "Ann" and number "555" give "Ann555", which contains "n5".
                    val builder = StringBuilder()
                    builder.append(s.name)
                    builder.append(s.number)

                    // a contact matches when any space-separated token of the query occurs in its name or number
                    val result = query.split(" ".toRegex()).toTypedArray()

                    // Splitting on single spaces yields an empty token for an empty query or a
                    // double space, and an empty token is contained in every string, so every
                    // contact then matches.
                    for (subToken in result) {
                        if (builder.toString().lowercase(Locale.getDefault())
                                .contains(subToken.lowercase(Locale.getDefault()))
                        ) {

                            filterdNames.add(s)
                            // Stops at the first matching token so a contact is added only once.
                            break

                        }
                    }
                }

            }

            println("SearchAsyncTask.doInBackground hi log block aaa " + filterdNames.size)

            return filterdNames
        }


        /**
         * Runs on the main thread, so showBlockList can change views directly.
         */
        override fun onPostExecute(result: ArrayList<BlockContact>) {
            super.onPostExecute(result)
            fragmentRef.get()!!.showBlockList(result);

        }

        override fun onPreExecute() {
            super.onPreExecute()

        }

        /**
         * Stores the fragment weakly and keeps the query for doInBackground.
         */
        init {
            fragmentRef = WeakReference(blockFragment)

            this.query = query
        }
    }

    /**
     * Each call starts a new task; execute on AsyncTask uses the default serial executor, so
     * overlapping searches run one after another in call order and each result is shown in turn.
     */
    fun searchBlockedContacts(query: String) {

        Log.d("TAG", "onQueryTextSubmit11: "+ query)
        SearchAsyncTask(this, query).execute()
    }

    /**
     * Disables pull-to-refresh and clears any spinner that is showing; enableSwipeRefresh turns
     * the gesture back on.
     */
    fun stopSwipeRefresh() {
        swipeLayout.isEnabled=false
        swipeLayout.isRefreshing = false
    }




}
