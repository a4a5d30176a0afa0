// Stand-in for com.applovin.mediation.nativeAds.MaxNativeAd (AppLovin MAX, not served): the assets of a loaded native
// ad. The stand-in loads none, so nothing makes one.
package com.applovin.mediation.nativeAds;

import android.graphics.drawable.Drawable;

public abstract class MaxNativeAd {
    public abstract String getBody();

    public abstract MaxNativeAdImage getIcon();

    public abstract MaxNativeAdImage getMainImage();

    public abstract float getMediaContentAspectRatio();

    public abstract Double getStarRating();

    /** One of the ad's images. */
    public abstract static class MaxNativeAdImage {
        public abstract Drawable getDrawable();
    }
}
