/*
 * Shows recent calls in a RecyclerView and mixes in native ad rows when Slave.isAdFree(activity)
 * is false. setupCalls must run first. It stores the activity, list and listener, and pads the
 * list in place with copies of calls at the ad positions, so list indexes match adapter positions.
 * It then sizes checkedStates to the padded list. getItemViewType and onCreateViewHolder pick the
 * call or ad layout by position, and onBindViewHolder fills each row. Selection lives in
 * selectionMode, in checkedStates indexed by position, and in selectedCallsList holding the chosen
 * RecentCall objects; a long press starts it and clearSelection ends it.
 */
package com.galrifen.callerid.adapter

import android.provider.CallLog.Calls
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appnext.R
import com.bumptech.glide.Glide
import com.galrifen.callerid.activities.MainActivity
import com.galrifen.callerid.extensions.callNumber
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.models.RecentCall
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.utils.CircleImageView
import com.simplemobiletools.commons.extensions.beVisibleIf
import com.simplemobiletools.commons.extensions.formatDateOrTime
import com.simplemobiletools.commons.extensions.getFormattedDuration
import com.simplemobiletools.commons.helpers.SimpleContactsHelper
import engine.app.adshandler.AHandler
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Slave

class CallerListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var activity: MainActivity? = null
     /**
      * Holds the same ArrayList passed to setupCalls, so the ad padding also shows in the caller's
      * list. It stays null until setupCalls runs.
      */
     var callLists: ArrayList<RecentCall>?=null
         private set
     private var listener: RecyclerViewClickListener? = null
         /**
          * One flag per adapter position, placeholder rows included. setupCalls creates it, so
          * clearSelection and binding throw on the !! if they run before it.
          */
         var checkedStates: BooleanArray?= null
             private set
        /**
         * True while rows show checkboxes instead of the call button. A long press sets it and
         * clearSelection resets it.
         */
        var selectionMode: Boolean = false
            get() = field
        private set
    /**
     * View type 0 marks ad rows and callViewType (1) marks call rows.
     */
    private var adViewType:Int = 0

    /**
     * Holds the chosen calls themselves, so a caller can act on them without mapping positions
     * back through the padding.
     */
    val selectedCallsList = ArrayList<RecentCall>()


    /**
     * Resets all three selection states and rebinds every row, which hides the checkboxes and
     * brings back the call buttons. It walks itemCount positions, which match the slots in
     * checkedStates as long as the list is unchanged since setupCalls.
     */
    fun clearSelection() {
        this.selectionMode = false
        selectedCallsList.clear()
        repeat(itemCount) {
            if (checkedStates!![it])
                checkedStates!![it] = false
        }
        notifyDataSetChanged()
    }

    /**
     * When Slave.isAdFree(activity) is false, positions 2, 18, 27, 36 and so on become ad rows. Position
     * 9 stays a call because of the "> 9" test.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!Slave.isAdFree(activity)) {
            if (position == 2) adViewType
            else if (position % 9 == 0 && position > 9) adViewType
            else callViewType
        } else callViewType
    }

    private val callViewType:Int = 1
    /**
     * Must run before the adapter is shown. Example with ads on and 20 calls: index 2 gets a copy
     * (size 21), index 9 is skipped, index 18 gets a copy (size 22), and the loop stops because 27
     * is not below 22. Rows 2 and 18 become ads.
     */
    fun setupCalls(activity: MainActivity, callLists: ArrayList<RecentCall>, listener: RecyclerViewClickListener) {
        this.activity = activity
        this.callLists = callLists
        this.listener = listener
        if (!Slave.isAdFree(activity)) {
            // Insert placeholder entries at the positions taken by ad rows
            this.callLists?.let {
                var index = 0
                while (index < it.size) {
                    if (index == 2 || (index % 9 == 0 && index > 9)) {
                        // Copies the call now at index, so the real call moves to index + 1. The
                        // copy is never drawn as a call because that position binds as an ad.
                        it.add(index, getCallAt(index))

                    }
                    index++
                }

            }
        }

        // Sized after padding, so there is one slot for every row.
        this.checkedStates= BooleanArray(callLists.size)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            callViewType -> {
                val call = callLists!![position]
                val photo = call.photoUri
                if (photo.isNotEmpty()) {
                    Glide.with(activity!!).load(photo).into((holder as CustomViewHolder).imageView)
                } else {
                    SimpleContactsHelper(activity!!).loadContactImage(photo, (holder as CustomViewHolder).imageView, call.name)
                }
                var name = call.name

                // Grouped calls: two neighbour IDs give "Name (3)", because this call is counted
                // too.
                if (call.neighbourIDs.isNotEmpty()) {
                    name += " (${call.neighbourIDs.size + 1})"
                }

                (holder as CustomViewHolder).apply {
                    dateTimeView.text = call.startTS.formatDateOrTime(activity!!, false)
                    nameView.text = name
                    durationView.text = call.duration.getFormattedDuration()
                    // The duration shows only for answered calls with a positive length.
                    durationView.beVisibleIf(call.type != Calls.MISSED_TYPE && call.type != Calls.REJECTED_TYPE && call.duration > 0)
                     directCallButton.setOnClickListener {
                        AppOpenAdsHandler.canShowAppOpenAd = false
                        activity?.callNumber(call.phoneNumber)
                    }
                    directMessageButton.setOnClickListener {
                        AppUtils.sendSms(activity!!, call.phoneNumber, "")

                    }
                    // Any type other than outgoing or missed, rejected included, gets the incoming
                    // icon.
                    when (call.type) {
                        Calls.OUTGOING_TYPE -> typeIcon.setImageDrawable(activity?.resources?.getDrawable(R.drawable.ic_outgoing_call, null))
                        Calls.MISSED_TYPE -> typeIcon.setImageDrawable(activity?.resources?.getDrawable(R.drawable.ic_missed_call, null))
                        else -> typeIcon.setImageDrawable(activity?.resources?.getDrawable(R.drawable.ic_incoming_call, null))
                    }

                    // Restores the checkbox from checkedStates because the holder may have been
                    // recycled from another position.
                    checkBox.isChecked = checkedStates!![position]

                    if (selectionMode == true) {
                        this.directCallButton.visibility = View.GONE
                        this.checkBox.visibility = View.VISIBLE
                    } else {
                        selectionMode = false
                        this.directCallButton.visibility = View.VISIBLE
                        this.checkBox.visibility = View.GONE
                    }

                    // position is captured at bind time. The handlers below use it to index
                    // checkedStates and to report clicks.
                    checkBox.setOnClickListener { view ->
                        val checkBox = view as CheckBox
                        checkedStates!![position] = checkBox.isChecked
                        if (checkBox.isChecked)
                            selectedCallsList.add(call)
                        else selectedCallsList.remove(call)

                    }
                    // In selection mode a tap toggles the checkbox. performClick flips its state
                    // and then runs the listener above, so checkedStates and selectedCallsList
                    // follow.
                    frame.setOnClickListener { view ->
                        if (selectionMode == true) checkBox.performClick()
                        else listener?.onItemClick(view, position)
                    }
                    // Starts selection mode and marks this row. The check keeps the call from
                    // being added twice if it was already selected. notifyDataSetChanged rebinds
                    // every row so each one switches to its checkbox. The long-click result comes
                    // from the listener.
                    frame.setOnLongClickListener { view ->
                        selectionMode = true
                        if (!checkedStates!![position])
                            selectedCallsList.add(call)
                        checkedStates!![position] = true
                        notifyDataSetChanged()
                        listener!!.onItemLongClick(view, position)
                    }
                }

            }

            adViewType->{
                if (!Slave.isAdFree(activity)){
                    println("AdapterRule logs checking for recycler native medium grid")

                    (holder as MyAdsHolder).apply {
                        // Holders are recycled, so the old ad view is removed before a new native
                        // ad view is added on each bind.
                        this.adContainer.removeAllViews()
                   this.adContainer.addView   (AHandler.getInstance().getNativeAdView(activity!!))

                    }
                }
            }
        }



    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // When Slave.isAdFree(activity) is true, every view type gets the call layout. Unknown types also
        // fall back to it.
        if (Slave.isAdFree(activity)) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.call_recycleview_item, parent, false)
            return CustomViewHolder(v)
        } else {
            if (viewType == callViewType) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.call_recycleview_item, parent, false)
                return CustomViewHolder(v)
            } else if (viewType == adViewType) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.view_top_native_ad, parent, false)
                return MyAdsHolder(v)
            } else {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.call_recycleview_item, parent, false)
                return CustomViewHolder(v)
            }
        }
    }

    /**
     * Used only while padding. The !! throws if callLists is null.
     */
    private fun getCallAt(position: Int): RecentCall {
        return callLists?.get(position)!!
    }

    /**
     * Returns zero before setupCalls. After it, the count includes placeholder rows.
     */
    override fun getItemCount(): Int {
        return if (callLists != null) callLists!!.size
        else 0

    }

    /**
     * Takes adapter positions, so an ad position returns the copy of the call shown in the
     * following row.
     */
    fun getCall(position: Int): RecentCall {
        return callLists!![position]
    }

    /**
     * Holds the container that receives the native ad view.
     */
    class MyAdsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

       val adContainer: LinearLayout = itemView.findViewById(R.id.relative_ads_background)
    }

    /**
     * Looks up the call row's views once per holder, so binding reuses them.
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val frame = itemView.findViewById<RelativeLayout>(R.id.item_recents_frame)
        val nameView = itemView.findViewById<TextView>(R.id.item_recents_name)
        val imageView = itemView.findViewById<CircleImageView>(R.id.item_recents_image)
        val typeIcon = itemView.findViewById<ImageView>(R.id.item_recents_type)
        val dateTimeView = itemView.findViewById<TextView>(R.id.item_recents_date_time)
        val durationView = itemView.findViewById<TextView>(R.id.item_recents_duration)
        val directCallButton = itemView.findViewById<ImageView>(R.id.direct_call)
        val directMessageButton = itemView.findViewById<ImageView>(R.id.direct_message)
        val checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)

    }
}
