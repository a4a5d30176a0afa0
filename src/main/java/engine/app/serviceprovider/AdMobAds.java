/*
 * Gives the engine one shared AdMob object whose banner and full-screen calls each answer at once
 * with a failure tagged ADS_ADMOB and the text "No ad". The callback runs on the caller's thread
 * before the call returns. A caller's failure path, such as moving on to the next provider in a
 * slot's list, therefore starts inside the load or show call itself.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;

/**
 * AdMob banners and interstitials. Their SDK is not served here, so every request reports "no ad"
 * to the listener it is given.
 */
public class AdMobAds {
    private static final String NO_AD = "No ad";
    private static AdMobAds instance;

    /**
     * Synchronized, so two threads asking at the same moment still get one object. The context is
     * not stored, so nothing here holds on to an activity.
     */
    public static synchronized AdMobAds getInstance(Context context) {
        if (instance == null) {
            instance = new AdMobAds();
        }
        return instance;
    }

    public void loadBannerAd(Activity activity, String tag, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void loadInlineBanner(Activity activity, String tag, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void loadBannerRectangle(Activity activity, String tag, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void loadFullAd(Activity activity, String tag, String adId, AppFullAdsListener listener, boolean isCallbacks) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void loadOnboardFullAd(Activity activity, String tag, String adId, AppFullAdsListener listener, boolean isCallbacks) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void showFullAd(Activity activity, String tag, String adId, AppFullAdsListener listener, boolean isLaunch) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void showOnboardFullAd(Activity activity, String tag, String adId, AppFullAdsListener listener, boolean isLaunch) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }
}
