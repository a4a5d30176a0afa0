package com.kunzisoft.androidclearchroma.listener;

import androidx.annotation.ColorInt;

/**
 * Callback used to retrieve the color when this one is selected or confirmed
 */
public interface OnColorSelectedListener {
    /**
     * Call when current color is selected
     *
     * @param newColor Current selected color
     */
    public abstract void onColorSelected(@ColorInt int newColor);

    /**
     * Call when current color is confirmed
     *
     * @param newColor Current confirmed color
     */
    public abstract void onColorConfirmed(@ColorInt int newColor);
}
