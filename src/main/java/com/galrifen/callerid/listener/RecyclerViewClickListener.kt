/*
 * Declares click and long-click callbacks for a list item, identified by view and position.
 */
package com.galrifen.callerid.listener

import android.view.View

interface RecyclerViewClickListener {
    fun onItemClick(view: View?, position: Int)
    fun onItemLongClick(view: View?, position: Int): Boolean
}
