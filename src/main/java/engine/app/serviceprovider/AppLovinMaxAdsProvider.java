/*
 * Wraps the AppLovin MAX SDK in one lazily created instance that loads and shows banner, MREC,
 * interstitial, rewarded and native ads, reporting each outcome to the caller's AppAdsListener or
 * AppFullAdsListener. The constructor starts SDK initialization once. After that, full-screen ads
 * follow a load-then-show order: load methods store a new ad object in a field and start loading
 * it, and show methods check that field's isReady, swap in a display listener and show the ad.
 * When nothing is ready, a show reports failure and, unless onlyLoad is set, starts a load for the
 * next attempt. All native methods share one loader field and one kept-ad field, so each newly
 * loaded native ad releases the one kept before it.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.pnd.adshandler.R;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.utils.FullAdsExpandingOverlayHelper;

public class AppLovinMaxAdsProvider {
    /**
     * The single shared instance, created on the first getInstance call and never replaced.
     */
    private static AppLovinMaxAdsProvider instance = null;
    /**
     * Primary interstitial slot. loadInterstitialAd assigns it, showInterstitialAd reads it, and a
     * show that finds it missing or not ready sets it to null.
     */
    private MaxInterstitialAd interstitialAd = null;
    /**
     * Secondary interstitial slot, loaded and shown independently of the primary one so two ad
     * units can be kept ready at once; unlike the primary slot it is never set to null.
     */
    private MaxInterstitialAd secondaryInterstitialAd = null;
    /**
     * Rewarded ad assigned by loadRewardedAd and only shown by showRewardedAd when isReady()
     * returns true.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Loader shared by every native method; each call overwrites it, and load callbacks read
     * whatever loader the field holds when they run.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The most recently loaded native ad of any native format, kept so it can be destroyed when
     * the next native ad arrives.
     */
    private MaxAd nativeAd;

    /**
     * Double-checked lazy creation. The context is used only by the call that creates the
     * instance, so contexts passed on later calls are ignored.
     */
    public static AppLovinMaxAdsProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (AppLovinAdsProvider.class) {
                if (instance == null) {
                    instance = new AppLovinMaxAdsProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds the SDK initialization config from the SDK key held in a string resource, selects
     * "max" as the mediation provider, and starts initialization, which completes asynchronously
     * through onSdkInitialized.
     */
    private AppLovinMaxAdsProvider(Context context) {
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(context.getResources().getString(R.string.a))
                .setMediationProvider("max")
                .build();
        AppLovinSdk.getInstance(context).initialize(initConfig, AppLovinMaxAdsProvider::onSdkInitialized);
    }

    /**
     * Receives the SDK configuration when initialization finishes; the body is empty, so none of
     * the load methods waits for or checks initialization.
     */
    private static void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
    }

    /**
     * Has an empty body, so calling it leaves the stored interstitial, rewarded and native objects
     * as they are.
     */
    public void destroyAds() {
    }

    /**
     * Creates a new banner view on every call and hands it, together with the caller's listener,
     * to an AppLovinMaxAdsListener wrapper that receives the SDK callbacks. The view is not
     * attached to any parent here. The null and empty check runs before trimming, so an id of only
     * spaces passes the check and reaches MaxAdView as an empty string.
     */
    public void loadBannerAd(Activity context, String bannerId, AppAdsListener listener) {
        if (bannerId != null && !bannerId.equals("")) {
            bannerId = bannerId.trim();
            MaxAdView adView = new MaxAdView(bannerId, MaxAdFormat.BANNER);
            // If attaching the listener throws, the failure is reported, but execution continues
            // below, so the view is still sized and loadAd is still called.
            try {
                adView.setListener(new AppLovinMaxAdsListener(adView, listener));
            } catch (Exception e) {
                listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, e.getMessage());
                e.printStackTrace();
            }
            // Stretch to the width of the screen
            int width = ViewGroup.LayoutParams.MATCH_PARENT;

            // Get the adaptive banner height.
            int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(context).getHeight();
            // Converts the adaptive height from dp to pixels using the screen density; for
            // example, 50 dp on a density-2.0 screen gives 100 px.
            int heightPx = AppLovinSdkUtils.dpToPx(context, heightDp);

            // The width is MATCH_PARENT so the banner fills its container, while the height stays
            // fixed at the computed pixel value.
            adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

            // Enable adaptive sizing and set the background color.
            adView.setExtraParameter("adaptive_banner", "true");
            adView.setBackgroundColor(ContextCompat.getColor(context, R.color.a));
            adView.loadAd();
        } else {
            listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Banner Id null");
        }
    }

    /**
     * Works like loadBannerAd but uses the MREC format at a fixed 300 by 250 dp, with no adaptive
     * sizing. Its empty-id failure message is the same text the banner path uses.
     */
    public void loadMrecAd(Context context, String mrecId, AppAdsListener listener) {
        if (mrecId != null && !mrecId.equals("")) {
            mrecId = mrecId.trim();
            MaxAdView adView = new MaxAdView(mrecId, MaxAdFormat.MREC);
            try {
                adView.setListener(new AppLovinMaxAdsListener(adView, listener));
            } catch (Exception e) {
                listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, e.getMessage());
                e.printStackTrace();
            }

            // Fixed dp sizes scale with density; on a density-3.0 screen, 300 x 250 dp becomes 900
            // x 750 px.
            int widthPx = AppLovinSdkUtils.dpToPx(context, 300);
            int heightPx = AppLovinSdkUtils.dpToPx(context, 250);
            adView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
            adView.setBackgroundColor(ContextCompat.getColor(context, R.color.b));
            adView.loadAd();
        } else {
            listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Banner Id null");
        }
    }

    /**
     * Replaces the primary slot with a fresh MaxInterstitialAd on every call, so an earlier
     * unshown ad in that slot is dropped. onlyLoad decides whether load results reach the caller:
     * with false, loaded and failed events are silent, which is how the reload after a shown ad
     * closes stays quiet.
     */
    public void loadInterstitialAd(Activity context, String interstitialId, AppFullAdsListener listener, boolean onlyLoad) {
        if (interstitialId != null && !interstitialId.equals("")) {
            interstitialId = interstitialId.trim();
            interstitialAd = new MaxInterstitialAd(interstitialId);
            try {
                interstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        // Reports the load only in onlyLoad mode; with false, the caller learns
                        // about readiness only through a later showInterstitialAd call.
                        if (onlyLoad) listener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {

                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // This listener is active only until showInterstitialAd swaps in its own,
                        // so a display failure reaches this handler only if the ad is shown by
                        // some other path.
                        if (onlyLoad)
                            listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        if (onlyLoad)
                            listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, e.getMessage());
            }
            // loadAd runs even when setListener threw, so a failure report can be followed by a
            // load whose results go unheard.
            interstitialAd.loadAd();
        } else {
            listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, "FUll ads id null");
        }
    }

    /**
     * Same flow as loadInterstitialAd, but it writes only the secondary slot, so loading here
     * never disturbs a ready primary ad.
     */
    public void loadSecondaryInterstitialAd(Activity context, String interstitialId, AppFullAdsListener listener, boolean onlyLoad) {
        if (interstitialId != null && !interstitialId.equals("")) {
            interstitialId = interstitialId.trim();
            secondaryInterstitialAd = new MaxInterstitialAd(interstitialId);
            try {
                secondaryInterstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        // Like the primary path, load success reaches the caller only when
                        // onlyLoad is true.
                        if (onlyLoad) listener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {

                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        if (onlyLoad) {
                            listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        if (onlyLoad) {
                            listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, e.getMessage());
            }
            // Starts loading whether or not the listener could be attached.
            secondaryInterstitialAd.loadAd();
        } else {
            listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, "FUll ads id null");
        }
    }

    /**
     * Only displays an ad that a previous load has made ready. Before showing, it replaces the
     * load listener so that display-phase events always reach the caller, whatever onlyLoad was at
     * load time. For example, the first call after startup finds no ready ad, reports "Ads is
     * null", and, with onlyLoad false, starts a silent load; a later call then shows that ad, and
     * its close triggers the next silent load.
     */
    public void showInterstitialAd(Activity context, String interstitialId, AppFullAdsListener listener, boolean onlyLoad) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            try {
                interstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        // This fires only if the SDK reports another load on this object while
                        // this listener is attached; the close path reloads through
                        // loadInterstitialAd, which creates a new object with its own listener.
                        listener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Closing is reported before the reload starts, so the caller can continue
                        // its flow without waiting for the next ad.
                        listener.onFullAdClosed();
                        if (!onlyLoad) {
                            // The reload passes onlyLoad false, so its result is never reported;
                            // readiness is checked again on the next show.
                            FullAdsExpandingOverlayHelper.validateActivity(context);
                            loadInterstitialAd(context, interstitialId, listener, false);
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, e.getMessage());
            }
            // The listener swap happens before showAd, so every display callback for this showing
            // goes to the listener above.
            interstitialAd.showAd(context);
        } else {
            // Clears the slot before the optional reload reassigns it, so a stale ad that was not
            // ready is never reused.
            interstitialAd = null;
            if (!onlyLoad) {
                // The reload starts before the failure is reported, so by the time the caller
                // hears about the failure, a new ad is already loading.
                loadInterstitialAd(context, interstitialId, listener, false);
            }
            listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, "Ads is null");
        }
    }

    /**
     * Mirrors showInterstitialAd for the secondary slot, with two differences: a slot that is not
     * ready is left in place instead of being set to null, and the close path reloads without the
     * activity validation step.
     */
    public void showSecondaryInterstitialAd(Activity context, String interstitialId, AppFullAdsListener listener, boolean onlyLoad) {
        if (secondaryInterstitialAd != null && secondaryInterstitialAd.isReady()) {
            try {
                secondaryInterstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        listener.onFullAdLoaded();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        listener.onFullAdClosed();
                        if (!onlyLoad) {
                            // Reloads into the secondary slot with onlyLoad false, so the next
                            // load result stays silent.
                            loadSecondaryInterstitialAd(context, interstitialId, listener, false);
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, error.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, e.getMessage());
            }
            secondaryInterstitialAd.showAd(context);
        } else {
            if (!onlyLoad) {
                loadSecondaryInterstitialAd(context, interstitialId, listener, false);
            }
            // As on the primary path, failure is reported even when a reload has just been
            // started.
            listener.onFullAdFailed(AdsEnum.FULL_ADS_APPLOVIN_MAX, "Ads is null or not ready");
        }
    }

    /**
     * Requires a non-null activity and a non-empty id, then shows the stored rewarded ad only if
     * it is ready. Both the reload after the ad closes and the reload after a not-ready show
     * happen only when earnedItem is non-null. onUserRewarded has an empty body, so within this
     * method the earned-item callback hears only about loads, failures and dismissal.
     */
    public void showRewardedAd(Activity context, String rewardId, AppFullAdsListener listener, OnRewardedEarnedItem earnedItem) {
        if (context != null && rewardId != null && !rewardId.equals("")) {
            rewardId = rewardId.trim();
            if (rewardedAd != null && rewardedAd.isReady()) {
                // A separate variable is needed because rewardId is reassigned above, and the
                // anonymous listener can capture only an effectively final local.
                String finalRewardId = rewardId;
                rewardedAd.setListener(new MaxRewardedAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        listener.onFullAdLoaded();
                        if (earnedItem != null) earnedItem.onRewardedLoaded();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Dismissal is forwarded and a reload started only when there is an
                        // earnedItem to notify; without one, closing the ad triggers nothing.
                        if (earnedItem != null) {
                            earnedItem.onRewardedDismiss();
                            loadRewardedAd(context, finalRewardId, listener, earnedItem);
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        listener.onFullAdFailed(AdsEnum.ADS_REWARDED_APPLOVIN_MAX, error.getMessage());
                        if (earnedItem != null) earnedItem.onRewardedFailed(error.getMessage());
                    }

                    @Override
                    public void onUserRewarded(MaxAd ad, MaxReward reward) {

                    }
                });
                // The listener is swapped before showAd so that this showing's callbacks use the
                // earnedItem and id passed to this call.
                rewardedAd.showAd(context);
            } else {
                // The reload passes the same listener and earnedItem, so its success or failure
                // reaches both, unlike the silent interstitial reloads.
                if (earnedItem != null) loadRewardedAd(context, rewardId, listener, earnedItem);
                // Reported immediately, even when a reload has just started.
                listener.onFullAdFailed(AdsEnum.ADS_REWARDED_APPLOVIN_MAX, "Video object null");
            }
        } else {
            // A null activity also ends up here, under the same "Video Id null" message as a
            // missing id.
            listener.onFullAdFailed(AdsEnum.ADS_REWARDED_APPLOVIN_MAX, "Video Id null");
        }
    }


    /**
     * Stores the SDK rewarded instance for the trimmed id and starts loading it. Both load
     * outcomes are reported to the full-ads listener and, if present, to the earned-item callback.
     * The hidden, display-failed and reward handlers are empty here; showRewardedAd replaces this
     * listener before showing.
     */
    public void loadRewardedAd(Activity context, String rewardId, AppFullAdsListener listener,
                               OnRewardedEarnedItem onRewardedEarnedItem) {
        if (rewardId != null && !rewardId.equals("")) {
            rewardId = rewardId.trim();
            // The result goes into the shared rewardedAd field, which showRewardedAd checks for
            // readiness.
            rewardedAd = MaxRewardedAd.getInstance(rewardId);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    listener.onFullAdLoaded();
                    // The earned-item callback is optional, so it is null-checked separately from
                    // the always-notified listener.
                    if (onRewardedEarnedItem != null) onRewardedEarnedItem.onRewardedLoaded();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    listener.onFullAdFailed(AdsEnum.ADS_REWARDED_APPLOVIN_MAX, error.getMessage());
                    if (onRewardedEarnedItem != null) onRewardedEarnedItem.onRewardedFailed(error.getMessage());
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {

                }
            });
            rewardedAd.loadAd();
        } else {
            listener.onFullAdFailed(AdsEnum.ADS_REWARDED_APPLOVIN_MAX, "Init Rewarded Id null");
        }
    }

    /**
     * Builds a binder that maps layout h's title, body, icon and call-to-action views, inflates a
     * native view from it, and starts a load with a new loader stored in the shared field. When
     * the load succeeds, the filled view is passed to the listener. The loader here is built with
     * the context, unlike the small and large variants.
     */
    public void showAppLovinNativeGrid(Context context, String nativeId, AppAdsListener listener) {
        if (nativeId != null && !nativeId.equals("")) {
            nativeId = nativeId.trim();
            Log.d("AppLovinMax", "NewEngine showAppLovinNativeGrid mediation applovinMax id:-  " + nativeId);

            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.h)
                    .setTitleTextViewId(R.id.K)
                    .setBodyTextViewId(R.id.I)
                    .setIconImageViewId(R.id.M)
                    .setCallToActionButtonId(R.id.J)
                    .build();

            MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, context);
            nativeAdLoader = new MaxNativeAdLoader(nativeId, context);
            // The listener is attached just after the load request; results arrive only through
            // the callbacks below.
            nativeAdLoader.loadAd(maxNativeAdView);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeView, MaxAd ad) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeGrid mediation " + "ApplovinMax " + ad.getNetworkName() +
                            " " + ad.getNetworkPlacement() +
                            "  " + ad.getPlacement() +
                            "  " + ad.getFormat() +
                            "  " + ad.getWaterfall());
                    // Destroys the previously kept native ad, whichever native method loaded it,
                    // through the loader currently in the field, so no more than one native ad is
                    // held at a time.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }
                    // Save ad for cleanup.
                    nativeAd = ad;
                    // Hands the filled view to the caller, who is responsible for attaching it to
                    // the screen.
                    listener.onAdLoaded(nativeView, false);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeGrid mediation " + "ApplovinMax " + error.getMessage());
                    // Failure goes only to the listener; the previously kept native ad, if any, is
                    // left in place.
                    listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    // Optional click callback
                }
            });
        } else {
            listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Ads Id Null");
        }
    }

    /**
     * Same flow as showAppLovinNativeGrid, but it inflates layout l with the same four bound views
     * and builds its loader from the id alone.
     */
    public void showAppLovinNativeSmall(Context context, String nativeId, AppAdsListener listener) {
        if (nativeId != null && !nativeId.equals("")) {
            nativeId = nativeId.trim();
            Log.d("AppLovinMax", "NewEngine showAppLovinNativeSmall mediation applovinMax id:-  " + nativeId);

            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.l)
                    .setTitleTextViewId(R.id.K)
                    .setBodyTextViewId(R.id.I)
                    .setIconImageViewId(R.id.M)
                    .setCallToActionButtonId(R.id.J)
                    .build();

            MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, context);
            nativeAdLoader = new MaxNativeAdLoader(nativeId);
            nativeAdLoader.loadAd(maxNativeAdView);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeView, MaxAd ad) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeSmall mediation " + "ApplovinMax " + ad.getNetworkName() +
                            " " + ad.getNetworkPlacement() +
                            "  " + ad.getPlacement() +
                            "  " + ad.getFormat() +
                            "  " + ad.getWaterfall());
                    // The same shared release step: the previous ad from any native method is
                    // destroyed before the new one is kept.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }
                    // Save ad for cleanup.
                    nativeAd = ad;
                    // The view is delivered with the same false flag used by the other native
                    // methods.
                    listener.onAdLoaded(nativeView, false);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeSmall mediation " + "ApplovinMax " + error.getMessage());
                    listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    // Optional click callback
                }
            });
        } else {
            listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Ads Id Null");
        }
    }

    /**
     * Takes an Activity and binds the richest set of views: title, body, advertiser, icon, media
     * container, ad-options container and call-to-action, all in layout k. Otherwise it follows
     * the same load, keep and replace flow as the other native methods.
     */
    public void showNativeRectangleAd(Activity context, String nativeId, AppAdsListener listener) {
        if (nativeId != null && !nativeId.equals("")) {
            nativeId = nativeId.trim();
            Log.d("AppLovinMax", "NewEngine showNativeRectangleAds mediation applovinMax id:-  " + nativeId);

            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.k)
                    .setTitleTextViewId(R.id.g2)
                    .setBodyTextViewId(R.id.u)
                    .setAdvertiserTextViewId(R.id.k)
                    .setIconImageViewId(R.id.m0)
                    .setMediaContentViewGroupId(R.id.P0)
                    .setOptionsContentViewGroupId(R.id.e)
                    .setCallToActionButtonId(R.id.S)
                    .build();

            MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, context);
            nativeAdLoader = new MaxNativeAdLoader(nativeId, context);
            nativeAdLoader.loadAd(maxNativeAdView);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeView, MaxAd ad) {
                    Log.d("AppLovinMax", "NewEngine showNativeRectangleAds mediation " + "ApplovinMax " + ad.getNetworkName() +
                            " " + ad.getNetworkPlacement() +
                            "  " + ad.getPlacement() +
                            "  " + ad.getFormat() +
                            "  " + ad.getWaterfall());
                    // Destroying the earlier ad before storing this one keeps the kept-ad field
                    // holding at most one ad.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }
                    // Save ad for cleanup.
                    nativeAd = ad;
                    listener.onAdLoaded(nativeView, false);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d("AppLovinMax", "NewEngine showNativeRectangleAds mediation " + "ApplovinMax " + error.getMessage());
                    // Only the listener hears about the failure; the shared kept-ad field is
                    // unchanged.
                    listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    // Optional click callback
                }
            });
        } else {
            listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Ads Id Null");
        }
    }

    /**
     * Like showNativeRectangleAd but uses layout i and no ad-options container; its loader is
     * built from the id alone.
     */
    public void showAppLovinNativeLarge(Context context, String nativeId, AppAdsListener listener) {
        if (nativeId != null && !nativeId.equals("")) {
            nativeId = nativeId.trim();
            Log.d("AppLovinMax", "NewEngine showAppLovinNativeLarge mediation applovinMax id:-  " + nativeId);

            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.i)
                    .setTitleTextViewId(R.id.g2)
                    .setBodyTextViewId(R.id.u)
                    .setAdvertiserTextViewId(R.id.k)
                    .setIconImageViewId(R.id.m0)
                    .setMediaContentViewGroupId(R.id.P0)
                    .setCallToActionButtonId(R.id.S)
                    .build();

            MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, context);
            nativeAdLoader = new MaxNativeAdLoader(nativeId);
            nativeAdLoader.loadAd(maxNativeAdView);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeView, MaxAd ad) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeLarge mediation " + "ApplovinMax " + ad.getNetworkName() +
                            " " + ad.getNetworkPlacement() +
                            "  " + ad.getPlacement() +
                            "  " + ad.getFormat() +
                            "  " + ad.getWaterfall());
                    // Releases the previous native ad through the loader now in the shared field
                    // before keeping this one.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }
                    // Save ad for cleanup.
                    nativeAd = ad;
                    listener.onAdLoaded(nativeView, false);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeLarge mediation " + "ApplovinMax " + error.getMessage());
                    listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    // Optional click callback
                }
            });
        } else {
            listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Ads Id Null");
        }
    }

    /**
     * Binds the same six views as showAppLovinNativeLarge but uses layout j, and builds its loader
     * with the context.
     */
    public void showAppLovinNativeMedium(Context context, String nativeId, AppAdsListener listener) {
        if (nativeId != null && !nativeId.equals("")) {
            nativeId = nativeId.trim();
            Log.d("AppLovinMax", "NewEngine showAppLovinNativeMedium mediation applovinMax id:-  " + nativeId);

            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.j)
                    .setTitleTextViewId(R.id.g2)
                    .setBodyTextViewId(R.id.u)
                    .setAdvertiserTextViewId(R.id.k)
                    .setIconImageViewId(R.id.m0)
                    .setMediaContentViewGroupId(R.id.P0)
                    .setCallToActionButtonId(R.id.S)
                    .build();

            MaxNativeAdView maxNativeAdView = new MaxNativeAdView(binder, context);
            nativeAdLoader = new MaxNativeAdLoader(nativeId, context);
            nativeAdLoader.loadAd(maxNativeAdView);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeView, MaxAd ad) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeMedium mediation " + "ApplovinMax " + ad.getNetworkName() +
                            " " + ad.getNetworkPlacement() +
                            "  " + ad.getPlacement() +
                            "  " + ad.getFormat() +
                            "  " + ad.getWaterfall());
                    // The same release step as the other native methods, so switching between
                    // native formats still keeps only the latest ad.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }
                    // Save ad for cleanup.
                    nativeAd = ad;
                    listener.onAdLoaded(nativeView, false);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d("AppLovinMax", "NewEngine showAppLovinNativeMedium mediation " + "ApplovinMax " + error.getMessage());
                    // Load failures are reported with the generic MAX ads enum used by every
                    // banner, MREC and native path.
                    listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    // Optional click callback
                }
            });
        } else {
            listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, "Ads Id Null");
        }
    }
}
