package com.application.appsrc.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private var spanCount: Int,
    private var spacing: Int,
    private var includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // item position
        // Example: spanCount 3, spacing 30, position 4 gives column 1.
        val column = position % spanCount // item column
        if (includeEdge) {
            // With edges, column 1 of 3 gets left 20 and right 20, so each gap sums to spacing.
            // spanCount comes from the constructor and divides here, so it must be at least 1.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // Without edges, column 0 of 3 gets left 0 and right 20, and outer borders stay empty.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Only rows after the first get top spacing, leaving no gap above the first row.
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
