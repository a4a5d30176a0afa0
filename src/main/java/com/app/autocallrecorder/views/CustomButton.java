/*
 * Button that draws optional drawables beside its text, read from the CustomDrawableView
 * attributes of its layout tag and sized to their intrinsic bounds. It can only be built through
 * the inflation constructor.
 */
package com.app.autocallrecorder.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.app.autocallrecorder.R;

public class CustomButton extends AppCompatButton {
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables(context, attrs);
    }

    /**
     * Runs once from the constructor. With null attrs it returns early and no compound drawables
     * are set.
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

        // The relative setter takes start, top, end, bottom, so left acts as start and right as
        // end, and they trade sides in right-to-left layouts. An attribute left unset gives null,
        // which leaves that side empty.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        a.recycle();
    }
}
