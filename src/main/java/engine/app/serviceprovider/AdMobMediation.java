/*
 * One shared AdMob mediation object covers banners, interstitials, onboarding interstitials,
 * rewarded and app-open ads. Every load and show reports ADS_ADMOB with "No ad" to the given
 * listener before returning. Because the load already fails, a caller that loads and then shows
 * gets two failures, one from each call. The rewarded-earned listener is never called, so no
 * reward is granted through this class.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;

/**
 * AdMob mediation banners, interstitials, rewarded and app-open ads. Their SDK is not served here,
 * so every request reports "no ad" to the listener it is given.
 */
public class AdMobMediation {
    private static final String NO_AD = "No ad";
    private static AdMobMediation instance;

    /**
     * Creates the single instance lazily under a lock; the context argument is not kept.
     */
    public static synchronized AdMobMediation getInstance(Context context) {
        if (instance == null) {
            instance = new AdMobMediation();
        }
        return instance;
    }

    public void loadBanner(Activity activity, String tag, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void loadInlineBanner(Activity activity, String tag, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void loadBannerAdaptive(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    /**
     * Reports through onFullAdFailed rather than onAdFailed, so full-screen callers get the
     * failure on their own listener type.
     */
    public void loadFullAd(Activity activity, String adId, AppFullAdsListener listener, boolean isCallbacks) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void loadOnboardFullAd(Activity activity, String adId, AppFullAdsListener listener, boolean isCallbacks) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void showFullAd(Activity activity, String adId, AppFullAdsListener listener, boolean isLaunch) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void showOnboardFullAd(Activity activity, String adId, AppFullAdsListener listener, boolean isLaunch) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    /**
     * Fails on the full-ad listener and leaves rewardListener untouched, so reward code on the
     * caller's side does not run.
     */
    public void loadRewardedAd(Activity activity, String adId, AppFullAdsListener listener, OnRewardedEarnedItem rewardListener) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void showRewardedAd(Activity activity, String adId, AppFullAdsListener listener, OnRewardedEarnedItem rewardListener) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void loadAppOpenAd(Activity activity, String adId, AppFullAdsListener listener, boolean isCallbacks) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void showAppOpenAd(Activity activity, String adId, AppFullAdsListener listener) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }
}
