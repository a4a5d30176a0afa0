/*
 * Shows a list of contacts as selectable rows and, when the app is not ad-free, turns some rows
 * into native ad rows. getItemViewType picks the row type for each position, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it in. Which contacts are ticked is
 * kept in checkedStates by position, apart from the views, so the ticks survive when row views are
 * reused. Tapping a row sends a click to its check box first and then tells
 * recyclerViewClickListener, while a long press is passed straight to that listener.
 */
package com.q4u.autodelete.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.q4u.autodelete.R
import com.q4u.autodelete.listener.RecyclerViewClickListener
import com.q4u.autodelete.utils.AppUtils
import com.galrifen.callerid.utils.CircleImageView
import com.smarttool.commons.models.SimpleContact
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.server.v2.Slave

/**
 * Adapter that lists contacts with selectable check boxes and native ad rows in between.
 */
class ContactListAdapter(
    private val context: Context,
    private val contacts: ArrayList<SimpleContact>,
    private var checkBoxVisible: Boolean,
    private val recyclerViewClickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Its size is fixed from contacts when the adapter is built, so every position bound later
     * must stay below that first size.
     */
    private val checkedStates: BooleanArray = BooleanArray(contacts.size)

    /**
     * Type ids returned by getItemViewType; onCreateViewHolder treats any other id as a contact
     * row.
     */
    private val contactViewType = 1
    private val adViewType = 0

    /**
     * This is a custom ViewHolder class and matches all the fields of the layout item_contact.xml
     *
     * @param itemView is type View
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is looked up once per holder, so item_contact must contain all six ids or
         * building the holder throws.
         */
        val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)

        val selectionIcon: ImageView = itemView.findViewById(R.id.selection_icon)

        val photoView: CircleImageView = itemView.findViewById(R.id.contact_photo)

        val nameView: TextView = itemView.findViewById(R.id.contact_name)

        val initialsView: CircleImageView = itemView.findViewById(R.id.contact_initials)

        val rowLayout: RelativeLayout = itemView.findViewById(R.id.row_layout)

    }

    /**
     * Holds the container that gets a fresh native ad view on each bind.
     */
    class MyAdsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adContainer: LinearLayout = itemView.findViewById(R.id.ad_container)
    }

    /**
     * Ad rows take indices inside this count, so the number of rows is always contacts.size.
     */
    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * A position becomes an ad row only when Slave.isAdFree(context) is false and
     * AppUtils.endsWithOne(position) is true.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!Slave.isAdFree(context)) {
            if (AppUtils.endsWithOne(position)) {
                adViewType
            } else {
                contactViewType
            }
        } else {
            contactViewType
        }
    }

    /**
     * The view type is worked out again here, so the cast to each holder class matches what
     * onCreateViewHolder made for the same position.
     */
    override fun onBindViewHolder(myviewholder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == contactViewType) {
            //execute contact layout layout
            if (checkBoxVisible) {
                (myviewholder as CustomViewHolder).selectionIcon.visibility = View.VISIBLE
            } else {
                (myviewholder as CustomViewHolder).selectionIcon.visibility = View.GONE
            }
            (myviewholder as CustomViewHolder).checkBox.isChecked = checkedStates[position]
            (myviewholder as CustomViewHolder).checkBox.setOnClickListener { view ->
                val cb = view as CheckBox
                // The new state is written back by position, so the isChecked assignment above
                // restores it when a reused holder is bound again.
                checkedStates[position] = cb.isChecked
            }
            (myviewholder as CustomViewHolder).nameView.text = contacts[position].name
            // A non-empty photoUri goes to Glide. An empty one goes to AppUtils.loadImage, which
            // also gets the initials view and the contact name.
            if (contacts[position].photoUri.length > 0) {
                Glide.with(context).load(contacts[position].photoUri).into(myviewholder.photoView)
            } else {
                AppUtils.loadImage(
                    context,
                    contacts[position].photoUri,
                    myviewholder.photoView, myviewholder.initialsView, contacts[position].name
                )
            }
            (myviewholder as CustomViewHolder).rowLayout.setOnClickListener { view ->
                (myviewholder as CustomViewHolder).checkBox.performClick()
                // performClick toggles the check box and runs its listener, so checkedStates is
                // already updated when the listener is told.
                recyclerViewClickListener.onItemClick(view, position)
            }
            (myviewholder as CustomViewHolder).rowLayout.setOnLongClickListener { view ->
                recyclerViewClickListener.onItemLongClick(view, position)
            }
        } else if (viewType == adViewType && !Slave.isAdFree(context)) {
            //this is ad view
            System.out.println("AdapterRule logs checking for recycler native medium grid")
            (myviewholder as MyAdsHolder).adContainer.removeAllViews()
            // removeAllViews runs before this, so a reused ad holder shows one ad and not a pile
            // of them. The adapter's context must be an Activity because of the cast.
            myviewholder.adContainer.addView(
                AHandler.getInstance().getNativeMediumGrid(
                    context as Activity,
                    EngineAnalyticsConstant.getNativeAdPageTag()
                )
            )
        }
    }

    /**
     * When the app is ad-free, every type gets a contact holder. Otherwise the ad type gets the ad
     * layout inflated against its parent without attaching it, and the contact layout is inflated
     * with no parent.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (!Slave.isAdFree(context)) {
            if (viewType == contactViewType) {
                //execute contact layout layout
                CustomViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_contact, null)
                )
            } else if (viewType == adViewType) {
                MyAdsHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_native_ad, viewGroup, false)
                )
            } else {
                CustomViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_contact, null)
                )
            }
        } else {
            CustomViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_contact, null)
            )
        }

    }
}
