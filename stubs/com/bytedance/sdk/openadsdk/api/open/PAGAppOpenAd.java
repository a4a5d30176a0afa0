// Stand-in for com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd (Pangle SDK, not served). Ad services are not rebuilt:
// a load reports "no fill", so no ad is ever made or shown.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

public class PAGAppOpenAd {
    private PAGAppOpenAdInteractionListener listener;

    private PAGAppOpenAd() {
    }

    public static void loadAd(String adId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        request.noFill(listener);
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    /** No ad is ever loaded, so there is nothing to show. */
    public void show(Activity activity) {
    }
}
