/*
 * Row holder that forwards bindItem to the adapter's callback with its current adapter position; a
 * null binding throws at construction.
 */
package com.application.appsrc.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseViewHolder<T> internal constructor(
    private val binding: ViewBinding?,
    private val bindCallback: ((T, Int, ViewBinding?) -> Unit)?
) : RecyclerView.ViewHolder(
    binding?.root!!
) {
    fun bindItem(item: T) {
        bindCallback?.invoke(item, adapterPosition, binding)
    }


}
