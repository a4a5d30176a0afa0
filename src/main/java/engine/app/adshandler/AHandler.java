package engine.app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.AdsHelper;
import engine.app.exitapp.ExitAdsType2Activity;
import engine.app.fcm.GCMPreferences;
import engine.app.inapp.BillingListActivitytheme4;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnBannerAdsIdLoaded;
import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.openads.AppOpenAdsHandler;
import engine.app.server.v2.DataHubConstant;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.server.v4.AdsProviders;
import engine.app.serviceprovider.Utils;
import engine.login.ui.LoginActivity;

/**
 * The app's one entry to the engine: ad requests and the views that hold ads, the billing page,
 * and the credit system's login.
 */
public class AHandler {

    /**
     * One instance serves the whole process, so adsVisible is shared by every screen.
     */
    private static AHandler instance;

    /** Cleared while a screen hides its ads; full-screen requests then show nothing. */
    private boolean adsVisible = true;

    /**
     * synchronized so two threads cannot each create their own instance.
     */
    public static synchronized AHandler getInstance() {
        if (instance == null) {
            instance = new AHandler();
        }
        return instance;
    }

    // =====================================================================================
    // Ads. Each request walks its slot's provider list (SlavePrefs, set by the server config)
    // through AdsHelper, one position after the other, until a provider fills; with no list, or
    // no fill anywhere, the caller hears it the way an ad network with no fill answers: a view
    // getter returns an empty container the screen can add, a full-screen request calls its
    // callback so the caller moves on, a cache or rewarded request reports its failure.
    // =====================================================================================

    /** A banner for the given placement. */
    public View getBannerView(Activity activity, String placement) {
        return getBannerView(activity, placement, null);
    }

    public View getBannerView(Activity activity) {
        return getBannerView(activity, "Banner");
    }

    /** A banner whose result is reported to the listener. */
    public View getBannerView(Activity activity, OnBannerAdsIdLoaded listener) {
        return getBannerView(activity, "Banner", listener);
    }

    /**
     * With no listener, failures reach no one and the container simply stays empty.
     */
    private View getBannerView(Activity activity, String placement, OnBannerAdsIdLoaded listener) {
        return adView(activity, SlavePrefs.INSTANCE.getBottomBannerProviders(), listener,
                (position, l) -> AdsHelper.getInstance().loadFooterBanner(activity, placement, position, l));
    }

    /** The banner at the top of a screen (billing pages). */
    public View getBannerHeader(Activity activity, String placement, OnBannerAdsIdLoaded listener) {
        return adView(activity, SlavePrefs.INSTANCE.getTopBannerProviders(), listener,
                (position, l) -> AdsHelper.getInstance().loadHeaderBanner(activity, placement, position, l));
    }

    /** A native ad of medium size, e.g. a row in a list or the body of a prompt. */
    public View getNativeAdView(Activity activity, String placement) {
        return adView(activity, SlavePrefs.INSTANCE.getNativeMediumProviders(), null,
                (position, l) -> AdsHelper.getInstance().loadNativeMedium(activity, position, l));
    }

    public View getNativeAdView(Activity activity) {
        return getNativeAdView(activity, "Native");
    }

    /** A native ad laid out for a grid cell. */
    public View getNativeMediumGrid(Activity activity, String placement) {
        return adView(activity, SlavePrefs.INSTANCE.getNativeMediumProviders(), null,
                (position, l) -> AdsHelper.getInstance().loadNativeGrid(activity, position, l));
    }

    /** A large native ad (a full slide or card). */
    public View getLargeAdView(Activity activity) {
        return adView(activity, SlavePrefs.INSTANCE.getNativeLargeProviders(), null,
                (position, l) -> AdsHelper.getInstance().loadNativeLarge(activity, position, l));
    }

    /** The ad of the exit sheet, layout type 2: a rectangle banner. */
    public View getExitAdViewType2(Activity activity, String placement) {
        return adView(activity, SlavePrefs.INSTANCE.getRectangleBannerProviders(), null,
                (position, l) -> AdsHelper.getInstance().loadRectangleBanner(activity, placement, position, l));
    }

