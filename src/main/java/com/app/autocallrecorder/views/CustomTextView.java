/*
 * Text view that places up to four drawables, taken from the CustomDrawableView styleable of its
 * XML tag, around its text at their intrinsic sizes. It exists only for layout inflation.
 */
package com.app.autocallrecorder.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.autocallrecorder.R;

public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables(context, attrs);
    }

    /**
     * Called from the constructor; null attrs skips everything.
     */
    void loadDrawables(Context context, AttributeSet attrs) {
        /* Load attributes */
        if (attrs == null)
            return;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDrawableView);

        Drawable drawableLeft = a.getDrawable(R.styleable.CustomDrawableView_drawableLeft);
        Drawable drawableRight = a.getDrawable(R.styleable.CustomDrawableView_drawableRight);
        Drawable drawableBottom = a.getDrawable(R.styleable.CustomDrawableView_drawableBottom);
        Drawable drawableTop = a.getDrawable(R.styleable.CustomDrawableView_drawableTop);

        // Left and right go into the start and end slots, so they mirror under right-to-left text.
        // Missing attributes are null and draw nothing. The TypedArray is recycled only after all
        // four reads.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        a.recycle();
    }
}
