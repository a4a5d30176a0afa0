/*
 * A `ViewPager` whose swipe handling can be switched off. While paging is disabled, both touch
 * overrides return false without calling the superclass, so swipes do not change pages.
 */
package com.app.autocallrecorder.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class OnBoardingViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(
    context!!, attrs
) {
    /**
     * The `== true` checks treat any value other than true as disabled.
     */
    private var mEnabled: Boolean? = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (mEnabled == true) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (mEnabled == true) {
            super.onTouchEvent(event)
        } else false
    }

    fun setPagingEnabled(enabled: Boolean) {
        mEnabled = enabled
    }
}