    /** The ad of the exit sheet, layout type 3: a native ad. */
    public View getExitAdViewType3(Activity activity, String placement) {
        // Uses the same slot and provider list as every other medium native ad.
        return getNativeAdView(activity, placement);
    }

    /** A full-screen ad; forced skips the pacing between full-screen ads. */
    public void showFullAds(Activity activity, boolean forced) {
        showFullAds(activity, "FullAds", forced, null);
    }

    public void showFullAds(Activity activity, String placement) {
        showFullAds(activity, placement, false, null);
    }

    /** The launch full-screen ad; onDone runs once it is closed or there is none. */
    public void showFullAds(Activity activity, Runnable onDone) {
        // onDone must not be null here. It runs at once when the ad is skipped.
        if (shouldSkipFullAds(activity)) {
            onDone.run();
            return;
        }
        // onDone doubles as onNone, so the caller moves on whether the ad was shown, skipped or
        // never filled.
        walkFullAds(SlavePrefs.INSTANCE.getLaunchFullAdsProviders(), 0, false, onDone, onDone,
                (position, l) -> AdsHelper.getInstance().showFullAdsOnLaunch(activity, "Launch", position, l));
    }

    /** The onboarding (tutorial) full-screen ad; onDone runs once it is closed or there is none. */
    public void showFullAds(Activity activity, String placement, Runnable onDone) {
        if (shouldSkipFullAds(activity)) {
            onDone.run();
            return;
        }
        walkFullAds(SlavePrefs.INSTANCE.getOnboardFullAdsProviders(), 0, false, onDone, onDone,
                (position, l) -> AdsHelper.getInstance().showFullAdsOnLaunchTutorial(activity, placement, position, l));
    }

