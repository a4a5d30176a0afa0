/*
 * Wraps the Pangle ad SDK to load, cache and show banner, rectangle, native, app-open,
 * interstitial and rewarded ads, and reports results through the app's listener interfaces. Each
 * public load method trims the id and initialises the SDK with buildPangleConfig when PAGSdk has
 * not reported success. It then hands off to a private request method whose load listener stores
 * the ad in an instance field. The show methods consume that cached ad: they attach an interaction
 * listener, show it, clear the field and reload on dismissal; with no cached ad they start a load
 * and report failure at once. Banners and native ads are delivered as views through onAdLoaded,
 * and getInstance hands every caller one shared instance, so all callers share the cached ads.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pnd.adshandler.R;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.utils.FullAdsExpandingOverlayHelper;

import java.util.ArrayList;
import java.util.List;

public class PangleAdsUtils {
    /**
     * Shared instance returned by getInstance; it starts null and is assigned once.
     */
    private static PangleAdsUtils admobAdsUtils;

    private final String TAG = "PangleAdsUtils";

    /**
     * Set by requestFullAd and consumed by showFullAd, which clears it right after calling show.
     */
    private PAGInterstitialAd interstitialAd = null;
    /**
     * Set by requestBoardFullAd and consumed by showBoardFullAd. Keeping it apart from
     * interstitialAd means the board and full interstitial flows never take each other's ad.
     */
    private PAGInterstitialAd boardInterstitialAd = null;
    /**
     * Set by requestAppOpenAd and cleared by a load error or by showAppOpenAd after it shows the
     * ad.
     */
    private PAGAppOpenAd appOpenAd = null;

    /**
     * Set by requestRewardedAd and cleared by a load error or by showRewardedAd after it shows the
     * ad.
     */
    private PAGRewardedAd rewardedAd = null;
    /**
     * Set by the load listener in getNativeAds. While it is non-null, the next getNativeAds call
     * renders it instead of loading, then clears it and preloads.
     */
    private PAGNativeAd nativeAd = null;

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from building two instances. The context
     * only reaches the first construction; later calls ignore it.
     */
    static public PangleAdsUtils getInstance(Context context) {
        if (admobAdsUtils == null) {
            synchronized (PangleAdsUtils.class) {
                if (admobAdsUtils == null) {
                    admobAdsUtils = new PangleAdsUtils(context);
                }
            }
        }
        return admobAdsUtils;
    }


    private PangleAdsUtils(Context context) {

    }

    // Native
    private void renderNativeAdWithIcon(Context context, PAGNativeAd pagNativeAd, PAGNativeAdData adData, AppAdsListener callback) {

        // This wrapper, not the inflated ad view, is what the callback receives.
        LinearLayout linearLayout = new LinearLayout(context);

        // Inflated without a parent; it is attached to linearLayout only after the ad is
        // registered.
        View adView = LayoutInflater.from(context).inflate(R.layout.x, null);

        TextView titleView = adView.findViewById(R.id.f);
        TextView textView = adView.findViewById(R.id.c);
        ImageView imageView = adView.findViewById(R.id.d);
        Button ctaButton = adView.findViewById(R.id.O);

        titleView.setText(adData.getTitle());
        textView.setText(adData.getDescription());
        PAGImageItem adLogoImage = adData.getIcon();
        // The icon is loaded through Glide only when the ad supplies both an icon item and a URL;
        // otherwise the image view keeps whatever the layout gives it.
        if (adLogoImage != null && adLogoImage.getImageUrl() != null) {
            Glide.with(context).load(adLogoImage.getImageUrl()).into(imageView);
        }
        // The layout's own button text stays when the ad supplies none.
        if (adData.getButtonText() != null) {
            ctaButton.setText(adData.getButtonText());
        }

        PAGMediaView pagMediaView = adView.findViewById(R.id.g);
        // The SDK's media view, when present, is nested inside the layout's PAGMediaView
        // container.
        if (adData.getMediaView() !=  null) {
            pagMediaView.addView(adData.getMediaView());
        }
        // The call-to-action button is the only view in the click list passed to the SDK.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(ctaButton);
        // Every callback in this interaction listener is empty, so show, click and dismiss events
        // for native ads never reach the caller.
        pagNativeAd.registerViewForInteraction((ViewGroup) adView, null, clickViews,
                null, new PAGNativeAdInteractionListener() {
                    @Override
                    public void onAdDismissed() {

                    }

                    @Override
                    public void onAdShowed() {
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
        // The view is attached, and the caller notified, as soon as the ad is registered.
        linearLayout.addView(adView);
        // The callback is null when getNativeAds preloads in the background. In that case the view
        // is built and registered, but no one receives it.
        if (callback != null) {
            System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 14");
            callback.onAdLoaded(linearLayout,false);
        }
    }
    /**
     * Same steps as renderNativeAdWithIcon, but with a different layout and without the icon
     * image.
     */
    private void renderNativeAdWithoutIcon(Context context, PAGNativeAd pagNativeAd, PAGNativeAdData adData, AppAdsListener callback) {
        LinearLayout linearLayout = new LinearLayout(context);

        View adView = LayoutInflater.from(context).inflate(R.layout.y, null);

        TextView titleView = adView.findViewById(R.id.f);
        TextView textView = adView.findViewById(R.id.c);
        Button ctaButton = adView.findViewById(R.id.O);

        titleView.setText(adData.getTitle());
        textView.setText(adData.getDescription());

        if (adData.getButtonText() != null) {
            ctaButton.setText(adData.getButtonText());
        }

        PAGMediaView pagMediaView = adView.findViewById(R.id.g);
        if (adData.getMediaView() !=  null) {
            pagMediaView.addView(adData.getMediaView());
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(ctaButton);
        pagNativeAd.registerViewForInteraction((ViewGroup) adView, null, clickViews,
                null, new PAGNativeAdInteractionListener() {
                    @Override
                    public void onAdDismissed() {

                    }

                    @Override
                    public void onAdShowed() {
                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
        linearLayout.addView(adView);
        if (callback != null) {
            System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 15");
            callback.onAdLoaded(linearLayout,false);
        }
    }

    //Banner

    private static PAGConfig buildPangleConfig(Context context) {
        // A new config is built for every init call: the app id comes from a string resource, the
        // icon from a drawable resource, debug logging is on and multi-process support is off.
        return new PAGConfig.Builder()
                .appId(context.getResources().getString(R.string.b))
                .appIcon(R.drawable.a)
                .debugLog(true)
                .supportMultiProcess(false)
                .build();
    }

    // Standard Banner (320x50)
    private void requestBannerAd(String bannerId, AppAdsListener bannerCallBack) {
        // Fixed 320×50 size. Unlike requestRectangleBannerAd, this request has no timeout, so the
        // caller waits for the SDK's own success or error.
        PAGBannerRequest request = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
        PAGBannerAd.loadAd(bannerId, request, new PAGBannerAdLoadListener() {
            @Override
            public void onAdLoaded(PAGBannerAd pagBannerAd) {
                // A null ad is reported as a failure rather than passed on as a null view.
                if (pagBannerAd == null) {
                    System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 6");
                    bannerCallBack.onAdFailed(AdsEnum.ADS_PANGLE, "ads return null");
                    return;
                }
                System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 7");
                Log.d(TAG, "callBanner onAdLoaded: " + pagBannerAd.getBannerView());
                // Only the banner view goes to the caller; the PAGBannerAd object is not kept by
                // this class.
                bannerCallBack.onAdLoaded(pagBannerAd.getBannerView(), false);
            }

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "callBanner onError: " + code);
                System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 5");
                // The SDK's message is forwarded; its numeric code is only logged.
                bannerCallBack.onAdFailed(AdsEnum.ADS_PANGLE, message);
            }
        });
    }

    // Rectangle Banner (300x250)
    private void requestRectangleBannerAd(Context context, String bannerId, AppAdsListener bannerCallBack) {
        // Fixed 300×250 size.
        PAGBannerRequest request = new PAGBannerRequest(PAGBannerSize.BANNER_W_300_H_250);

        // These flags belong to this request only, so a second rectangle request in flight at the
        // same time neither resets nor sets them.
        final boolean[] rectangleBannerLoadedPangle = {false};
        final boolean[] rectangleTimedOut = {false};
        // Handler for timeout. No need to check initialization here - already done by caller
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable is kept in a variable so both listener callbacks can remove this exact
        // instance from the handler.
        Runnable timeoutRunnable = () -> onRectangleTimeout(bannerCallBack, rectangleBannerLoadedPangle, rectangleTimedOut);
        // The delay is the banner timeout setting from SlavePrefs, converted by
        // Slave.toDelayMillis. Because the handler uses the main looper, onRectangleTimeout runs
        // on the main thread.
        handler.postDelayed(timeoutRunnable, Slave.toDelayMillis(SlavePrefs.INSTANCE.getBannerTractTimeOutTiming()));

        // Pangle is already initialized by caller, just load the ad
        PAGBannerAd.loadAd(bannerId, request, new PAGBannerAdLoadListener() {
            @Override
            public void onAdLoaded(PAGBannerAd pagBannerAd) {
                // Mark loaded and cancel timeout
                rectangleBannerLoadedPangle[0] = true;
                // The loaded flag and removeCallbacks together stop the timer from reporting a
                // failure after the ad arrives. The timed-out check handles the reverse order: if
                // the timer fired first, the late ad is destroyed and the caller is not notified a
                // second time.
                handler.removeCallbacks(timeoutRunnable);
                if (rectangleTimedOut[0]) {
                    // Already timed out; discard
                    if (pagBannerAd != null) {
                        pagBannerAd.destroy();
                    }
                    return;
                }

                // Null is only checked after the timeout branch, so a null ad arriving late is
                // dropped silently.
                if (pagBannerAd == null) {
                    System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 10");
                    bannerCallBack.onAdFailed(AdsEnum.ADS_PANGLE, "ads return null");
                    return;
                }

                System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 11");
                Log.d(TAG, "callBannerRectangle onAdLoaded: " + pagBannerAd.getBannerView());
                bannerCallBack.onAdLoaded(pagBannerAd.getBannerView(), false);
            }

            @Override
            public void onError(int code, String message) {
                // Setting the loaded flag here also covers errors, so the timer cannot add its own
                // failure after this one.
                rectangleBannerLoadedPangle[0] = true;
                handler.removeCallbacks(timeoutRunnable);
                Log.d(TAG, "callBanner onError: " + code);
                System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 9");
                bannerCallBack.onAdFailed(AdsEnum.ADS_PANGLE, message);
            }
        });
    }
    /**
     * Runs on the main thread after the configured delay. If neither listener callback has set the
     * loaded flag, it sets rectangleTimedOut so that a later onAdLoaded destroys its ad instead of
     * delivering it, then reports failure.
     */
    private void onRectangleTimeout(AppAdsListener bannerCallBack, boolean[] rectangleBannerLoadedPangle, boolean[] rectangleTimedOut) {
        // Only fire timeout if ad hasn't loaded yet
        if (!rectangleBannerLoadedPangle[0]) {
            Log.e(TAG, "⏱ Rectangle ad AdMob request timed out " + ", cancelling... PAGBannerRequest");
            rectangleTimedOut[0] = true;
            System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 8");
            bannerCallBack.onAdFailed(AdsEnum.ADS_ADMOB, "Timeout after PAGBannerRequest");
        }
    }

        // App Open
    private void requestAppOpenAd(String appOpenId, AppFullAdsListener fullCallback, boolean isCallbacks) {
        // With isCallbacks false, the listener hears nothing about this result; the show paths use
        // this to preload silently. Example: a dismiss in showAppOpenAd calls loadAppOpenAds(...,
        // false), so the next ad is only stored.
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        PAGAppOpenAd.loadAd(appOpenId, request, new PAGAppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(PAGAppOpenAd pagAppOpenAd) {
                if (pagAppOpenAd != null) {
                    // The ad is stored before onFullAdLoaded runs. A listener that calls
                    // showAppOpenAd from inside that callback sees the new value.
                    appOpenAd = pagAppOpenAd;
                    if (isCallbacks) {
                        fullCallback.onFullAdLoaded();
                    }
                } else {
                    // A null ad leaves any earlier appOpenAd in place; only onError clears it.
                    if (isCallbacks) {
                        fullCallback.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, "ads null");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Clearing the ad on error sends the next showAppOpenAd down its no-ad branch,
                // which starts another load.
                appOpenAd = null;
                if (isCallbacks) {
                    fullCallback.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, message);
                }
                Log.d(TAG, "loadAppOpenAds onError: " + code);
            }
        });
    }

    // Board Interstitial
        private void requestBoardFullAd(String boardId, AppFullAdsListener fullCallback, boolean isCallbacks) {
        // Same store-then-notify order as requestAppOpenAd, writing boardInterstitialAd instead.
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        PAGInterstitialAd.loadAd(boardId, request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd pagAppOpenAd) {
                if (pagAppOpenAd != null) {
                    boardInterstitialAd = pagAppOpenAd;
                    if (isCallbacks) {
                        fullCallback.onFullAdLoaded();
                    }
                    Log.d(TAG, "interstitialBoardAd loadBoardFullAds onAdLoaded ");
                } else {
                    if (isCallbacks) {
                        fullCallback.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "ads null");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Clearing the ad on error makes the next showBoardFullAd report "Interstitial
                // null".
                boardInterstitialAd = null;
                if (isCallbacks) {
                    fullCallback.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, message);
                }
                Log.d(TAG, "loadBoardFullAds onError: " + code + " " + message);
            }
        });
    }

    // Full Interstitial
    private void requestFullAd(String fullId, AppFullAdsListener fullCallback, boolean isCallbacks) {
        // Writes interstitialAd. As with the other full-screen requests, isCallbacks false loads
        // silently.
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        Log.d("TAG", "loadFullAds: >><>" + fullId);
        PAGInterstitialAd.loadAd(fullId, request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd pagAppOpenAd) {
                if (pagAppOpenAd != null)
                {
                    // Stored before the callback, so a synchronous show from onFullAdLoaded sees
                    // the new ad.
                    interstitialAd = pagAppOpenAd;
                    if (isCallbacks) {
                        fullCallback.onFullAdLoaded();
                    }
                    Log.d(TAG, "interstitialAd loadBoardFullAds onAdLoaded ");
                } else {
                    if (isCallbacks) {
                        fullCallback.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "ads null");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Clearing the ad on error makes the next showFullAd take its no-ad branch.
                interstitialAd = null;
                if (isCallbacks) {
                    fullCallback.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, message);
                }
                Log.d("PangleAdsUtils", "loadFullAds onError: " + code + " " + message);
            }
        });

    }

    // Rewarded
    private void requestRewardedAd(String rewardedId, AppFullAdsListener fullCallback, OnRewardedEarnedItem rewardCallback) {
        // There is no isCallbacks flag, so fullCallback is always told the result. Example: a
        // dismissal in showRewardedAd reloads through loadRewardedAds, and when that load succeeds
        // the same listener gets onFullAdLoaded again.
        PAGRewardedRequest request = new PAGRewardedRequest();
        PAGRewardedAd.loadAd(rewardedId, request, new PAGRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(PAGRewardedAd pagAppOpenAd) {
                if (pagAppOpenAd != null) {
                    rewardedAd = pagAppOpenAd;
                    fullCallback.onFullAdLoaded();
                    if (rewardCallback != null) {
                        rewardCallback.onRewardedLoaded();
                    }
                } else {
                    // For a null ad only fullCallback is told. rewardCallback hears of failures
                    // only from onError and from an init failure in loadRewardedAds.
                    fullCallback.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, "ads null");
                }
            }

            @Override
            public void onError(int code, String message) {
                // Clearing the ad on error makes the next showRewardedAd take its no-ad branch.
                rewardedAd = null;
                fullCallback.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, message);
                if (rewardCallback != null) {
                    rewardCallback.onRewardedFailed(message);
                }
                Log.d(TAG, "loadRewardedAds onError: " + code);
            }
        });
    }

    // Show App Open
    public void showAppOpenAd(Activity activity, String appOpenId, AppFullAdsListener appOpenCallBack) {
        // The callback is used without a null check, so it must be non-null. The empty-id test
        // runs before trim, so an id made only of spaces passes here and becomes empty below.
        if (activity == null || appOpenId == null || appOpenId.equals("")) {
            appOpenCallBack.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, "Id null");
            return;
        }
        appOpenId = appOpenId.trim();
        // The cached ad is cleared after show, replaced when a later load succeeds, and cleared
        // when a load errors.
        if (appOpenAd != null) {
            Log.d(TAG, "showAppOpenAds: " + appOpenAd + " " + appOpenId);
            // The anonymous listener can only capture an effectively final variable, and appOpenId
            // is reassigned by trim, so a final copy is captured instead.
            String finalAppOpenId = appOpenId;
            // A new listener is attached on each show. On dismissal the caller gets
            // onFullAdClosed, then a silent preload starts with the same id.
            appOpenAd.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
                @Override
                public void onAdDismissed() {
                    appOpenCallBack.onFullAdClosed();
                    loadAppOpenAds(activity, finalAppOpenId, appOpenCallBack, false);
                }

                @Override
                public void onAdShowed() {
                    // The show event is reported to the caller through onFullAdLoaded.
                    appOpenCallBack.onFullAdLoaded();
                }

                @Override
                public void onAdClicked() {

                }
            });
            appOpenAd.show(activity);
            // The field is cleared right after show is called. A second showAppOpenAd before the
            // reload finishes therefore takes the else branch.
            appOpenAd = null;
        } else {
            // With no cached ad, a silent load starts and failure is reported at once. Whatever
            // that load stores is only used by a later show call.
            loadAppOpenAds(activity, appOpenId, appOpenCallBack, false);
            appOpenCallBack.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, "OpenAds null");
        }
    }

    // Show Board Interstitial
    public void showBoardFullAd(Activity activity, String boardId, AppFullAdsListener boardCallBack,
                                boolean isFlowManager) {
        // The same preconditions as showAppOpenAd apply. isFlowManager true suppresses both the
        // reload on dismissal and the reload when no ad is cached, leaving loading to the caller.
        if (activity == null || boardId == null || boardId.equals("")) {
            boardCallBack.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "Id null");
            return;
        }
        boardId = boardId.trim();
        if (boardInterstitialAd != null) {
            Log.d(TAG, "showBoardFullAds: " + boardInterstitialAd + " " + boardId);
            String finalBoardId = boardId;
            boardInterstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                @Override
                public void onAdDismissed() {
                    boardCallBack.onFullAdClosed();
                    if (!isFlowManager) {
                        loadBoardFullAds(activity, finalBoardId, boardCallBack, false);
                    }
                }

                @Override
                public void onAdShowed() {
                    boardCallBack.onFullAdLoaded();
                }

                @Override
                public void onAdClicked() {

                }
            });
            boardInterstitialAd.show(activity);
            // The field is cleared after show, so a repeat call before a reload finishes reports
            // "Interstitial null".
            boardInterstitialAd = null;
        } else {
            if (!isFlowManager) {
                loadBoardFullAds(activity, boardId, boardCallBack, false);
            }
            // Failure is reported whether or not a reload was started.
            boardCallBack.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "Interstitial null");
        }
    }

    // Show Full Interstitial
    public void showFullAd(Activity activity, String fullId, AppFullAdsListener fullCallBack,
                           boolean isFlowManager) {
        if (activity == null || fullId == null || fullId.equals("")) {
            fullCallBack.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "FullAds Id null");
            return;
        }
        // The same preconditions as showBoardFullAd apply, and isFlowManager likewise suppresses
        // both reloads.
        fullId = fullId.trim();
        if (interstitialAd != null) {
            Log.d("PangleAdsUtils", "showFullAds: " + interstitialAd + " " + fullId);
            String finalFullId = fullId;
            interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                @Override
                public void onAdDismissed() {
                    fullCallBack.onFullAdClosed();
                    if (!isFlowManager) {
                        // Runs only on the non-flow-manager dismissal path, right before the
                        // silent reload.
                        FullAdsExpandingOverlayHelper.validateActivity(activity);
                      loadFullAds(activity, finalFullId, fullCallBack, false);

                    }
                }

                @Override
                public void onAdShowed() {
                    fullCallBack.onFullAdLoaded();
                }

                @Override
                public void onAdClicked() {

                }
            });
            interstitialAd.show(activity);
            // The field is cleared after show, so a repeat call before a reload finishes reports
            // "Interstitial null".
            interstitialAd = null;
        } else {
            // A flow-manager caller gets the failure below but no reload.
            if (!isFlowManager) {
                loadFullAds(activity, fullId, fullCallBack, false);
            }
            fullCallBack.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "Interstitial null");
        }
    }

    // Show Rewarded
    public void showRewardedAd(Activity activity, String rewardedId, AppFullAdsListener appLogoCallBack,
                               OnRewardedEarnedItem rewardCallback) {
        // appLogoCallBack is used without a null check, so it must be non-null. rewardCallback is
        // optional, but it controls reloading: when it is null, neither the dismissal path nor the
        // no-ad path loads another rewarded ad.
        if (activity == null || rewardedId == null || rewardedId.equals("")) {
            appLogoCallBack.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, "Id null");
            return;
        }
        rewardedId = rewardedId.trim();
        if (rewardedAd != null) {
            Log.d("PangleAdsUtils", "showRewardedAds: " + rewardedAd + " " + rewardedId);
            String finalRewardedId = rewardedId;
            rewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Log.d("PangleAdsUtils", "onAdClicked: ");
                }

                @Override
                public void onAdDismissed() {
                    Log.d("PangleAdsUtils", "onAdDismissed: ");
                    appLogoCallBack.onFullAdClosed();
                    if (rewardCallback != null) {
                        rewardCallback.onRewardedDismiss();
                        loadRewardedAds(activity, finalRewardedId, appLogoCallBack, rewardCallback);
                    }
                }

                @Override
                public void onAdShowed() {
                    Log.d("PangleAdsUtils", "onAdShowed: ");
                    // The show event reaches both listeners as their loaded callbacks.
                    appLogoCallBack.onFullAdLoaded();
                    if (rewardCallback != null) {
                        rewardCallback.onRewardedLoaded();
                    }
                }

                @Override
                public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                    Log.d("PangleAdsUtils", "onUserEarnedReward: ");
                }

                @Override
                public void onUserEarnedRewardFail(int code, String message) {
                    Log.d("PangleAdsUtils", "onUserEarnedRewardFail: ");
                    // A reward failure is reported to both listeners as an ad failure, even though
                    // the ad has already been shown.
                    appLogoCallBack.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, message);
                    if (rewardCallback != null) {
                        rewardCallback.onRewardedFailed(message);
                    }
                }
            });
            rewardedAd.show(activity);
            // The field is cleared after show; a reload only happens through the dismissal path
            // when rewardCallback is set.
            rewardedAd = null;
        } else {
            if (rewardCallback != null) {
                loadRewardedAds(activity, rewardedId, appLogoCallBack, rewardCallback);
            }
            // Failure is reported whether or not a reload was started.
            appLogoCallBack.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, "Rewarded null");
        }
    }

    // Get banner ads
    public void getBannerAds(Context context, String bannerId, AppAdsListener bannerCallBack) {
        // The empty test runs before trim, as in the show methods. The callback must be non-null
        // because every branch calls it.
        if (bannerId == null || bannerId.isEmpty()) {
            System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 1");
            bannerCallBack.onAdFailed(AdsEnum.ADS_PANGLE, "Banner Id null");
            return;
        }
        bannerId = bannerId.trim();
        Log.d(TAG, "getBannerAds: " + bannerId);
        // Each call that finds the SDK uninitialised starts its own init; the request runs only
        // from the init success callback.
        if (PAGSdk.isInitSuccess()) {
            requestBannerAd(bannerId, bannerCallBack);
        } else {
            String finalBannerId = bannerId;
            PAGSdk.init(context, buildPangleConfig(context), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    Log.i(TAG, "pangle init success: ");
                    requestBannerAd(finalBannerId, bannerCallBack);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i(TAG, "pangle init fail: " + code);
                    // An init failure forwards the SDK's message with the same enum value as a
                    // load failure.
                    bannerCallBack.onAdFailed(AdsEnum.ADS_PANGLE, msg);
                }
            });
        }
    }

    /**
     * Same flow as getBannerAds, but it ends in requestRectangleBannerAd. Its timeout timer starts
     * only after init succeeds, so init time does not count toward the timeout.
     */
    public void getBannerRectangleAds(Context context, String bannerId, AppAdsListener bannerCallBack) {
        if (bannerId == null || bannerId.isEmpty()) {
            System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 3");
            bannerCallBack.onAdFailed(AdsEnum.ADS_PANGLE, "Banner Id null");
            return;
        }
        bannerId = bannerId.trim();
        Log.d(TAG, "getBannerRectangleAds: " + bannerId);
        if (PAGSdk.isInitSuccess()) {
            requestRectangleBannerAd(context, bannerId, bannerCallBack);
        } else {
            String finalBannerId = bannerId;
            PAGSdk.init(context, buildPangleConfig(context), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    Log.i(TAG, "pangle init success: ");
                    requestRectangleBannerAd(context, finalBannerId, bannerCallBack);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i(TAG, "pangle init fail: " + code);
                    System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 2");
                    bannerCallBack.onAdFailed(AdsEnum.ADS_PANGLE, msg);
                }
            });
        }
    }

    // Get native ads
    public void getNativeAds(Activity activity, String nativeId, boolean isIcon, AppAdsListener nativeCallBack) {
        // The only public method that null-checks its callback; that is what lets the background
        // preload below pass null.
        if (nativeId == null || nativeId.equals("")) {
            if (nativeCallBack != null) {
                System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 13");
                nativeCallBack.onAdFailed(AdsEnum.ADS_PANGLE, "Id null");
            }
            return;
        }
        nativeId = nativeId.trim();
        // After the load branch runs, nativeAd keeps the loaded object. The next call therefore
        // takes the cached branch with that object, renders it, then clears it and preloads.
        if (nativeAd == null) {
            PAGNativeRequest pagNativeRequest = new PAGNativeRequest();
            PAGNativeAd.loadAd(nativeId, pagNativeRequest, new PAGNativeAdLoadListener() {
                @Override
                public void onError(int code, String message) {
                    System.out.println("PangleAdsUtils.getBannerAds hello banner ract isssue >>>>> 12");
                    if (nativeCallBack != null) {
                        nativeCallBack.onAdFailed(AdsEnum.ADS_PANGLE, message);
                    }
                }

                @Override
                public void onAdLoaded(PAGNativeAd pagNativeAd) {
                    // Stored before rendering so that the cached branch of a later call finds it.
                    nativeAd = pagNativeAd;
                    if (isIcon) {
                        renderNativeAdWithIcon(activity, nativeAd, nativeAd.getNativeAdData(), nativeCallBack);

                    } else {
                        renderNativeAdWithoutIcon(activity, nativeAd, nativeAd.getNativeAdData(), nativeCallBack);

                    }
                }
            });
        } else {
            if (isIcon) {
                renderNativeAdWithIcon(activity, nativeAd, nativeAd.getNativeAdData(), nativeCallBack);

            } else {
                renderNativeAdWithoutIcon(activity, nativeAd, nativeAd.getNativeAdData(), nativeCallBack);
            }

            // The cached ad is used up; preload a fresh one
            nativeAd = null;
            getNativeAds(activity, nativeId, isIcon, null);
        }
    }

    // Load App Open Ads
    public void loadAppOpenAds(Activity activity, String appOpenId, AppFullAdsListener fullCallback, boolean isCallbacks) {
        // fullCallback must be non-null even when isCallbacks is false. An empty id and an init
        // failure both call it regardless of the flag, so a silent reload from a show method can
        // still report these failures.
        if (appOpenId == null || appOpenId.equals("")) {
            fullCallback.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, "Id null");
            return;
        }
        appOpenId = appOpenId.trim();
        if (PAGSdk.isInitSuccess()) {
            requestAppOpenAd(appOpenId, fullCallback, isCallbacks);
        } else {
            String finalAppOpenId = appOpenId;
            // The activity is used as the context both for init and for reading the config
            // resources.
            PAGSdk.init(activity, buildPangleConfig(activity), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    Log.i(TAG, "pangle init success: ");
                    requestAppOpenAd(finalAppOpenId, fullCallback, isCallbacks);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i(TAG, "pangle init fail: " + code);
                    fullCallback.onFullAdFailed(AdsEnum.APP_OPEN_ADS_PANGLE, msg);
                }
            });
        }
    }

    // Load Board Ads
    public void loadBoardFullAds(Activity activity, String boardId, AppFullAdsListener fullCallback, boolean isCallbacks) {
        // Same flow as loadAppOpenAds, ending in requestBoardFullAd. An empty id or init failure
        // reaches fullCallback regardless of isCallbacks.
        if (boardId == null || boardId.equals("")) {
            fullCallback.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "Init FullAds Id null");
            return;
        }
        boardId = boardId.trim();
        if (PAGSdk.isInitSuccess()) {
            requestBoardFullAd(boardId, fullCallback, isCallbacks);
        } else {
            String finalBoardId = boardId;
            PAGSdk.init(activity, buildPangleConfig(activity), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                   Log.i(TAG, "pangle init success: ");
                    requestBoardFullAd(finalBoardId, fullCallback, isCallbacks);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i(TAG, "pangle init fail: " + code);
                    fullCallback.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, msg);
                }
            });
        }
    }

    // Load Full Ads
    public void loadFullAds(Activity activity, String fullId, AppFullAdsListener fullCallback, boolean isCallbacks) {
        // Same flow as loadBoardFullAds, ending in requestFullAd and filling interstitialAd.
        if (fullId == null || fullId.equals("")) {
            fullCallback.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, "Init FullAds Id null");
            return;
        }
        fullId = fullId.trim();
        if (PAGSdk.isInitSuccess()) {
            requestFullAd(fullId, fullCallback, isCallbacks);
        } else {
            String finalFullId = fullId;
            PAGSdk.init(activity, buildPangleConfig(activity), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                   Log.i(TAG, "pangle init success: ");
                    requestFullAd(finalFullId, fullCallback, isCallbacks);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i(TAG, "pangle init fail: " + code);
                    fullCallback.onFullAdFailed(AdsEnum.FULL_ADS_PANGLE, msg);
                }
            });
        }
    }

    // Load Rewarded Ads
    public void loadRewardedAds(Activity activity, String rewardedId, AppFullAdsListener fullCallback, OnRewardedEarnedItem rewardCallback) {
        // An empty id is reported only to fullCallback. An init failure is reported to both
        // listeners when rewardCallback is set.
        if (rewardedId == null || rewardedId.equals("")) {
            fullCallback.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, "Init Rewarded Id null");
            return;
        }
        rewardedId = rewardedId.trim();
        if (PAGSdk.isInitSuccess()) {
            // When the SDK is ready, the request starts straight away; otherwise it waits for init
            // success below.
            requestRewardedAd(rewardedId, fullCallback, rewardCallback);
        } else {
            String finalRewardedId = rewardedId;
            PAGSdk.init(activity, buildPangleConfig(activity), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                   Log.i(TAG, "pangle init success: ");
                    requestRewardedAd(finalRewardedId, fullCallback, rewardCallback);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i(TAG, "pangle init fail: " + code);
                    fullCallback.onFullAdFailed(AdsEnum.ADS_REWARDED_PANGLE, msg);
                    if (rewardCallback != null) {
                        rewardCallback.onRewardedFailed(msg);
                    }
                }
            });
        }
    }

}
