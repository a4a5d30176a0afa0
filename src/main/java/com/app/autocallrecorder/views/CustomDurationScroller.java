package com.app.autocallrecorder.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scroll duration is multiplied by a configurable scale.
 */
public class CustomDurationScroller
        extends Scroller {
    /**
     * 1.0 keeps the duration the caller passes.
     */
    private double durationScale = 1.0;

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Sets the duration scale for this scroller.
     *
     * @param scale The duration multiplier.
     */
    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration is scaled and truncated to int, e.g. 250 ms with a scale of 2.0 becomes 500
        // ms. A scale of 0 makes the scroll end at once.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
