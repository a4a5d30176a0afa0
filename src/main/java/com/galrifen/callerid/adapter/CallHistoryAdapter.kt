/*
 * Lists call history entries for CallDetailsActivity, with a checkbox on each row for selecting
 * entries. Tick state lives in checkedStates, indexed by position. checkedPositions holds the
 * ticked indices: each single toggle rebuilds it, selectAll fills it and deselectAll empties it.
 * After each single toggle, the activity's allCheckbox is set to whether every call is ticked, so
 * the adapter's context must be a CallDetailsActivity.
 */
package com.galrifen.callerid.adapter

import android.content.Context
import android.provider.CallLog.Calls
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galrifen.callerid.R
import com.galrifen.callerid.activities.CallDetailsActivity
import com.galrifen.callerid.models.RecentCall
import com.simplemobiletools.commons.extensions.beVisibleIf
import com.simplemobiletools.commons.extensions.formatDateOrTime
import com.simplemobiletools.commons.extensions.getFormattedDuration

class CallHistoryAdapter(
    context: Context,
    calls: ArrayList<RecentCall>
) : RecyclerView.Adapter<CallHistoryAdapter.CustomViewHolder>() {

    private var calls: ArrayList<RecentCall>

    /**
     * Sized once to calls.size in init, with every entry false. Binding reads it by position, so
     * the two lengths must match.
     */
    private var checkedStates = booleanArrayOf()

    /**
     * After a sync or selectAll, this holds the ticked indices in ascending order. It is empty
     * after deselectAll.
     */
    private var checkedPositions: ArrayList<Int>

    private var context = context

    init {
        this.calls = calls
        checkedStates = BooleanArray(this.calls.size)    // all values initialised to 'false'
        checkedPositions = ArrayList()
    }

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       private val frame: RelativeLayout = itemView.findViewById(R.id.item_recents_frame)
       private val typeIcon: ImageView = itemView.findViewById(R.id.item_recents_type)
       private val dateTimeView: TextView = itemView.findViewById(R.id.item_recents_date_time)
       private val durationView: TextView = itemView.findViewById(R.id.item_recents_duration)
       private val callTypeView: TextView = itemView.findViewById(R.id.item_call_type)
       private val checkBox: CheckBox = itemView.findViewById(com.appnext.R.id.checkbox)

        fun getDateTimeView() : TextView {
            return dateTimeView
        }

        fun getDurationView() : TextView {
            return durationView
        }

        fun getCallTypeView() : TextView {
            return callTypeView
        }

        fun getCheckBox() : CheckBox {
            return checkBox
        }

        fun getFrame() : RelativeLayout {
            return frame
        }

        fun getTypeIcon() : ImageView {
            return typeIcon
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(2131558506, null)
        return CustomViewHolder(layout)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        val call = calls[position]

        holder.getDateTimeView().text = call.startTS.formatDateOrTime(context, false)

        holder.getDurationView().apply {
            text = call.duration.getFormattedDuration()
            // Duration is hidden for missed and rejected calls and whenever it is zero. For
            // example, an outgoing call with duration 0 shows no duration.
            beVisibleIf(call.type != Calls.MISSED_TYPE && call.type != Calls.REJECTED_TYPE && call.duration > 0)
        }

        // Recycled holders must get this row's tick back, or they keep the tick of the previous
        // position.
        holder.getCheckBox().isChecked = checkedStates[position]

        holder.getCheckBox().setOnClickListener {
            onItemCheckChanged(position, it)
        }

        // A tap on the frame performs a checkbox click, which toggles the box and runs
        // onItemCheckChanged just like a direct tap.
        holder.getFrame().setOnClickListener {
            clickCheckBox(holder, it)
        }

        // Only outgoing and missed calls get their own label and icon. Every other type, including
        // rejected, is shown as incoming.
        when (call.type) {
            Calls.OUTGOING_TYPE -> {
                holder.getCallTypeView().text = "Outgoing call,"
                holder.getTypeIcon().setImageDrawable(context.resources.getDrawable(2131231630, null))
            }

            Calls.MISSED_TYPE -> {
                holder.getCallTypeView().text = "Missed call,"
                holder.getTypeIcon().setImageDrawable(context.resources.getDrawable(2131231608, null))
            }

            else -> {
                holder.getCallTypeView().text = "Incoming call,"
                holder.getTypeIcon().setImageDrawable(context.resources.getDrawable(2131231575, null))
            }
        }
    }

    private fun clickCheckBox(holder: CustomViewHolder, v: View) {
        holder.getCheckBox().performClick()
    }

    private fun onItemCheckChanged(pos: Int, v: View) {
        // The checkbox has toggled before its click listener runs, so isChecked holds the new
        // value.
        checkedStates[pos] = (v as CheckBox).isChecked
        val checkbox = (context as CallDetailsActivity).allCheckbox
        syncSelectAllCheckBox(checkbox)
    }

    override fun getItemCount(): Int {
        return calls.size
    }

    /**
     * Rebuilds the index list from checkedStates and ticks the select-all box only when every call
     * is ticked. For example, 3 calls with states [true, false, true] give [0, 2], and the box is
     * unticked because 2 is not 3.
     */
    private fun syncSelectAllCheckBox(checkbox: CheckBox) {
        checkedPositions.clear()
        for (i in checkedStates.indices) {
            if (checkedStates[i]) {
                checkedPositions.add(i)
            } else {
                checkedPositions.remove(i)
            }
        }
        checkbox.isChecked = (this.calls.size == checkedPositions.size)
    }

    /**
     * Ticks every row, lists every index and redraws so bound checkboxes show the change. It does
     * not update the activity's select-all box.
     */
    fun selectAll() {
        checkedPositions.clear()
        val len = checkedStates.size
        for (i in 0 until len) {
            checkedStates[i] = true
            checkedPositions.add(i)
        }
        notifyDataSetChanged()
    }

    /**
     * Clears every tick and the index list, then redraws. The activity's select-all box is left as
     * it is.
     */
    fun deselectAll() {
        checkedPositions.clear()
        for (i in checkedStates.indices) {
            checkedStates[i] = false
        }
        notifyDataSetChanged()
    }

    fun getCalls() : ArrayList<RecentCall> {
        return calls
    }

    /**
     * Returns the adapter's own list, so callers read the current selection and any change they
     * make alters it.
     */
    fun getCheckedPositions() : ArrayList<Int> {
        return checkedPositions
    }

    fun getCheckedStates() : BooleanArray {
        return checkedStates
    }
}
