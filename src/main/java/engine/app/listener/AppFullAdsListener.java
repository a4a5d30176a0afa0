package engine.app.listener;

import engine.app.enginev4.AdsEnum;

/**
 * Results of a full-screen ad (interstitial, app-open or rewarded) from a provider: loaded or
 * shown, failed, closed by the user, or skipped because a rule held it back.
 */
public interface AppFullAdsListener {
    void onFullAdLoaded();

    void onFullAdFailed(AdsEnum providerName, String errorMsg);

    void onFullAdClosed();

    /**
     * Comes instead of a load or a failure when a rule held the ad back.
     */
    void onAdSkipped();
}
