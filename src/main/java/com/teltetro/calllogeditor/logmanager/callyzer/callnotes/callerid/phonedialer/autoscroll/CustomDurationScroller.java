/*
 * A Scroller whose startScroll scales each requested duration by a settable factor before handing
 * it on.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.autoscroll;

import android.content.Context;
import android.widget.Scroller;

public class CustomDurationScroller extends Scroller {
    /**
     * Stays 0.0 until setDurationFactor is called, which makes every scroll take zero time.
     */
    private double durationFactor;

    public void setDurationFactor(double factor) {
        this.durationFactor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The cast truncates, so duration 250 with factor 1.5 gives 375, and 100 with factor 0.333
        // gives 33.
        super.startScroll(startX, startY, dx, dy, (int) ((duration * this.durationFactor)));
    }

    protected CustomDurationScroller(Context context) {
        super(context);
    }
}
