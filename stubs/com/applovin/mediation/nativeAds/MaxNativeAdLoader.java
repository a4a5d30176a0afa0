// Stand-in for com.applovin.mediation.nativeAds.MaxNativeAdLoader (AppLovin MAX, not served). Ad services are not
// rebuilt: a load reports "no fill" on the main thread, after the caller has set its listener.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The context is ignored here; the SDK uses it for the ad's views.
     */
    public MaxNativeAdLoader(String adUnitId, Context context) {
        this(adUnitId);
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView adView) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNativeAdLoadFailed(adUnitId, () -> "No fill");
        });
    }

    /** No ad is ever loaded, so there is nothing to release. */
    public void destroy(MaxAd ad) {
    }
}
