/*
 * Watches one AppLovin MAX banner load and reports a single outcome to an AppAdsListener: either
 * onAdLoaded with the view, or onAdFailed after the view is torn down. A main-thread timer started
 * in the constructor turns a slow load into a failure. The finished flag, set by cancelTimeout,
 * turns every later outcome from the timer or the SDK callbacks into a no-op.
 */
package engine.app.serviceprovider;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;

public class AppLovinMaxAdsListener implements MaxAdViewAdListener {

    private final AppAdsListener adsListener;
    private MaxAdView adView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask;
    /**
     * Only ever goes from false to true; once set, no further success or failure is reported.
     */
    private boolean finished = false;

    public AppLovinMaxAdsListener(MaxAdView adView, AppAdsListener adsListener) {
        this.adView = adView;
        this.adsListener = adsListener;

        adView.stopAutoRefresh();

        timeoutTask = this::onTimeout;
        // The delay is taken from the stored banner timeout setting when this listener is built.
        handler.postDelayed(timeoutTask, Slave.toDelayMillis(SlavePrefs.INSTANCE.getBannerTractTimeOutTiming()));
    }

    /* ---------------- TIMEOUT HANDLING ---------------- */

    private void cancelTimeout() {
        finished = true;
        // Removing the queued task stops the timer; the flag also covers a timeout that is already
        // running.
        handler.removeCallbacks(timeoutTask);
    }

    private void onTimeout() {
        if (finished) return;
        Log.e("MAX_BANNER_LISTENER", "\u23f1 Banner timeout hit");
        fail("Timeout - AppLovin MAX Banner");
    }

    /* ---------------- FAIL HANDLER ---------------- */

    private void fail(String error) {
        if (finished) return;
        // Cancelling first means a timeout firing later cannot report a second failure.
        cancelTimeout();
        try {
            if (adView != null) {
                adView.setListener(null);
                adView.stopAutoRefresh();
                adView.destroy();
                adView = null;
            }
        } catch (Exception ignored) {
        }
        adsListener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error);
    }

    /* ---------------- MAX CALLBACKS ---------------- */

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (finished) return;
        cancelTimeout();
        Log.d("MAX_BANNER_LISTENER", "onAdLoaded \u2192 " + ad.getNetworkName());
        // The view is handed over live; it is not destroyed here.
        adsListener.onAdLoaded(adView, false);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (finished) return;
        Log.e("MAX_BANNER_LISTENER", "onAdLoadFailed \u2192 " + error.getMessage());
        fail(error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d("MAX_BANNER_LISTENER", "onAdDisplayed");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A display failure that follows a successful load is ignored, because onAdLoaded has
        // already set finished.
        if (finished) return;
        Log.e("MAX_BANNER_LISTENER", "onAdDisplayFailed \u2192 " + error.getMessage());
        fail(error.getMessage());
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d("MAX_BANNER_LISTENER", "onAdClicked");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d("MAX_BANNER_LISTENER", "onAdHidden");
    }

    @Override
    public void onAdExpanded(MaxAd ad) {}

    @Override
    public void onAdCollapsed(MaxAd ad) {}
}
