// Stand-in for com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd (Pangle SDK, not served). Ad services are not rebuilt:
// a load reports "no fill", so no ad is ever made or shown.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener listener;

    private PAGInterstitialAd() {
    }

    public static void loadAd(String adId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        request.noFill(listener);
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /** No ad is ever loaded, so there is nothing to show. */
    public void show(Activity activity) {
    }
}