    /**
     * onDone may be null here, since the public overloads pass none.
     */
    private void showFullAds(Activity activity, String placement, boolean forced, Runnable onDone) {
        if (shouldSkipFullAds(activity)) {
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        walkFullAds(SlavePrefs.INSTANCE.getFullAdsProviders(), 0, false, onDone, onDone, (position, l) -> {
            if (forced) {
                AdsHelper.getInstance().showForcedFullAds(activity, placement, position, l);
            } else {
                AdsHelper.getInstance().showFullAds(activity, placement, position, l);
            }
        });
    }

    /** Loads the launch full-screen ad ahead of time, so the launch showFullAds has one ready. */
    public void cacheFullAds(Activity activity, OnCacheFullAdLoaded listener) {
        // An ad-free user hears the failure at once, before any provider is asked.
        if (Slave.isAdFree(activity)) {
            listener.onCacheFullAdFailed();
            return;
        }
        cacheFullAds(activity, 0, listener);
    }

    /** AdsHelper itself reports onCacheFullAdFailed once no launch provider is left. */
    private void cacheFullAds(Activity activity, int position, OnCacheFullAdLoaded listener) {
        // The listener also goes to AdsHelper, which reports the failure once the position is past
        // the launch list. A failure here tries the next position.
        AdsHelper.getInstance().cacheLaunchFullPageAd(activity, "Launch", position, new FullAdStep(true) {
            @Override
            void onEnded(boolean failed) {
                if (failed) {
                    cacheFullAds(activity, position + 1, listener);
                } else {
                    listener.onCacheFullAdLoaded();
                }
            }
        }, listener);
    }

    /** Purchasers, and screens that hide their ads, get no full-screen ads. */
    public boolean shouldSkipFullAds(Activity activity) {
        // adsVisible holds back only full-screen ads. Banners and native views still load.
        return Slave.isAdFree(activity) || !adsVisible;
    }

    public void setAdsVisible(Activity activity, boolean visible) {
        adsVisible = visible;
    }

    /** A rewarded video; the listener hears whether it was watched to the end. */
    public void showRewardedVideoAd(Activity activity, String placement, boolean forced, OnRewardedEarnedItem listener) {
        // The listener hears this failure only after every provider has failed. It also goes to
        // AdsHelper, which reports the reward.
        walkFullAds(SlavePrefs.INSTANCE.getRewardedVideoProviders(), 0, false, null,
                () -> listener.onRewardedFailed("No rewarded ad available"),
                (position, l) -> AdsHelper.getInstance().showRewardedAds(activity, position, l, listener));
    }

    /** Loads a rewarded ad; onLoadFinished runs when the load has ended, filled or not. */
    public void loadRewardedAd(Activity activity, Runnable onLoadFinished) {
        // loading is true, so a provider's load callback ends the walk. onLoadFinished runs on a
        // fill and when the list runs out.
        walkFullAds(SlavePrefs.INSTANCE.getRewardedVideoProviders(), 0, true, onLoadFinished, onLoadFinished,
                (position, l) -> AdsHelper.getInstance().cacheNavRewardedAd(activity, position, l));
    }

    /** Loads the ad units an event will need next (its rewarded ad). */
    public void refreshAdUnits(Activity activity, String cls, String eventId, boolean forced) {
        // Only the rewarded ad is loaded, with nothing to run when it ends.
        loadRewardedAd(activity, () -> { });
    }

    /**
     * Starts the app-open ads: one is loaded when the app starts, and shown when the app comes
     * back to the foreground. A screen that sends the user out (permissions, share, settings)
     * clears AppOpenAdsHandler.canShowAppOpenAd first; that return shows none and sets it again.
     */
    public void startAppOpenAds(Application application) {
        // Call once per process. Each call registers another callback that would load and show on
        // its own.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Screens started and not yet stopped. A count of 0 means the app is in the
            // background.
            private int started;
            private boolean launched;
            private boolean changingConfig;

            @Override
            public void onActivityStarted(Activity activity) {
                boolean recreated = changingConfig;
                changingConfig = false;
                // started++ comes first so the count rises on every start, even ones that return
                // early. Only a start from 0 counts as entering the foreground. A
                // configuration-change restart drops the count to 0 briefly, and recreated keeps
                // it from counting as a return. Ad-free users get neither a load nor a show.
                if (started++ > 0 || recreated || Slave.isAdFree(activity)) {
                    return;
                }
                if (!launched) {
                    // The first foreground entry after process start only loads, so nothing shows
                    // at cold start.
                    launched = true;
                    walkFullAds(SlavePrefs.INSTANCE.getAppOpenAdsProviders(), 0, true, null, null,
                            (position, l) -> AdsHelper.getInstance().loadAppOpenAds(activity, position, l));
                } else if (AppOpenAdsHandler.canShowAppOpenAd) {
                    walkFullAds(SlavePrefs.INSTANCE.getAppOpenAdsProviders(), 0, false, null, null,
                            (position, l) -> AdsHelper.getInstance().showAppOpenAds(activity, position, l));
                } else {
                    // A return after a screen sent the user out shows nothing and re-arms the flag
                    // for the next return.
                    AppOpenAdsHandler.canShowAppOpenAd = true;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Read before the count drops, while the stopping screen still knows whether it is
                // being recreated.
                changingConfig = activity.isChangingConfigurations();
                started--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** One AdsHelper request for a slot, at a position of the slot's provider list. */
    private interface AdRequest<L> {
        void at(int position, L listener);
    }

    /** A container that shows the first provider's ad that loads; it stays empty if none does. */
    private static View adView(Activity activity, List<AdsProviders> providers, OnBannerAdsIdLoaded listener,
                               AdRequest<AppAdsListener> request) {
        // The container is returned at once and filled later, so callers can add it to their
        // layout right away.
        LinearLayout container = (LinearLayout) newContainer(activity);
        if (Slave.isAdFree(activity)) {
            if (listener != null) {
                listener.onAdsIdFailed();
            }
        } else {
            loadAdView(container, providers, 0, listener, request);
        }
        return container;
    }

    private static void loadAdView(LinearLayout container, List<AdsProviders> providers, int position,
                                   OnBannerAdsIdLoaded listener, AdRequest<AppAdsListener> request) {
        // An empty or exhausted list ends here, and the listener hears onAdsIdFailed once.
        if (position >= providers.size()) {
            if (listener != null) {
                listener.onAdsIdFailed();
            }
            return;
        }
        request.at(position, new AppAdsListener() {
            private boolean answered;

            @Override
            public void onAdLoaded(View adView, boolean flag) {
                // Each listener answers once. A late failure after a load, or a second load, is
                // ignored so the walk neither moves on nor adds a second view.
                if (answered) {
                    return;
                }
                answered = true;
                // Clears any earlier content before adding the ad.
                container.removeAllViews();
                container.addView(adView);
                if (listener != null) {
                    listener.onAdsIdLoaded();
                }
            }

            @Override
            public void onAdFailed(AdsEnum providerName, String errorMsg) {
                if (answered) {
                    return;
                }
                answered = true;
                loadAdView(container, providers, position + 1, listener, request);
            }
        });
    }

    /**
     * Loads (loading) or shows a full-screen ad from the first provider that fills. onDone (if
     * any) runs when the ad has loaded, or once shown when it is closed or AdsHelper skips it;
     * onNone (if any) runs when no provider is left.
     */
    private static void walkFullAds(List<AdsProviders> providers, int position, boolean loading, Runnable onDone,
                                    Runnable onNone, AdRequest<AppFullAdsListener> request) {
        // Positions run from 0 to size-1. Past the end, the walk reports no fill through onNone.
        if (position >= providers.size()) {
            if (onNone != null) {
                onNone.run();
            }
            return;
        }
        request.at(position, new FullAdStep(loading) {
            @Override
            void onEnded(boolean failed) {
                if (failed) {
                    // Each failure moves one position on, so each provider is asked at most once
                    // per walk.
                    walkFullAds(providers, position + 1, loading, onDone, onNone, request);
                } else if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    /**
     * One provider's answer to a full-screen request. It ends once: failed (the walk moves to the
     * next provider), loaded (a load), closed or skipped (a show); a provider's later callbacks
     * for the same request are dropped.
     */
    private abstract static class FullAdStep implements AppFullAdsListener {
        private final boolean loading;
        private boolean ended;

        FullAdStep(boolean loading) {
            this.loading = loading;
        }

        abstract void onEnded(boolean failed);

        private void end(boolean failed) {
            // Only the first ending reaches onEnded. Later callbacks from the same provider are
            // dropped.
            if (!ended) {
                ended = true;
                onEnded(failed);
            }
        }

        @Override
        public void onFullAdLoaded() {
            // A show ignores the load callback and ends only when the ad is closed, skipped or
            // failed.
            if (loading) {
                end(false);
            }
        }

        @Override
        public void onFullAdFailed(AdsEnum providerName, String errorMsg) {
            end(true);
        }

        @Override
        public void onFullAdClosed() {
            end(false);
        }

        @Override
        public void onAdSkipped() {
            end(false);
        }
    }

    private static View newContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }

    // =====================================================================================
    // Pages
    // =====================================================================================

    /** Reports that the screen was opened from a notification. */
    public void handleNotificationLaunch(Activity activity, String event) {
        AppAnalyticsKt.logEvent(activity, event);
    }

    /** Opens the billing page with where it was opened from. */
    public void showBillingPage(Context context, String fromSplash, String source) {
        Intent intent = billingPage(context, fromSplash, source);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The billing page shows at launch to those who have not purchased, when the server config
     * asks for it after launch.
     */
    public boolean shouldShowBillingPage(Activity activity) {
        // The config value must equal "true" in any letter case. Null or any other value keeps the
        // page hidden.
        return !Slave.hasPurchased(activity)
                && "true".equalsIgnoreCase(SlavePrefs.INSTANCE.getInappShowAfterLaunch());
    }

    private static Intent billingPage(Context context, String fromSplash, String source) {
        Intent intent = new Intent(context, BillingListActivitytheme4.class);
        intent.putExtra(BillingListActivitytheme4.fromSplashKey, fromSplash);
        intent.putExtra(BillingListActivitytheme4.pageIdKey, source);
        return intent;
    }

    /** The credit system is on when the server config says so. */
    public boolean isCreditSystemActive() {
        // Only the exact string "1" turns it on. Null or "true" do not.
        return "1".equals(SlavePrefs.INSTANCE.getCreditStatus());
    }

    /** Opens the credit system's sign-in screen; the reason is the sign-in prompt's type. */
    public void launchLoginFlow(Activity activity, String reason) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("click_type", reason));
    }

    // =====================================================================================
    // Launch, exit and deep links; the about and more-apps pages
    // =====================================================================================

    /**
     * The launch flow, run by the dashboard once no update is pending. It counts the launch (the
     * launch ad's gate reads the count), then shows at most one of the repeating prompts the
     * server config asks for: the rate prompt every launchRepeatRate-th launch, else the
     * remove-ads page every launchRepeatRemoveAds-th, else a full-screen ad every
     * launchRepeatFullAds-th. An empty or zero value never asks.
     */
    public void handleLaunch(Activity activity) {
        GCMPreferences preferences = new GCMPreferences(activity);
        // Stored before the checks so the next launch continues from this count. DataHubConstant
        // holds it for the launch ad's gate.
        DataHubConstant.appLaunchCount = preferences.getAppLaunchCount() + 1;
        preferences.setAppLaunchCount(DataHubConstant.appLaunchCount);

        SlavePrefs config = SlavePrefs.INSTANCE;
        int launch = DataHubConstant.appLaunchCount;
        // Rate comes first, then remove-ads, then the full-screen ad, and at most one runs. With
        // rate every 5 and remove-ads every 3, launch 15 shows the rate prompt and launch 9 the
        // remove-ads page.
        if (isDue(launch, config.getLaunchRepeatRate())) {
            new PromptHander().showRateDialog(false, activity);
        } else if (isDue(launch, config.getLaunchRepeatRemoveAds()) && !Slave.hasPurchased(activity)) {
            showBillingPage(activity, "false", "Launch_RemoveAds");
        } else if (isDue(launch, config.getLaunchRepeatFullAds())) {
            showFullAds(activity, false);
        }
    }

    private static boolean isDue(int count, String every) {
        int repeat = Utils.parseIntSafe(every);
        // The repeat must be positive, which also keeps the modulo from dividing by zero. With
        // "4", launches 4, 8 and 12 are due.
        return repeat > 0 && count % repeat == 0;
    }

    /**
     * Back on the dashboard's home tab: the exit sheet, in the layout type the server config
     * names. The sheet brings its own ad, so the caller's ad container is left as it is.
     */
    public void handleExit(Activity activity, View adContainer) {
        Intent intent = new Intent(activity, ExitAdsType2Activity.class);
        // The sheet picks its layout from this extra, and the config value passes through
        // unchanged.
        intent.putExtra(EngineAnalyticsConstant.Companion.getExitTypeKey(), SlavePrefs.INSTANCE.getExitType());
        activity.startActivity(intent);
    }

    /** The engine's deep links (pushes, the exit page): each value opens its action. */
    public void handleDeeplink(Activity activity, String value) {
        // value must not be null, since a switch on a null String throws NullPointerException.
        // Unknown values do nothing.
        switch (value) {
            case "gcm_shareapp":
                new Utils().shareApp(activity);
                break;
            case "gcm_rateapp":
                new PromptHander().showRateDialog(true, activity);
                break;
            case "gcm_feedback":
                new Utils().sendFeedback(activity);
                break;
            case "gcm_force_appUpdate":
                // the update is on this app's store page
                new Utils().rateApp(activity);
                break;
            case "gcm_moreapp":
                showMoreApps(activity);
                break;
            case "gcm_removeads":
                showBillingPage(activity, "false", "Deeplink_RemoveAds");
                break;
        }
    }

    /** The app's name and version, the server's description of it, and its privacy policy. */
    public void showAboutUs(Activity activity) {
        String version;
        try {
            // If the package lookup fails, the version from Utils.getAppVersion is shown instead.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = String.valueOf(Utils.getAppVersion(activity));
        }
        String description = SlavePrefs.INSTANCE.getAboutDetailDescription();
        // The description paragraph appears only when the config supplies one.
        new AlertDialog.Builder(activity)
                .setTitle(new DataHubConstant(activity).getAppName())
                .setMessage("Version " + version + (TextUtils.isEmpty(description) ? "" : "\n\n" + description))
                .setNeutralButton("Privacy Policy", (dialog, which) -> new Utils().openPrimaryLink(activity))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The maker's other apps. */
    public void showMoreApps(Activity activity) {
        new Utils().moreApps(activity);
    }
}
