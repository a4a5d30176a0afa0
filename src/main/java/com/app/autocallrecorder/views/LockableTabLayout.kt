/*
 * A `TabLayout` whose touch handling depends on one flag, `locked`. `setPagingEnabled` sets
 * `locked` to the opposite of its argument.
 */
package com.app.autocallrecorder.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.material.tabs.TabLayout

class LockableTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {
    private var locked = false

    /**
     * `isEnabled`, `onInterceptTouchEvent`, `onTouchEvent` and `performClick` all return false
     * while `locked` is false. The superclass handling runs only while `locked` is true.
     */
    override fun isEnabled(): Boolean {
        return locked && super.isEnabled()
    }

    override fun newTab(): Tab {
        val tab: Tab = super.newTab()
        // Returning true consumes the touch, so tab views take their own touches while unlocked
        // and lose them while locked.
        tab.view.setOnTouchListener { view: View?, motionEvent: MotionEvent? ->
            locked
        }

        return tab
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return locked && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return locked && super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return locked && super.performClick()
    }

    /**
     * Passing true clears `locked`, so the overrides above return false. Passing false sets it.
     */
    fun setPagingEnabled(enabled: Boolean) {
        locked = !enabled
    }
}
