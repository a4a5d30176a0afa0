/*
 * Feeds a RecyclerView with contact rows, plus native ad rows at the positions
 * AppUtils.isSpecialCount picks while Slave.isAdsFree is false. Selection is kept in two places
 * that must agree. checkedStates holds one flag per position in contacts, and selectedContacts
 * holds the chosen SimpleContact objects. The checkbox, row-tap and long-click handlers update
 * both, then report the count through the CounterSelection given to setCounterSelection. A long
 * click turns on selection mode and rebinds every row, so BlockContactActivity rows swap their
 * action layout for a checkbox; clearSelection resets the flags and updateContacts rebuilds them.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities.BlockContactActivity
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities.BlockNumberActivity
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.listener.RecyclerViewClickListener
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.AppUtils
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.CircleImageView
import com.galrifen.callerid.R
import com.smarttool.commons.models.SimpleContact
import engine.app.adshandler.AHandler
import engine.app.server.v2.Slave

class ContactListAdapter(private val context: Context, contacts: ArrayList<SimpleContact>,
                         private val clickListener: RecyclerViewClickListener, private val initialCounterSelection:CounterSelection) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced only through updateContacts, which also resizes checkedStates so the flags stay in
     * step with positions.
     */
    var contacts = contacts
        private set
    /**
     * True from a long click until clearSelection; while it is true, a row tap toggles that row's
     * checkbox instead of calling onItemClick.
     */
    private var selectionMode = false
    /**
     * Null until setCounterSelection is called; every count report is skipped while it is null.
     */
    private var counterSelection: CounterSelection? = null


    /**
     * Returned by getItemViewType for ad rows and matched again in onCreateViewHolder and
     * onBindViewHolder, so it must differ from contactViewType.
     */
    private var adViewType: Int = 0
/**
 * Holds the contacts chosen by checkbox or long click, in the order they were chosen; its size is
 * the count sent to counterSelection.
 */
