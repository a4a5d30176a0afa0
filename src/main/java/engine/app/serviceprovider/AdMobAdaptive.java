package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/**
 * AdMob adaptive and collapsible banners. Their SDK is not served here, so every request reports
 * "no ad" to the listener it is given.
 */
public class AdMobAdaptive {
    private static final String NO_AD = "No ad";
    private static AdMobAdaptive instance;

    /**
     * synchronized so that two threads asking first still share one instance. The context is not
     * kept.
     */
    public static synchronized AdMobAdaptive getInstance(Context context) {
        if (instance == null) {
            instance = new AdMobAdaptive();
        }
        return instance;
    }

    public void loadAdaptiveBanner(Activity activity, String tag, String adId, AppAdsListener listener) {
        // Fails inside the call, so the listener runs before this method returns.
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void loadCollapsibleBanner(Activity activity, String tag, String adId, String anchor, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }
}
