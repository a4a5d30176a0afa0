/*
 * Backs a short strip of at most five RecentCall entries. replaceItems copies a new list into the
 * private items list and rebinds everything. Each holder reads its entry from items at bind and
 * click time, draws an avatar, and shows the name with a group count. Taps on a row go to the
 * FrequentCallRecyclerViewClickListener.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import android.content.res.ColorStateList
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.FrequentCallRecyclerViewClickListener
import com.galrifen.callerid.models.RecentCall
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.R
import com.galrifen.callerid.databinding.FrequentItemLayoutBinding
import java.util.Random

class FrequentHorizontalAdapter(private val listener: FrequentCallRecyclerViewClickListener) :
    RecyclerView.Adapter<FrequentHorizontalAdapter.FrequentViewHolder>() {
    /**
     * Owned by the adapter and filled only through replaceItems, so later changes to the caller's
     * list do not show up here.
     */
    private val items = mutableListOf<RecentCall>()
    class FrequentViewHolder(
        private val binding: FrequentItemLayoutBinding,
        private val adapter: FrequentHorizontalAdapter
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

     fun bindView() {
         val item = adapter.items[absoluteAdapterPosition]
         // The tint is picked at random from AppUtils.blockedIds on every bind.
         val color = AppUtils.blockedIds[Random().nextInt(AppUtils.blockedIds.size)]
         Log.d("FrequentViewHolder", "bindView A13 : >>>>00>>$item")
         // A photo takes precedence; a non-empty name not starting with "+" gets a generated
         // circle avatar; otherwise the default user drawable is shown.
         if (item.photoUri.isNotEmpty()) {
             Log.d("FrequentViewHolder", "bindView A13 : >>>>11>>${item.photoUri}")
             Glide.with(binding.root.context)
                 .load(item.photoUri)
                 .into(binding.secondaryImage)
             binding.primaryImage.backgroundTintList = ColorStateList.valueOf(color.toInt())
         } else if (item.name.isEmpty().not() && !item.name.startsWith("+")) {
             Log.d("FrequentViewHolder", "bindView A13 : >>>>22>>")
             AppUtils.loadCircleImage(
                 binding.root.context,
                 item.photoUri,
                 binding.secondaryImage,
                 binding.primaryImage,
                 item.name
             )
         } else {
             Log.d("FrequentViewHolder", "bindView A13 : >>>>33>>")
             Glide.with(binding.root.context)
                 .load(R.drawable.ic_default_user)
                 .into(binding.secondaryImage)
             binding.primaryImage.backgroundTintList = ColorStateList.valueOf(color.toInt())
         }

         // Prepare the name
         val fullName = if (item.neighbourIDs.isEmpty().not()) {
            "${item.name} (${item.neighbourIDs.size + 1})"
        } else {
            item.name
        }

         // The count adds one for the entry itself to its neighbourIDs; e.g. name Home with two
         // neighbour ids shows as "Home (3)", and with none only the name appears.
         binding.nameText.text = fullName
     }


        override fun onClick(v: View?) {
            // The listener gets the clicked view, the item and its photoUri, all read again from
            // items at the holder's current position.
            val item = adapter.items[absoluteAdapterPosition]
            adapter.listener.onFrequentCallClick(v, item, item.photoUri)
        }
    }
    // at most five items are shown
    override fun getItemCount(): Int {
        // Items past the fifth stay in items but never get a row; e.g. eight entries still give a
        // count of 5.
        return if (items.size < 5) {
            items.size
        } else {
            5
        }
    }

    override fun onBindViewHolder(holder: FrequentViewHolder, position: Int) {
        holder.bindView()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrequentViewHolder {
        return FrequentViewHolder(
            FrequentItemLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            this
        )
    }

    /**
     * Clears and then adds, so the adapter keeps its own copy of the list; notifyDataSetChanged
     * rebinds every row because no diff is computed.
     */
    fun replaceItems(newList: List<RecentCall>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

}
