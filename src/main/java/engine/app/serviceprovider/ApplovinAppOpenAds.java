/*
 * Wraps the AppLovin MAX app-open ad behind a process-wide singleton. getInstance builds it once,
 * which starts SDK initialization with the key from resources; loadAd then creates and loads an ad
 * for a unit id, and showAd displays it once it is ready. Both install a MaxAdListener that, when
 * the ad is hidden, clears the stored ad, reports the close and starts a silent reload, so another
 * ad is prepared after each display. loadAd must run before showAd, otherwise showAd reports "Not
 * Initialized ". Results reach callers only through AppFullAdsListener callbacks.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;

import app.pnd.adshandler.R;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppFullAdsListener;

import java.util.Arrays;

public class ApplovinAppOpenAds {

    /**
     * Shared instance, created on the first getInstance call and returned unchanged after that.
     */
    private static ApplovinAppOpenAds instance;
    /**
     * Current ad; it is null before the first load and again after each hide.
     */
    private MaxAppOpenAd appOpenAd;

    /**
     * Initialization runs asynchronously and its completion callback does nothing, so showAd
     * checks isInitialized itself instead of relying on that callback.
     */
    public ApplovinAppOpenAds(Activity activity) {
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder(activity.getResources().getString(R.string.applovin_sdk_key))
                .setMediationProvider( "max" )
                .setTestDeviceAdvertisingIds(Arrays.asList("YOUR_TEST_DEVICE_ADVERTISING_ID"))
                .build();
        AppLovinSdk.getInstance(activity).initialize(initConfig, ApplovinAppOpenAds::onSdkInitialized);
    }

    /**
     * Only the activity from the first call is used; later activity arguments are ignored once the
     * instance exists.
     */
    public static ApplovinAppOpenAds getInstance(Activity activity) {
        if (instance == null) {
            synchronized (ApplovinAppOpenAds.class) {
                if (instance == null) {
                    instance = new ApplovinAppOpenAds(activity);
                }
            }
        }
        return instance;
    }

    private static void onSdkInitialized(final AppLovinSdkConfiguration configuration){

    }

    /**
     * The flag decides whether load success and load failure reach the listener; close and display
     * failure are always reported. The listener must be non-null, because it is called even when
     * context or id is missing.
     */
    public void loadAd(final Context context, final String id, final AppFullAdsListener listener, final boolean flag) {
        if (context == null || id == null || id.equals("")) {
            listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, "Id null");
        } else {
            // An ad that is already loaded is kept; a second call does not reload it and reports
            // onFullAdLoaded only when feedback is requested.
            if (appOpenAd != null && appOpenAd.isReady()) {
                if (flag)
                    listener.onFullAdLoaded();
                return;
            }
            // Each fresh load replaces both the stored ad and its listener.
            appOpenAd = new MaxAppOpenAd(id);
            appOpenAd.setListener(new MaxAdListener() {

                @Override
                public void onAdLoaded(final MaxAd ad) {
                    if (flag)
                        listener.onFullAdLoaded();
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    // Clearing the field makes the reload below build a new MaxAppOpenAd instead
                    // of returning early on the old one.
                    appOpenAd = null;
                    listener.onFullAdClosed();
                    // The reload passes false, so a failed background load stays silent.
                    loadAd(context, id, listener, false);
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    if (flag)
                        listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, error.getMessage());
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, error.getMessage());
                }
            });
            appOpenAd.loadAd();
        }
    }

    /**
     * Requires an earlier loadAd on this instance; with no stored ad, the listener gets "Not
     * Initialized ".
     */
    public void showAd(final Activity activity, final String id, final AppFullAdsListener listener) {
        if (activity == null || id == null || id.equals(""))
            listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, "Id null");
        else if (appOpenAd != null && AppLovinSdk.getInstance(activity).isInitialized()) {
            if (appOpenAd.isReady()) {
                // Replacing the listener sends later events for this ad to the caller of showAd,
                // and load results are reported without any flag check.
                appOpenAd.setListener(new MaxAdListener() {

                    @Override
                    public void onAdLoaded(final MaxAd ad) {
                        listener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdDisplayed(final MaxAd ad) {
                    }

                    @Override
                    public void onAdHidden(final MaxAd ad) {
                        appOpenAd = null;
                        listener.onFullAdClosed();
                        loadAd(activity, id, listener, false);
                    }

                    @Override
                    public void onAdClicked(final MaxAd ad) {
                    }

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                        listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, error.getMessage());
                    }

                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                        listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, error.getMessage());
                    }
                });
                // The outcome arrives later through onAdHidden or onAdDisplayFailed above, not
                // from this call.
                appOpenAd.showAd();
            } else {
                // Ad exists but isn't ready yet, so another load is requested; the passed listener
                // is told the ad is not ready, and the listener set by the last loadAd stays in
                // place.
                appOpenAd.loadAd();
                listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, "Ad not ready");
            }
        } else {
            // Reached when no ad has been loaded or the SDK has not finished initializing.
            listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_APPLOVIN, "Not Initialized ");
        }
    }
}