val selectedContacts = ArrayList<SimpleContact>()
    private val contactViewType = 1
    /**
     * Indexed by adapter position, so its length has to equal contacts.size; the constructor and
     * updateContacts both size it that way.
     */
    var checkedStates = BooleanArray(contacts.size)
        private set

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * With ads on, a position picked by AppUtils.isSpecialCount becomes an ad row; getItemCount
     * stays contacts.size, so the ad occupies that index.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!Slave.isAdsFree(context)) {
            if (AppUtils.isSpecialCount(position))
                adViewType
            else
                contactViewType
        } else {
            contactViewType
        }
    }

    /**
     * Sizes checkedStates to the new list so flags line up with positions. A contact starts
     * checked when its contactId is in selectedContacts.
     */
    fun updateContacts(filtered: ArrayList<SimpleContact>) {
        contacts = filtered
        checkedStates = BooleanArray(filtered.size)  // Reinitialize
        for (i in contacts.indices) {
            // Matching by contactId rather than by object keeps a contact checked across
            // filtering; e.g. with contactId 7 selected and a new list of ids 3 and 7,
            // checkedStates becomes [false, true].
            checkedStates[i] = selectedContacts.any { it.contactId == contacts[i].contactId }
        }
        notifyDataSetChanged()
    }

    fun getContact(position: Int): SimpleContact {
        return contacts[position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == contactViewType) {
            val viewHolder = holder as CustomViewHolder
            viewHolder.initialText.visibility = View.VISIBLE
            // setting initial text
            viewHolder.initialText.text = contacts[position].phoneNumbers.getOrNull(0)
            if (context is BlockContactActivity) {
                // The box is restored from checkedStates on every bind, since a recycled holder
                // keeps the checked state of the contact it showed last.
                viewHolder.checkBox.isChecked = checkedStates[position]
                // Only BlockContactActivity switches between the action layout and the checkbox,
                // and the switch follows selectionMode, which the long click sets before rebinding
                // all rows.
                if (selectionMode) {
                    viewHolder.actionLayout.visibility = View.GONE
                    viewHolder.checkBox.visibility = View.VISIBLE
                } else {
                    selectionMode = false
                    viewHolder.actionLayout.visibility = View.VISIBLE
                    viewHolder.checkBox.visibility = View.GONE
                }
            }

            if (context is BlockNumberActivity) {
                viewHolder.actionLayout.visibility = View.VISIBLE
            }
            // The handlers set here use the position captured at this bind. In
            // BlockContactActivity a tap goes to clickListener; any other host is cast to
            // BlockNumberActivity and asked to block the contact.
            viewHolder.contactContainer.setOnClickListener {
                Log.d("TAG", "check 1234567 >>> click")
                if (context is BlockContactActivity) {
                    Log.d("TAG", "check 1234567 >>> BlockContactActivity")
                    clickListener.onItemClick(it, position)
                }else
                {
                    Log.d("TAG", "check 1234567 >>> BlockNumberActivity")
                    (context as BlockNumberActivity).requestBlockContact(contacts[position])
                }
            }

            viewHolder.checkBox.setOnClickListener {
                val box = it as CheckBox
                // isChecked is read after the click has already toggled it, so the flag and the
                // list both follow the new state; in selection mode a row tap also arrives here
                // through performClick.
                checkedStates[position] = box.isChecked
                if (box.isChecked) {
                    selectedContacts.add(contacts[position])
                    counterSelection?.onCountChanged(selectedContacts.size)

                    Log.d("TAG", "onBindViewHolder: ${selectedContacts.size}")
                } else {
                    selectedContacts.remove(contacts[position])
                    counterSelection?.onCountChanged(selectedContacts.size)
                    Log.d("TAG", "onBindViewHolder1: ${selectedContacts.size}")
                }
            }

            // setting name
            viewHolder.nameText.text = contacts[position].name

            // checking if contact has photo
            if (contacts[position].photoUri.isNotEmpty()) {
                // Glide loads a stored photo; with no photoUri, AppUtils.loadCircleImage is given
                // the contact name to build the avatar.
                Glide.with(context)
                    .load(contacts[position].photoUri)
                    .into(viewHolder.avatarImage)
            } else {
                //  loading circular Images with name.
                AppUtils.loadCircleImage(
                    context,
                    contacts[position].photoUri,
                    viewHolder.avatarImage,
                    viewHolder.borderImage,
                    name = contacts[position].name
                )
            }

            viewHolder.rootLayout.setOnClickListener {
                // In selection mode, performClick toggles the checkbox and runs its listener, so
                // the selection is changed by one handler only.
                if (selectionMode) {
                    (holder as CustomViewHolder).checkBox.performClick()
                } else {
                    Log.d("TAG", "click setOnClickListener >>> 22222")
                    clickListener.onItemClick(it, position)
                }
            }
            viewHolder.rootLayout.setOnLongClickListener {
                selectionMode = true
                // The add is guarded so that long-pressing a row that is already checked does not
                // put the contact into selectedContacts twice.
                if (!checkedStates[position]) selectedContacts.add(contacts[position])
                checkedStates[position] = true
                counterSelection?.onCountChanged(selectedContacts.size)
                // Rebinds every row so all of them show the checkbox layout for the new selection
                // mode.
                notifyDataSetChanged()
                // Whatever onItemLongClick returns becomes the long-click result, because it is
                // the lambda's last expression.
                clickListener.onItemLongClick(it, position)
            }
        } else {
            if (itemViewType == adViewType) {
                if (!Slave.isAdsFree(context)) {
                    println("AdapterRule logs checking for recycler native medium grid")
                    val viewHolder = holder as MyAdsHolder
                    // The container is emptied first so that a recycled ad holder shows only the
                    // newly requested native ad.
                    viewHolder.adContainer.removeAllViews()
                    viewHolder.adContainer.addView(
                        AHandler.getInstance().getNativeMedium(
                            context as Activity,
                            "contact_list"
                        )
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Ad layouts are created only while ads are on; a view type that matches neither branch
        // falls through to a contact row at the end.
        if (!Slave.isAdsFree(context)) {
            if (viewType == contactViewType) {
                val listItem = LayoutInflater.from(parent.context).inflate(R.layout.item_contact_list, null)
                return CustomViewHolder(listItem)
            } else if (viewType == adViewType) {
                val lay = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_native_ad, parent, false)
                return MyAdsHolder(lay)
            }
        } else {
            val listItem = LayoutInflater.from(parent.context).inflate(R.layout.item_contact_list, null)
            return CustomViewHolder(listItem)
        }

        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.item_contact_list, null)
        return CustomViewHolder(listItem)
    }


    class MyAdsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adContainer: LinearLayout = itemView.findViewById(R.id.ad_container)

    }

    fun setCounterSelection(listenerSelection: CounterSelection) {
        this.counterSelection = listenerSelection
    }


    /**
     * Receives the size of selectedContacts after each checkbox change or long click.
     */
    interface CounterSelection {
        fun onCountChanged(count: Int)
    }

    // static class for recycler view item
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: LinearLayout = itemView.findViewById(R.id.root_layout)
        val actionLayout: LinearLayout = itemView.findViewById(R.id.action_layout)
        val contactContainer: TextView = itemView.findViewById(R.id.contact_container)
        val nameText: TextView = itemView.findViewById(R.id.name_text)
        val initialText: TextView = itemView.findViewById(R.id.initial_text)
        val avatarImage: CircleImageView = itemView.findViewById(R.id.avatar_image)
        val borderImage: CircleImageView = itemView.findViewById(R.id.border_image)
        val checkBox: CheckBox = itemView.findViewById(R.id.check_box)
    }


    /**
     * Leaves selection mode, clears every flag and empties selectedContacts, then rebinds so the
     * checkboxes hide; it does not report the new count to counterSelection.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        selectionMode = false
        for (i in contacts.indices) {
            checkedStates[i] = false
        }
        selectedContacts.clear()
        notifyDataSetChanged()
    }

}
