/*
 * Callback pair for item taps and long presses, each given the touched view and its position.
 */
package com.q4u.autodelete.listener;

import android.view.View;

public interface RecyclerViewClickListener {

    void onItemClick(View view, int position);

    boolean onItemLongClick(View view,int position);
}
