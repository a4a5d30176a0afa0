/*
 * Shows app entries with a checkbox on each row and tracks which ones are ticked for a batch
 * action. A row tap is passed on as a checkbox click. onCheckBoxClicked then stores the new state
 * by position in checkedStates, adds or removes the AppDetail in selectedApps, and notifies the
 * listener. resetSelection swaps the list and clears both selection stores together, so the array
 * length keeps matching the item count.
 */
package com.galrifen.callerid.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galrifen.callerid.R
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.utils.AppDetail

class BatchUninstallAdapter(
    dataList: ArrayList<AppDetail>,
    recyclerViewClickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<BatchUninstallAdapter.CustomViewHolder>() {

    private var apps = dataList

    /**
     * One flag per row, indexed by adapter position. Its length must equal apps.size, or the
     * lookup in onBindViewHolder throws.
     */
    private var checkedStates: BooleanArray?

    private var listener = recyclerViewClickListener

    /**
     * Ticked apps in the order they were ticked. Only onCheckBoxClicked and resetSelection change
     * it.
     */
    private var selectedApps: ArrayList<AppDetail>

    init {
        checkedStates = BooleanArray(apps.size)
        selectedApps = ArrayList()
    }

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val appIcon: ImageView = itemView.findViewById(R.id.ivApp)
        private val appName: TextView = itemView.findViewById(R.id.tvAppName)
        private val checkBox: CheckBox = itemView.findViewById(R.id.cb)
        private val container: LinearLayout = itemView.findViewById(R.id.ll)

        fun getIcon() : ImageView {
            return appIcon
        }

        fun getContainer() : LinearLayout {
            return container
        }

        fun getNameView() : TextView {
            return appName
        }

        fun getCheckBox() : CheckBox {
            return checkBox
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(2131558504, null)
        return CustomViewHolder(layout)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val app = getItem(position)
        holder.getIcon().setImageDrawable(app.appIcon)
        holder.getNameView().text = app.appName
        // Holders are recycled, so the stored tick must be restored here. Otherwise a reused row
        // would show the state of the row it last held.
        holder.getCheckBox().isChecked = checkedStates!![position]

        holder.getCheckBox().setOnClickListener {
            onCheckBoxClicked(position, app, it)
        }

        holder.getContainer().setOnClickListener {
            clickCheckBox(holder, it)
        }
    }

    private fun clickCheckBox(holder: CustomViewHolder, v: View) {
        holder.getCheckBox().performClick()
    }

    /**
     * With a null list, data and selection are kept and only a redraw is requested. With a list, a
     * copy replaces apps and every tick and selected app is cleared.
     */
    fun resetSelection(list: List<AppDetail>?) {
        if (list != null) {
            apps = ArrayList(list)
            checkedStates = BooleanArray(list.size)
            selectedApps.clear()
        }
        notifyDataSetChanged()
    }

    private fun onCheckBoxClicked(position: Int, app: AppDetail, v: View) {
        // The checkbox has already toggled when its click listener runs, so isChecked is the new
        // state.
        val isChecked = (v as CheckBox).isChecked
        checkedStates!![position] = isChecked
        if (isChecked) {
            selectedApps.add(app)
        } else {
            // Removes the first entry equal to app. If no entry matches, the list is unchanged.
            selectedApps.remove(app)
        }
        listener.onItemClick(v, position)
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    /**
     * Returns the adapter's own list, so callers see later changes, and any change they make
     * alters the selection.
     */
    fun getCheckedApps(): ArrayList<AppDetail> {
        return selectedApps
    }

    fun getItem(position: Int): AppDetail {
        return apps[position]
    }

    fun getCheckedStates(): BooleanArray? {
        return checkedStates
    }
}
