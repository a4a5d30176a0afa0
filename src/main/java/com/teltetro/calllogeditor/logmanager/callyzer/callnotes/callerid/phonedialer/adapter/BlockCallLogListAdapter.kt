/*
 * Backs a RecyclerView of recent calls offered for blocking, placing native ad rows among them
 * unless the app is ad-free. Each call row shows a name or number with a photo, plus a block
 * control that reports the tapped position to the RecyclerViewClickListener. A long press enters
 * selection mode, where rows show checkboxes instead of the block control. selectedFlags and
 * selectedItems track the chosen calls together, and each change reports the new count through
 * CounterSelection. clearSelection() leaves selection mode and empties both.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments.CallLogBlockFragment
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.models.RecentCall
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.utils.CircleImageView
import com.galrifen.callerid.R
import engine.app.adshandler.AHandler
import engine.app.server.v2.Slave

class BlockCallLogListAdapter(
    private val context: Context,
    val items: ArrayList<RecentCall>?, private val clickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<ViewHolder>() {
    private val adsViewType = 0
    private val callViewType = 1
    /**
     * One flag per position in items, sized once at construction. onBindViewHolder reads it to
     * restore the checkbox state on recycled rows.
     */
    val selectedFlags: BooleanArray
    /**
     * Kept in step with selectedFlags; its size is the count passed to onSelectionChanged.
     */
    val selectedItems = ArrayList<RecentCall>()
    private var counterSelectionInterface: CounterSelection? = null

    /**
     * When true, bound rows show checkboxes and hide the block layout. A long press sets it and
     * clearSelection() clears it.
     */
    private var selectionMode = false

    override fun getItemCount(): Int {
        val size = items!!.size
        Log.d("TAG", "getItemCount: $size")
        return size
    }

    init {
        selectedFlags = BooleanArray(items!!.size)
    }

    /**
     * The row count stays items.size. A position that AppUtils.isAdPosition marks therefore
     * becomes an ad row, and the call at that index is not bound.
     */
    override fun getItemViewType(position: Int): Int {
        if (!Slave.isAdFree(context)) {
            return if (AppUtils.isAdPosition(position)) adsViewType else callViewType
        } else {
            return callViewType
        }
    }

    fun getCall(position: Int): RecentCall {
        return items!![position]
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, @SuppressLint("RecyclerView") i: Int) {
        val viewType: Int = getItemViewType(i)
        if (viewType == callViewType) {
            val holder: CustomViewHolder = viewHolder as CustomViewHolder
            val recentCall: RecentCall = this.getCall(i)
            // An empty name falls back to showing the phone number.
            if (recentCall.name.length > 0) {
                holder.nameText.setText(recentCall.name)
            } else {
                holder.nameText.setText(recentCall.phoneNumber)
            }

            // Checkbox state is set from selectedFlags on every bind because views are reused
            // across positions.
            holder.checkBox.setChecked(selectedFlags[i])
            if (selectionMode) {
                holder.blockLayout.setVisibility(View.GONE)
                holder.checkBox.setVisibility(View.VISIBLE)
            } else {
                selectionMode = false
                holder.blockLayout.setVisibility(View.VISIBLE)
                holder.checkBox.setVisibility(View.GONE)
            }
            holder.blockLayout.setOnClickListener {
                val callLogFragment: CallLogBlockFragment = context as CallLogBlockFragment
                callLogFragment.blockRecentCall(items!![i])
            }

            holder.blockButton.setOnClickListener { view: View? ->
                Log.d("TAG", "check 11100 >>> : click blockBtn")
                clickListener.onItemClick(view, i)
            }

            // Updates the flag and the list together and then reports the new count, so
            // selectedItems.size matches the number of true flags.
            holder.checkBox.setOnClickListener { view: View? ->
                Log.d("TAG", "onBindViewHolder click: ")
                val checkBox = view as CheckBox
                selectedFlags[i] = checkBox.isChecked
                if (checkBox.isChecked) {
                    selectedItems.add(items!![i])
                    counterSelectionInterface?.onSelectionChanged(selectedItems.size)
                    Log.d("TAG", "onBindViewHolder: " + selectedItems.size)
                } else {
                    selectedItems.remove(items!![i])
                    counterSelectionInterface?.onSelectionChanged(selectedItems.size)
                    Log.d("TAG", "onBindViewHolder1: " + selectedItems.size)
                }
            }

            // Outside selection mode a tap on the row does nothing. Inside it, the tap toggles the
            // checkbox through that checkbox's click listener.
            holder.itemLayout.setOnClickListener { view: View? ->
                if (selectionMode) {
                    holder.checkBox.performClick()
                }
            }

            // Selects the pressed row if it is not already selected, so a repeat long press adds
            // no duplicate. It then rebinds all rows so they switch to checkbox mode. The
            // listener's return value is whatever onItemLongClick returns.
            holder.itemLayout.setOnLongClickListener { view: View? ->
                selectionMode = true
                if (!selectedFlags[i]) {
                    selectedFlags[i] = true
                    selectedItems.add(items!![i])
                }
                counterSelectionInterface?.onSelectionChanged(selectedItems.size)
                notifyDataSetChanged()
                clickListener.onItemLongClick(view, i)
            }

            // Photo choice: a stored photo URI is loaded directly. Otherwise a name not starting
            // with '+' goes to AppUtils.loadCircleImage with the placeholder. Otherwise the
            // default avatar is shown.
            if (recentCall.photoUri.length > 0) {
                Glide.with(context).load(recentCall.photoUri)
                    .into(holder.contactImage)
            } else if (recentCall.name.length > 0 && !recentCall.name.startsWith("+")) {
                AppUtils.loadCircleImage(
                    context, recentCall.photoUri, holder.contactImage, holder.placeholderImage,
                    recentCall.name
                )
            } else {
                Glide.with(context)
                    .load(R.drawable.ic_default_avatar)
                    .into(holder.contactImage)
            }
        } else if (viewType == adsViewType) {
            // The ad container is cleared before a fresh native ad view is added, so a recycled
            // row does not stack ads.
            if (!Slave.isAdFree(context)) {
                println("AdapterRule logs checking for recycler native medium grid")
                val faceBookNativeHolder: MyAdsHolder = viewHolder as MyAdsHolder
                (faceBookNativeHolder.adContainer).removeAllViews()
                (faceBookNativeHolder.adContainer).addView(
                    AHandler.getInstance()
                        .getNativeAdView((context as Activity), "block_call_log")
                )
            }
        }
    }

    /**
     * Inflates the ad row layout only for the ad view type while ads are on. Any other type, and
     * every type when ad-free, gets the call row layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        if (!Slave.isAdFree(context)) {
            if (i == callViewType)
                return CustomViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.adapter_call_history_block_list, viewGroup, false)
                )
            else if (i == adsViewType)
                return MyAdsHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.call_list_ad_row, viewGroup, false)
                )
            return CustomViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_call_history_block_list, viewGroup, false)
            )
        } else {
            return CustomViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_call_history_block_list, viewGroup, false)
            )
        }
    }

    class CustomViewHolder(view: View) : ViewHolder(view) {
        val blockLayout: LinearLayout = view.findViewById(R.id.x1)
        val blockButton: TextView = view.findViewById(R.id.q)
        val nameText: TextView = view.findViewById(R.id.n0)
        val contactImage: CircleImageView = view.findViewById(R.id.l0)
        val placeholderImage: CircleImageView = view.findViewById(R.id.A1)
        val checkBox: CheckBox = view.findViewById(R.id.e0)
        val itemLayout: RelativeLayout = view.findViewById(R.id.O3)

    }


    class MyAdsHolder(view: View) : ViewHolder(view) {
        val adContainer: LinearLayout = view.findViewById(R.id.M3)
    }

    fun setCounterSelection(listenerSelection: CounterSelection) {
        counterSelectionInterface = listenerSelection
    }

    /**
     * Resets every flag and the list, then rebinds all rows so checkboxes hide and block layouts
     * return. No count is reported to CounterSelection here.
     */
    fun clearSelection() {
        selectionMode = false
        for (i in items!!.indices) {
            selectedFlags[i] = false
        }
        selectedItems.clear()
        notifyDataSetChanged()
    }

    interface CounterSelection {
        fun onSelectionChanged(count: Int)
    }

}
