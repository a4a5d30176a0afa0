/*
 * Shows a list of BlockContactTime entries as rows with a formatted block time and a checkbox for
 * multi-select. onBindViewHolder formats blockTime relative to the current day and sets the tap,
 * long-press and checkbox handlers. A long-press turns on selectionMode, and after that a row tap
 * toggles the checkbox instead of reaching clickListener. checkedStates (by position) and
 * selectedItems (by item) hold the selection together, and checkbox and long-press changes report
 * the count through the CounterSelection given to setCounterSelection. clearSelection leaves
 * selection mode and unchecks every row.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContactTime
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Selection state is keyed by adapter position, so checkedStates must have one flag per blockList
 * entry; it is sized once from blockList when the adapter is built.
 */
class BlockDetailsListAdapter(
    private val context: Context,
    private val blockList: ArrayList<BlockContactTime>,
    private val clickListener: RecyclerViewClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val dateFormat = SimpleDateFormat("dd MMM yyyy, HH:mm aa")

    override fun getItemCount(): Int {
        return blockList.size
    }

    fun getItem(position: Int): BlockContactTime {
        return blockList[position]
    }

    /**
     * Sets the date text, restores the checkbox from checkedStates and sets the row and checkbox
     * listeners again, because a recycled holder still carries the listeners of the position it
     * showed before.
     */
    override fun onBindViewHolder(holderView: RecyclerView.ViewHolder, position: Int) {
        val song = getItem(position)
        when (holderView) {
            is CustomViewHolder -> {
                holderView.let {
                    it.rowLayout.setOnClickListener { view ->
                        clickListener.onItemClick(
                            view,
                            position
                        )
                    }
                    it.dateText.apply {
                        val timestamp = song.blockTime
                        val callTime = Calendar.getInstance().apply {
                            timeInMillis = timestamp
                        }
                        // The first matching case wins. A block time from today gives the
                        // today_prefix string plus the time, and one from yesterday gives
                        // yesterday_at plus the time. A day inside the recent range gives the
                        // weekday and the time, and anything older gives the full date and time
                        // from AppUtils.dateTimeFormat.
                        text = when {
                            AppUtils().isSameDay(callTime, AppUtils.today) -> this@BlockDetailsListAdapter.context.getString(
                                R.string.today_prefix
                            ) + AppUtils.timeFormat.format(callTime.time);
                            AppUtils().isSameDay(
                                callTime,
                                AppUtils.yesterday
                            ) -> this@BlockDetailsListAdapter.context.getString(
                                R.string.yesterday_at
                            ) + AppUtils.timeFormat.format(
                                callTime.time
                            )

                            AppUtils().isWithinRecentDays(callTime) ->
                                "${AppUtils.dayOfWeekFormat.format(callTime.time)} ${AppUtils.timeFormat.format(callTime.time)}"

                            else ->
                                "${AppUtils.dateTimeFormat.format(callTime.time)}"
                        }
                    }
                    // This is set on every bind so a recycled row does not keep the checked state
                    // of its previous position.
                    it.checkBox.isChecked = checkedStates[position]

                    // Show or hide the checkbox based on selectionMode
                    if (selectionMode) {
                        it.checkBox.visibility = View.VISIBLE
                    } else {
                        selectionMode = false
                        it.checkBox.visibility = View.GONE
                    }

                    // Set click listener for checkbox
                    it.checkBox.setOnClickListener { view ->
                        val checkBox = view as CheckBox
                        // Keeps the positional flag and selectedItems in step. Unchecking uses
                        // ArrayList.remove, which drops the first equal element.
                        checkedStates[position] = checkBox.isChecked

                        if (checkBox.isChecked) {
                            selectedItems.add(song)
                        } else {
                            selectedItems.remove(song)
                        }

                        // Update the selection count
                        counterSelection?.onSelectionCountChanged(selectedItems.size)
                    }

                    // In selection mode a tap goes through the checkbox's own click handler, so
                    // tapping the row and tapping the box update the same state.
                    it.rowLayout.setOnClickListener { view ->
                        if (selectionMode) {
                            it.checkBox.performClick()
                        } else {
                            clickListener.onItemClick(view, position)
                        }
                    }

                    it.rowLayout.setOnLongClickListener { view ->
                        selectionMode = true  // Enable selection mode
                        // The item is added only when the row was not already checked, so a second
                        // long-press does not put it in selectedItems twice.
                        if (!checkedStates[position]) selectedItems.add(song)
                        checkedStates[position] = true

                        counterSelection?.onSelectionCountChanged(selectedItems.size)
                        // Rebinds every row so all checkboxes become visible, not only the pressed
                        // one.
                        notifyDataSetChanged()  // Update the UI to show checkboxes
                        clickListener.onItemLongClick(view, position)
                    }
                }
            }


        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Every row uses the same layout whatever viewType is passed.
        return CustomViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.q, parent, false)
        )
    }

    // Clear selection mode and reset checkboxes
    fun clearSelection() {
        selectionMode = false
        selectedItems.clear()

        // itemCount is blockList.size, which is the length checkedStates was created with.
        for (i in 0 until itemCount) {
            if (checkedStates[i]) {
                checkedStates[i] = false
            }
        }
        notifyDataSetChanged()
    }

    private var selectionMode = false  // Track selection mode
    val selectedItems = ArrayList<BlockContactTime>()  // Track selected items
    val checkedStates = BooleanArray(blockList.size)


    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateText: TextView = view.findViewById(R.id.p0)
        val checkBox: CheckBox = view.findViewById(R.id.f0)
        val rowLayout: RelativeLayout = view.findViewById(R.id.O3)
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
    fun setCounterSelection(listenerSelection: CounterSelection) {
        this.counterSelection = listenerSelection
    }
}
