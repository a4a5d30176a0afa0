package engine.app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.exitapp.ExitAdsType2Activity;
import engine.app.fcm.GCMPreferences;
import engine.app.listener.OnBannerAdsIdLoaded;
import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.server.v2.DataHubConstant;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.serviceprovider.Utils;

/**
 * The app's one entry to the engine: ad requests and the views that hold ads, the billing page,
 * and the credit system's login.
 */
public class AHandler {

    private static AHandler instance;

    /** Cleared while a screen hides its ads; full-screen requests then show nothing. */
    private boolean adsVisible = true;

    public static synchronized AHandler getInstance() {
        if (instance == null) {
            instance = new AHandler();
        }
        return instance;
    }

    // =====================================================================================
    // Ads. Every request below answers the way an ad network with no fill does: a view getter
    // returns an empty container the screen can add, a full-screen request calls its callback at
    // once so the caller moves on, a cache or rewarded request reports its failure.
    // =====================================================================================

    /** A banner for the given placement. */
    public View getBannerView(Activity activity, String placement) {
        return newContainer(activity);
    }

    public View getBannerView(Activity activity) {
        return getBannerView(activity, "Banner");
    }

    /** A banner whose result is reported to the listener. */
    public View getBannerView(Activity activity, OnBannerAdsIdLoaded listener) {
        View view = getBannerView(activity, "Banner");
        listener.onAdsIdFailed();
        return view;
    }

    /** The banner at the top of a screen (billing pages). */
    public View getBannerHeader(Activity activity, String placement, OnBannerAdsIdLoaded listener) {
        View view = newContainer(activity);
        listener.onAdsIdFailed();
        return view;
    }

    /** A native ad of medium size, e.g. a row in a list or the body of a prompt. */
    public View getNativeAdView(Activity activity, String placement) {
        return newContainer(activity);
    }

    public View getNativeAdView(Activity activity) {
        return getNativeAdView(activity, "Native");
    }

    /** A native ad laid out for a grid cell. */
    public View getNativeMediumGrid(Activity activity, String placement) {
        return newContainer(activity);
    }

    /** A large native ad (a full slide or card). */
    public View getLargeAdView(Activity activity) {
        return newContainer(activity);
    }

    /** The ad of the exit sheet, layout type 2. */
    public View getExitAdViewType2(Activity activity, String placement) {
        return newContainer(activity);
    }

    /** The ad of the exit sheet, layout type 3. */
    public View getExitAdViewType3(Activity activity, String placement) {
        return newContainer(activity);
    }

    /** A full-screen ad; forced skips the pacing between full-screen ads. */
    public void showFullAds(Activity activity, boolean forced) {
        showFullAds(activity, "FullAds", forced, null);
    }

    public void showFullAds(Activity activity, String placement) {
        showFullAds(activity, placement, false, null);
    }

    /** A full-screen ad; onDone runs once it is closed or there is none. */
    public void showFullAds(Activity activity, Runnable onDone) {
        showFullAds(activity, "Launch", true, onDone);
    }

    public void showFullAds(Activity activity, String placement, Runnable onDone) {
        showFullAds(activity, placement, false, onDone);
    }

    private void showFullAds(Activity activity, String placement, boolean forced, Runnable onDone) {
        if (onDone != null) {
            onDone.run();
        }
    }

    /** Loads a full-screen ad ahead of time, so a later showFullAds has one ready. */
    public void cacheFullAds(Activity activity, OnCacheFullAdLoaded listener) {
        listener.onCacheFullAdFailed();
    }

    /** Purchasers, and screens that hide their ads, get no full-screen ads. */
    public boolean shouldSkipFullAds(Activity activity) {
        return Slave.isAdFree(activity) || !adsVisible;
    }

    public void setAdsVisible(Activity activity, boolean visible) {
        adsVisible = visible;
    }

    /** A rewarded video; the listener hears whether it was watched to the end. */
    public void showRewardedVideoAd(Activity activity, String placement, boolean forced, OnRewardedEarnedItem listener) {
        listener.onRewardedFailed("No rewarded ad available");
    }

    /** Loads a rewarded ad; onLoadFinished runs when the load has ended, filled or not. */
    public void loadRewardedAd(Activity activity, Runnable onLoadFinished) {
        onLoadFinished.run();
    }

    /** Loads the ad units an event will need next (its rewarded ad). */
    public void refreshAdUnits(Activity activity, String cls, String eventId, boolean forced) {
        loadRewardedAd(activity, () -> { });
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

    /**
     * Opens the billing page with where it was opened from. The billing screens are not in this
     * build: the page opens only when an activity for it is declared, else nothing happens.
     */
    public void showBillingPage(Context context, String fromSplash, String source) {
        Intent intent = billingPage(context, fromSplash, source);
        if (isDeclared(context, intent)) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** The billing page shows at launch only to those who have not purchased, when it exists. */
    public boolean shouldShowBillingPage(Activity activity) {
        return !Slave.hasPurchased(activity)
                && isDeclared(activity, billingPage(activity, "true", "Launch"));
    }

    private static Intent billingPage(Context context, String fromSplash, String source) {
        Intent intent = new Intent();
        intent.setClassName(context, "engine.app.inapp.BillingListActivitytheme4");
        intent.putExtra("FromSplash", fromSplash);
        intent.putExtra("Billing_PageId", source);
        return intent;
    }

    /** Whether the app's manifest declares the activity the intent names. */
    private static boolean isDeclared(Context context, Intent intent) {
        try {
            context.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The credit system is on when the server config says so. */
    public boolean isCreditSystemActive() {
        return "1".equals(SlavePrefs.INSTANCE.getCreditStatus());
    }

    /** Opens the credit system's sign-in screen, when it is declared. */
    public void launchLoginFlow(Activity activity, String reason) {
        Intent intent = new Intent().setClassName(activity, "engine.login.ui.LoginActivity").putExtra("click_type", reason);
        if (isDeclared(activity, intent)) {
            activity.startActivity(intent);
        }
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
        DataHubConstant.appLaunchCount = preferences.getAppLaunchCount() + 1;
        preferences.setAppLaunchCount(DataHubConstant.appLaunchCount);

        SlavePrefs config = SlavePrefs.INSTANCE;
        int launch = DataHubConstant.appLaunchCount;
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
        return repeat > 0 && count % repeat == 0;
    }

    /**
     * Back on the dashboard's home tab: the exit sheet, in the layout type the server config
     * names. The sheet brings its own ad, so the caller's ad container is left as it is.
     */
    public void handleExit(Activity activity, View adContainer) {
        Intent intent = new Intent(activity, ExitAdsType2Activity.class);
        intent.putExtra(EngineAnalyticsConstant.Companion.getExitTypeKey(), SlavePrefs.INSTANCE.getExitType());
        activity.startActivity(intent);
    }

    /** The engine's deep links (pushes, the exit page): each value opens its action. */
    public void handleDeeplink(Activity activity, String value) {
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
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = String.valueOf(Utils.getAppVersion(activity));
        }
        String description = SlavePrefs.INSTANCE.getAboutDetailDescription();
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
