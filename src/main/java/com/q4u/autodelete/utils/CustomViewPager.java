/*
 * ViewPager whose swiping depends on pagingAllowed. When that flag is false, isEnabled,
 * onInterceptTouchEvent and onTouchEvent all return false without reaching ViewPager.
 */
package com.q4u.autodelete.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean pagingAllowed;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swiping starts allowed.
        pagingAllowed=true;
    }

    @Override
    public boolean isEnabled() {
        return this.pagingAllowed && super.isEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips super entirely when paging is off, so the pager neither
        // intercepts nor scrolls.
        return this.pagingAllowed && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.pagingAllowed && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean pagingAllowed) {
        this.pagingAllowed = !pagingAllowed;
    }
}
