// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads, not served): a loaded native ad. The
// stand-in loads none, so nothing makes one.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;

public abstract class NativeAd {
    public abstract ResponseInfo getResponseInfo();

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    /** One of the ad's images. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
