/*
 * Shows a list of RecentCall entries through ListAdapter: rows come from currentList, and a
 * submitted list is diffed with FrequentDiffCallback. Each holder reads its item from currentList
 * at its adapter position, both at bind time and at click time. The holder picks an avatar for the
 * item and routes clicks. The view with id Z1 goes to the callBack passed to the constructor, and
 * any other click dials the number through the hosting FrequentCallActivity.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import android.content.res.ColorStateList
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities.FrequentCallActivity
import com.galrifen.callerid.extensions.callNumber
import com.galrifen.callerid.models.RecentCall
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.R
import com.galrifen.callerid.databinding.FrequentCallItemLayoutBinding
import engine.app.openads.AppOpenAdsHandler
import java.util.Random

@Suppress("NAME_SHADOWING")
class FrequentCallAdapter(val activity: FrequentCallActivity,val callBack: (RecentCall) -> Unit) :
    ListAdapter<RecentCall, RecyclerView.ViewHolder>(FrequentDiffCallback()) {

    class FrequentViewHolder(
        private val binding: FrequentCallItemLayoutBinding,
        private val adapter: FrequentCallAdapter,

    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * The holder is the click listener for both the row and the badge image, so onClick tells
         * them apart by view id.
         */
        init {
            binding.root.setOnClickListener(this)
            binding.badgeImage.setOnClickListener(this)
        }

        fun bind() {
            val item = adapter.currentList[absoluteAdapterPosition]
            // A tint is drawn at random from AppUtils.blockedIds on every bind, so the same row
            // can change color when it is rebound.
            val color = AppUtils.blockedIds[Random().nextInt(AppUtils.blockedIds.size)]
            // The order of cases matters. A photo wins first; a non-empty name that does not start
            // with "+" gets a generated circle image; an empty or plus-prefixed name falls back to
            // the default user drawable.
            when {
                item.photoUri.isNotEmpty() -> {
                    Glide.with(binding.root.context).load(item.photoUri)
                        .into(binding.secondaryImage)
                    binding.primaryImage.backgroundTintList =
                        ColorStateList.valueOf(color.toInt())
                }

                item.name.isEmpty().not() && !item.name.startsWith("+") -> {
                    AppUtils.loadCircleImage(
                        binding.root.context,
                        item.photoUri,
                        binding.secondaryImage,
                        binding.primaryImage,
                        item.name
                    )
                }

                else -> {
                    Glide.with(binding.root.context)
                        .load(R.drawable.ic_default_user)
                        .into(binding.secondaryImage)
                    binding.primaryImage.backgroundTintList =
                        ColorStateList.valueOf(color.toInt())
                }
            }
            binding.nameText.text = item.name
            binding.numberText.text = item.phoneNumber
        }


        override fun onClick(v: View?) {
            // When the position is at or past the end of currentList, the click is skipped and
            // only logged.
            if (absoluteAdapterPosition < adapter.currentList.size) {
                val item =
                    adapter.currentList[absoluteAdapterPosition]
                when (v?.id) {
                    R.id.Z1 -> {
                        adapter.callBack(item)
                    }

                    else -> {
                        //open call
                        AppOpenAdsHandler.canShowAppOpenAd = false
                        // canShowAppOpenAd is cleared before callNumber is asked to dial the
                        // number.
                        adapter.activity.callNumber(
                            item.phoneNumber
                        )
                    }
                }
            } else {
                Log.e("CallerListAdapter", "Clicked invalid index: $absoluteAdapterPosition")
            }
        }

    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    /**
     * Only FrequentViewHolder is ever created here, and bind reads its own item, so the position
     * is not passed along.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FrequentViewHolder -> {
                holder.bind()
            }
        }
    }

    class FrequentDiffCallback : DiffUtil.ItemCallback<RecentCall>() {
        /**
         * Both checks compare with ==, so a row counts as the same item only when the whole
         * RecentCall is equal; any other change is diffed as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: RecentCall, newItem: RecentCall): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: RecentCall, newItem: RecentCall): Boolean {
            return oldItem == newItem
        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       val view=FrequentCallItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FrequentViewHolder(
           view,
            this
        )
    }
}
