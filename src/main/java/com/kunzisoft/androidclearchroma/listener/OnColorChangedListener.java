package com.kunzisoft.androidclearchroma.listener;

import androidx.annotation.ColorInt;

/**
 * Callback for a changed color
 */
public interface OnColorChangedListener {
    /**
     * Call when current color is changed
     *
     * @param newColor New selected color
     */
    void onColorChanged(@ColorInt final int newColor);
}
