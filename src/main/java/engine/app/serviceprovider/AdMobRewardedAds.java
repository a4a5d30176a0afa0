package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;

/**
 * AdMob rewarded ads. Their SDK is not served here, so every request reports "no ad" to the
 * listener it is given.
 */
public class AdMobRewardedAds {
    private static final String NO_AD = "No ad";
    private static AdMobRewardedAds instance;

    /**
     * synchronized so that two threads asking first still share one instance. The context is not
     * kept.
     */
    public static synchronized AdMobRewardedAds getInstance(Context context) {
        if (instance == null) {
            instance = new AdMobRewardedAds();
        }
        return instance;
    }

    public void loadRewardedAd(Activity activity, String adId, AppFullAdsListener listener, OnRewardedEarnedItem rewardListener) {
        // The failure goes to listener, not to rewardListener, so no reward is reported from here.
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void showRewardedAd(Activity activity, String adId, AppFullAdsListener listener, OnRewardedEarnedItem rewardListener) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public boolean isAdLoaded() {
        // Always false, so a check on this before showing never passes.
        return false;
    }
}
