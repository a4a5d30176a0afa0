// Stand-in for com.google.android.gms.ads.MediaContent (Google Mobile Ads, not served): the main image or video of a
// loaded native ad.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
