package engine.app.serviceprovider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import engine.app.adshandler.AHandler;
import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.DataHubConstant;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;

/**
 * Network checks, the engine's ad counters, and the share / feedback / rate / more-apps /
 * promotion actions. Links come from the server config (SlavePrefs); the store links are this
 * app's own listing.
 */
public class Utils {

    private static final String STORE_APP = "market://details?id=";
    private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=";
    /**
     * 86,400,000 ms.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    // ========== Network ==========
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The same check as isNetworkConnected. */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** Ads are asked for only when online and nothing is purchased. */
    public static boolean canShowAds(Context context) {
        // A purchase turns ads off even when online.
        return !Slave.hasPurchased(context) && isNetworkConnected(context);
    }

    // ========== Numbers and app info ==========
    /** The number in the text, or 0 when there is none (null, empty or not a number). */
    public static int parseIntSafe(String value) {
        try {
            // Trimmed, so " 12 " gives 12. Null, "12a" and out-of-range text such as "2147483648"
            // all give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** This app's version code. */
    public static int getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /** Whole days since the app was first installed. */
    public static int getDaysSinceInstall(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Integer division rounds toward zero: 36 hours after install gives 1. A clock set before
        // the install time gives 0 or a negative count.
        return info == null ? 0 : (int) ((System.currentTimeMillis() - info.firstInstallTime) / DAY_MILLIS);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 is enough, since only the version and install time are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The unlock rule the server set for an event of a screen ("rewarded", "limited", "paid",
     * "inhouse", "iap4", ...): the page event list maps each screen to its events' rules. Null when
     * there is no rule, so the event goes on without a prompt.
     */
    public static String getEventType(String cls, String eventId) {
        Object events = SlavePrefs.INSTANCE.getFullAdsPageEventList().get(cls);
        // A screen with no entry, or an entry that is not a map, gives null.
        Object type = events instanceof Map ? ((Map<?, ?>) events).get(eventId) : null;
        return type == null ? null : type.toString();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // ========== Ad counters (kept with GCMPreferences' counters, so its clear() zeroes them) ==========
    public static int getFullAdsCount(Context context) {
        return new GCMPreferences(context).getInt("full_ads_count");
    }

    public static void setFullAdsCount(Context context, int count) {
        new GCMPreferences(context).setInt("full_ads_count", count);
    }

    public static void setFullNavAdderCount(Context context, int count) {
        new GCMPreferences(context).setInt("full_nav_adder_count", count);
    }

    public static void setFullNavStartAdderCount(Context context, int count) {
        new GCMPreferences(context).setInt("full_nav_start_adder_count", count);
    }

    public static void setRewardedServiceCount(Context context, int count) {
        new GCMPreferences(context).setInt("rewarded_service_count", count);
    }

    // ========== Share, feedback, rate, more apps, links ==========
    /** Shares the server's share text and link, or this app's store link when none is set. */
    public void shareApp(Context context) {
        String url = SlavePrefs.INSTANCE.getShareUrl();
        if (TextUtils.isEmpty(url)) {
            // With no share link set, this app's web store page is shared instead.
            url = STORE_WEB + context.getPackageName();
        }
        String text = SlavePrefs.INSTANCE.getShareText();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, new DataHubConstant(context).getAppName());
        // Example: text "Try it" and link U give "Try it\nU". Empty text gives the link alone.
        share.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? url : text + "\n" + url);
        start(context, Intent.createChooser(share, "Share via"));
    }

    /** A mail to the server's feedback address, with the app name and version in the subject. */
    public void sendFeedback(Context context) {
        String email = SlavePrefs.INSTANCE.getFeedbackEmail();
        // A null address gives a bare "mailto:" URI, so the mail app opens with no recipient.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email == null ? "" : email)));
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        mail.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + new DataHubConstant(context).getAppName()
                + " (version " + getAppVersion(context) + ")");
        start(context, mail);
    }

    /** Opens this app's page in the store app, or on the web when no store app is there. */
    public void rateApp(Context context) {
        try {
            // Tries the store app first. ActivityNotFoundException means it is absent, so the web
            // page is opened instead.
            context.startActivity(newTask(context, new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APP + context.getPackageName()))));
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB + context.getPackageName())));
        }
    }

    /** Opens the maker's other apps, when the server has given their link. */
    public void moreApps(Context context) {
        openLink(context, SlavePrefs.INSTANCE.getMoreAppMoreUrl());
    }

    /** Opens the privacy policy the server has given. */
    public void openPrimaryLink(Context context) {
        openLink(context, SlavePrefs.INSTANCE.getAboutDetailPrivacyPolicy());
    }

    /** Opens the promoted app: the campaign's link, else the promoted package's store page. */
    public void openPromotion(Activity activity) {
        String link = SlavePrefs.INSTANCE.getCpCampClickLink();
        String packageName = SlavePrefs.INSTANCE.getCpPackageName();
        // The campaign link wins. The store page is built only when no link is set and a package
        // name is.
        if (TextUtils.isEmpty(link) && !TextUtils.isEmpty(packageName)) {
            link = STORE_APP + packageName;
        }
        // With neither a link nor a package, the link is empty and nothing opens.
        openLink(activity, link);
    }

    /**
     * Fills the container with a banner, or hides it. The splash passes hide = true on a first
     * run or before its conditions are accepted.
     */
    public void showBanner(Activity activity, LinearLayout container, boolean hide) {
        if (hide) {
            // GONE, so the hidden container takes no space.
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            // The banner is appended to whatever the container already holds.
            container.addView(AHandler.getInstance().getBannerView(activity, "Splash_Banner"));
        }
    }

    /**
     * Binds a menu row for the primary link (the privacy policy the server gives): the row shows
     * only when there is a link to open; its label, badge and icon stay as the layout has them.
     */
    public void bindAdView(Activity activity, View row, TextView label, View badge, ImageView icon) {
        // A null row is skipped. The label, badge and icon are never touched.
        if (row != null) {
            row.setVisibility(TextUtils.isEmpty(SlavePrefs.INSTANCE.getAboutDetailPrivacyPolicy()) ? View.GONE : View.VISIBLE);
        }
    }

    private static void openLink(Context context, String url) {
        // A null or empty link opens nothing and shows nothing.
        if (!TextUtils.isEmpty(url)) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** A start from a context that is no activity needs a task of its own. */
    private static Intent newTask(Context context, Intent intent) {
        return context instanceof Activity ? intent : intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(newTask(context, intent));
        } catch (ActivityNotFoundException e) {
            showToast(context, "No app can open this");
        }
    }
}
