package engine.app.serviceprovider;

import android.content.Context;

/**
 * AdMob rewarded ads, as far as the credit prompt asks: whether a rewarded ad is loaded and ready.
 * Google Mobile Ads is not in this build, so none ever is.
 */
public class AdMobRewardedAds {

    private static AdMobRewardedAds instance;

    public static synchronized AdMobRewardedAds getInstance(Context context) {
        if (instance == null) {
            instance = new AdMobRewardedAds();
        }
        return instance;
    }

    public boolean isAdLoaded() {
        return false;
    }
}
