package engine.app.listener;

import android.view.View;

import engine.app.enginev4.AdsEnum;

/**
 * Result of one banner or native ad load from a provider: either the view to show or the reason
 * it failed.
 */
public interface AppAdsListener {
    /** @param flag the providers here always pass false */
    void onAdLoaded(View adView, boolean flag);

    /**
     * Says which network failed. The AdMob classes here always pass "No ad" as the message.
     */
    void onAdFailed(AdsEnum providerName, String errorMsg);
}
