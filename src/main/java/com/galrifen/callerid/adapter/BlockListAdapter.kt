/*
 * Lists blocked contacts and, unless Slave.isAdFree reports the user as ad-free, treats some
 * positions as native ad slots. getItemViewType picks the type for each position and
 * onCreateViewHolder inflates the matching contact row or ad row. onBindViewHolder fills a contact
 * row with a name or number and an avatar, or fills an ad row with a view from AHandler. Taps on
 * contact rows go to the supplied listener with their position.
 */
package com.galrifen.callerid.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.galrifen.callerid.R
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.models.BlockContact
import com.galrifen.callerid.utils.CircleImageView
import com.simplemobiletools.commons.helpers.SimpleContactsHelper

import engine.app.adshandler.AHandler
import engine.app.server.v2.Slave

class BlockListAdapter(
    context: Context,
    blockList: ArrayList<BlockContact>,
    recyclerViewClickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var blockList = blockList

    private var listener = recyclerViewClickListener

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private val contactViewType = 1
    private var adViewType = 0

    /**
     * Used for the ad-free check and image loading. Ad rows cast it to Activity, so ads need an
     * Activity context.
     */
    private var context = context

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val contactImage: CircleImageView = itemView.findViewById(R.id.contactImg)
        private val nameView: TextView = itemView.findViewById(R.id.contactName)
        private val rootLayout: RelativeLayout = itemView.findViewById(R.id.rl)

        fun getContactImage() : CircleImageView {
            return contactImage
        }

        fun getNameView() : TextView {
            return nameView
        }

        fun getRootLayout() : RelativeLayout {
            return rootLayout
        }
    }

    class MyAdsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val adContainer: LinearLayout = itemView.findViewById(R.id.relative_ads_background)

        fun getAdContainer(): LinearLayout {
            return adContainer
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Ad slots are position 2 and multiples of 9 above 9, such as 18, 27 and 36. Position 9
        // itself stays a contact row because the comparison is strict.
        if (!Slave.isAdFree(context)) {
            if (position == 2) {
                return adViewType
            } else if (position > 9 && position % 9 == 0) {
                return adViewType
            } else {
                return contactViewType
            }
        } else {
            return contactViewType
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Rows are inflated against the parent but not attached, so they take layout params from
        // the RecyclerView. A type matching neither code falls through to a contact row.
        if (!Slave.isAdFree(context)) {

            if (viewType == contactViewType) {
                val layout = LayoutInflater.from(parent.context)
                    .inflate(2131558505, parent, false)
                return CustomViewHolder(layout)
            }

            if (viewType == adViewType) {
                val lay_ut = LayoutInflater.from(parent.context)
                    .inflate(2131558685, parent, false)
                return MyAdsHolder(lay_ut)
            }

            // default
            val layout = LayoutInflater.from(parent.context)
                .inflate(2131558505, parent, false)
            return CustomViewHolder(layout)

        } else {
            val layout = LayoutInflater.from(parent.context)
                .inflate(2131558505, parent, false)
            return CustomViewHolder(layout)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Branches on the holder's own view type, so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        val type = holder.itemViewType

        if (type == contactViewType) {
            val contact = getContact(position)
            (holder as CustomViewHolder).getRootLayout().setOnClickListener {
                onItemClicked(position, it)
            }
            // Contacts with an empty name show their number instead.
            if (contact.name.length > 0) {
                holder.getNameView().text = contact.name
            } else {
                holder.getNameView().text = contact.number
            }
            // A stored photo URI is loaded with Glide. Otherwise SimpleContactsHelper is given the
            // name, or the number when the name is empty, as the text for the image.
            if (contact.photoUri.length > 0) {
                Glide.with(context).load(contact.photoUri).into(holder.getContactImage())
            } else if (contact.name.length > 0) {
                SimpleContactsHelper(context).loadContactImage(contact.photoUri, holder.getContactImage(), contact.name)
            } else {
                SimpleContactsHelper(context).loadContactImage(contact.photoUri, holder.getContactImage(), contact.number)
            }
        } else if (type == adViewType) {

            // Ad-free state is checked again at bind time. If it turned true after the type was
            // chosen, the ad row is left as inflated.
            if (!Slave.isAdFree(context)) {

                // A recycled ad holder still contains its previous ad view, so the container is
                // emptied before a new view is added. Otherwise views would pile up.
                println("AdapterRule logs checking for recycler native medium grid")
                (holder as MyAdsHolder).getAdContainer().removeAllViews()
                holder.getAdContainer().addView(
                    AHandler.getInstance().getNativeAdView(
                        context as Activity
                    )
                )

            }
        }
    }

    private fun onItemClicked(pos: Int, v: View) {
        listener.onItemClick(v, pos)
    }

    override fun getItemCount(): Int {
        return blockList.size
    }

    /**
     * Indexes blockList directly and is called only for rows typed as contacts.
     */
    fun getContact(pos: Int): BlockContact {
        return blockList[pos]
    }

}
