// Stand-in for com.applovin.mediation.MaxAdFormat (AppLovin MAX, not served): the banner and MREC formats.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);

    private final String label;
    private final int width;
    private final int height;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    /** The format's size in dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        // Fixed size here and context ignored; the SDK adapts the banner height to the screen.
        return new AppLovinSdkUtils.Size(width, height);
    }
}
