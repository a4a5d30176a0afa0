package engine.app.serviceprovider;

import android.app.Activity;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;

/**
 * The maker's own in-house banners, native and full-screen ads. They come from the maker's ad
 * server, which is not known here, so every request reports "no ad" to the listener it is given.
 */
public class InHouseAds {
    private static final String NO_AD = "No ad";

    /**
     * There is no getInstance here. Each caller makes its own instance, which holds no state. The
     * slot is not read.
     */
    public void loadBanner(Activity activity, String slot, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_INHOUSE, NO_AD);
    }

    public void loadTopBanner(Activity activity, String slot, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_INHOUSE, NO_AD);
    }

    public void loadBottomBanner(Activity activity, String slot, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_INHOUSE, NO_AD);
    }

    public void loadNativeMedium(Activity activity, String slot, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_INHOUSE, NO_AD);
    }

    public void loadNativeLarge(Activity activity, String slot, AppAdsListener listener) {
        listener.onAdFailed(AdsEnum.ADS_INHOUSE, NO_AD);
    }

    /**
     * Full-screen failures report FULL_ADS_INHOUSE rather than ADS_INHOUSE, so listeners get a
     * different enum value than for banners and native ads.
     */
    public void showFullAd(Activity activity, String slot, AppFullAdsListener listener) {
        listener.onFullAdFailed(AdsEnum.FULL_ADS_INHOUSE, NO_AD);
    }
}
