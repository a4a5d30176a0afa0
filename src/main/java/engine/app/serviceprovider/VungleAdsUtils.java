/*
 * Wraps the Vungle SDK behind one app-wide instance. It loads and plays three separate
 * interstitial slots (main fullscreen, fallback and open-ad) and a rewarded slot, and it builds
 * standard banner, rectangle (MREC) and native views for callers. Each load method builds a fresh
 * SDK ad object into its field and attaches a listener. It then loads at once if the SDK is
 * initialized, or after VungleAds.init succeeds with the app id string resource. Each show method
 * plays only a held ad that canPlayAd; otherwise it reports failure and may start a background
 * load for a later call. Rectangle banners share a static cached view in AdCacheManager and a
 * load-done flag guarded by a main-thread timeout, so a late or failed load can fall back to the
 * cached view.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.pnd.adshandler.R;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.FullscreenAdListener;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.utils.FullAdsExpandingOverlayHelper;
import engine.util.AdCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most one ad object per slot, and each load replaces that slot's field. A show call
 * plays whatever the most recent load for its slot produced.
 */
public class VungleAdsUtils {
    /**
     * Created lazily by getInstance and shared by every caller, so the slot fields outlive any
     * single activity.
     */
    private static VungleAdsUtils instance;
    private final String tag = "VungleAdsUtils";
    /**
     * Fallback interstitial slot, filled by loadInterstitialFallback and played by
     * showInterstitialFallback. It is reset to null only when SDK initialization fails during its
     * load.
     */
    private InterstitialAd interstitialFallback = null;
    /**
     * Main interstitial slot, filled by loadFullscreenInterstitial and played by
     * showFullscreenInterstitial. It is cleared only when initialization fails during its load.
     */
    private InterstitialAd fullscreenInterstitial = null;
    /**
     * Open-ad slot, an InterstitialAd filled by loadOpenAd and played by showOpenAd.
     */
    private InterstitialAd openAdInterstitial = null;
    /**
     * Rewarded slot, filled by loadRewardedAd and played by showRewardedAd.
     */
    private RewardedAd rewardedAd = null;
    /**
     * Latest native ad started by loadNativeAd. Its listener works on a captured local reference
     * rather than this field.
     */
    private NativeAd nativeAd = null;
    /**
     * Set false when each rectangle banner load starts, and true once that load succeeds, fails or
     * throws during setup. The timeout callback acts only while it is still false. Being a single
     * field, it reflects only the most recent rectangle load.
     */
    boolean bannerLoadDone = false;

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static VungleAdsUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (VungleAdsUtils.class) {
                if (instance == null) {
                    instance = new VungleAdsUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * The context argument is not kept; every method takes its own Context or Activity instead.
     */
    private VungleAdsUtils(Context context) {
    }

    /**
     * Plays the main interstitial if one is held and playable. When none is ready and forcerelode
     * is false, it starts loadFullscreenInterstitial with needCallBack false, so the listener only
     * hears this method's own "Interstitial null" failure. When forcerelode is true, no reload
     * starts here or after the ad ends.
     */
    public void showFullscreenInterstitial(Activity activity, String appPlacementId, AppFullAdsListener listener, boolean forcerelode) {
        // A missing activity or a null or empty id fails at once, without touching the slot.
        if (activity == null || appPlacementId == null || appPlacementId.equals("")) {
            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "FullAds Id null");
            return;
        }
        // The trimmed id is also the one handed to every reload started from this call.
        final String final_id = appPlacementId.trim();

        // An ad that is held but cannot play, for example one still loading, is handled the same
        // way as no ad at all.
        if (fullscreenInterstitial == null || !fullscreenInterstitial.canPlayAd()) {
            if (!forcerelode) {
                loadFullscreenInterstitial(activity, final_id, listener, false);
            }
            // Failure is reported even when a reload was just started, so the caller is not left
            // waiting; the reloaded ad serves a later call.
            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "Interstitial null");
            return;
        }

        Log.d(tag, "showVungleFullAds: " + fullscreenInterstitial + " " + final_id);

        // Replaces the listener attached at load time with one that forwards play events to this
        // call's listener.
        fullscreenInterstitial.setAdListener(new FullscreenAdListener() {
            @Override
            public void onAdClicked(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdClicked: ");
            }

            @Override
            public void onAdEnd(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdEnd: ");
                // Closed is reported before the reload starts, so the caller learns of the close
                // whatever the reload does. The reload stays silent because needCallBack is false.
                listener.onFullAdClosed();
                if (!forcerelode) {
                    loadFullscreenInterstitial(activity, final_id, listener, false);
                }
            }

            @Override
            public void onAdFailedToLoad(BaseAd interstitialFullAd, VungleError vungleError) {
                // Load and play failures both map to onFullAdFailed with the SDK message, and
                // neither starts a reload. A later show call finds the ad unplayable and reloads
                // then.
                listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
            }

            @Override
            public void onAdFailedToPlay(BaseAd interstitialFullAd, VungleError vungleError) {
                listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
            }

            @Override
            public void onAdImpression(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdImpression: ");
            }

            @Override
            public void onAdLeftApplication(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdLeftApplication: ");
            }

            @Override
            public void onAdLoaded(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdLoaded: ");
                listener.onFullAdLoaded();
            }

            @Override
            public void onAdStart(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdStart: ");
            }
        });

        // The outcome of play arrives only through the listener set just above.
        fullscreenInterstitial.play(activity);
    }

