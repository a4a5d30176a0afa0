package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppFullAdsListener;

/**
 * AdMob app-open ads. Their SDK is not served here, so every request reports "no ad" to the
 * listener it is given.
 */
public class AdMobOpenAds {
    private static final String NO_AD = "No ad";
    private static AdMobOpenAds instance;

    /**
     * synchronized so that two threads asking first still share one instance. The context is not
     * kept.
     */
    public static synchronized AdMobOpenAds getInstance(Context context) {
        if (instance == null) {
            instance = new AdMobOpenAds();
        }
        return instance;
    }

    public void loadAppOpenAd(Activity activity, String adId, AppFullAdsListener listener, boolean isCallbacks) {
        // Fails inside the call, so a launch waiting on this ad goes on at once.
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }

    public void showAppOpenAd(Activity activity, String adId, AppFullAdsListener listener) {
        listener.onFullAdFailed(AdsEnum.ADS_ADMOB, NO_AD);
    }
}
