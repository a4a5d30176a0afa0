/*
 * Backs a RecyclerView list of SleepingApps for AppRestoreFragment, interleaving ad rows whenever
 * Slave reports the app is not ad-free. The constructor and updateData build dataList from the
 * given apps plus placeholder entries at AppUtils ad positions. getItemViewType then picks the ad
 * type from the position alone, so both must agree on where ads sit. Selection lives in three
 * places kept in step: the per-row selectedStates flags, the selectedApps list and the fragment's
 * select-all checkbox, and each bind reapplies the flags to the other two. The filter searches the
 * constructor's list by name and pushes its result back through updateData.
 */
package com.galrifen.callerid.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.callerid.R
import com.galrifen.callerid.fragments.AppRestoreFragment
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.room.SleepingApps
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.utils.UpdateUtils
import engine.app.server.v2.Slave
import java.util.Locale

/**
 * The fragment must be an AppRestoreFragment, because selection, filtering and ad binding cast it
 * to reach its views.
 */
class AppRestoreAdapter(
    context: Fragment,
    list: ArrayList<SleepingApps>,
    recyclerViewClickListener: RecyclerViewClickListener
) :
    RecyclerView.Adapter<AppRestoreAdapter.CustomViewHolder>(), Filterable {
    private var fragment = context
    private var listener: RecyclerViewClickListener
    private var selectedApps: ArrayList<SleepingApps>
    private var selectionMode: Boolean
    /**
     * Rows as shown, ad placeholders included; every position used by selectedStates, getItem and
     * getItemViewType indexes this list.
     */
    private var dataList: ArrayList<SleepingApps>? = null
    private var filteredList: ArrayList<SleepingApps>? = null
    /**
     * Snapshot of the constructor's list without placeholders; updateData never replaces it, so
     * filtering always searches the apps given at construction.
     */
    private var originalList: ArrayList<SleepingApps>? = null
    /**
     * One flag per row of dataList, ad rows included; rebuilt all false whenever the constructor
     * or updateData rebuilds dataList.
     */
    private var selectedStates: BooleanArray? = null

    companion object {
        /**
         * Shared by all instances: getItemViewType returns 0 for ad rows and 1 otherwise, and
         * onBindViewHolder branches on these values.
         */
        private var adViewType: Int = 0
        private var NormalViewType = 1

        fun getAdViewType(): Int {
            return adViewType
        }
    }

    init {
        selectionMode = false
        listener = recyclerViewClickListener
        selectedApps = ArrayList()
        dataList = ArrayList(list)
        originalList = ArrayList(list)

        // Insert placeholder rows at the positions reserved for ads
        if (!Slave.isAdFree(fragment.requireContext())) {
            // The bound is read on each pass, and each insertion shifts later rows one place
            // right, so isAdPosition is checked against indices of the growing list.
            var i = 0
            while (i < dataList!!.size) {
                // With isAdPosition true only at 2, apps [a, b, c] become [a, b, ad, c], so index
                // 2 also reads as an ad in getItemViewType.
                if (AppUtils.isAdPosition(i)) {
                    dataList!!.add(i, createDemoApp())
                }
                i++
            }
        }
        selectedStates = BooleanArray(dataList!!.size)
    }


    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tvAppName)
        val sizeView: TextView = itemView.findViewById(R.id.tvAppSize)
        val appIcon: ImageView = itemView.findViewById(R.id.ivApp)
        val checkedIcon: ImageView =
            itemView.findViewById(R.id.ivChecked)
        val layout: LinearLayout = itemView.findViewById(R.id.ll)
        val buttonView: TextView = itemView.findViewById(R.id.tvButton)
    }

    /**
     * Reads the current state from the icon's visibility rather than selectedStates: a visible app
     * icon means unselected, so the row gets selected, and the reverse. Afterwards the fragment's
     * total-apps label gives way to the select-all checkbox.
     */
    private fun toggleItem(holder: CustomViewHolder, position: Int) {
        val item = getItem(position)
        if (holder.appIcon.visibility == View.VISIBLE) {
            selectItem(holder, position, item)
        } else {
            deselectItem(holder, position, item)
        }
        (fragment as AppRestoreFragment).tvTotalApps?.visibility = View.GONE
        (fragment as AppRestoreFragment).cbSelectAll
            ?.visibility = View.VISIBLE

    }

    /**
     * Flags the row, swaps the app icon for the check mark, greys the button and adds the item at
     * most once; the checkbox is then ticked and labelled with the count, such as " 3 Apps
     * Selected".
     */
    private fun selectItem(
        holder: CustomViewHolder,
        position: Int,
        item: SleepingApps
    ) {
        selectedStates!![position] = true
        holder.checkedIcon.visibility = View.VISIBLE
        holder.appIcon.visibility = View.GONE
        holder.buttonView.setBackgroundColor(fragment.resources.getColor(R.color.gray))
        if (!selectedApps.contains(item)) {
            selectedApps.add(item)
        }
        (fragment as AppRestoreFragment).cbSelectAll
            ?.isChecked = selectedApps.size > 0
        (fragment as AppRestoreFragment).cbSelectAll
            ?.text = " " + selectedApps.size.toString() + " Apps Selected"
        println("AppRestoreAdapter.itemChecked ${selectedApps.size}")
    }

    /**
     * Undoes selectItem; remove drops the first equal entry and changes nothing when the item is
     * absent. onBindViewHolder calls this for every unflagged row, so binding such a row also
     * takes its item out of selectedApps.
     */
    private fun deselectItem(
        holder: CustomViewHolder,
        position: Int,
        item: SleepingApps
    ) {
        selectedStates!![position] = false
        holder.checkedIcon.visibility = View.GONE
        holder.appIcon.visibility = View.VISIBLE
        holder.buttonView.setBackgroundColor(fragment.resources.getColor(R.color.tap_color))
        selectedApps.remove(item)
        (fragment as AppRestoreFragment).cbSelectAll
            ?.isChecked = selectedApps.size > 0

        (fragment as AppRestoreFragment).cbSelectAll
            ?.text = " " + selectedApps.size.toString() + " Apps Selected"
        println("AppRestoreAdapter.itemUnChecked ${selectedApps.size}")
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder = run {
        // Both view types share this layout; ad rows replace the children of its ll container at
        // bind time.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_unseen, null)
        CustomViewHolder(view)
    }

    /**
     * Clears every flag and the selected list and leaves selection mode, so after the rebind taps
     * stop toggling rows until a long press sets the mode again.
     */
    fun exitSelectionMode() {
        selectionMode = false
        selectedApps.clear()
        for (i in 0 until itemCount) {
            if (selectedStates!![i]) {
                selectedStates!![i] = false
            }
        }
        this.notifyDataSetChanged()
    }

    fun selectAll() {
        selectionMode = true
        // Flags and the selected list both change here. The rebind triggered by
        // notifyDataSetChanged calls selectItem for each bound row.
        for (i in 0 until itemCount) {
            if (!selectedStates!![i]) {
                selectedStates!![i] = true
            }
            val item = getItem(i)
            // Ad rows get a flag but the view-type check keeps them out of selectedApps, so the
            // count covers apps only.
            if (getItemViewType(i) == NormalViewType && !selectedApps.contains(item)) {
                selectedApps.add(item)
            }
        }
        println("AppRestoreAdapter.selectAllItem ${selectedApps.size}")
        this.notifyDataSetChanged()
    }

    /**
     * Rebuilds the rows from list with the same ad insertion as the constructor and resets every
     * flag to false, while originalList stays unchanged. selectedApps is not cleared here; the
     * rebind deselects each bound row and so removes its item from that list.
     */
    fun updateData(list: MutableList<SleepingApps>?) {
        dataList = ArrayList(list)

        if (!Slave.isAdFree(fragment.requireContext())) {
            var i = 0
            while (i < dataList!!.size) {
                if (AppUtils.isAdPosition(i)) {
                    dataList!!.add(i, createDemoApp())
                }
                i++
            }
        }
        selectedStates = BooleanArray(dataList!!.size)
        notifyDataSetChanged()
    }


    /**
     * Like exitSelectionMode except that selectionMode is left as it is, so taps keep toggling
     * rows afterwards.
     */
    fun unselectAll() {

        for (i in 0 until itemCount) {
            if (selectedStates!![i]) {
                selectedStates!![i] = false
            }
        }
        selectedApps.clear()
        println("AppRestoreAdapter.unSelectAllItem ${selectedApps.size}")
        notifyDataSetChanged()
    }

    /**
     * Decides by position, not by the item, so it matches dataList only while placeholders sit
     * exactly at the positions the insertion loops produced.
     */
    override fun getItemViewType(position: Int): Int {
        if (!Slave.isAdFree(fragment.requireContext())) {
            if (AppUtils.isAdPosition(position)) {
                return adViewType
            } else {
                return NormalViewType
            }

        } else {
            return NormalViewType
        }
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val viewType = holder.itemViewType
        if (viewType == NormalViewType) {
            val item = getItem(position)
            holder.appIcon.setImageURI(Uri.parse(item.iconPath))
            // An empty stored name or size falls back to a UpdateUtils lookup by package name.
            if (item.appName != "") {
                holder.nameView.text = item.appName
            } else {
                holder.nameView.text =
                    UpdateUtils.getAppLabel(fragment.requireContext(), item.packageName)
            }
            if (item.apkLength != "") {
                holder.sizeView.text = "Size: ${item.apkLength}"
            } else {
                holder.sizeView.text =
                    "Size: ${UpdateUtils.getAppSize(fragment.requireContext(), item.packageName)}"
            }

            // Reapplying the flag also brings selectedApps and the checkbox label in line on every
            // bind.
            if (selectedStates!![position]) {
                selectItem(holder, position, item)
            } else {
                deselectItem(holder, position, item)
            }

            // Both listeners capture the bind-time position; the long-click lambda hands back the
            // listener's result as the consumed flag.
            holder.layout.setOnLongClickListener { view ->
                selectionMode = true
                listener.onItemLongClick(view, position)
            }

            // Toggles the row only in selection mode, but the listener hears every tap.
            holder.layout.setOnClickListener { view ->
                if (selectionMode) {
                    toggleItem(holder, position)
                }
                listener.onItemClick(view, position)
            }

        } else if (viewType == adViewType) {
            // The fragment supplies the ad view, which replaces whatever the row's container held.
            if (!Slave.isAdFree(fragment.requireContext())) {
                holder.layout.removeAllViews()
                holder.layout.addView((fragment as AppRestoreFragment).getAdView())
            }

        }
    }

    /**
     * Filler that only keeps indices aligned; ad binding never reads its fields and selectAll
     * keeps it out of selectedApps.
     */
    private fun createDemoApp(): SleepingApps {
        return (SleepingApps(
            packageName = "demo",
            appName = "demo",
            versionCode = "demo",
            apkLength = "demo",
            installDate = "demo",
            iconPath = "demo",
            sleeping = true
        ))
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs off the main thread. An empty query returns every row of originalList, and any
             * other query matches case-insensitively against originalList, which holds no ad
             * placeholders.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filterResults = FilterResults()
                filteredList = ArrayList()
                if (charSequence.isEmpty()) {
                    filteredList!!.addAll(originalList!!)
                    filterResults.count = filteredList!!.size
                    filterResults.values = filteredList
                } else {
                    val searchText = charSequence.toString().lowercase(Locale.ROOT)
                    for (i in 0 until originalList!!.size) {
                        // Only the stored appName is searched, so an app with an empty name, shown
                        // through getAppLabel, matches no non-empty query. Each match is copied
                        // into a new SleepingApps.
                        if (originalList!![i].appName.lowercase(Locale.ROOT).contains(searchText)) {
                            val list = SleepingApps(
                                packageName = originalList!![i].packageName,
                                appName = originalList!![i].appName,
                                versionCode = originalList!![i].versionCode,
                                apkLength = originalList!![i].apkLength,
                                installDate = originalList!![i].installDate,
                                iconPath = originalList!![i].iconPath,
                                sleeping = originalList!![i].sleeping
                            )
                            filteredList!!.add(list)
                            filterResults.count = filteredList!!.size
                            filterResults.values = filteredList
                        }
                    }
                }
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // values stays null only when a non-empty query matched nothing; an empty query
                // over an empty originalList still takes the else branch with an empty list.
                if (filterResults.values == null && filterResults.count <= 0) {
                    (fragment as AppRestoreFragment).layoutEmpty
                        ?.visibility = View.VISIBLE
                    (fragment as AppRestoreFragment).recyclerView?.visibility = View.GONE
                    dataList?.clear()
                    notifyDataSetChanged()

                } else {
                    // updateData replaces this assignment at once, copying filteredList and
                    // re-inserting placeholders, so filtered rows get ads and fresh all-false
                    // flags.
                    dataList = filterResults.values as ArrayList<SleepingApps>
                    updateData(filteredList)

                    (fragment as AppRestoreFragment).layoutEmpty?.visibility = View.GONE
                    (fragment as AppRestoreFragment).recyclerView?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Counts ad placeholders as well as apps.
        return dataList!!.size
    }

    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    fun getSelectedApps(): ArrayList<SleepingApps> {
        // Returns the live list, so changes made by callers alter the adapter's selection.
        return selectedApps
    }


    /**
     * Positions include placeholders, so an ad position returns the demo entry.
     */
    fun getItem(position: Int): SleepingApps {
        return dataList!![position]
    }


    fun getCheckedStates(): BooleanArray? {
        // Live array indexed by adapter position, ad rows included.
        return selectedStates
    }


}
