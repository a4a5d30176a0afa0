/*
 * One shared AppNext object covers three kinds of banner, five native layouts, and full-screen,
 * onboarding and rewarded ads. Each call answers on the caller's thread before returning, always
 * tagged ADS_APPNEXT with "No ad". View loads use onAdFailed, and full-screen and rewarded calls
 * use onFullAdFailed. No field records a load, so a show after a load fails in the same way, and
 * there is no call order to keep.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;

/**
 * AppNext banners, native, full-screen and rewarded ads. Their SDK is not served here, so every
 * request reports "no ad" to the listener it is given.
 */
public class AppNextAdsUtils {
    private static final String NO_AD = "No ad";
    private static AppNextAdsUtils instance;

    /**
     * Synchronized lazy singleton; the context argument is not stored, so calls from different
     * activities share one object.
     */
    public static synchronized AppNextAdsUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AppNextAdsUtils();
        }
        return instance;
    }

    public void loadBanner(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    public void loadInlineBanner(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    public void loadFooterBanner(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    /**
     * Grid, large, medium, alternate-medium and rectangle native loads all end in the same
     * failure; the layout asked for makes no difference.
     */
    public void loadNativeGrid(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    public void loadNativeLarge(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    public void loadNativeMedium(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    public void loadNativeMediumAlt(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    public void loadNativeRectangle(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    /**
     * Takes both isCallbacks and isLaunch, unlike loadOnboardFullAd; neither flag changes the
     * outcome.
     */
    public void loadFullAd(Activity activity, String adId, AppFullAdsListener listener, boolean isCallbacks, boolean isLaunch) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    public void loadOnboardFullAd(Activity activity, String adId, AppFullAdsListener listener, boolean isCallbacks) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    public void showFullAd(Activity activity, String adId, AppFullAdsListener listener, boolean isLaunch) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    public void showOnboardFullAd(Activity activity, String adId, AppFullAdsListener listener, boolean isLaunch) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    /**
     * rewardListener is never invoked, so a reward hook on the caller's side does not fire.
     */
    public void loadRewardedAd(Activity activity, String adId, AppFullAdsListener listener, OnRewardedEarnedItem rewardListener) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }

    /**
     * Fails on its own even after loadRewardedAd, because nothing is cached between the two calls.
     */
    public void showRewardedAd(Activity activity, String adId, AppFullAdsListener listener, OnRewardedEarnedItem rewardListener) {
        listener.onFullAdFailed(AdsEnum.ADS_APPNEXT, NO_AD);
    }
}
