package com.app.autocallrecorder.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Custom viewpager which is able to enable/disable touch interaction.
 * (for disabling swipe gesture).
 */
public class CustomViewPager
        extends ViewPager {
    private boolean touchEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isEnabled() {
        // When touch is off, the pager also reports itself as disabled.
        return touchEnabled && super.isEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here lets child views keep receiving touches when paging is off.
        return touchEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swipes are ignored while touchEnabled is false.
        return touchEnabled && super.onTouchEvent(event);
    }

    /**
     * Switches touch interaction.
     *
     * @param enabled true turns touch off, false turns it on.
     */
    public void setPagingEnabled(boolean enabled) {
        touchEnabled = !enabled;
    }
}
