// Stand-in for the older caller-ID SDK version's colour scheme (com.calldorado.data.ColorCustomization), which no
// registry serves: one fixed scheme (a blue accent on white).
package com.calldorado.data;

import android.graphics.Color;

public class ColorCustomization {
    private static final int ACCENT = Color.rgb(0x19, 0x76, 0xD2);

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public int getGradientStartColor(boolean darkMode) {
        return ACCENT;
    }

    public int getGradientEndColor(boolean darkMode) {
        return ACCENT;
    }
}
