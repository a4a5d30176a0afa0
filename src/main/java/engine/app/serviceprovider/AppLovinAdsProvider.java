/*
 * Single AppLovin object for banners, native ads and full-screen ads. No method takes an ad unit
 * id, and each one fails immediately with ADS_APPLOVIN and "No ad" on the listener passed in.
 * Banner and native loads use onAdFailed, while full-screen load and show use onFullAdFailed.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;

/**
 * AppLovin (non-MAX) banners, native and full-screen ads. Their SDK is not served here, so every
 * request reports "no ad" to the listener it is given.
 */
public class AppLovinAdsProvider {
    private static final String NO_AD = "No ad";
    private static AppLovinAdsProvider instance;

    /**
     * Built lazily under a lock and then shared; the context is not kept.
     */
    public static synchronized AppLovinAdsProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinAdsProvider();
        }
        return instance;
    }

    public void loadBanner(Activity activity, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPLOVIN, NO_AD);
    }

    public void loadInlineBanner(Activity activity, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPLOVIN, NO_AD);
    }

    public void loadNativeMedium(Activity activity, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPLOVIN, NO_AD);
    }

    public void loadNativeMediumAd(Activity activity, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPLOVIN, NO_AD);
    }

    public void loadNativeLarge(Activity activity, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_APPLOVIN, NO_AD);
    }

    public void loadFullAd(Activity activity, AppFullAdsListener listener, boolean isCallbacks) {
        listener.onFullAdFailed(AdsEnum.ADS_APPLOVIN, NO_AD);
    }

    /**
     * Fails even when loadFullAd was called first, since no state is kept between load and show.
     */
    public void showFullAd(Activity activity, AppFullAdsListener listener, boolean isLaunch) {
        listener.onFullAdFailed(AdsEnum.ADS_APPLOVIN, NO_AD);
    }
}
