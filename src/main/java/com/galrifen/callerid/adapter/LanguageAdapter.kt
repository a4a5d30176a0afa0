/*
 * Shows a selectable list of languages, each row pairing a name with the icon at the same index
 * and marking the stored choice. onCreateViewHolder inflates a row and the holder finds its four
 * views once. onBindViewHolder fills those views for each position and passes row taps to the
 * listener with that position.
 */
package com.galrifen.callerid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galrifen.callerid.R
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.utils.Prefs

class LanguageAdapter(
    private val context: Context,
    private val list: Array<String>,
    private val recyclerViewClickListener: RecyclerViewClickListener,
) : RecyclerView.Adapter<LanguageAdapter.CustomViewHolder>() {

    // drawable ids of the language icons, in the same order as the list
    private val iconResId: Array<Int> = arrayOf(
        2131231506, 2131231415, 2131231426, 2131231559,
        2131231560, 2131231565, 2131231578, 2131231638,
        2131231652, 2131231672, 2131231701, 2131231722
        )

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.name.text = list[position]
        // iconResId must hold at least as many entries as list, since the row count comes from
        // list and a position past the icon array's end throws.
        holder.icon.setImageResource(iconResId[position])

        // Prefs is read on every bind, so only the row whose index equals the stored position
        // shows its box, and a new stored value appears once rows are rebound.
        if (Prefs(context).getPosition() == position) {
            holder.checkBox.visibility = View.VISIBLE
        } else {
            // GONE, not INVISIBLE, so unchecked rows keep no space for the box.
            holder.checkBox.visibility = View.GONE
        }
        holder.layout.setOnClickListener {
            recyclerViewClickListener.onItemClick(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(2131558509, null)
        return CustomViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class CustomViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val icon:ImageView   = itemView.findViewById(R.id.iv)
        val layout: RelativeLayout = itemView.findViewById(R.id.rl)
        val checkBox: CheckBox = itemView.findViewById(R.id.cb)
    }
}
