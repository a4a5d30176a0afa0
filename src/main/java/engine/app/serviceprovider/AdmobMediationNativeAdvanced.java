/*
 * Shared AdMob mediation native-ad object. Each of its native load calls fails at once through
 * onAdFailed with ADS_ADMOB and "No ad", whatever size or flag is asked for, so no native view
 * ever reaches the listener.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/**
 * AdMob mediation native ads. Their SDK is not served here, so every request reports "no ad" to the
 * listener it is given.
 */
public class AdmobMediationNativeAdvanced {
    private static final String NO_AD = "No ad";
    private static AdmobMediationNativeAdvanced instance;

    /**
     * One object serves every caller; it is created lazily under a lock, and the context is not
     * held.
     */
    public static synchronized AdmobMediationNativeAdvanced getInstance(Context context) {
        if (instance == null) {
            instance = new AdmobMediationNativeAdvanced();
        }
        return instance;
    }

    public void loadNativeMedium(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    /**
     * isLarge changes nothing here; both sizes end in the same failure.
     */
    public void loadNativeAdWithFlag(Activity activity, String adId, boolean isLarge, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void loadNativeRectAd(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void loadNativeMediumAd(Activity activity, String adId, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }
}