    /**
     * Same flow as showFullscreenInterstitial, but on the fallback slot. On close, when a reload
     * follows, it first calls FullAdsExpandingOverlayHelper.validateActivity with the activity.
     */
    public void showInterstitialFallback(Activity activity, final String appPlacementId, AppFullAdsListener listener, boolean forcerelode) {
        if (activity == null || appPlacementId == null || appPlacementId.equals("")) {
            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "FullAds Id null");
            return;
        }
        final String final_id = appPlacementId.trim();

        // canPlayAd false covers an ad still loading, so the listener gets "Interstitial null"
        // while the earlier load is in progress.
        if (interstitialFallback == null || !interstitialFallback.canPlayAd()) {
            if (!forcerelode) {
                // needCallBack false keeps this background reload from sending a second callback
                // after the failure below.
                loadInterstitialFallback(activity, final_id, listener, false);
            }
            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "Interstitial null");
            return;
        }

        Log.d(tag, "showVungleFullAds: " + interstitialFallback + " " + final_id);

        interstitialFallback.setAdListener(new FullscreenAdListener() {
            @Override
            public void onAdClicked(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdClicked: ");
            }

            @Override
            public void onAdEnd(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdEnd: ");
                listener.onFullAdClosed();
                if (!forcerelode) {
                    // Runs only on the forcerelode-false path, just before the fallback slot is
                    // reloaded for the next show.
                    FullAdsExpandingOverlayHelper.validateActivity(activity);
                    loadInterstitialFallback(activity, final_id, listener, false);
                }
            }

            @Override
            public void onAdFailedToLoad(BaseAd interstitialFullAd, VungleError vungleError) {
                listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
            }

            @Override
            public void onAdFailedToPlay(BaseAd interstitialFullAd, VungleError vungleError) {
                listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
            }

            @Override
            public void onAdImpression(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdImpression: ");
            }

            @Override
            public void onAdLeftApplication(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdLeftApplication: ");
            }

            @Override
            public void onAdLoaded(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdLoaded: ");
                listener.onFullAdLoaded();
            }

            @Override
            public void onAdStart(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdStart: ");
            }
        });

        interstitialFallback.play(activity);
    }

    /**
     * Open-ad variant with no forcerelode flag. It always reloads when nothing is playable and
     * always reloads after the ad ends, and it reports failures under APP_OPEN_ADS_VUNGLE.
     */
    public void showOpenAd(Activity activity, String appPlacementId, AppFullAdsListener listener) {
        if (activity == null || appPlacementId == null || appPlacementId.equals("")) {
            listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, "Id null");
            return;
        }
        final String final_id = appPlacementId.trim();

        if (openAdInterstitial == null || !openAdInterstitial.canPlayAd()) {
            // needCallBack false keeps the reload silent, so the listener receives only the
            // "OpenAds null" failure below.
            loadOpenAd(activity, final_id, listener, false);
            listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, "OpenAds null");
            return;
        }

        Log.d(tag, "showVungleOpenAds: " + openAdInterstitial + " " + final_id);

        openAdInterstitial.setAdListener(new FullscreenAdListener() {
            @Override
            public void onAdClicked(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdClicked: ");
            }

            @Override
            public void onAdEnd(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdEnd: ");
                listener.onFullAdClosed();
                // Reloading on every close keeps the open-ad slot filled for the next call without
                // any caller action.
                loadOpenAd(activity, final_id, listener, false);
            }

            @Override
            public void onAdFailedToLoad(BaseAd interstitialFullAd, VungleError vungleError) {
                listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, vungleError.getMessage());
            }

            @Override
            public void onAdFailedToPlay(BaseAd interstitialFullAd, VungleError vungleError) {
                listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, vungleError.getMessage());
            }

            @Override
            public void onAdImpression(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdImpression: ");
            }

            @Override
            public void onAdLeftApplication(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdLeftApplication: ");
            }

            @Override
            public void onAdLoaded(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdLoaded: ");
                listener.onFullAdLoaded();
            }

            @Override
            public void onAdStart(BaseAd interstitialFullAd) {
                Log.d(tag, "Dana onAdStart: ");
            }
        });

        openAdInterstitial.play(activity);
    }

    /**
     * Rewarded variant. A null onRewardedEarnedItem still lets a held ad play, but it turns off
     * both reload paths, and every callback to that object is null-guarded.
     */
    public void showRewardedAd(Activity activity, String appPlacementId, AppFullAdsListener listener, OnRewardedEarnedItem onRewardedEarnedItem) {
        if (activity == null || appPlacementId == null || appPlacementId.equals("")) {
            listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, "FullAds Id null");
            return;
        }
        final String final_id = appPlacementId.trim();

        if (rewardedAd == null || !rewardedAd.canPlayAd()) {
            if (onRewardedEarnedItem != null) {
                // loadRewardedAd has no needCallBack switch. This reload therefore still calls
                // listener.onFullAdLoaded or onFullAdFailed later, after the "Rewarded null"
                // failure below.
                loadRewardedAd(activity, final_id, listener, onRewardedEarnedItem);
            }
            listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, "Rewarded null");
            return;
        }

        Log.d(tag, "showVungleRewardedAds: " + rewardedAd + " " + final_id);

        // Replaces the load-time listener, which ignores onAdRewarded, with one that grants the
        // reward and tracks the play.
        rewardedAd.setAdListener(new RewardedAdListener() {
            @Override
            public void onAdClicked(BaseAd baseAd) {
                Log.d(tag, "Dana onAdClicked: ");
            }

            @Override
            public void onAdEnd(BaseAd baseAd) {
                Log.d(tag, "Dana onAdEnd: ");
                listener.onFullAdClosed();
                // The next rewarded ad is reloaded in onAdEnd. The reward is granted in
                // onAdRewarded.
                if (onRewardedEarnedItem != null) {
                    loadRewardedAd(activity, final_id, listener, onRewardedEarnedItem);
                }
            }

            @Override
            public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
                listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, vungleError.getMessage());
                if (onRewardedEarnedItem != null) {
                    // Both listeners hear of the failure, so code waiting only on
                    // onRewardedEarnedItem is told as well.
                    onRewardedEarnedItem.onRewardedFailed(vungleError.getMessage());
                }
            }

            @Override
            public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {
                listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, vungleError.getMessage());
                if (onRewardedEarnedItem != null) {
                    onRewardedEarnedItem.onRewardedFailed(vungleError.getMessage());
                }
            }

            @Override
            public void onAdImpression(BaseAd baseAd) {
                Log.d(tag, "Dana onAdImpression: ");
            }

            @Override
            public void onAdLeftApplication(BaseAd baseAd) {
                Log.d(tag, "Dana onAdLeftApplication: ");
            }

            @Override
            public void onAdLoaded(BaseAd baseAd) {
                Log.d(tag, "Dana onAdLoaded: ");
                listener.onFullAdLoaded();
                // Both listeners are notified of a load, matching the pair used in loadRewardedAd.
                if (onRewardedEarnedItem != null) {
                    onRewardedEarnedItem.onRewardedLoaded();
                }
            }

            @Override
            public void onAdRewarded(BaseAd baseAd) {
                Log.d(tag, "onAdRewarded: ");
                if (onRewardedEarnedItem != null) {
                    // A null reward item is passed; no amount or type is read from the SDK here.
                    onRewardedEarnedItem.onUserEarnedReward(null);
                }
            }

            @Override
            public void onAdStart(BaseAd baseAd) {
                Log.d(tag, "Dana onAdStart: ");
            }
        });

        rewardedAd.play(activity);
    }

    /**
     * Loads a standard banner once the SDK is ready. Initialization with the app id string
     * resource happens here only when VungleAds reports it is not yet initialized, and an init
     * error goes to onAdFailed with no banner created.
     */
    public void fetchBannerAds(Context context, String appPlacementId, AppAdsListener listener) {
        // The test runs before trimming: an id of only spaces passes it and becomes an empty
        // string after trim.
        if (appPlacementId == null || appPlacementId.isEmpty()) {
            listener.onAdFailed(AdsEnum.ADS_VUNGLE, "Banner Id null");
            return;
        }
        final String final_id = appPlacementId.trim();
        Log.d(tag, "getBannerAds: " + final_id);

        // When already initialized, the banner load starts synchronously in this call.
        if (VungleAds.isInitialized()) {
            loadBannerAd(context, final_id, listener);
        } else {
            VungleAds.init(context, context.getResources().getString(R.string.vungle_app_id), new InitializationListener() {
                @Override
                public void onSuccess() {
                    Log.d(tag, "getBannerAds onSuccess: ");
                    loadBannerAd(context, final_id, listener);
                }

                @Override
                public void onError(VungleError vungleError) {
                    listener.onAdFailed(AdsEnum.ADS_VUNGLE, vungleError.getMessage());
                    Log.d(tag, "getBannerAds onError: " + vungleError.getMessage());
                }
            });
        }
    }

    /**
     * Same as fetchBannerAds, but for the rectangle size. That size goes through
     * loadRectangleBannerAd, which may reuse the cached view.
     */
    public void fetchBannerRectangleAds(Context context, String appPlacementId, AppAdsListener listener) {
        if (appPlacementId == null || appPlacementId.isEmpty()) {
            listener.onAdFailed(AdsEnum.ADS_VUNGLE, "Banner Id null");
            return;
        }
        final String final_id = appPlacementId.trim();
        Log.d(tag, "getBannerRectangleAds: " + final_id);

        if (VungleAds.isInitialized()) {
            loadRectangleBannerAd(context, final_id, listener);
        } else {
            VungleAds.init(context, context.getResources().getString(R.string.vungle_app_id), new InitializationListener() {
                @Override
                public void onSuccess() {
                    Log.d(tag, "getBannerRectangleAds onSuccess: ");
                    loadRectangleBannerAd(context, final_id, listener);
                }

                @Override
                public void onError(VungleError vungleError) {
                    listener.onAdFailed(AdsEnum.ADS_VUNGLE, vungleError.getMessage());
                    Log.d(tag, "getBannerRectangleAds onError: " + vungleError.getMessage());
                }
            });
        }
    }

    /**
     * Native path. The placement id is passed to the SDK as given, without a null check or trim,
     * and isLarge picks the large or compact layout once the ad loads.
     */
    public void fetchNativeAds(Activity activity, String appPlacementId, boolean isLarge, AppAdsListener listener) {
        if (VungleAds.isInitialized()) {
            loadNativeAd(activity, appPlacementId, isLarge, listener);
        } else {
            // Uses the activity as the init context, since the native layout later needs its
            // layout inflater.
            VungleAds.init(activity, activity.getResources().getString(R.string.vungle_app_id), new InitializationListener() {
                @Override
                public void onSuccess() {
                    Log.d(tag, "getBannerRectangleAds onSuccess: ");
                    loadNativeAd(activity, appPlacementId, isLarge, listener);
                }

                @Override
                public void onError(VungleError vungleError) {
                    listener.onAdFailed(AdsEnum.ADS_VUNGLE, vungleError.getMessage());
                    Log.d(tag, "getBannerRectangleAds onError: " + vungleError.getMessage());
                }
            });
        }
    }

    /**
     * Creates a new interstitial for the trimmed id in the main slot, replacing any previous
     * object, and loads it. needCallBack controls whether the load outcome reaches the listener:
     * show methods pass false so background reloads stay silent.
     */
    public void loadFullscreenInterstitial(Activity activity, String appPlacementId, AppFullAdsListener listener, boolean needCallBack) {
        // This id failure is reported even when needCallBack is false.
        if (appPlacementId == null || appPlacementId.equals("")) {
            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "Init FullAds Id null");
            return;
        }
        final String final_id = appPlacementId.trim();

        // The field is set before loading finishes. A show call made meanwhile finds a non-null ad
        // and relies on canPlayAd to turn it away.
        fullscreenInterstitial = new InterstitialAd(activity, final_id, new AdConfig());

        // Listener for loading only: every play-time callback is empty here because the show
        // method installs its own listener before playing.
        fullscreenInterstitial.setAdListener(new FullscreenAdListener() {

            @Override
            public void onAdLoaded(BaseAd interstitialFullAd) {
                if (needCallBack) {
                    listener.onFullAdLoaded();
                }
            }

            @Override
            public void onAdStart(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdEnd(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdFailedToLoad(BaseAd interstitialFullAd, VungleError vungleError) {
                if (needCallBack) {
                    listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                }
            }

            @Override
            public void onAdFailedToPlay(BaseAd interstitialFullAd, VungleError vungleError) {
                if (needCallBack) {
                    listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                }
            }

            @Override
            public void onAdClicked(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdLeftApplication(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdImpression(BaseAd interstitialFullAd) {

            }
        });

        if (VungleAds.isInitialized()) {
            fullscreenInterstitial.load(null);
        } else {
            // The onSuccess callback reads the field rather than a local copy. If another load
            // replaced the slot during initialization, the newer ad is the one loaded.
            VungleAds.init(activity, activity.getResources().getString(R.string.vungle_app_id), new InitializationListener() {
                @Override
                public void onSuccess() {
                    Log.d(tag, "onSuccess: ");
                    fullscreenInterstitial.load(null);
                }

                @Override
                public void onError(VungleError vungleError) {
                    Log.d(tag, "onError: " + vungleError.getMessage());
                    // Clearing the slot after an init failure makes the next show call take the
                    // reload path instead of finding an ad that was never loaded.
                    fullscreenInterstitial = null;
                    if (needCallBack) {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Same as loadFullscreenInterstitial, but filling the fallback slot, so both interstitial
     * slots can be loaded and kept at once.
     */
    public void loadInterstitialFallback(Activity activity, String appPlacementId, AppFullAdsListener listener, boolean needCallBack) {
        if (appPlacementId == null || appPlacementId.equals("")) {
            listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, "Init FullAds Id null");
            return;
        }
        final String final_id = appPlacementId.trim();

        interstitialFallback = new InterstitialAd(activity, final_id, new AdConfig());

        interstitialFallback.setAdListener(new FullscreenAdListener() {

            @Override
            public void onAdLoaded(BaseAd interstitialFullAd) {
                if (needCallBack) {
                    listener.onFullAdLoaded();
                }
            }

            @Override
            public void onAdStart(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdEnd(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdFailedToLoad(BaseAd interstitialFullAd, VungleError vungleError) {
                if (needCallBack) {
                    listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                }
            }

            @Override
            public void onAdFailedToPlay(BaseAd interstitialFullAd, VungleError vungleError) {
                if (needCallBack) {
                    listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                }
            }

            @Override
            public void onAdClicked(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdLeftApplication(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdImpression(BaseAd interstitialFullAd) {

            }
        });

        if (VungleAds.isInitialized()) {
            interstitialFallback.load(null);
        } else {
            VungleAds.init(activity, activity.getResources().getString(R.string.vungle_app_id), new InitializationListener() {
                @Override
                public void onSuccess() {
                    Log.d(tag, "onSuccess: ");
                    // As in the main slot, the field is read after init, so the current fallback
                    // object is loaded.
                    interstitialFallback.load(null);
                }

                @Override
                public void onError(VungleError vungleError) {
                    Log.d(tag, "onError: " + vungleError.getMessage());
                    interstitialFallback = null;
                    if (needCallBack) {
                        listener.onFullAdFailed(AdsEnum.FULL_ADS_VUNGLE, vungleError.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Same pattern for the open-ad slot, with failures tagged APP_OPEN_ADS_VUNGLE. showOpenAd
     * always calls it with needCallBack false.
     */
    public void loadOpenAd(Activity activity, String appPlacementId, AppFullAdsListener listener, boolean needCallBack) {
        if (appPlacementId == null || appPlacementId.equals("")) {
            listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, "Id null");
            return;
        }
        final String final_id = appPlacementId.trim();

        openAdInterstitial = new InterstitialAd(activity, final_id, new AdConfig());

        openAdInterstitial.setAdListener(new FullscreenAdListener() {

            @Override
            public void onAdLoaded(BaseAd interstitialFullAd) {
                if (needCallBack) {
                    listener.onFullAdLoaded();
                }
            }

            @Override
            public void onAdStart(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdEnd(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdFailedToLoad(BaseAd interstitialFullAd, VungleError vungleError) {
                if (needCallBack) {
                    listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, vungleError.getMessage());
                }
            }

            @Override
            public void onAdFailedToPlay(BaseAd interstitialFullAd, VungleError vungleError) {
                if (needCallBack) {
                    listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, vungleError.getMessage());
                }
            }

            @Override
            public void onAdClicked(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdLeftApplication(BaseAd interstitialFullAd) {

            }

            @Override
            public void onAdImpression(BaseAd interstitialFullAd) {

            }
        });

        if (VungleAds.isInitialized()) {
            openAdInterstitial.load(null);
        } else {
            VungleAds.init(activity, activity.getResources().getString(R.string.vungle_app_id), new InitializationListener() {
                @Override
                public void onSuccess() {
                    Log.d(tag, "onSuccess: ");
                    openAdInterstitial.load(null);
                }

                @Override
                public void onError(VungleError vungleError) {
                    Log.d(tag, "onError: " + vungleError.getMessage());
                    openAdInterstitial = null;
                    if (needCallBack) {
                        listener.onFullAdFailed(AdsEnum.APP_OPEN_ADS_VUNGLE, vungleError.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Rewarded load with no needCallBack. Load success and failure always reach listener, and
     * reach rewardedEarnedItem too when it is non-null.
     */
    public void loadRewardedAd(Activity activity, String appPlacementId, AppFullAdsListener listener, OnRewardedEarnedItem rewardedEarnedItem) {
        if (appPlacementId == null || appPlacementId.equals("")) {
            listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, "Init Rewarded Id null");
            return;
        }
        final String final_id = appPlacementId.trim();

        rewardedAd = new RewardedAd(activity, final_id, new AdConfig());

        // Handles loading only. showRewardedAd replaces this listener before playing, and that is
        // where onAdRewarded is acted on.
        rewardedAd.setAdListener(new RewardedAdListener() {
            @Override
            public void onAdStart(BaseAd baseAd) {

            }

            @Override
            public void onAdEnd(BaseAd baseAd) {

            }

            @Override
            public void onAdRewarded(BaseAd baseAd) {

            }

            @Override
            public void onAdClicked(BaseAd baseAd) {

            }

            @Override
            public void onAdLeftApplication(BaseAd baseAd) {

            }

            @Override
            public void onAdImpression(BaseAd baseAd) {

            }

            @Override
            public void onAdLoaded(BaseAd baseAd) {
                listener.onFullAdLoaded();
                if (rewardedEarnedItem != null) {
                    rewardedEarnedItem.onRewardedLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
                listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, vungleError.getMessage());
                if (rewardedEarnedItem != null) {
                    rewardedEarnedItem.onRewardedFailed(vungleError.getMessage());
                }
            }

            @Override
            public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {
                listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, vungleError.getMessage());
                if (rewardedEarnedItem != null) {
                    rewardedEarnedItem.onRewardedFailed(vungleError.getMessage());
                }
            }
        });

        if (VungleAds.isInitialized()) {
            rewardedAd.load(null);
        } else {
            VungleAds.init(activity, activity.getResources().getString(R.string.vungle_app_id), new InitializationListener() {
                @Override
                public void onSuccess() {
                    Log.d(tag, "onSuccess: ");
                    rewardedAd.load(null);
                }

                @Override
                public void onError(VungleError vungleError) {
                    Log.d(tag, "onError: " + vungleError.getMessage());
                    // An init failure clears the slot and notifies listener, but not
                    // rewardedEarnedItem.
                    rewardedAd = null;
                    listener.onFullAdFailed(AdsEnum.ADS_REWARDED_VUNGLE, vungleError.getMessage());
                }
            });
        }
    }

    /**
     * Builds a new standard-size banner view on every call; nothing is cached.
     * VungleBannerListener receives the context, the view and the caller's listener, and any
     * exception while attaching it goes to onAdFailed.
     */
    private void loadBannerAd(Context context, String adsid, AppAdsListener listener) {
        VungleBannerView adView = new VungleBannerView(context, adsid, VungleAdSize.BANNER);
        try {
            adView.setAdListener(new VungleBannerListener(context, adView, listener));
        } catch (Exception e) {
            listener.onAdFailed(AdsEnum.ADS_VUNGLE, e.getMessage());
            e.printStackTrace();
        }
        adView.load(null);
    }

    /**
     * Reuses the cached MREC view when there is one. It is first detached from its current parent,
     * because an Android view can have only one parent and the caller will attach it again; it is
     * then reloaded in place. With no cached view, a new one is built.
     */
    private void loadRectangleBannerAd(Context context, String adsid, AppAdsListener listener) {
        VungleBannerView adView = AdCacheManager.cachedVungleBanner;
        if (adView != null) {
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
            Log.d(tag, "✅ Rectangle ad loaded and Using cached rectangle ad vungle");
            // useCache true tells loadRectangleBanner to reload this existing view instead of
            // creating another.
            loadRectangleBanner(context, adsid, listener, true, adView);
        } else {
            loadRectangleBanner(context, adsid, listener, false, null);
        }
    }

    /**
     * The new ad is kept in a final local as well as in the field, and the listener uses the
     * local. A later call that replaces nativeAd therefore cannot make this listener fill its
     * layout from a different ad.
     */
    private void loadNativeAd(Activity activity, String placementId, boolean isLarge, AppAdsListener adsListener) {
        final NativeAd loadingAd = new NativeAd(activity, placementId);
        nativeAd = loadingAd;

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(BaseAd baseAd) {
                // Inflate layout
                ViewGroup viewContainer = new LinearLayout(activity);
                // Inflating with the container as parent but attachToRoot false gives the child
                // proper layout params, and the explicit addView below adds it exactly once.
                LinearLayout lh;

                if (isLarge) {
                    // The large layout carries the extra rating view that populateNativeAdLayout
                    // fills; the compact layout omits it.
                    lh = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.vungle_native_ad_large, viewContainer, false);
                    populateNativeAdLayout(loadingAd, lh);
                } else {
                    lh = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.vungle_native_ad_compact, viewContainer, false);
                    populateCompactNativeAdLayout(loadingAd, lh);
                }

                viewContainer.addView(lh);
                if (adsListener != null) {
                    // The caller receives the wrapping LinearLayout, not the inflated layout
                    // itself.
                    adsListener.onAdLoaded(viewContainer, false);
                }
            }

            @Override
            public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
                if (adsListener != null) {
                    adsListener.onAdFailed(AdsEnum.ADS_VUNGLE, vungleError.getMessage());
                }
            }

            @Override
            public void onAdImpression(BaseAd baseAd) {

            }

            @Override
            public void onAdClicked(BaseAd baseAd) {

            }

            @Override
            public void onAdLeftApplication(BaseAd baseAd) {

            }

            @Override
            public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {
                if (adsListener != null) {
                    adsListener.onAdFailed(AdsEnum.ADS_VUNGLE, vungleError.getMessage());
                }
            }

            @Override
            public void onAdStart(BaseAd baseAd) {

            }

            @Override
            public void onAdEnd(BaseAd baseAd) {

            }
        });

        // Loading starts right after the listener is set, so onAdLoaded cannot fire before the
        // layout logic is attached.
        nativeAd.load(null); // Start loading the ad
    }

    /**
     * Binds the compact layout. It registers the container, media view and icon with the SDK as
     * the clickable views, then fills title, body and call-to-action text. It expects each of
     * these ids in the inflated layout; findViewById returns null for any that is missing.
     */
    private void populateCompactNativeAdLayout(NativeAd nativeAd, LinearLayout adLayout) {
        FrameLayout adContainer = adLayout.findViewById(R.id.compact_native_ad_container);
        MediaView mediaView = adLayout.findViewById(R.id.compact_native_ad_media);
        ImageView adIcon = adLayout.findViewById(R.id.compact_native_ad_icon);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adContainer);
        clickableViews.add(mediaView);
        clickableViews.add(adIcon);

        // Only the container, media view and icon are in the clickable list. The title, body and
        // button views are not passed to the SDK as clickable.
        nativeAd.registerViewForInteraction(adContainer, mediaView, adIcon, clickableViews);

        TextView nativeAdTitle = adLayout.findViewById(R.id.compact_native_ad_title);
        nativeAdTitle.setText(nativeAd.getAdTitle());

        TextView nativeAdBody = adLayout.findViewById(R.id.compact_native_ad_body);
        nativeAdBody.setText(nativeAd.getAdBodyText());

        TextView nativeAdButton = adLayout.findViewById(R.id.compact_native_ad_call_to_action);
        nativeAdButton.setText(nativeAd.getAdCallToActionText());
        // GONE, unlike INVISIBLE, also frees the button's space when the ad has no call to action.
        nativeAdButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);

    }

    /**
     * Large-layout binder: the same registration and text binding as the compact one, plus a
     * rating line.
     */
    private void populateNativeAdLayout(NativeAd nativeAd, LinearLayout adLayout) {
        FrameLayout adContainer = adLayout.findViewById(R.id.native_ad_container);
        MediaView mediaView = adLayout.findViewById(R.id.native_ad_media);
        ImageView adIcon = adLayout.findViewById(R.id.native_ad_icon);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adContainer);
        clickableViews.add(mediaView);
        clickableViews.add(adIcon);

        nativeAd.registerViewForInteraction(adContainer, mediaView, adIcon, clickableViews);

        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        nativeAdTitle.setText(nativeAd.getAdTitle());

        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        nativeAdBody.setText(nativeAd.getAdBodyText());

        TextView nativeRatingText = adLayout.findViewById(R.id.native_ad_rating);
        // %s accepts any value, so a null rating is printed as "Rating: null".
        nativeRatingText.setText(String.format("Rating: %s", nativeAd.getAdStarRating()));

        TextView nativeAdButton = adLayout.findViewById(R.id.native_ad_call_to_action);
        nativeAdButton.setText(nativeAd.getAdCallToActionText());
        nativeAdButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts an MREC load with a main-thread timeout. useCache true reloads the given cached view;
     * false builds a new one. Whichever of load, failure or timeout arrives first decides the
     * outcome: load and failure set bannerLoadDone and cancel the timeout, and the timeout does
     * nothing once the flag is set.
     */
    private void loadRectangleBanner(Context context, String adsid, AppAdsListener listener, boolean useCache, VungleBannerView cachedBanner) {
        // Reset before the timeout is posted, so a flag left true by an earlier load does not
        // silence this load's timeout.
        bannerLoadDone = false;
        VungleBannerView adView = cachedBanner;

        if (!useCache) {
            adView = new VungleBannerView(context, adsid, VungleAdSize.MREC);
        }

        try {
            // The main looper makes the timeout and its view changes run on the UI thread,
            // whichever thread calls this.
            final Handler handler = new Handler(Looper.getMainLooper());
            // An effectively final copy is needed because adView is reassigned above, and both the
            // lambda and the listener capture it.
            VungleBannerView finalAdView = adView;
            Runnable timeoutCallback = () -> onBannerTimeout(listener, finalAdView);
            // The delay is Slave.toDelayMillis applied to the banner timeout stored in SlavePrefs.
            handler.postDelayed(timeoutCallback, Slave.toDelayMillis(SlavePrefs.INSTANCE.getBannerTractTimeOutTiming()));

            adView.setAdListener(new BannerAdListener() {
                @Override
                public void onAdLoaded(BaseAd baseAd) {
                    bannerLoadDone = true;
                    handler.removeCallbacks(timeoutCallback);
                    // The freshly loaded view becomes the cache, replacing any older one, so the
                    // next rectangle request reuses it.
                    AdCacheManager.cachedVungleBanner = finalAdView;

                    // The local broadcast EVENT_BANNER_CACHING notifies in-process receivers that
                    // the cache now holds a loaded view.
                    Intent intent = new Intent("EVENT_BANNER_CACHING");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                    // The caller gets onAdLoaded whether a new view or the cached view was
                    // loaded.
                    listener.onAdLoaded(finalAdView, false);
                }

                @Override
                public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
                    // A failure also counts as done, so the pending timeout will not report a
                    // second outcome.
                    bannerLoadDone = true;
                    handler.removeCallbacks(timeoutCallback);

                    // On failure, any cached view is detached and delivered as loaded instead;
                    // only with an empty cache does the caller get onAdFailed. With useCache true,
                    // the cached view is the same one whose reload just failed.
                    VungleBannerView cached = AdCacheManager.cachedVungleBanner;
                    if (cached != null) {
                        ViewParent parent = cached.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(cached);
                        }
                        listener.onAdLoaded(cached, false);
                    } else {
                        listener.onAdFailed(AdsEnum.ADS_VUNGLE, vungleError.getMessage());
                    }
                }

                @Override
                public void onAdImpression(BaseAd baseAd) {

                }

                @Override
                public void onAdClicked(BaseAd baseAd) {

                }

                @Override
                public void onAdLeftApplication(BaseAd baseAd) {

                }

                @Override
                public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {

                }

                @Override
                public void onAdStart(BaseAd baseAd) {

                }

                @Override
                public void onAdEnd(BaseAd baseAd) {

                }
            });
        } catch (Exception e) {
            // A setup exception also marks the load done, so the already-posted timeout stays
            // quiet after this failure.
            bannerLoadDone = true;
            listener.onAdFailed(AdsEnum.ADS_VUNGLE, e.getMessage());
            e.printStackTrace();
        }

        // Load the ad
        adView.load(null);
    }

    /**
     * Runs on the main thread after the delay and acts only if no result has arrived yet. With a
     * cached view, it hands that view over as loaded. Otherwise it detaches the listener from the
     * pending view, so a late result is not passed on, and reports failure.
     */
    private void onBannerTimeout(AppAdsListener listener, VungleBannerView adManagerAdView) {
        if (!bannerLoadDone) {
            Log.e(tag, "⏱ Rectangle ad AdMob request timed out , cancelling... VungleBannerView");
            // The cached view is detached from its parent before hand-off, as on the load paths,
            // so the caller can attach it again.
            VungleBannerView cachedAdView = AdCacheManager.cachedVungleBanner;
            if (cachedAdView != null) {
                ViewParent parent = cachedAdView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(cachedAdView);
                }
                listener.onAdLoaded(cachedAdView, false);
            } else {
                adManagerAdView.setAdListener(null);
                adManagerAdView.destroyDrawingCache();
                listener.onAdFailed(AdsEnum.ADS_ADMOB, "Timeout after  VungleBannerView");
            }
        }
    }
}
