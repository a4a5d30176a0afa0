// Stand-in for com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd (Pangle SDK, not served). Ad services are not
// rebuilt: a load reports "no fill", so no banner is ever made.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

public class PAGBannerAd {
    private View bannerView;

    private PAGBannerAd() {
    }

    public static void loadAd(String adId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        request.noFill(listener);
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        bannerView = null;
    }
}
