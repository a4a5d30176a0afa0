/*
 * Shows a fixed list of AppListModel entries in a RecyclerView, one row per entry with the entry's
 * icon and name. Each row comes from item_scroll_app, inflated with the inflater built from the
 * constructor context. Each holder keeps its two views, so binding only reads the item at the
 * given position. The class is abstract, so a subclass is needed to use it, although it declares
 * no abstract members.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.permission.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.permission.model.AppListModel
import com.galrifen.callerid.R

/**
 * Shows the caller's items, with rows inflated from the caller's context.
 */
abstract class ScrollCustomAdapter(ctx: Context, private val items: List<AppListModel>) : RecyclerView.Adapter<ScrollCustomAdapter.MyViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(ctx)

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView
        var iconView: ImageView

        init {
            titleView = itemView.findViewById(R.id.txt_app_name)
            iconView = itemView.findViewById(R.id.img_app_icon)
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.iconView.setImageDrawable(items[position].icon)
        holder.titleView.text = items[position].name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the row's XML layout params are applied.
        val view: View = inflater.inflate(R.layout.item_scroll_app, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
