/*
 * Renders the usage rows for one period. updateData swaps in the apps, the summed foreground time
 * and the period index, then redraws every row. Each row shows the app's icon and label, its
 * foreground time formatted by MyAxisValueFormatter with its open count, and a bar for its share
 * of the total. The period is stored so that a tapped row opens AppDetailsActivity with a
 * DataHolder for that app and period.
 */
package com.galrifen.callerid.appusages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.callerid.R
import com.galrifen.callerid.activities.AppDetailsActivity
import com.galrifen.callerid.utils.MyAxisValueFormatter
import com.galrifen.callerid.utils.UpdateUtils

/**
 * The usage list: one row an app, in the order the screen gives, with its time in the period, how
 * often it was opened and its share of the total time. A row opens the app's details for the same
 * period.
 */
class AppUsesAdapter(private val context: Context?) : RecyclerView.Adapter<AppUsesAdapter.ViewHolder>() {
    private var apps: List<AppData> = emptyList()
    private var total = 0L
    private var period = 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivApp)
        val name: TextView = view.findViewById(R.id.tvAppName)
        val usage: TextView = view.findViewById(R.id.tvAppUsage)
        val share: ProgressBar = view.findViewById(R.id.usageShare)
    }

    fun updateData(data: List<AppData>, total: Long, period: Int) {
        apps = data
        this.total = total
        this.period = period
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_app_usage, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app = apps[position]
        val ctx = holder.itemView.context
        holder.icon.setImageDrawable(UpdateUtils.getAppIcon(ctx, app.packageName))
        holder.name.text = app.appName
        holder.usage.text = ctx.getString(R.string.usage_row, MyAxisValueFormatter().getFormattedValue(app.total.toFloat()), app.count)
        // The share is a whole percent, truncated: 90,000 ms out of a 400,000 ms total gives
        // 9,000,000 / 400,000 = 22. A zero total shows 0 rather than dividing by zero.
        holder.share.progress = if (total > 0) (app.total * 100 / total).toInt() else 0
        holder.itemView.setOnClickListener {
            AppDetailsActivity.start(ctx, DataHolder(app.packageName, period), "AppUses")
        }
    }
}
