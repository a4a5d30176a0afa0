// Part of the AppLovin MAX stand-in (the SDK is not served): what its interstitial, app-open and rewarded ads
// share. Ad services are not rebuilt: a load reports "no fill" on the main thread, so no ad is ever ready.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {
    static final MaxError NO_FILL = () -> "No fill";
    static final MaxError NOT_READY = () -> "Ad not ready";

    final String adUnitId;
    MaxAdListener listener;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Always false here; the SDK returns true once an ad has loaded.
     */
    public boolean isReady() {
        return false;
    }

    public void loadAd() {
        post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, NO_FILL);
        });
    }

    /** Only a ready ad is shown; none is. */
    public void showAd(Activity activity) {
        post(() -> {
            if (listener != null) listener.onAdDisplayFailed(null, NOT_READY);
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
