/*
 * Shows call-log entries in a RecyclerView and keeps a checkbox selection over them. updateCalls
 * refills the rows in place and resizes checkedStates. onBindViewHolder reads each row's flag by
 * position, so the flags array and calls must stay the same length. Checkbox clicks go through
 * onItemChecked, which keeps checkedStates, selectedCalls and selectedPositions in step and
 * reports the count to the optional CounterSelection. selectAll, deselectAll and clearSelection
 * reset all three together and rebind every row, while row taps either toggle the checkbox or go
 * to the click listener, depending on selectionMode.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.provider.CallLog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.RecyclerViewClickListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.RecentCall
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.AppUtils
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.Prefs
import com.galrifen.callerid.R
import java.util.Calendar

class CallHistoryAdapter(
    private val context: Context,
    val calls: ArrayList<RecentCall>,
    private val recyclerViewClickListener: RecyclerViewClickListener,
    private val startActivityForResult: ActivityResultLauncher<*>,
    private val prefs: Prefs?
) : RecyclerView.Adapter<CallHistoryAdapter.CustomViewHolder>() {

    /**
     * Optional; while it is null, selection count changes are simply not reported to anyone.
     */
    private var counterSelection: CounterSelection? = null

    /**
     * Lets the host learn how many rows are selected after each checkbox change, after selectAll
     * and after deselectAll.
     */
    interface CounterSelection {
        fun onSelectionCountChanged(count: Int)
    }

    val isSelectionMode: Boolean
        get() = selectionMode

    /**
     * Decides whether rows show their checkbox and whether a row tap toggles that checkbox instead
     * of going to the click listener.
     */
    private var selectionMode = false
    private val selectedCalls = ArrayList<RecentCall>()
    /**
     * One flag per position, read on every bind; it is sized from the initial list and resized
     * only by updateCalls.
     */
    var checkedStates = BooleanArray(calls.size)
        private set
    /**
     * Holds positions in the order they were checked, not sorted, and may be read from outside the
     * adapter.
     */
    val selectedPositions = ArrayList<Int>()

    /**
     * Splits the seconds into parts and drops leading zero units: 3725 gives 1 h, 2 m, 5 s and
     * "01h:02m:05s"; 125 gives "02m:05s"; 45 gives "45s"; 0 gives "00s".
     */
    private fun formatDuration(view: TextView, duration: Int): String {
        val hours = duration / 3600
        val minutes = (duration % 3600) / 60
        val seconds = duration % 60

        return when {
            hours > 0 -> {
                String.format("%02dh:%02dm:%02ds", hours, minutes, seconds)
            }
            minutes > 0 -> {
                String.format("%02dm:%02ds", minutes, seconds)
            }
            else -> {
                String.format("%02ds", seconds)
            }
        }
    }

    /**
     * Runs after the checkbox has already toggled itself, so isChecked is the new state; the count
     * reported afterwards is selectedCalls.size.
     */
    private fun onItemChecked(adapter: CallHistoryAdapter, position: Int, call: RecentCall, view: View) {
        val isChecked = (view as CheckBox).isChecked
        adapter.checkedStates[position] = isChecked
        if (isChecked) {
            adapter.selectedCalls.add(call)
            adapter.selectedPositions.add(position)
        } else {
            // Removes the first entry equal to call.
            adapter.selectedCalls.remove(call)
            // With an Int element, Kotlin's remove drops the value equal to position, not the
            // entry stored at that index.
            adapter.selectedPositions.remove(position)
        }
        adapter.counterSelection?.onSelectionCountChanged(adapter.selectedCalls.size)
    }

    /**
     * In selection mode, performClick toggles the checkbox and fires its listener, so the change
     * still goes through onItemChecked; otherwise the tap is passed on with the row's position.
     */
    private fun onItemClicked(adapter: CallHistoryAdapter, holder: CustomViewHolder, position: Int, view: View) {
        if (adapter.selectionMode) {
            holder.checkBox.performClick()
        } else {
            adapter.recyclerViewClickListener.onItemClick(view, position)
        }
    }

    override fun getItemCount(): Int {
        return calls.size
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val call = calls[position]

        Log.d("TAG", "onBindViewHolder datatime: "+call.startTime )
        // --- Date Handling ---
        val callDate = Calendar.getInstance()
        // startTime is taken as epoch milliseconds, as Calendar.timeInMillis expects.
        callDate.timeInMillis = call.startTime


        // The checks run in order, so a call from today never reaches the weekday branch. Today
        // and yesterday get a label plus the time, calls accepted by isWithinRecentDays get
        // weekday plus time, and older ones a full date and time.
        holder.dateView.text =
            when {
                AppUtils().isSameDay(callDate, AppUtils.today) -> {
                    context.getString(R.string.l0) + AppUtils.getTimeFormat().format(callDate.time)
                }

                AppUtils().isSameDay(callDate, AppUtils.yesterday) -> {
                    context.getString(R.string.t0) + AppUtils.getTimeFormat().format(callDate.time)
                }

                AppUtils().isWithinRecentDays(callDate) -> {
                    AppUtils.getDayOfWeekFormat().format(callDate.time) +
                            " " +
                            AppUtils.getTimeFormat().format(callDate.time)
                }

                else -> {
                    AppUtils.getDateTimeFormat().format(callDate.time)
                }
            }

        // The name view is filled with the phone number, not with call.name.
        holder.nameView.text = call.phoneNumber

        Log.d("TAG", "onBindViewHolder duration: name "+call.name+call.duration+" "+call.type+" pos "+call)
        holder.durationView.text = formatDuration(holder.durationView, call.duration)
        // Every bind resets the checkbox from checkedStates, because a recycled holder still shows
        // the previous row's state.
        holder.checkBox.isChecked = checkedStates[position]
        if (this@CallHistoryAdapter.selectionMode) {
            holder.checkBox.visibility = View.VISIBLE
        } else {
            selectionMode = false
            holder.checkBox.visibility = View.GONE
        }
        // The listeners are set again on every bind, so they refer to this position and call
        // rather than to the row the holder showed before.
        holder.checkBox.setOnClickListener { view: View ->
            onItemChecked(
                this@CallHistoryAdapter, position, call,
                view
            )
        }

        holder.rootLayout.setOnClickListener { view: View ->
            onItemClicked(
                this@CallHistoryAdapter, holder, position,
                view
            )
        }
        // Calls from the block list get the block icon and the rejected label whatever their type.
        if (call.isFromBlock) {
            holder.icon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.E
                )
            )
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.b))
            holder.statusText.text = context.getString(R.string.f0)
            holder.durationView.visibility = View.VISIBLE
            holder.statusIcon.visibility = View.VISIBLE
        } else {
            // Type values other than these five match no branch, so the row keeps the icon, status
            // text and visibility from the holder's previous row.
            when (call.type) {
                CallLog.Calls.INCOMING_TYPE -> {
                    holder.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.w
                        )
                    )
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.b))
                    holder.statusText.text = context.getString(R.string.M)
                    holder.durationView.visibility = View.VISIBLE
                    holder.statusIcon.visibility = View.VISIBLE
                }

                CallLog.Calls.REJECTED_TYPE -> {
                    holder.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.E
                        )
                    )
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.b))
                    holder.statusText.text = context.getString(R.string.f0)
                    holder.durationView.visibility = View.VISIBLE
                    holder.statusIcon.visibility = View.VISIBLE
                }

                CallLog.Calls.BLOCKED_TYPE -> {
                    holder.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.E
                        )
                    )
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.b))
                    holder.statusText.text = context.getString(R.string.f0)
                    holder.durationView.visibility = View.VISIBLE
                    holder.statusIcon.visibility = View.VISIBLE
                }

                // Outgoing rows hide the duration and status icon. Every other branch shows them
                // again, which matters because a recycled holder may come from an outgoing row.
                CallLog.Calls.OUTGOING_TYPE -> {
                    holder.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.B
                        )
                    )
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.b))
                    holder.statusText.text = context.getString(R.string.Y)
                    holder.durationView.visibility = View.GONE
                    holder.statusIcon.visibility = View.GONE
                }

                // Only missed calls use the second status color; all other branches share the
                // first.
                CallLog.Calls.MISSED_TYPE -> {
                    holder.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.A
                        )
                    )
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.a))
                    holder.statusText.text = context.getString(R.string.Q)
                    holder.durationView.visibility = View.VISIBLE
                    holder.statusIcon.visibility = View.VISIBLE
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.s, null)
        return CustomViewHolder(v)
    }

    /**
     * Leaves selection mode and clears every flag and list but, unlike deselectAll, sends no count
     * to counterSelection.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        selectionMode = false
        this@CallHistoryAdapter.selectedCalls.clear()
        this@CallHistoryAdapter.selectedPositions.clear()
        for (i in 0 until getItemCount()) {
            if (checkedStates[i]) {
                checkedStates[i] = false
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Walks the indices of checkedStates and reads calls at the same index, relying on both having
     * the same length.
     */
    fun selectAll() {
        // Clear previous selections
        this@CallHistoryAdapter.selectedPositions.clear()
        this@CallHistoryAdapter.selectedCalls.clear()
        for (i in this@CallHistoryAdapter.checkedStates.indices) {
            this@CallHistoryAdapter.checkedStates[i] = true
            this@CallHistoryAdapter.selectedPositions.add(i)
            this@CallHistoryAdapter.selectedCalls.add(calls[i])
        }
        // Every index is now selected, so the count equals checkedStates.size, which matches
        // calls.size after updateCalls. selectedCalls now holds every call.
        counterSelection?.onSelectionCountChanged(selectedPositions.size)
        // Notify adapter of UI changes
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateCalls(listRule: java.util.ArrayList<RecentCall>) {
        calls.clear()
        calls.addAll(listRule)
        // Keep one checked state per call so binding never reads past the array
        if (checkedStates.size != calls.size) {
            // copyOf keeps existing flags at their indices, fills new slots with false and drops
            // the tail when the list shrinks; for example, 3 flags and 5 calls give the first 3
            // flags plus two false.
            checkedStates = checkedStates.copyOf(calls.size)
        }
        notifyDataSetChanged()
    }

    fun setCounterSelection(listenerSelection: CounterSelection) {
        counterSelection = listenerSelection
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        // Clear previous selections
        this@CallHistoryAdapter.selectedPositions.clear()
        this@CallHistoryAdapter.selectedCalls.clear()
        for (i in this@CallHistoryAdapter.checkedStates.indices) {
            this@CallHistoryAdapter.checkedStates[i] = false
        }
        counterSelection?.onSelectionCountChanged(0)
        // Notify adapter of UI changes
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once when the row is inflated, so binding only sets values.
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.L1)
        val icon: ImageView = itemView.findViewById(R.id.O1)
        val dateView: TextView = itemView.findViewById(R.id.J1)
        val durationView: TextView = itemView.findViewById(R.id.K1)
        val statusIcon: AppCompatImageView = itemView.findViewById(R.id.g2)
        val nameView: TextView = itemView.findViewById(R.id.j3)
        val checkBox: CheckBox = itemView.findViewById(R.id.g0)
        val statusText: TextView = itemView.findViewById(R.id.N4)
    }
}
