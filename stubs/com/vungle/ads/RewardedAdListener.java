// Stand-in for com.vungle.ads.RewardedAdListener (Vungle SDK, not served).
package com.vungle.ads;

public interface RewardedAdListener extends FullscreenAdListener {
    void onAdRewarded(BaseAd baseAd);
}
