/*
 * Generic RecyclerView adapter driven by function properties: viewBindingFactory builds each row's
 * binding, and bindListener is called with the item, position and binding on bind. Each holder
 * captures bindListener when it is created, so set both properties before any rows are created.
 */
package com.application.appsrc.adapter

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>(), Filterable {
    /**
     * Null means zero rows, and assigning a new list here triggers no notify call.
     */
    var items: List<T>? = null

     var bindListener : ((T , Int ,ViewBinding?) -> Unit)? = null

    var viewBindingFactory :((ViewGroup , Int) -> ViewBinding?)? = null


    private var itemViewTypeProvider :((Int) -> Int)? = null

    var filterProvider : (() -> Filter?)? = null
    override fun getItemViewType(position: Int): Int {
        return itemViewTypeProvider?.invoke(position) ?: 0
    }

    override fun getItemCount(): Int {
      return  items?.size?:0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {

        return BaseViewHolder<T>(viewBindingFactory?.invoke(parent,viewType) ,bindListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        // A null element is skipped, so the recycled row keeps whatever content it showed before.
        items?.get(position)?.let {
            holder.bindItem(it)
        }
    }

    override fun getFilter(): Filter? {
          return filterProvider?.invoke()
    }
}
