package com.galrifen.callerid.autoscroll

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager
import com.app.autocallrecorder.views.CustomDurationScroller

/**
 * A pager that turns to its next page every [setInterval] ms once started; with cycle on it goes
 * from the last page back to the first. A touch can pause it until the finger is lifted.
 */
class AutoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private var interval = 1500L
    private var cycle = false
    private var stopScrollWhenTouch = false
    private var autoScroll = false
    /**
     * Each turn schedules the next one. With fewer than two pages, or on the last page with cycle
     * off, the page stays put but the ticks go on.
     */
    private val scrollNext = Runnable {
        val count = adapter?.count ?: 0
        if (count > 1) {
            val next = currentItem + 1
            if (next < count) currentItem = next else if (cycle) currentItem = 0
        }
        schedule()
    }

    private fun schedule() {
        // Removing first keeps at most one turn pending.
        handler.removeCallbacks(scrollNext)
        if (autoScroll) handler.postDelayed(scrollNext, interval)
    }

    fun startAutoScroll() {
        autoScroll = true
        schedule()
    }

    /** Starts turning pages, the first turn [delay] ms from now. */
    fun startAutoScroll(delay: Int) {
        autoScroll = true
        handler.removeCallbacks(scrollNext)
        // Only the first turn uses delay; every later turn waits interval.
        handler.postDelayed(scrollNext, delay.toLong())
    }

    /** What a turn past the last page does: 1 goes round to the first page, any other value stops there. */
    fun setSlideBorderMode(mode: Int) {
        cycle = mode == 1
    }

    /** Page turns take [factor] times as long as ViewPager's own smooth scroll (its scroller is swapped for one that scales). */
    fun setScrollDurationFactor(factor: Double) {
        // The pager's own interpolator is reused, so only the duration changes, not the curve.
        val interpolator = ViewPager::class.java.getDeclaredField("sInterpolator").apply { isAccessible = true }.get(null) as Interpolator
        ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }
            .set(this, CustomDurationScroller(context, interpolator).apply { setDurationScale(factor) })
    }

    fun stopAutoScroll() {
        autoScroll = false
        handler.removeCallbacks(scrollNext)
    }

    fun setInterval(interval: Long) {
        this.interval = interval
    }

    fun setCycle(cycle: Boolean) {
        this.cycle = cycle
    }

    fun setStopScrollWhenTouch(stop: Boolean) {
        stopScrollWhenTouch = stop
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (stopScrollWhenTouch && autoScroll) {
            when (ev.actionMasked) {
                // A touch cancels the pending turn. Lifting the finger, or a cancel, schedules a
                // full interval from then.
                MotionEvent.ACTION_DOWN -> handler.removeCallbacks(scrollNext)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> schedule()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        // The pending turn is dropped on detach, while autoScroll stays set.
        handler.removeCallbacks(scrollNext)
        super.onDetachedFromWindow()
    }
}
