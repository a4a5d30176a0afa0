/*
 * Fills a call-log list in which each row shows a call's photo or initials, name, time, duration
 * and call-type icon. For users who have not purchased, some positions show a native ad row
 * instead. `getItemViewType` picks the row kind from `Slave.hasPurchased` and
 * `AppUtils.isAdPosition`, then `onCreateViewHolder` inflates the matching layout and
 * `onBindViewHolder` fills it. `activity`, `listener` and `dateFormat` are lateinit, so they must
 * be set before the list is laid out. An ad row takes the place of the call at that position; it
 * is not inserted as an extra row.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import android.provider.CallLog.Calls
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.galrifen.callerid.activities.MainActivity
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.models.RecentCall
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.utils.CircleImageView
import com.galrifen.callerid.R
import com.simplemobiletools.commons.extensions.beVisibleIf
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.server.v2.Slave

import java.text.SimpleDateFormat
import java.util.ArrayList

class LogManagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row-kind codes: 0 marks a call row and 2 marks an ad row; `onCreateViewHolder` and
     * `onBindViewHolder` compare against both.
     */
    private var callViewType: Int = 0
    private var adViewType: Int = 2


    private lateinit var activity: MainActivity
    private lateinit var listener: RecyclerViewClickListener
    private lateinit var dateFormat: SimpleDateFormat
    /**
     * While `calls` is null the list reports zero rows, so no bind indexes into it.
     */
    private var calls: ArrayList<RecentCall>? = null
    /**
     * Runs parallel to `calls` by position. A null array means nothing is selected, because
     * `?.get(position) == true` treats null as false.
     */
    private var selectedItems: BooleanArray? = null



    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var container: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.L1)
        var nameText: TextView = itemView.findViewById<TextView>(R.id.N1)
        var photoImage: CircleImageView = itemView.findViewById<CircleImageView>(R.id.M1)
        var initialsImage: CircleImageView = itemView.findViewById<CircleImageView>(R.id.A1)
        var callTypeIcon: ImageView = itemView.findViewById<ImageView>(R.id.O1)
        var dateText: TextView = itemView.findViewById<TextView>(R.id.J1)
        var durationText: TextView = itemView.findViewById<TextView>(R.id.K1)
    }

    class MyAdsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var adContainer: LinearLayout = itemView.findViewById(R.id.M3)
    }

    override fun getItemCount(): Int {
        return calls?.size ?: 0
    }

    /**
     * Splits seconds into hours, minutes and seconds and drops leading zero units. For example,
     * 3725 gives "01h:02m:05s", 125 gives "02m:05s" and 45 gives "45s".
     */
    private fun formatDuration(view: TextView, totalSeconds: Int): String {
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        if (hours > 0) {
            return String.format("%02dh:%02dm:%02ds", hours, minutes, seconds)
        }

        if (minutes > 0) {
            return String.format("%02dm:%02ds", minutes, seconds)
        }
        return String.format("%02ds", seconds)
    }

    /**
     * Purchase state is checked on every call, so buying hides ad rows the next time rows are laid
     * out. `onCreateViewHolder` repeats the same check.
     */
    override fun getItemViewType(position: Int): Int {

        if (!Slave.hasPurchased(activity)){

            return if (AppUtils.isAdPosition(position)) adViewType else callViewType
        }
        else
        {
            return callViewType
        }


    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val getItemViewType = holder.itemViewType

        if(getItemViewType==callViewType){
            val call = calls!![position]
            // Load photo image
            val isItemSelected = selectedItems?.get(position) == true
            // A selected row shows the selection drawable in place of the contact picture,
            // whatever photo the call has.
            if (isItemSelected) {
                Glide.with(activity)
                    .load(Integer.valueOf(R.drawable.g))
                    .into((holder as CustomViewHolder).photoImage)
            } else {
                // Picture priority: the stored photo first, then initials for a name that does not
                // start with "+", then the default avatar.
                if (call.photoUri.isNotEmpty()) {
                    Glide.with(activity).load(call.photoUri).into((holder as CustomViewHolder).photoImage)
                } else if (call.name.isNotEmpty() && !call.name.startsWith("+")) {
                    AppUtils.loadCircleImage(
                        activity,
                        call.photoUri,
                        (holder as CustomViewHolder).photoImage,
                        holder.initialsImage,
                        call.name
                    )
                } else {
                    Glide.with(activity)
                        .load(Integer.valueOf(R.drawable.ic_default_avatar))
                        .into((holder as CustomViewHolder).photoImage)
                }
            }
            var name = call.name
            // Add number of contact
            val numberOfNeighbours = call.neighbourIDs.size
            // The count includes this entry as well as its neighbours, so two neighbour ids give
            // "Name (3)".
            if (numberOfNeighbours > 0) {
                name += " ${"(" + (numberOfNeighbours + 1) + ")"}"
            }
            // Fill views
            (holder as CustomViewHolder).dateText.text = dateFormat.format(call.startTS * 1000L).toString()
            holder.nameText.text = name
            holder.durationText.text = formatDuration(holder.durationText, call.duration)
            // Duration stays hidden for missed and rejected calls and for any call of zero
            // seconds.
            holder.durationText.beVisibleIf(
                call.type != Calls.MISSED_TYPE
                    && call.type != Calls.REJECTED_TYPE && call.duration > 0
            )
            // Captures the position from bind time; the listener receives the clicked view and
            // that index.
            holder.container.setOnClickListener(View.OnClickListener { listener.onItemClick(it, position) })
            Log.d("TAG", "call log type: " + call.type)
            // Icon indicating call's type
            when (call.type) {
                Calls.INCOMING_TYPE -> holder.callTypeIcon.setImageDrawable(
                    activity.resources.getDrawable(
                        R.drawable.ic_call_incoming,
                        null
                    )
                )
                Calls.OUTGOING_TYPE -> holder.callTypeIcon.setImageDrawable(
                    activity.resources.getDrawable(
                        R.drawable.B,
                        null
                    )
                )
                Calls.MISSED_TYPE -> holder.callTypeIcon.setImageDrawable(
                    activity.resources.getDrawable(
                        R.drawable.A,
                        null
                    )
                )
                Calls.REJECTED_TYPE -> holder.callTypeIcon.setImageDrawable(
                    activity.resources.getDrawable(
                        R.drawable.ic_call_rejected,
                        null
                    )
                )
                else -> holder.callTypeIcon.setImageDrawable(
                    activity.resources.getDrawable(
                        R.drawable.ic_call_rejected,
                        null
                    )
                )
            }
        }else{

            // Rechecks purchase state at bind time. The container is emptied first so that a
            // recycled ad holder never holds more than one ad view.
            if (getItemViewType == adViewType && !Slave.hasPurchased(activity)) {
                println("AdapterRule logs checking for recycler native medium grid")
                (holder as MyAdsHolder).adContainer.removeAllViews()
                val ad = AHandler.getInstance()
                    .getNativeAdView(activity, EngineAnalyticsConstant.logManagerAdSource)
                (holder as MyAdsHolder).adContainer.addView(ad)
            }
        }



    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {




        // Before purchase, each view type gets its own layout and an unknown type falls back to a
        // call row. After purchase, every row uses the call layout.
        if (!Slave.hasPurchased(activity)){

            return if (viewType == callViewType) {
                val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_log_manager_item, parent, false)
                CustomViewHolder(v)
            } else if (viewType == adViewType) {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.call_list_ad_row, parent, false)
                MyAdsHolder(view)
            } else {
                val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_log_manager_item, parent, false)
                CustomViewHolder(v)
            }
        }else{
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_log_manager_item, parent, false)
            return CustomViewHolder(v)
        }



    }

    interface CounterSelection {}
}
