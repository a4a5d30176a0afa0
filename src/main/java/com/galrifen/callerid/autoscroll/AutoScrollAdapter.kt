package com.galrifen.callerid.autoscroll

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.galrifen.callerid.appusages.DataHolder

/**
 * The cards that turn under an app's details: its time used, its openings, and the promotion
 * card. The usage cards start at the period of the DataHolder when there is one.
 */
class AutoScrollAdapter(
    private val activity: Activity,
    private val packageName: String,
    private val dataHolder: DataHolder?
) : PagerAdapter() {

    /**
     * There are always three pages, and every position past 1 shows the promotion card.
     */
    override fun getCount(): Int = 3

    /**
     * Each page is its own key, hence the identity comparison.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(activity)
        val page = when (position) {
            0 -> ScrollAppUses().createView(activity, inflater, packageName, dataHolder)
            1 -> ScrollAppOpen().createView(activity, inflater, packageName, dataHolder)
            else -> ScrollAppPromotion().createPromotionView(activity, inflater)
        } ?: View(activity)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
