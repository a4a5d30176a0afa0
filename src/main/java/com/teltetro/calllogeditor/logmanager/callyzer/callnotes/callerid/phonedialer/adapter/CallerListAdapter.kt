/*
 * Feeds a RecyclerView with recent calls, marking blocked numbers, tracking checkbox selection and
 * mixing in rows filled from AHandler. setupAdapter stores the activity, copies the calls and
 * block list, inserts placeholder copies at the indices AppUtils.isSpecialCount accepts, and
 * builds two state arrays parallel to calls; setCalls repeats this for a new list and redraws.
 * getItemViewType applies the same isSpecialCount test, so those placeholders become adViewType
 * rows while every other index binds as a call row. Selection state lives in checkedStates,
 * selectedCalls and selectedPositions, which the row checkbox updates and clearSelection empties.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.provider.CallLog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities.MainActivity
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.extensions.openCallDetails
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.RecyclerViewClickListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContact
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.RecentCall
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.AppUtils
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.CircleImageView
import com.galrifen.callerid.R

import engine.app.adshandler.AHandler
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Slave

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random

class CallerListAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only by setupAdapter; binding dereferences it with !!, so setupAdapter must run before
     * any row is bound.
     */
    private var activity: MainActivity? = null
    /**
     * Indexed like calls, placeholder rows included; markBlockedCalls recreates it all false and
     * the row checkbox flips single entries.
     */
    private var checkedStates: BooleanArray? = null
    /**
     * True at index i when the call at i matched a BlockContact number; onBindViewHolder uses it
     * to pick the blocked avatar.
     */
    private var blockedStates: BooleanArray? = null
    var calls: ArrayList<RecentCall>? = null
        private set
    private var pendingCalls: ArrayList<RecentCall>? = null
    private var blockList: ArrayList<BlockContact>? = null
    /**
     * Filled and emptied by the checkbox listener in step with selectedPositions; its size is the
     * count passed to CounterSelection.
     */
    var selectedCalls: ArrayList<RecentCall> = ArrayList()
        private set
    var selectedPositions: ArrayList<Int> = ArrayList()
        private set
    /**
     * Throws when calls is null; only the placeholder loops call it, right after calls was
     * assigned.
     */
    private fun callAt(position: Int): RecentCall {
        return calls!!.get(position)
    }

    /**
     * Returns null when calls has not been set. No notify call is made here.
     */
    fun removeCallAt(position: Int): RecentCall? {
        return calls?.removeAt(position)
    }

    /**
     * The state arrays grow only when they are shorter than calls, so they stay as long as calls.
     */
    fun insertCall(item: RecentCall, position: Int) {
        calls?.add(position, item)
        checkedStates = insertState(checkedStates, position, false)
        // The new row gets the same blocked test markBlockedCalls applies: blocked if any
        // BlockContact number contains its number without one leading 0.
        blockedStates = insertState(blockedStates, position, blockList?.any { it.number.contains(item.phoneNumber.removePrefix("0")) } == true)
        notifyItemInserted(position)
    }

    /**
     * Returns states unchanged when calls is unset, states is null or states already covers calls.
     * Example: states [T, F], calls now of size 3, position 1 gives [T, value, F].
     */
    private fun insertState(states: BooleanArray?, position: Int, value: Boolean): BooleanArray? {
        val size = calls?.size ?: return states
        if (states == null || states.size >= size) return states
        return states.copyOfRange(0, position) + value + states.copyOfRange(position, states.size)
    }

    /**
     * Copies both lists, reinserts placeholders, rebuilds both state arrays and redraws every row,
     * so earlier checkbox states are dropped while selectedCalls and selectedPositions keep their
     * contents.
     */
    fun setCalls(listRule: ArrayList<RecentCall>, blocklist: ArrayList<BlockContact>) {
        Log.d("CallerListAdapter", "set A13 : >>> 00")
        calls = ArrayList<RecentCall>(listRule)
        blockList = ArrayList<BlockContact>(blocklist)
        if (!Slave.c(activity)) {
            if (calls != null) {
                // The size is read on each pass, so every index of the growing list is tested.
                // Each insert shifts the original items right by one.
                var i = 0
                // Example: if isSpecialCount holds only for 2, [a, b, c] becomes [a, b, c, c]; the
                // copy sits at index 2, where getItemViewType returns adViewType, and the original
                // c moves to 3.
                while (i < calls!!.size) {
                    if (AppUtils.isSpecialCount(i)) {
                        calls!!.add(i, callAt(i))
                    }
                    i++
                }
            }
        }
        markBlockedCalls(blockList)
        notifyDataSetChanged()
    }

    /**
     * Both arrays are recreated at calls.size, so every row starts unchecked; a null list leaves
     * every blocked flag false.
     */
    private fun markBlockedCalls(list: ArrayList<BlockContact>?) {
        if (calls != null) {
            checkedStates = BooleanArray(calls!!.size)
            Log.d("TAG", "onBindViewHolder5: setCheckBlockListState")

            blockedStates = BooleanArray(calls!!.size)
            for (i in 0 until calls!!.size) {
                if (list != null) for (j in list.indices) {
                    // One leading "0" is ignored for the match only; the RecentCall keeps its
                    // number.
                    val mainNumber = calls!![i].phoneNumber.removePrefix("0")
                    // Example: call number 0123 is searched as 123, which the block entry +44123
                    // contains, so that row is blocked. Only the call number is searched for
                    // inside the block number, not the reverse.
                    if (list[j].number.contains(mainNumber)) {
                        blockedStates!![i] = true
                    }
                }
            }
        }
    }

    private var clickListener: RecyclerViewClickListener? = null
    /**
     * getItemViewType returns only these two values, and both onCreateViewHolder and
     * onBindViewHolder branch on them.
     */
    private val callViewType = 1
    private val adViewType = 0

    // Track selection mode
    private var selectionCount = 0
    private var selectionListener: CounterSelection? = null
    /**
     * Decides on each bind whether the checkbox shows and whether a row tap toggles it or opens
     * details; clearSelection sets it false.
     */
    private var inSelectionMode: Boolean = false

    interface CounterSelection {
        fun onSelectionChanged(selectedCount: Int)
    }

    fun setSelectionListener(listenerSelection: CounterSelection) {
        selectionListener = listenerSelection
    }

    override fun getItemCount(): Int {
        return if (calls != null) calls!!.size else 0
    }


    /**
     * Shares the isSpecialCount test with the placeholder loops, so the inserted copies are
     * exactly the rows that get adViewType; when Slave.c returns true every row is a call row.
     */
    override fun getItemViewType(position: Int): Int {
        if (!Slave.c(activity)) {
            return if (AppUtils.isSpecialCount(position)) {
                adViewType
            } else {
                callViewType
            }
        } else {
            return callViewType
        }
    }

    /**
     * Unlike setCalls it makes no notify call, and it also stores the activity and click listener
     * that binding and the more button dereference with !!.
     */
    fun setupAdapter(
        context: MainActivity,
        ruleList: ArrayList<RecentCall>,
        list: ArrayList<BlockContact>?,
        recyclerViewClickListener: RecyclerViewClickListener
    ) {
        Log.d("CallerListAdapter", "set A13 : >>> 11")

        this.activity = context
        this.pendingCalls = ArrayList<RecentCall>()
        this.calls = ArrayList<RecentCall>(ruleList)
        this.blockList = ArrayList<BlockContact>(list)
        this.clickListener = recyclerViewClickListener
        if (!Slave.c(context)) {
            if (calls != null) {
                var i = 0
                while (i < calls!!.size) {
                    if (AppUtils.isSpecialCount(i)) {
                        calls!!.add(i, callAt(i))
                    }
                    i++
                }
            }
        }
        markBlockedCalls(blockList)
    }

    /**
     * Both formats use the default locale; HH gives the 24-hour hour even with the aa marker
     * beside it.
     */
    private val fullDateFormat = SimpleDateFormat("dd MMM · HH:mm aa") // long format
    private val timeFormat = SimpleDateFormat("· HH:mm aa") // short time only

    override fun onBindViewHolder(holderMain: RecyclerView.ViewHolder, position: Int) {
        if (holderMain.itemViewType == callViewType) {
            val holder = holderMain as CustomViewHolder
            val call: RecentCall = calls!![position]
            // A random entry of AppUtils.getBlockedIds, cast to Long, tints secondPhotoView in the
            // blocked and no-photo cases; it is picked again on every bind, so a rebound row can
            // change color, and nextInt throws if the list is empty.
            val randomIndex: Int = Random().nextInt(AppUtils.getBlockedIds().size)
            val randomColor: Long = AppUtils.getBlockedIds().get(randomIndex) as Long

            // Avatar order: blocked wins over any photo, then a non-empty photo URI, then a name
            // without + drawn by AppUtils.loadCircleImage, else the default drawable with the
            // random tint.
            if (blockedStates != null && blockedStates!![position]) {
                Glide.with(activity!!)
                    .load(R.drawable.g)
                    .into(holder.photoView)

                holder.secondPhotoView.setBackgroundTintList(
                    ColorStateList.valueOf(
                        randomColor.toInt()
                    )
                )
            } else {
                if (call.photoUri.length > 0) {
                    Glide.with(activity!!)
                        .load(call.photoUri)
                        .Y(R.drawable.k)
                        .into(holder.photoView)
                } else if (call.name.length > 0 && !call.name.contains("+")) {
                    AppUtils.loadCircleImage(activity!!, call.photoUri, holder.photoView, holder.secondPhotoView, call.name)
                } else {

                    Glide.with(activity!!)
                        .load(R.drawable.k)
                        .into(holder.photoView)

                    holder.secondPhotoView.setBackgroundTintList(
                        ColorStateList.valueOf(
                            randomColor.toInt()
                        )
                    )
                }
            }

            // Set name
            var displayName: String? = call.name
            // Example: two neighbourIDs turn Name into Name (3), counting the row itself with
            // them.
            if (!call.neighbourIDs.isEmpty()) {
                displayName += " (" + (call.neighbourIDs.size + 1) + ")"
            }

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = call.startTime

             // Tested in order today, yesterday, recent days, older; the first match sets the
             // label, with the day labels taken from string resources.
             holder.timeText.text = if (AppUtils().isSameDay(calendar, AppUtils.today)) {
                // Same day → just show time
                activity?.getString(R.string.l0) + timeFormat.format(calendar.time)
            } else if (AppUtils().isSameDay(calendar, AppUtils.yesterday)) {
                // Yesterday
                activity?.getString(R.string.t0) + timeFormat.format(calendar.time)
            } else if (AppUtils().isWithinRecentDays(calendar)) {
                // Within last few days → show weekday + time
                AppUtils.dayOfWeekFormat.format(calendar.time) + " " + timeFormat.format(calendar.time)
            } else {
                // Older → show date + time
                fullDateFormat.format(calendar.time)
            }


            holder.nameText.text = displayName

            // Call button click listener
            holder.callButton.setOnClickListener {
                AppOpenAdsHandler.b = false
                activity?.let { openCallDetails(it, call.phoneNumber) }
            }
            
            // More options button click listener
            holder.moreButton.setOnClickListener {
                // The position is read from the holder at click time.
                val clickPosition = holder.adapterPosition
                if (clickPosition != RecyclerView.NO_POSITION) clickListener!!.onItemClick(it, clickPosition)
            }

            holder.infoButton.setOnClickListener {
                // Starts an SMS to the row's number with an empty body.
                AppUtils.sendSms(activity!!, call.phoneNumber, "")
            }

            Log.d("TAG", "call log type: " + call.type)
            // Any type other than incoming, outgoing or missed gets the fallback icon; only missed
            // calls use color a for the time text.
            when (call.type) {
                CallLog.Calls.INCOMING_TYPE -> {
                    holder.iconView.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.w
                        )
                    )
                    holder.timeText.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.b
                        )
                    )
                }

                CallLog.Calls.OUTGOING_TYPE -> {
                    holder.iconView.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.B
                        )
                    )
                    holder.timeText.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.b
                        )
                    )
                }

                CallLog.Calls.MISSED_TYPE -> {
                    holder.iconView.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.A
                        )
                    )
                    holder.timeText.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.a
                        )
                    )
                }

                else -> {
                    holder.iconView.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.E
                        )
                    )
                    holder.timeText.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.b
                        )
                    )
                }
            }

            // Set checkbox state
            holder.checkBox.isChecked = checkedStates!![position]


            // Visibility is set on every bind because holders are reused for other rows.
            if (inSelectionMode) {
                holder.callButton.visibility = View.GONE
                holder.moreButton.visibility = View.GONE
                holder.checkBox.visibility = View.VISIBLE
            } else {
                inSelectionMode = false
                holder.moreButton.visibility = View.VISIBLE
                holder.checkBox.visibility = View.GONE
            }


            // position is captured when the row is bound, whereas the more button reads
            // adapterPosition at click time.
            holder.checkBox.setOnClickListener { v: View? ->
                val checkBtn = v as CheckBox
                checkedStates!![position] = checkBtn.isChecked

                if (checkBtn.isChecked) {
                    selectedPositions.add(position)
                    selectedCalls.add(call)
                } else {
                    // remove with an Int takes it as a value, not an index, since Kotlin names
                    // index removal removeAt; the first equal entry goes.
                    selectedPositions.remove(position)
                    selectedCalls.remove(call)

                }

                // Reports the number of selected calls after each toggle.
                selectionListener?.onSelectionChanged(selectedCalls.size)
            }

            // Handle click based on selection mode
            holder.container.setOnClickListener { _ ->
                if (inSelectionMode) {
                    // Toggle selection
                    holder.checkBox.performClick()
                } else {
                    // Open call details
                    AppOpenAdsHandler.b = false
                    // Clears AppOpenAdsHandler.b before opening details, the same step the call
                    // button takes.
                    activity?.let { openCallDetails(it, call.phoneNumber) }
                }
            }
        } else if (holderMain.itemViewType == adViewType) {
            // Handle ad view if needed
            if (!Slave.c(activity)) {
                println("AdapterRule logs checking for recycler native medium grid")

                val holder = holderMain as MyAdsHolder


                // Holders are recycled, so earlier views are removed first; without this one
                // container would collect a view per bind.
                holder.adContainer.removeAllViews()
                holder.adContainer.addView(
                    AHandler.m0()
                        .g0(
                            activity as Activity,
                            "call_logs"
                        )
                )
            }
        }
    }


    /**
     * The adViewType layout is inflated only while Slave.c returns false; every other case,
     * unknown view types included, gets the call layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View?
        if (!Slave.c(activity)) {
            if (viewType == callViewType) {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.u, parent, false)
                return CustomViewHolder(view)
            } else if (viewType == adViewType) {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.F, parent, false)
                return MyAdsHolder(view)
            } else {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.u, parent, false)
                return CustomViewHolder(view)
            }
        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.u, parent, false)
            return CustomViewHolder(view)
        }

    }


    // Holder class for actual call items
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once when the holder is created; onBindViewHolder only sets
         * content, visibility and listeners on them.
         */
        var container: RelativeLayout = itemView.findViewById(R.id.L1)
            private set
        var nameText: TextView = itemView.findViewById(R.id.N1)
            private set
        var photoView: CircleImageView = itemView.findViewById(R.id.M1)
            private set
        var secondPhotoView: CircleImageView = itemView.findViewById(R.id.A1)
            private set
        var iconView: ImageView = itemView.findViewById(R.id.O1)
            private set
        var timeText: TextView = itemView.findViewById(R.id.J1)
            private set
        private var detailText: TextView = itemView.findViewById(R.id.K1)
        var callButton: ImageView = itemView.findViewById(R.id.X0)
            private set
        var infoButton: ImageView = itemView.findViewById(R.id.Y0)
            private set
        var checkBox: CheckBox = itemView.findViewById(R.id.i0)
            private set
        var moreButton: ImageView = itemView.findViewById(R.id.Z1) // More options button
            private set

    }

    // ViewHolder for ads
    class MyAdsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adContainer: LinearLayout = itemView.findViewById<LinearLayout>(R.id.M3)
    }

    /**
     * Throws when calls is null or position is out of range; positions count placeholder rows too.
     */
    fun getCall(position: Int): RecentCall {
        return calls!!.get(position)
    }

    /**
     * Returns the adapter's own array, not a copy, so writes to it show on the next bind.
     */
    fun getCheckedStates(): BooleanArray? {
        return checkedStates
    }

    // Method to reset selection count
    fun resetSelectionCount() {
        Log.d("TAG", "setSlectionZero123: ")
        selectionCount = 0
    }

    fun addItemToPendingList(context: Context, item: RecentCall) {
        Log.d("CallerListAdapter", "addItemToPendingList A13 : >>> 33>>" + item)
        // Deletes the call log entries for this number through AppUtils; neither pendingCalls nor
        // calls is changed here.
        AppUtils.deleteCallLogsByNumber(context, item.phoneNumber)
    }

    /**
     * Exits selection mode and resets all checkbox states.
     */
    fun clearSelection() {
        Log.d("TAG", "onBindViewHolder5: removeAllSelected")

        inSelectionMode = false
        selectedCalls.clear()
        selectedPositions.clear()

        // itemCount equals calls.size, the array length markBlockedCalls set; when rows exist and
        // checkedStates is null this throws.
        for (i in 0 until itemCount) {
            if (checkedStates!![i]) {
                checkedStates!![i] = false
            }
        }
        // A full redraw makes each bound row read the cleared states and hide its checkbox.
        notifyDataSetChanged()
    }


}
