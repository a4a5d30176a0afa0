/*
 * Lists contacts with photo and name, and keeps a checkbox selection that survives filtering. The
 * constructor and updateList set the shown list. selectedIds keeps the chosen contact IDs across
 * lists, while checkedStates mirrors them by position for the current list and is rebuilt from
 * selectedIds on each updateList. A row's look depends on the type of the context passed in:
 * dialpad and block screens show the first phone number, and only the block-contact screen shows
 * checkboxes.
 */
package com.galrifen.callerid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.appnext.R
import com.bumptech.glide.Glide
import com.galrifen.callerid.activities.BlockContactActivity
import com.galrifen.callerid.activities.BlockNumberActivity
import com.galrifen.callerid.activities.DialpadActivity
import com.galrifen.callerid.listener.RecyclerViewClickListener
import com.galrifen.callerid.utils.CircleImageView
import com.simplemobiletools.commons.helpers.SimpleContactsHelper
import com.simplemobiletools.commons.models.SimpleContact

class ContactListAdapter(

    private var context: Context, contacts: ArrayList<SimpleContact>,

    private var listener: RecyclerViewClickListener
) :
    RecyclerView.Adapter<ContactListAdapter.CustomViewHolder>() {

    /**
     * Flags by position for the current list. updateList replaces the whole array.
     */
    var checkedStates: BooleanArray
        private set
    var contacts: ArrayList<SimpleContact>
        private set
    /**
     * Contact IDs chosen so far, with no duplicates. The list is not cleared when the shown
     * contacts change.
     */
    private val selectedIds = ArrayList<Int>()
    private fun updateSelection(isSelected: Boolean, id: Int) {
        if (isSelected) {
            if (!selectedIds.contains(id)) selectedIds.add(id)
        } else {
            // Boxing the id makes remove match by value instead of treating it as an index.
            if (selectedIds.contains(id)) selectedIds.remove(Integer.valueOf(id))
        }
    }

    /**
     * Rebuilds checkedStates from selectedIds, so a contact ticked before filtering stays ticked.
     * For example, if contact 7 was selected and the new list has it at position 0,
     * checkedStates[0] becomes true.
     */
    fun updateList(filteredList: ArrayList<SimpleContact>) {
        contacts = filteredList
        checkedStates = BooleanArray(filteredList.size)
        for (i in contacts.indices) {
            checkedStates[i] = selectedIds.contains(contacts[i].contactId)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        // The context is fixed for the adapter, so every recycled holder takes the same branch.
        // first() expects at least one phone number and throws on an empty list.
        if (context is DialpadActivity || context is BlockContactActivity || context is BlockNumberActivity) {
            holder.view.visibility = View.INVISIBLE
            holder.numberView.visibility = View.VISIBLE
            val numbers = contacts[position].phoneNumbers
            holder.numberView.text = numbers.first()
        }
        if (context is BlockContactActivity) {
            holder.checkBox.visibility = View.VISIBLE
        }
        holder.checkBox.isChecked = checkedStates[position]
        holder.checkBox.setOnClickListener { view ->
            val checkBox = view as CheckBox
            // Keeps the flag for this position and the ID list in step with the checkbox.
            checkedStates[position] = checkBox.isChecked
            updateSelection(checkBox.isChecked, contacts[position].contactId)
        }
        holder.nameView.text = contacts[position].name
        if (contacts[position].photoUri.isNotEmpty()) {
            Glide.with(context)
                .load(contacts[position].photoUri).into(holder.imageView)
        } else {
            SimpleContactsHelper(context).loadContactImage(contacts[position].photoUri, holder.imageView, contacts[position].name)
        }

        // The tap toggles the checkbox first, so its listener updates the selection before
        // onItemClick sees the click.
        holder.frame.setOnClickListener { view ->
            holder.checkBox.performClick()
            listener.onItemClick(view, position)
        }
        holder.frame.setOnLongClickListener { view ->
            return@setOnLongClickListener listener.onItemLongClick(view, position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.contact_recycleview_item, null)
        return CustomViewHolder(v)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    fun getContact(position: Int): SimpleContact {
        return contacts[position]
    }

    /**
     * Gives contacts and checkedStates their first values, with no contact selected at the start.
     */
    init {
        this.contacts = contacts
        checkedStates = BooleanArray(contacts.size)
    }

    /**
     * Looks up the contact row's views once per holder.
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val frame = itemView.findViewById<RelativeLayout>(R.id.rl)
        val nameView = itemView.findViewById<TextView>(R.id.contactName)
        val numberView = itemView.findViewById<TextView>(R.id.contactNumber)
        val imageView = itemView.findViewById<CircleImageView>(R.id.contactImg)
        val view = itemView.findViewById<View>(R.id.view)
        val checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)
    }

}
