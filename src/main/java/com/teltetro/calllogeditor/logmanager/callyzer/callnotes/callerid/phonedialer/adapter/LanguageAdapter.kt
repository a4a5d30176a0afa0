/*
 * Shows a list of languages in which each row pairs a name from `languages` with the flag drawable
 * at the same index. The row whose index equals the position stored in `Prefs` gets a ticked
 * checkbox. A tap on a row is passed to `clickListener` with that row's index; the adapter itself
 * never changes the stored position.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.RecyclerViewClickListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.Prefs
import com.galrifen.callerid.R

class LanguageAdapter(
    private val context: Context,
    private val languages: Array<String>,
    private val clickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<LanguageAdapter.CustomViewHolder>() {

    /**
     * Flag drawables are matched to `languages` by index, so entry i is shown beside
     * `languages[i]`. Both arrays must keep the same order, and `languages` may hold at most these
     * 11 entries, or binding throws an index error.
     */
    private val flagsArray = arrayOf(
        R.drawable.m,
        R.drawable.t,
        R.drawable.r,
        R.drawable.G,
        R.drawable.b,
        R.drawable.f,
        R.drawable.F,
        R.drawable.s,
        R.drawable.x,
        R.drawable.p,
        R.drawable.C
    )

    /**
     * Looks up the four child views once per inflated row, so rebinding a recycled row needs no
     * further `findViewById` calls.
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        var languageName: TextView
        var flagImage: ImageView
        var container: RelativeLayout
        var checkBox: CheckBox

        init {
            languageName = itemView.findViewById(R.id.Z2)
            flagImage = itemView.findViewById(R.id.P1)
            container = itemView.findViewById(R.id.O3)
            checkBox = itemView.findViewById(R.id.d0)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CustomViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.w, null)
        return CustomViewHolder(v)
    }

    override fun onBindViewHolder(
        holder: CustomViewHolder,
        position: Int
    ) {
        Log.d("TAG", "onBindViewHolder: " + position)
        holder.languageName.setText(languages!!.get(position))
        holder.flagImage.setImageResource(flagsArray[position])

        // `Prefs` is read anew on every bind. After the stored position changes, the tick moves
        // only once rows are rebound, for example after `notifyDataSetChanged`.
        if (Prefs(context).position == position) {
            holder.checkBox.visibility = View.VISIBLE
            holder.checkBox.isChecked = true
        } else {
            holder.checkBox.visibility = View.VISIBLE
            holder.checkBox.isChecked = false
        }

        // The lambda captures the position from bind time, and each rebind replaces it with a new
        // listener for the new index.
        holder.container.setOnClickListener(View.OnClickListener { clickListener.onItemClick(it, position) })
    }

    override fun getItemCount(): Int {
        // The row count follows `languages`, not `flagsArray`.
        return languages!!.size
    }
}
