/*
 * Shows blocked contacts as rows with a name, an avatar, a live count of calls and an unblock
 * icon, and when ads are on it can mix ad rows into the list. setList copies the incoming list.
 * When Slave.isAdFree is false and a network is available, it inserts a repeat of the contact at
 * each position AppUtils.isSpecialCount picks, so getItemViewType can turn those positions into ad
 * rows while every contact still gets a row. Selection is held by position in checkedStates and by
 * item in selectedItems: a long-press enables selectionMode, taps then toggle the checkbox, and
 * the count goes to CounterSelection. Binding casts context to both Activity and LifecycleOwner,
 * so it must be both.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments.BlockFragment
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.RecyclerViewClickListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContact
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockTimeRepository
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.AppUtils
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.CircleImageView
import com.galrifen.callerid.R
import engine.app.adshandler.AHandler
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

/**
 * fragment receives unblock requests. setList replaces blockList as a whole and reallocates
 * checkedStates to match it.
 */
class BlockListAdapter(
    private val fragment: BlockFragment,
    private val context: Context,
    private var blockList: ArrayList<BlockContact>,
    private val clickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val pendingList = arrayListOf<BlockContact>()

    private val contactViewType = 1
    private val adViewType = 0
    /**
     * This is true only after setList has inserted ad positions. Until then every row is a contact
     * row, even when ads are on.
     */
    private var hasAdSlots = false
    private fun getContactAt(position: Int): BlockContact {
        val index = position
        return blockList[index]
    }

    override fun getItemCount(): Int {
        return blockList.size
    }

    /**
     * An ad row needs ads on, hasAdSlots set and a special position. For example, with hasAdSlots
     * false, position 2 is a contact row even when isSpecialCount(2) is true.
     */
    override fun getItemViewType(position: Int): Int {
        return if (Slave.isAdFree(context) || !hasAdSlots)
            contactViewType
        else {
            if (AppUtils.isSpecialCount(position)) {
                adViewType
            } else contactViewType

        }


    }

    fun getContact(position: Int): BlockContact {
        return blockList[position]
    }

    /**
     * Works by the holder's view type: contact rows get data, selection state and listeners, and
     * ad rows get a fresh ad view.
     */
    override fun onBindViewHolder(holderRecyclew: RecyclerView.ViewHolder, position: Int) {
        val viewType = holderRecyclew.itemViewType

        if (viewType == contactViewType) {
            val holderView = holderRecyclew
            val song = getContact(position)
            when (holderView) {
                is CustomViewHolder -> {
                    holderView.let {

                        // An empty name falls back to the number.
                        if (song.name.isNotEmpty())
                            holderView.nameText.text = song.name
                        else
                            holderView.nameText.text = song.number
                        // A stored photo wins. Otherwise a name that does not start with "+" goes
                        // to AppUtils.loadCircleImage together with the badge view, and anything
                        // else gets the default drawable.
                        if (song.photoUri.isNotEmpty())
                            Glide.with(context).load(song.photoUri).into(
                                it.avatarImage
                            )
                        else if (song.name.isNotEmpty() && !song.name!!.startsWith("+")) {
                            AppUtils.loadCircleImage(
                                context,
                                song.photoUri,
                                it.avatarImage,
                                it.badgeImage,
                                song.name
                            )
                        } else {
                            Glide.with(context).load(R.drawable.k).into(it.avatarImage)
                        }
                        // The holder may be recycled from another contact, so observers on that
                        // contact's LiveData are removed before this number is observed; otherwise
                        // the old data could still overwrite callCountText.
                        holderView.blockTimeData?.removeObservers(context as LifecycleOwner)
                        // A new repository is built on every bind. song.number must be non-null,
                        // or the !! throws.
                        val blockTimeData = BlockTimeRepository(context).observeBlockTimeByNumber(
                            song.number!!
                        )
                        holderView.blockTimeData = blockTimeData
                        blockTimeData?.observe((context as LifecycleOwner)) {
                            // The text comes from the size of the observed list: three entries
                            // give "Calls 3 times", and an empty list hides the text.
                            if (it!!.size > 0) {
                                holderView.callCountText.visibility = View.VISIBLE
                                holderView.callCountText.text =
                                    "Calls " + it.size + " times"
                            } else {
                                holderView.callCountText.visibility = View.GONE
                            }
                        }
                        // This is restored on every bind so a recycled row does not show the
                        // previous position's check.
                        holderView.checkBox.isChecked = checkedStates[position]

                        // Show or hide the checkbox based on selectionMode
                        if (selectionMode) {
                            holderView.checkBox.visibility = View.VISIBLE
                            holderView.actionIcon.visibility = View.GONE
                        } else {
                            selectionMode = false
                            holderView.checkBox.visibility = View.GONE
                            holderView.actionIcon.visibility = View.VISIBLE
                        }
                        // Passes the adapter position, which counts the repeat entries inserted by
                        // setList.
                        holderView.actionIcon.setOnClickListener {
                            fragment.showUnblockDialog(position)
                        }
                        // Set click listener for checkbox
                        holderView.checkBox.setOnClickListener { view ->
                            val checkBox = view as CheckBox
                            // Keeps the positional flag and selectedItems in step. Unchecking
                            // removes the first element equal to song.
                            checkedStates[position] = checkBox.isChecked
                            if (checkBox.isChecked) {
                                selectedItems.add(song)
                            } else {
                                selectedItems.remove(song)
                            }

                            // Update the selection count
                            counterSelection?.onSelectionCountChanged(selectedItems.size)
                        }

                        // In selection mode a row tap goes through the checkbox's handler, so both
                        // paths update the same state.
                        holderView.rowLayout.setOnClickListener { view ->
                            if (selectionMode) {
                                holderView.checkBox.performClick()
                            } else {
                                clickListener.onItemClick(view, position)
                            }
                        }

                        holderView.rowLayout.setOnLongClickListener { view ->
                            selectionMode = true  // Enable selection mode
                            // The contact is added only if the row was unchecked, so repeated
                            // long-presses do not add it twice; notifyDataSetChanged then shows
                            // every checkbox.
                            if (!checkedStates[position]) selectedItems.add(song)
                            checkedStates[position] = true

                            counterSelection?.onSelectionCountChanged(selectedItems.size)
                            notifyDataSetChanged()  // Update the UI to show checkboxes
                            clickListener.onItemLongClick(view, position)
                        }
                    }
                }


            }
        } else if (viewType == adViewType) {
            // Ads are checked again at bind time, so no ad view is added once Slave.isAdFree
            // reports true.
            if (!Slave.isAdFree(context)) {
                val holderViews = holderRecyclew
                when (holderViews) {
                    is MyAdsHolder -> {
                        holderViews.let {

                            // The container is emptied first so a recycled ad row holds one ad
                            // view.
                            holderViews.adContainer.removeAllViews()
                            holderViews.adContainer.addView(
                                AHandler.getInstance()
                                    .getAdView(context as Activity, "call_blocker")
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // When ad-free, only contact rows are created. Otherwise the view type picks the layout,
        // and an unknown type falls back to a contact row.
        if (!Slave.isAdFree(context))
            return when (viewType) {
                contactViewType -> {
                    CustomViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.r, parent, false)
                    )
                }

                adViewType -> {
                    MyAdsHolder(LayoutInflater.from(parent.context).inflate(R.layout.F, parent, false))
                }

                else -> {
                    CustomViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.r, parent, false)
                    )
                }
            }
        else
            return CustomViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.r, parent, false)
            )

    }

    // Clear selection mode and reset checkboxes
    fun clearSelection() {
        selectionMode = false
        selectedItems.clear()

        // itemCount equals checkedStates' length, because setList rebuilds the array after it sets
        // blockList.
        for (i in 0 until itemCount) {
            if (checkedStates[i]) {
                checkedStates[i] = false
            }
        }
        notifyDataSetChanged()
    }

    private var selectionMode = false  // Track selection mode
    val selectedItems = ArrayList<BlockContact>()  // Track selected items
    /**
     * This is a var because setList replaces it whenever the list length changes.
     */
    var checkedStates = BooleanArray(blockList.size)

    fun setList(listRule: ArrayList<BlockContact>) {
        // The list is copied so that inserting repeat entries does not change the caller's list.
        blockList = ArrayList(listRule)
        hasAdSlots = false


        // Ad positions are added only when ads are on and a network is available. Otherwise
        // hasAdSlots stays false and rows map one to one onto contacts.
        if (!Slave.isAdFree(context)) {
            if (Utils.isNetworkAvailable(context)) {

                Log.d("TAG", "set: " + blockList.size)
                hasAdSlots = true

                // Duplicate the contact at each ad position so the ad row has a backing item
                var i = 0
                while (i < blockList.size) {
                    // The size is read on each pass, so positions past the original size are
                    // checked too. With four items and only index 2 special, [A,B,C,D]
                    // becomes [A,B,C,C,D]. Position 2 is the ad row and position 3 shows C.
                    if (AppUtils.isSpecialCount(i)) {
                        blockList.add(i, getContactAt(i))
                    }
                    i++
                }
                Log.d("TAG", "set1: " + blockList.size)

            }
        }
        // The array is rebuilt after the insertions so its length matches the final list, repeats
        // included; this also drops every earlier checked flag.
        checkedStates = BooleanArray(blockList.size)
        notifyDataSetChanged()
    }

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.n0)
        val avatarImage: CircleImageView = view.findViewById(R.id.l0)
        val badgeImage: CircleImageView = view.findViewById(R.id.A1)
        val callCountText: TextView = view.findViewById(R.id.s)
        val rowLayout: LinearLayout = view.findViewById(R.id.O3)
        val checkBox: CheckBox = view.findViewById(R.id.f0)
        val actionIcon: AppCompatImageView = view.findViewById(R.id.p)
        /**
         * Holds the LiveData this holder observes now, kept so the next bind can remove its
         * observers.
         */
        var blockTimeData: LiveData<*>? = null
    }

    class MyAdsHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adContainer: LinearLayout = view.findViewById(R.id.M3)

    }

    /**
     * Receives the number of selected items after checkbox clicks and long-presses; clearSelection
     * does not call it.
     */
    fun interface CounterSelection {
        fun onSelectionCountChanged(selectedCount: Int)
    }

    // Set listener
    private var counterSelection: CounterSelection? = null

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    fun setCounterSelection(listenerSelection: CounterSelection) {
        this.counterSelection = listenerSelection
    }
}
