// Stand-in for com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd (Pangle SDK, not served). Ad services are not
// rebuilt: a load reports "no fill", so no native ad is ever made or rendered.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PAGNativeAd {
    private PAGNativeAdData nativeAdData;

    private PAGNativeAd() {
    }

    public static void loadAd(String adId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        request.noFill(listener);
    }

    public PAGNativeAdData getNativeAdData() {
        return nativeAdData;
    }

    /** No ad is ever loaded, so there is nothing to register. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
    }
}
