/*
 * The shared Facebook Audience Network object. Banner and native loads fail through onAdFailed,
 * and full-screen and rewarded calls fail through onFullAdFailed, each tagged ADS_FACEBOOK with
 * "No ad" and delivered before the call returns. Unlike the other providers, its getInstance takes
 * no context. Several methods take the ad id first and the activity second, so callers must keep
 * that argument order.
 */
package engine.app.serviceprovider;

import android.app.Activity;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;

/**
 * Facebook Audience Network banners, native, full-screen and rewarded ads. Their SDK is not served
 * here, so every request reports "no ad" to the listener it is given.
 */
public class FbAdsProvider {
    private static final String NO_AD = "No ad";
    private static FbAdsProvider instance;

    /**
     * Lazy and synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized FbAdsProvider getInstance() {
        if (instance == null) {
            instance = new FbAdsProvider();
        }
        return instance;
    }

    public void loadBanner(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_FACEBOOK, NO_AD);
    }

    public void loadInlineBanner(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_FACEBOOK, NO_AD);
    }

    public void loadBannerAdaptive(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_FACEBOOK, NO_AD);
    }

    /**
     * Parameter order here is (adId, activity, listener), the reverse of loadBanner's first two.
     */
    public void loadNativeMedium(String adId, Activity activity, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_FACEBOOK, NO_AD);
    }

    public void loadNativeAd(Activity activity, boolean isLarge, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_FACEBOOK, NO_AD);
    }

    /**
     * The full-screen load keeps nothing and fails at once through onFullAdFailed, so a later
     * showFullAd fails as well.
     */
    public void cacheFullPageAd(String adId, Activity activity, AppFullAdsListener listener, boolean isCallbacks) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NO_AD);
    }

    public void loadOnboardFullAd(String adId, Activity activity, AppFullAdsListener listener, boolean isCallbacks) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NO_AD);
    }

    public void showFullAd(String adId, Activity activity, AppFullAdsListener listener, boolean isLaunch) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NO_AD);
    }

    public void showOnboardFullAd(String adId, Activity activity, AppFullAdsListener listener, boolean isLaunch) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NO_AD);
    }

    /**
     * rewardListener is not called, so no reward is granted through this path.
     */
    public void loadRewardedAd(Activity activity, String adId, AppFullAdsListener listener, OnRewardedEarnedItem rewardListener) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NO_AD);
    }

    public void showRewardedAd(Activity activity, String adId, AppFullAdsListener listener, OnRewardedEarnedItem rewardListener) {
        listener.onFullAdFailed(AdsEnum.ADS_FACEBOOK, NO_AD);
    }

    /** Nothing is loaded, so there is nothing to release. */
    public void destroyAds() {
    }
}
