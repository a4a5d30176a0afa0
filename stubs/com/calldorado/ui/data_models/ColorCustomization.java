// Stand-in for the caller-ID SDK's colour scheme (com.calldorado.ui.data_models.ColorCustomization), which no registry
// serves: one fixed light scheme (dark text on light cards, a blue accent), under the plain names and the SDK's
// obfuscated ones the callers use.
package com.calldorado.ui.data_models;

import android.content.Context;
import android.graphics.Color;

public class ColorCustomization {
    private static final int BACKGROUND = Color.WHITE;
    private static final int CARD = Color.rgb(0xF2, 0xF2, 0xF2);
    private static final int TEXT = Color.rgb(0x21, 0x21, 0x21);
    private static final int ACCENT = Color.rgb(0x19, 0x76, 0xD2);

    public ColorCustomization(Context context) {
    }

    public int getBackgroundColor() {
        return BACKGROUND;
    }

    public int getAccentColor(Context context) {
        return ACCENT;
    }

    public int getCardBackground(boolean darkMode) {
        return CARD;
    }

    public int getChipBackgroundColor() {
        return CARD;
    }

    public int getChipTextColor() {
        return TEXT;
    }

    public int getSelectedTextColor() {
        return Color.WHITE;
    }

    public int getHeaderBackground(boolean darkMode) {
        return ACCENT;
    }

    public int getHeaderDefaultColor(Context context) {
        return ACCENT;
    }

    public int getGradientStartColor(boolean darkMode) {
        return ACCENT;
    }

    public int getGradientEndColor(boolean darkMode) {
        return ACCENT;
    }

    /** Primary colour. */
    public int e(Context context) {
        return ACCENT;
    }

    /** Card background. */
    public int o() {
        return CARD;
    }

    /** Feature-card background. */
    public int l() {
        return CARD;
    }

    /** Text colour. */
    public int c() {
        return TEXT;
    }

    /** Icon background. */
    public int s(boolean darkMode) {
        return CARD;
    }

    /** Icon colour. */
    public int i(boolean darkMode) {
        return TEXT;
    }

    /** Item background. */
    public int y(Context context) {
        return BACKGROUND;
    }

    /** Dialog background, title and button colours. */
    public int v() {
        return BACKGROUND;
    }

    public int A() {
        return TEXT;
    }

    public int r() {
        return ACCENT;
    }

    public int getTextColor() {
        return TEXT;
    }
}
