/*
 * Forwards one Vungle banner's events to AppAdsListener. A load or play failure becomes onAdFailed
 * tagged ADS_VUNGLE with the SDK's message. Start, impression, end, click and leave-app events are
 * dropped.
 */
package engine.app.serviceprovider;

import android.content.Context;

import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/**
 * Bridges one Vungle banner load to AppAdsListener: the loaded banner view, or the failure.
 */
public class VungleBannerListener implements BannerAdListener {
    private final VungleBannerView adView;
    private final AppAdsListener adsListener;

    /**
     * The context is not stored; only the view and the callback are needed.
     */
    public VungleBannerListener(Context context, VungleBannerView adView, AppAdsListener adsListener) {
        this.adView = adView;
        this.adsListener = adsListener;
    }

    @Override
    public void onAdLoaded(BaseAd baseAd) {
        // Passes the view kept from construction rather than anything from baseAd, so the listener
        // receives the same object the caller built.
        adsListener.onAdLoaded(adView, false);
    }

    @Override
    public void onAdFailedToLoad(BaseAd baseAd, VungleError error) {
        adsListener.onAdFailed(AdsEnum.ADS_VUNGLE, error.getMessage());
    }

    @Override
    public void onAdFailedToPlay(BaseAd baseAd, VungleError error) {
        // A play failure takes the same path as a load failure, so a listener may hear onAdFailed
        // after onAdLoaded.
        adsListener.onAdFailed(AdsEnum.ADS_VUNGLE, error.getMessage());
    }

    @Override
    public void onAdStart(BaseAd baseAd) {
    }

    @Override
    public void onAdImpression(BaseAd baseAd) {
    }

    @Override
    public void onAdEnd(BaseAd baseAd) {
    }

    @Override
    public void onAdClicked(BaseAd baseAd) {
    }

    @Override
    public void onAdLeftApplication(BaseAd baseAd) {
    }
}
