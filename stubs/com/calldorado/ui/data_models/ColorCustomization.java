// Stand-in for com.calldorado.ui.data_models.ColorCustomization (the caller-ID SDK's theme colours, not served): dark
// text on a white background.
package com.calldorado.ui.data_models;

import android.graphics.Color;

public class ColorCustomization {
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public int getTextColor() {
        return Color.BLACK;
    }
}
