/*
 * Routes each ad request to one ad-network wrapper chosen by remote-style configuration held in
 * SlavePrefs.INSTANCE. Every public method reads one provider list, takes the entry at the
 * caller's position, logs it, and switches on its provider_id string to call the matching wrapper
 * with that entry's ad_id and the caller's listener. Results reach callers only through those
 * listeners, since each method returns void. A position at or past the end of the list ends the
 * call early. In most methods an unmatched id falls back to an AdMob wrapper with a Slave constant
 * id. Paired load and show methods read the same list, so one position names the same entry in
 * both.
 */
package engine.app.enginev4;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import engine.app.fcm.GCMPreferences;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.server.v2.DataHubConstant;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.server.v4.AdsProviders;
import engine.app.serviceprovider.AdMobAdaptive;
import engine.app.serviceprovider.AdMobAds;
import engine.app.serviceprovider.AdMobMediation;
import engine.app.serviceprovider.AdMobOpenAds;
import engine.app.serviceprovider.AdMobRewardedAds;
import engine.app.serviceprovider.AdmobMediationNativeAdvanced;
import engine.app.serviceprovider.AdmobNativeAdvanced;
import engine.app.serviceprovider.AppLovinAdsProvider;
import engine.app.serviceprovider.AppLovinMaxAdsProvider;
import engine.app.serviceprovider.AppNextAdsUtils;
import engine.app.serviceprovider.ApplovinAppOpenAds;
import engine.app.serviceprovider.FbAdsProvider;
import engine.app.serviceprovider.InHouseAds;
import engine.app.serviceprovider.PangleAdsUtils;
import engine.app.serviceprovider.Utils;
import engine.app.serviceprovider.VungleAdsUtils;

/**
 * Holds no fields besides its own singleton reference, so each call works only from SlavePrefs,
 * its arguments and the wrappers it forwards to. Calls made from different threads share no
 * AdsHelper data.
 */
public class AdsHelper {
    /**
     * volatile makes the fully constructed object visible to other threads once it is assigned,
     * which the double-checked getInstance below depends on.
     */
    private static volatile AdsHelper instance;


    /**
     * Private so that the only way to obtain an AdsHelper is getInstance.
     */
    private AdsHelper() {
    }

    /**
     * Creates the single AdsHelper lazily on first use. The outer null check lets later calls skip
     * locking once the object exists.
     */
    public static AdsHelper getInstance() {
        if (instance == null) {
            synchronized (AdsHelper.class) {
                // The second check inside the lock stops two threads that both saw null outside it
                // from each creating their own instance.
                if (instance == null) {
                    instance = new AdsHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Starts loading the app-open ad for the entry at position in getAppOpenAdsProviders, and the
     * load outcome reaches appFullAdsListener through the wrapper. showAppOpenAds reads the same
     * list, so the same position later shows from the same provider entry.
     */
    public  void loadAppOpenAds(Activity activity, int position, AppFullAdsListener appFullAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        // Only positions past the end are rejected, and silently, with no listener callback. For a
        // list of size 3, positions 0, 1 and 2 proceed, and 3 returns at once.
        if (position >= slavePrefs.getAppOpenAdsProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getAppOpenAdsProviders().get(position);
        // The entry is logged before dispatch, so a position whose id matches no case below still
        // leaves a trace in the log.
        Log.d("AdsHelper ", "NewEngine getAppOpenAdsCache " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);
        // There is no default branch, so an id outside these cases loads nothing and calls no
        // listener. A Java String switch throws NullPointerException on a null provider_id, and
        // matching is exact and case-sensitive.
        switch (adsProviders.provider_id) {
            case "Admob_OpenFullAds":
                // Every app-open load passes true as its final argument. The show calls in
                // showAppOpenAds take no such flag.
                AdMobOpenAds.getInstance(activity).loadAppOpenAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Admob_Mediation_App_Open_Ads":
                AdMobMediation.getInstance(activity).loadAppOpenAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Liftoff_OpenFullAds":
                VungleAdsUtils.getInstance(activity).loadOpenAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Pangle_OpenFullAds":
                PangleAdsUtils.getInstance(activity).loadAppOpenAds(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Applovin_Max_App_Open_Ads":
            // Two spellings of the id reach the same ApplovinAppOpenAds call, so configuration may
            // use either one.
            case "ApplovinMax_App_Open_Ads":
                ApplovinAppOpenAds.getInstance(activity).loadAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
        }
    }


    /**
     * Loads one banner for the after-call list entry at position. tag is forwarded only to the
     * AdMobAds and AdMobMediation calls, because no other wrapper method used here takes it.
     */
    public  void loadAfterCallBanner(Activity activity, String tag, int position,
                                     AppAdsListener appAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        // This is the same upper-bound guard as the other loaders. A position equal to the list
        // size, such as 2 for a two-entry list, returns without a callback.
        if (position >= slavePrefs.getAfterCallProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getAfterCallProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getAfter_call_Providers " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);

        // Each case maps one provider_id to one wrapper call with the entry's ad_id. These are the
        // same banner ids the footer and header loaders accept, but each placement calls different
        // wrapper methods for them.
        switch (adsProviders.provider_id) {
            case "Admob_Banner":
                AdMobAds.getInstance(activity).loadBannerAd(activity, tag, adsProviders.ad_id, appAdsListener);
                break;
            case "Liftoff_Banner":
                VungleAdsUtils.getInstance(activity).fetchBannerAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Applovin_Banner":
                // AppLovinAdsProvider.loadBanner takes no ad id, so the entry's ad_id is ignored
                // here. This holds for every AppLovinAdsProvider call in this class, but not for
                // AppLovinMaxAdsProvider.
                AppLovinAdsProvider.getInstance(activity).loadBanner(activity, appAdsListener);
                break;
            case "Facebook_Banner":
                FbAdsProvider.getInstance().loadBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Pangle_Banner":
                PangleAdsUtils.getInstance(activity).getBannerAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "AppNext_Banner":
                AppNextAdsUtils.getInstance(activity).loadBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Admob_Mediation_Banner":
                AdMobMediation.getInstance(activity).loadBanner(activity, tag, adsProviders.ad_id, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Banner":
                AppLovinMaxAdsProvider.getInstance(activity).loadBannerAd(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Banner":
            case "Inhouse_Banner_Deeplink":
                // Both in-house ids load with the fixed key "banner_rectangle" rather than the
                // entry's ad_id, and each call creates a fresh InHouseAds object.
                new InHouseAds().loadBanner(activity, "banner_rectangle", appAdsListener);
                break;
            default:
                // Any id not matched above still requests an ad, through AdMobAds.loadBannerAd
                // with Slave.ADMOB_RECTANGLE_ID, so the listener hears back even for an
                // unrecognised provider_id.
                AdMobAds.getInstance(activity).loadBannerAd(activity, tag, Slave.ADMOB_RECTANGLE_ID, appAdsListener);
                break;
        }
    }



    /**
     * Loads the entry at position from getInlineBannerProviders. The ids here use their own
     * _Inline_Banner spellings, so a plain id such as Admob_Banner falls through to the default in
     * this method.
     */
    public  void loadInlineBanner(Activity activity, String tag, int position,
                                  AppAdsListener appAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        if (position >= slavePrefs.getInlineBannerProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getInlineBannerProviders().get(position);
        Log.d("AdsHelper ", "NewEngine INLINE_BANNER_providers " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);
        switch (adsProviders.provider_id) {
            case "Admob_inline_Banner":
                AdMobAds.getInstance(activity).loadInlineBanner(activity, tag, adsProviders.ad_id, appAdsListener);
                break;
            case "Facebook_Inline_Banner":
                FbAdsProvider.getInstance().loadInlineBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Pangle_Inline_Banner":
                PangleAdsUtils.getInstance(activity).getBannerRectangleAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Applovin_Inline_Banner":
                // Applovin inline banners, like the other AppLovinAdsProvider calls, receive no ad
                // id from the entry.
                AppLovinAdsProvider.getInstance(activity).loadInlineBanner(activity, appAdsListener);
                break;
            case "Liftoff_Inline_Banner":
                VungleAdsUtils.getInstance(activity).fetchBannerRectangleAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "AppNext_Inline_Banner":
                AppNextAdsUtils.getInstance(activity).loadInlineBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Admob_Mediation_Inline_Banner":
                AdMobMediation.getInstance(activity).loadInlineBanner(activity, tag, adsProviders.ad_id, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Inline_Banner":
                AppLovinMaxAdsProvider.getInstance(activity).loadMrecAd(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Inline_Banner":
                new InHouseAds().loadBanner(activity, "banner_rectangle", appAdsListener);
                break;
            default:
                // Unmatched ids go to AdMobAds.loadBannerRectangle rather than loadInlineBanner,
                // using Slave.ADMOB_RECTANGLE_ID.
                AdMobAds.getInstance(activity).loadBannerRectangle(activity, tag, Slave.ADMOB_RECTANGLE_ID, appAdsListener);
                break;
        }
    }


    /**
     * Loads the bottom banner for the entry at position in getBottomBannerProviders. Admob_Banner
     * is served through AdMobAdaptive rather than AdMobAds, and a collapsible flag from SlavePrefs
     * picks between its two load methods.
     */
    public  void loadFooterBanner(Activity activity, String tag,
                                  int position, AppAdsListener appAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;
        if (position >= slavePrefs.getBottomBannerProviders().size()) {
            return;
        }

        AdsProviders adsProviders = slavePrefs.getBottomBannerProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewBannerFooter " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);

        switch (adsProviders.provider_id) {
            case "Admob_Banner":
                // The flag is a string compared with equalsIgnoreCase, so "true" or "TRUE" selects
                // the collapsible banner. Any other value, such as "false" or "1", selects the
                // adaptive banner.
                if (slavePrefs.getBottomBannerCollapsible().equalsIgnoreCase("true")) {
                    AdMobAdaptive.getInstance(activity).loadCollapsibleBanner(activity, tag, adsProviders.ad_id, "bottom", appAdsListener);
                } else {
                    AdMobAdaptive.getInstance(activity).loadAdaptiveBanner(activity, tag, adsProviders.ad_id, appAdsListener);
                }
                break;
            case "Facebook_Banner":
                FbAdsProvider.getInstance().loadBannerAdaptive(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Pangle_Banner":
                PangleAdsUtils.getInstance(activity).getBannerAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Applovin_Banner":
                AppLovinAdsProvider.getInstance(activity).loadBanner(activity, appAdsListener);
                break;
            case "Liftoff_Banner":
                VungleAdsUtils.getInstance(activity).fetchBannerAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "AppNext_Banner":
                AppNextAdsUtils.getInstance(activity).loadFooterBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Admob_Mediation_Banner":
                // Mediation banners in this placement use loadBannerAdaptive without the tag,
                // whereas the after-call placement passes tag to AdMobMediation.loadBanner.
                AdMobMediation.getInstance(activity).loadBannerAdaptive(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Banner":
                AppLovinMaxAdsProvider.getInstance(activity).loadBannerAd(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Banner":
            case "Inhouse_Banner_Deeplink":
                // In-house footers use loadBottomBanner with the fixed key "bottom_banner" instead
                // of the entry's ad_id.
                new InHouseAds().loadBottomBanner(activity, "bottom_banner", appAdsListener);
                break;
            default:
                // The fallback uses AdMobAdaptive with Slave.ADMOB_BANNER_ID, the banner id rather
                // than the rectangle id used by the after-call and inline defaults.
                AdMobAdaptive.getInstance(activity).loadAdaptiveBanner(activity, tag, Slave.ADMOB_BANNER_ID, appAdsListener);
                break;
        }
    }



    /**
     * Loads the onboarding banner entry at position from getOnboardBannerProviders. The Facebook,
     * Pangle, Applovin, Liftoff, AppNext, mediation and Max branches make the same calls as
     * loadInlineBanner. Only the AdMob branch also updates a stored request counter.
     */
    public  void loadOnboardBanner(Activity activity, String tag,
                                   int position, AppAdsListener appAdsListener) {

        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;
        if (position >= slavePrefs.getOnboardBannerProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getOnboardBannerProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewBannerForOnBoard " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);

        switch (adsProviders.provider_id) {
            // Admob_Banner_Large shares this branch, so either id increments the counter and then
            // loads through AdMobAds.loadBannerRectangle.
            case "Admob_Onboard_Banner":
            case "Admob_Banner_Large":
                // counts onboard banner requests sent to AdMob
                GCMPreferences preferences = new GCMPreferences(activity);
                // The counter is read, has one added and is written back, so a stored 4 becomes 5.
                // This happens before the load call, so the count grows with each request whether
                // or not the ad later loads. It is kept apart from the rectangle counter.
                int onboard_totat_request = preferences.getInt("onboard_totat_request");
                onboard_totat_request = onboard_totat_request + 1;
                preferences.setInt("onboard_totat_request", onboard_totat_request);

                AdMobAds.getInstance(activity).loadBannerRectangle(activity, tag, adsProviders.ad_id, appAdsListener);
                break;
            case "Facebook_Onboard_Banner":
                FbAdsProvider.getInstance().loadInlineBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Pangle_Onboard_Banner":
                PangleAdsUtils.getInstance(activity).getBannerRectangleAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Applovin_Onboard_Banner":
                AppLovinAdsProvider.getInstance(activity).loadInlineBanner(activity, appAdsListener);
                break;
            case "Liftoff_Onboard_Banner":
                VungleAdsUtils.getInstance(activity).fetchBannerRectangleAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "AppNext_Onboard_Banner":
                AppNextAdsUtils.getInstance(activity).loadInlineBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Admob_Mediation_Onboard_Banner":
                AdMobMediation.getInstance(activity).loadInlineBanner(activity, tag, adsProviders.ad_id, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Onboard_Banner":
                AppLovinMaxAdsProvider.getInstance(activity).loadMrecAd(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Onboard_Banner_Deeplink":
            case "Inhouse_Onboard_Banner":
            case "Inhouse_Banner_Large":
            case "Inhouse_Banner_Large_Deeplink":
                // Four in-house ids share the fixed key "onboard_banner", so the plain, large and
                // deeplink variants all load the same in-house banner.
                new InHouseAds().loadBanner(activity, "onboard_banner", appAdsListener);
                break;
            default:
                // The fallback requests a rectangle with Slave.ADMOB_LARGE_ID rather than the
                // rectangle id used by loadRectangleBanner's default.
                AdMobAds.getInstance(activity).loadBannerRectangle(activity, tag, Slave.ADMOB_LARGE_ID, appAdsListener);
                break;
        }
    }


    /**
     * Loads the top banner for the entry at position in getTopBannerProviders. Its ids and most of
     * its branches mirror loadFooterBanner. The AdMob branch reads the top-banner flag instead,
     * and in-house uses loadTopBanner.
     */
    public  void loadHeaderBanner(Activity activity, String tag,
                                  int position, AppAdsListener appAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;
        if (position >= slavePrefs.getTopBannerProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getTopBannerProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewBannerHeader " + position + " " +
                adsProviders.provider_id + " "
                + adsProviders.ad_id);

        switch (adsProviders.provider_id) {
            case "Admob_Banner":
                // This is the same case-insensitive "true" test as the footer, but on
                // getTopBannerCollapsible, so the header and footer collapsible settings can be
                // switched independently.
                if (slavePrefs.getTopBannerCollapsible().equalsIgnoreCase("true")) {
                    AdMobAdaptive.getInstance(activity).loadCollapsibleBanner(activity, tag, adsProviders.ad_id, "bottom", appAdsListener);
                } else {
                    AdMobAdaptive.getInstance(activity).loadAdaptiveBanner(activity, tag, adsProviders.ad_id, appAdsListener);
                }
                break;
            case "Liftoff_Banner":
                VungleAdsUtils.getInstance(activity).fetchBannerAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Applovin_Banner":
                AppLovinAdsProvider.getInstance(activity).loadBanner(activity, appAdsListener);
                break;
            case "Facebook_Banner":
                FbAdsProvider.getInstance().loadBannerAdaptive(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Admob_Mediation_Banner":
                AdMobMediation.getInstance(activity).loadBannerAdaptive(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Pangle_Banner":
                PangleAdsUtils.getInstance(activity).getBannerAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "AppNext_Banner":
                AppNextAdsUtils.getInstance(activity).loadFooterBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Banner":
                AppLovinMaxAdsProvider.getInstance(activity).loadBannerAd(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Banner":
            case "Inhouse_Banner_Deeplink":
                // In-house headers use loadTopBanner with the fixed key "top_banner".
                new InHouseAds().loadTopBanner(activity, "top_banner", appAdsListener);
                break;
            default:
                // Falls back exactly as the footer does, to an AdMobAdaptive adaptive banner with
                // Slave.ADMOB_BANNER_ID.
                AdMobAdaptive.getInstance(activity).loadAdaptiveBanner(activity, tag, Slave.ADMOB_BANNER_ID, appAdsListener);
                break;
        }
    }


    /**
     * Loads the rectangle banner entry at position from getRectangleBannerProviders. Ids here end
     * in _Rectangle or _Rect depending on the provider, and the exact spelling matters because an
     * unmatched id takes the AdMob default.
     */
    public  void loadRectangleBanner(Activity activity, String tag,
                                     int position, AppAdsListener appAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;
        if (position >= slavePrefs.getRectangleBannerProviders().size()) {
            return;
        }

        AdsProviders adsProviders = slavePrefs.getRectangleBannerProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewBannerRectangle " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);

        switch (adsProviders.provider_id) {
            case "Admob_Banner_Rectangle":
                // counts rectangle banner requests sent to AdMob
                GCMPreferences preferences = new GCMPreferences(activity);
                // This uses the same read, add one and write pattern as the onboard banner, but
                // under its own key "normal_totat_request". A stored 7 becomes 8 before
                // AdMobAds.loadBannerRectangle runs.
                int normal_totat_request = preferences.getInt("normal_totat_request");
                normal_totat_request = normal_totat_request + 1;
                preferences.setInt("normal_totat_request", normal_totat_request);

                AdMobAds.getInstance(activity).loadBannerRectangle(activity, tag, adsProviders.ad_id, appAdsListener);
                break;
            case "Facebook_Banner_Rectangle":
                FbAdsProvider.getInstance().loadInlineBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Pangle_Banner_Rect":
                PangleAdsUtils.getInstance(activity).getBannerRectangleAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Applovin_Banner_Rectangle":
                AppLovinAdsProvider.getInstance(activity).loadInlineBanner(activity, appAdsListener);
                break;
            case "Liftoff_Banner_Rect":
                VungleAdsUtils.getInstance(activity).fetchBannerRectangleAds(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "AppNext_Banner_Rectangle":
                AppNextAdsUtils.getInstance(activity).loadInlineBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Admob_Mediation_Banner_Rect":
                AdMobMediation.getInstance(activity).loadInlineBanner(activity, tag, adsProviders.ad_id, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Banner_Rect":
                AppLovinMaxAdsProvider.getInstance(activity).loadMrecAd(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Banner_Rectangle":
            case "Inhouse_Banner_Rectangle_Deeplink":
                // Both in-house rectangle ids load the "banner_rectangle" key, the same key used
                // by the after-call and inline in-house branches.
                new InHouseAds().loadBanner(activity, "banner_rectangle", appAdsListener);
                break;
            default:
                // Unmatched ids load an AdMobAds rectangle with Slave.ADMOB_RECTANGLE_ID.
                AdMobAds.getInstance(activity).loadBannerRectangle(activity, tag, Slave.ADMOB_RECTANGLE_ID, appAdsListener);
                break;
        }
    }


    /**
     * Preloads the launch full-screen ad for the entry at position in getLaunchFullAdsProviders,
     * the list showFullAdsOnLaunch later shows from. onCacheFullAdLoaded is touched nowhere else
     * in this method, so provider load results reach only appFullAdsListener.
     */
    public  void cacheLaunchFullPageAd(Activity activity, String tag,
                                       int position, AppFullAdsListener appFullAdsListener, OnCacheFullAdLoaded onCacheFullAdLoaded) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        // An out-of-range position reports onCacheFullAdFailed instead of returning silently. This
        // signals that no provider remains for launch caching.
        if (position >= slavePrefs.getLaunchFullAdsProviders().size()) {
            onCacheFullAdLoaded.onCacheFullAdFailed();
            return;
        }
        AdsProviders adsProviders = slavePrefs.getLaunchFullAdsProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewLaunchCacheFullPageAd " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);
        switch (adsProviders.provider_id) {
            case "Admob_FullAds":
                // Every preload here passes true as its flag argument. AppNext receives two of
                // them.
                AdMobAds.getInstance(activity).loadFullAd(activity, tag, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Facebook_Full_Page_Ads":
                FbAdsProvider.getInstance().cacheFullPageAd(adsProviders.ad_id, activity, appFullAdsListener, true);
                break;
            case "Pangle_Full_Ads":
                PangleAdsUtils.getInstance(activity).loadFullAds(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Applovin_Full_Ads":
                AppLovinAdsProvider.getInstance(activity).loadFullAd(activity, appFullAdsListener, true);
                break;
            case "Liftoff_Full_Ads":
                VungleAdsUtils.getInstance(activity).loadFullscreenInterstitial(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "AppNext_Full_Ads":
                // AppNext gets true, true here, while cacheNavFullPageAd passes false, false for
                // the same id. Apart from that pair, the list read, the log text and the
                // out-of-range handling, the two preload methods make the same calls.
                AppNextAdsUtils.getInstance(activity).loadFullAd(activity, adsProviders.ad_id, appFullAdsListener,
                        true, true);
                break;
            case "Admob_Mediation_Full_Ads":
                AdMobMediation.getInstance(activity).loadFullAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "ApplovinMax_Mediation_Full_Ads":
                AppLovinMaxAdsProvider.getInstance(activity).loadInterstitialAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Inhouse_FullAds_Deeplink":
            case "Inhouse_FullAds":
            case "Inhouse_Onboard_Full_Ads_Deeplink":
            case "Inhouse_Onboard_Full_Ads":
                // In-house full ads are not preloaded. The branch reports loaded when
                // Utils.isNetworkConnected is true, and otherwise fails with FULL_ADS_INHOUSE and
                // "Internet issue", so the listener is answered before this method returns.
                // Onboard in-house ids are accepted here too.
                if (Utils.isNetworkConnected(activity)) {
                    appFullAdsListener.onFullAdLoaded();
                } else {
                    appFullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_INHOUSE, "Internet issue");
                }
                break;
            default:
                // Unmatched ids preload through AdMobAds.loadFullAd with Slave.ADMOB_FULL_ID.
                AdMobAds.getInstance(activity).loadFullAd(activity, tag, Slave.ADMOB_FULL_ID, appFullAdsListener, true);
                break;
        }
    }

    /**
     * Loads a native ad in grid form for the entry at position. It reads getNativeMediumProviders,
     * the same list as loadNativeMedium, loadNativeRectangle and loadNativeMediumAlt. One
     * configured medium entry can therefore serve four layouts, which differ in the wrapper
     * methods they call and the ids they handle.
     */
    public  void loadNativeGrid(Activity activity, int position,
                                AppAdsListener appAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        if (position >= slavePrefs.getNativeMediumProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getNativeMediumProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewNativeGrid " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);
        // This switch has no Liftoff or Pangle case. An entry such as Liftoff_Native_Mid, which
        // loadNativeMedium handles, lands on the AdMob default here.
        switch (adsProviders.provider_id) {
            case "Admob_Native_Medium":
                AdmobNativeAdvanced.getInstance(activity).loadNativeAd(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Applovin_Native_Medium":
                // For the same Applovin id, this method calls loadNativeMedium, whereas
                // loadNativeMedium, loadNativeRectangle and loadNativeMediumAlt call
                // loadNativeMediumAd.
                AppLovinAdsProvider.getInstance(activity).loadNativeMedium(activity, appAdsListener);
                break;
            case "AppNext_Native_Medium":
                AppNextAdsUtils.getInstance(activity).loadNativeGrid(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Facebook_Native_Medium":
                FbAdsProvider.getInstance().loadNativeMedium(adsProviders.ad_id, activity, appAdsListener);
                break;
            case "Admob_Mediation_Native_Mid":
                AdmobMediationNativeAdvanced.getInstance(activity).loadNativeMedium(activity,
                        adsProviders.ad_id, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Native_Mid":
                AppLovinMaxAdsProvider.getInstance(activity).showAppLovinNativeGrid(activity,
                        adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Medium":
            case "Inhouse_Medium_Deeplink":
                new InHouseAds().loadNativeMedium(activity, adsProviders.ad_id, appAdsListener);
                break;
            default:
                // The fallback uses the plain AdmobNativeAdvanced.loadNativeAd with
                // Slave.ADMOB_NATIVE_ID.
                AdmobNativeAdvanced.getInstance(activity).loadNativeAd(activity, Slave.ADMOB_NATIVE_ID, appAdsListener);
                break;
        }
    }


    /**
     * Loads a large native ad for the entry at position from getNativeLargeProviders, the one
     * native list separate from the medium list. Wrappers with a shared native method receive true
     * as their boolean argument, where loadNativeMedium passes false to the same methods.
     */
    public  void loadNativeLarge(Activity activity, int position,
                                 AppAdsListener appAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        if (position >= slavePrefs.getNativeLargeProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getNativeLargeProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewNativeLarge " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);
        switch (adsProviders.provider_id) {
            case "Admob_Native_Large":
                AdmobNativeAdvanced.getInstance(activity).loadNativeAdWithFlag(activity, adsProviders.ad_id, true, appAdsListener);
                break;
            case "Applovin_Native_Large":
                AppLovinAdsProvider.getInstance(activity).loadNativeLarge(activity, appAdsListener);
                break;
            case "Liftoff_Native_Large":
                // Liftoff and Pangle appear here with _Native_Large ids, using the same fetch
                // methods as loadNativeMedium but with true.
                VungleAdsUtils.getInstance(activity).fetchNativeAds(activity, adsProviders.ad_id, true, appAdsListener);
                break;
            case "Pangle_Native_Large":
                PangleAdsUtils.getInstance(activity).getNativeAds(activity, adsProviders.ad_id, true, appAdsListener);
                break;
            case "AppNext_Native_Large":
                AppNextAdsUtils.getInstance(activity).loadNativeLarge(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Facebook_Native_Large":
                // FbAdsProvider takes the boolean before the ad id, a different argument order
                // from the other native wrappers.
                FbAdsProvider.getInstance().loadNativeAd(activity, true, adsProviders.ad_id, appAdsListener);
                break;
            case "Admob_Mediation_Native_Large":
                AdmobMediationNativeAdvanced.getInstance(activity).loadNativeAdWithFlag(activity, adsProviders.ad_id, true, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Native_Large":
                AppLovinMaxAdsProvider.getInstance(activity).showAppLovinNativeLarge(activity,
                        adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Large":
            case "Inhouse_Large_Deeplink":
                // In-house large natives use the fixed key "native_large".
                new InHouseAds().loadNativeLarge(activity, "native_large", appAdsListener);
                break;
            default:
                // The fallback uses Slave.ADMOB_LARGE_ID with true, making the same call as the
                // Admob_Native_Large branch with only the id changed.
                AdmobNativeAdvanced.getInstance(activity).loadNativeAdWithFlag(activity, Slave.ADMOB_LARGE_ID, true, appAdsListener);
                break;
        }
    }

    /**
     * Loads the medium native entry at position from the medium list. This is the only medium-list
     * loader with Liftoff_Native_Mid and Pangle_Native_Mid cases, so those ids load a native ad
     * only through this method.
     */
    public  void loadNativeMedium(Activity activity, int position,
                                  AppAdsListener appAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;
        if (position >= slavePrefs.getNativeMediumProviders().size()) {
            return;
        }

        AdsProviders adsProviders = slavePrefs.getNativeMediumProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewNativeMedium " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);

        switch (adsProviders.provider_id) {
            case "Admob_Native_Medium":
                // false is passed here where loadNativeLarge passes true to the same
                // AdmobNativeAdvanced method.
                AdmobNativeAdvanced.getInstance(activity).loadNativeAdWithFlag(activity, adsProviders.ad_id, false, appAdsListener);
                break;
            case "Applovin_Native_Medium":
                AppLovinAdsProvider.getInstance(activity).loadNativeMediumAd(activity, appAdsListener);
                break;
            case "Liftoff_Native_Mid":
                VungleAdsUtils.getInstance(activity).fetchNativeAds(activity, adsProviders.ad_id, false, appAdsListener);
                break;
            case "Pangle_Native_Mid":
                PangleAdsUtils.getInstance(activity).getNativeAds(activity, adsProviders.ad_id, false, appAdsListener);
                break;
            case "AppNext_Native_Medium":
                AppNextAdsUtils.getInstance(activity).loadNativeMedium(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Facebook_Native_Medium":
                FbAdsProvider.getInstance().loadNativeAd(activity, false, adsProviders.ad_id, appAdsListener);
                break;
            case "Admob_Mediation_Native_Mid":
                AdmobMediationNativeAdvanced.getInstance(activity).loadNativeAdWithFlag(activity, adsProviders.ad_id, false, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Native_Mid":
                AppLovinMaxAdsProvider.getInstance(activity).showAppLovinNativeMedium(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Medium":
            case "Inhouse_Medium_Deeplink":
                // In-house medium natives here use the fixed key "native_medium".
                new InHouseAds().loadNativeMedium(activity, "native_medium", appAdsListener);
                break;
            default:
                // The fallback calls loadNativeAdWithFlag with Slave.ADMOB_NATIVE_ID and false,
                // matching the Admob_Native_Medium branch.
                AdmobNativeAdvanced.getInstance(activity).loadNativeAdWithFlag(activity, Slave.ADMOB_NATIVE_ID, false, appAdsListener);
                break;
        }
    }


    /**
     * Renders the medium-list entry at position as a rectangle. The AdMob and mediation branches
     * call loadNativeRectAd, and the Max branch calls showNativeRectangleAd. The Applovin,
     * Facebook and in-house branches make the same calls as loadNativeMedium.
     */
    public  void loadNativeRectangle(Activity activity, int position,
                                     AppAdsListener appAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        if (position >= slavePrefs.getNativeMediumProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getNativeMediumProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewNativeRectangle " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);

        switch (adsProviders.provider_id) {
            case "Admob_Native_Medium":
                AdmobNativeAdvanced.getInstance(activity).loadNativeRectAd(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Applovin_Native_Medium":
                AppLovinAdsProvider.getInstance(activity).loadNativeMediumAd(activity, appAdsListener);
                break;
            case "AppNext_Native_Medium":
                AppNextAdsUtils.getInstance(activity).loadNativeRectangle(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Facebook_Native_Medium":
                FbAdsProvider.getInstance().loadNativeAd(activity, false, adsProviders.ad_id, appAdsListener);
                break;
            case "Admob_Mediation_Native_Mid":
                AdmobMediationNativeAdvanced.getInstance(activity).loadNativeRectAd(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Native_Mid":
                AppLovinMaxAdsProvider.getInstance(activity).showNativeRectangleAd(activity,
                        adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Medium":
            case "Inhouse_Medium_Deeplink":
                new InHouseAds().loadNativeMedium(activity, "native_medium", appAdsListener);
                break;
            default:
                // The fallback uses loadNativeRectAd with Slave.ADMOB_NATIVE_ID, so unmatched ids
                // still get the rectangle layout.
                AdmobNativeAdvanced.getInstance(activity).loadNativeRectAd(activity, Slave.ADMOB_NATIVE_ID, appAdsListener);
                break;
        }
    }


    /**
     * Provides another layout over the medium list. The AdMob and mediation branches call
     * loadNativeMediumAd, and the Max branch calls showAppLovinNativeSmall rather than a medium
     * variant.
     */
    public  void loadNativeMediumAlt(Activity activity, int position,
                                     AppAdsListener appAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;
        if (position >= slavePrefs.getNativeMediumProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getNativeMediumProviders().get(position);
        // This log text is the same as loadNativeMedium's, so the log alone does not show which of
        // the two methods ran.
        Log.d("AdsHelper ", "NewEngine getNewNativeMedium " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);
        switch (adsProviders.provider_id) {
            case "Admob_Native_Medium":
                AdmobNativeAdvanced.getInstance(activity).loadNativeMediumAd(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Applovin_Native_Medium":
                AppLovinAdsProvider.getInstance(activity).loadNativeMediumAd(activity, appAdsListener);
                break;
            case "AppNext_Native_Medium":
                AppNextAdsUtils.getInstance(activity).loadNativeMediumAlt(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Facebook_Native_Medium":
                FbAdsProvider.getInstance().loadNativeAd(activity, false, adsProviders.ad_id, appAdsListener);

                break;
            case "Admob_Mediation_Native_Mid":
                AdmobMediationNativeAdvanced.getInstance(activity).loadNativeMediumAd(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Native_Mid":
                AppLovinMaxAdsProvider.getInstance(activity).
                        showAppLovinNativeSmall(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Medium":
            case "Inhouse_Medium_Deeplink":
                new InHouseAds().loadNativeMedium(activity, "native_medium", appAdsListener);
                break;

            default:
                // The fallback calls loadNativeMediumAd with Slave.ADMOB_NATIVE_ID, the same
                // method as this switch's AdMob branch.
                AdmobNativeAdvanced.getInstance(activity).loadNativeMediumAd(activity, Slave.ADMOB_NATIVE_ID, appAdsListener);
                break;
        }
    }


    /**
     * Preloads a full-screen ad for the entry at position in getFullAdsProviders, the list that
     * showFullAds and showForcedFullAds later show from at the same position. Each load receives
     * true as its flag, except AppNext, which gets false, false.
     */
    public  void cacheNavFullPageAd(Activity activity, String tag, int position,
                                    AppFullAdsListener appFullAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        // Unlike cacheLaunchFullPageAd, an out-of-range position here returns without any
        // callback.
        if (position >= slavePrefs.getFullAdsProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getFullAdsProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewNavCacheFullPageAd " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id + " ");
        switch (adsProviders.provider_id) {
            case "Admob_FullAds":
                AdMobAds.getInstance(activity).loadFullAd(activity, tag, adsProviders.ad_id, appFullAdsListener, true);

                break;
            case "Facebook_Full_Page_Ads":
                FbAdsProvider.getInstance().cacheFullPageAd(adsProviders.ad_id, activity, appFullAdsListener, true);

                break;
            case "Pangle_Full_Ads":
                PangleAdsUtils.getInstance(activity).loadFullAds(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Applovin_Full_Ads":
                AppLovinAdsProvider.getInstance(activity).loadFullAd(activity, appFullAdsListener, true);
                break;
            case "Liftoff_Full_Ads":
                VungleAdsUtils.getInstance(activity).loadFullscreenInterstitial(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "AppNext_Full_Ads":
                AppNextAdsUtils.getInstance(activity).loadFullAd(activity, adsProviders.ad_id, appFullAdsListener,
                        false, false);
                break;

            case "Admob_Mediation_Full_Ads":
                AdMobMediation.getInstance(activity).loadFullAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "ApplovinMax_Mediation_Full_Ads":
                AppLovinMaxAdsProvider.getInstance(activity).loadInterstitialAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Inhouse_FullAds":
            case "Inhouse_FullAds_Deeplink":
            case "Inhouse_Onboard_Full_Ads_Deeplink":
            case "Inhouse_Onboard_Full_Ads":
                // This gives the same connectivity-only answer as the launch preload: loaded when
                // connected, and a FULL_ADS_INHOUSE failure otherwise, both before returning.
                if (Utils.isNetworkConnected(activity)) {
                    appFullAdsListener.onFullAdLoaded();
                } else {
                    appFullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_INHOUSE, "Internet issue");
                }
                break;
            default:
                // Unmatched ids preload AdMobAds with Slave.ADMOB_FULL_ID.
                AdMobAds.getInstance(activity).loadFullAd(activity, tag, Slave.ADMOB_FULL_ID, appFullAdsListener, true);
                break;
        }
    }


    /**
     * Preloads the rewarded entry at position from getRewardedVideoProviders. Each branch passes
     * null where showRewardedAds passes an OnRewardedEarnedItem, so this path supplies no reward
     * listener to the wrapper.
     */
    public  void cacheNavRewardedAd(Activity activity,
                                    int position, AppFullAdsListener appFullAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;
        if (position >= slavePrefs.getRewardedVideoProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getRewardedVideoProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewNavCacheRewardedAds " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);
        // There is no default and no in-house case, so an unknown id loads nothing and calls no
        // listener. These seven ids are the same seven that showRewardedAds handles, so one
        // position loads and shows through the same wrapper.
        switch (adsProviders.provider_id) {
            case "Admob_Rewarded_Video":
                AdMobRewardedAds.getInstance(activity).loadRewardedAd(activity, adsProviders.ad_id,
                        appFullAdsListener, null);
                break;
            case "ApplovinMax_Meditaion_Rewarded":
                AppLovinMaxAdsProvider.getInstance(activity).loadRewardedAd(activity,
                        adsProviders.ad_id, appFullAdsListener, null);
                break;
            case "Liftoff_Rewarded_Video":
                VungleAdsUtils.getInstance(activity).loadRewardedAd(activity,
                        adsProviders.ad_id, appFullAdsListener, null);

                break;

            case "Facebook_Rewarded_Video":
                FbAdsProvider.getInstance().loadRewardedAd(activity, adsProviders.ad_id,
                        appFullAdsListener, null);

                break;

            case "Admob_Mediation_Rewarded":
                AdMobMediation.getInstance(activity).loadRewardedAd(activity,
                        adsProviders.ad_id, appFullAdsListener, null);

                break;

            case "Pangle_Rewarded_Video":
                PangleAdsUtils.getInstance(activity).loadRewardedAds(activity,
                        adsProviders.ad_id, appFullAdsListener, null);
                break;
            case "AppNext_Rewarded_Video":
                AppNextAdsUtils.getInstance(activity).loadRewardedAd(activity, adsProviders.ad_id, appFullAdsListener,
                        null);
                break;
        }
    }



    /**
     * Preloads the onboarding full-screen entry at position from getOnboardFullAdsProviders, the
     * list showFullAdsOnLaunchTutorial shows from. Seven named branches call onboard-specific
     * loaders such as loadOnboardFullAd, loadInterstitialFallback, loadBoardFullAds and
     * loadSecondaryInterstitialAd with true. Applovin_Onboard_Full_Ads reuses the general
     * loadFullAd.
     */
    public  void cacheOnBoardingFullPageAd(Activity activity, String tag,
                                           int position, AppFullAdsListener appFullAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        // An out-of-range position returns silently, so nothing is reported to appFullAdsListener.
        if (position >= slavePrefs.getOnboardFullAdsProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getOnboardFullAdsProviders().get(position);
        Log.d("AdsHelper ", "NewEngine getNewOnBoardingCacheFullPageAd OnBoarding " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id + " ");

        switch (adsProviders.provider_id) {
            case "Admob_Full_Ads_onboard":
                AdMobAds.getInstance(activity).loadOnboardFullAd(activity, tag,
                        adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "AppNext_Onboard_Full_Ads":
                AppNextAdsUtils.getInstance(activity).loadOnboardFullAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Liftoff_Onboard_Full_Ads":
                VungleAdsUtils.getInstance(activity).loadInterstitialFallback(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Facebook_Onboard_Full_Ads":
                FbAdsProvider.getInstance().loadOnboardFullAd(adsProviders.ad_id, activity, appFullAdsListener, true);
                break;
            case "Pangle_Onboard_Full_Ads":
                PangleAdsUtils.getInstance(activity).loadBoardFullAds(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "Applovin_Onboard_Full_Ads":
                AppLovinAdsProvider.getInstance(activity).loadFullAd(activity, appFullAdsListener, true);
                break;
            case "Admob_Mediation_Onboard_Full_Ads":
                AdMobMediation.getInstance(activity).loadOnboardFullAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;
            case "ApplovinMax_Mediation_Onboard_Full_Ads":
                AppLovinMaxAdsProvider.getInstance(activity).loadSecondaryInterstitialAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                break;

            case "Inhouse_FullAds":
            case "Inhouse_FullAds_Deeplink":
            case "Inhouse_Onboard_Full_Ads_Deeplink":
            // Both the general and onboard in-house ids are accepted, and each is answered from
            // connectivity before returning, as in the other preloads.
            case "Inhouse_Onboard_Full_Ads":
                if (Utils.isNetworkConnected(activity)) {
                    appFullAdsListener.onFullAdLoaded();
                } else {
                    appFullAdsListener.onFullAdFailed(AdsEnum.FULL_ADS_INHOUSE, "Internet issue");
                }
                break;
            default:
                // Unmatched ids fall back to the general AdMobAds.loadFullAd with
                // Slave.ADMOB_FULL_ID rather than loadOnboardFullAd, matching the general
                // showFullAd used by the tutorial show fallback.
                AdMobAds.getInstance(activity).loadFullAd(activity, tag, Slave.ADMOB_FULL_ID, appFullAdsListener, true);
                break;
        }
    }

    /**
     * Destroys the ads held by FbAdsProvider and AppLovinMaxAdsProvider and no others. The context
     * is used only to obtain the AppLovinMaxAdsProvider instance.
     */
    public  void releaseAds(Context context) {
        FbAdsProvider.getInstance().destroyAds();
        AppLovinMaxAdsProvider.getInstance(context).destroyAds();
    }


    /**
     * Shows the app-open ad for the entry at position in getAppOpenAdsProviders, the list
     * loadAppOpenAds loads from, with no flag argument. Out-of-range positions and unknown ids
     * both return with no callback.
     */
    public  void showAppOpenAds(Activity activity, int position, AppFullAdsListener appFullAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;
        if (position >= slavePrefs.getAppOpenAdsProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getAppOpenAdsProviders().get(position);
        // This is logged with Log.v rather than the Log.d used by most methods here, so a
        // debug-level logcat filter hides it.
        Log.v("AdsHelper ", "NewEngine showAppOpenAds navigation " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);
        switch (adsProviders.provider_id) {
            case "Admob_OpenFullAds":
                AdMobOpenAds.getInstance(activity).showAppOpenAd(activity, adsProviders.ad_id, appFullAdsListener);
                break;
            case "Admob_Mediation_App_Open_Ads":
                AdMobMediation.getInstance(activity).showAppOpenAd(activity, adsProviders.ad_id, appFullAdsListener);
                break;
            case "Liftoff_OpenFullAds":
                VungleAdsUtils.getInstance(activity).showOpenAd(activity, adsProviders.ad_id, appFullAdsListener);
                break;
            case "Pangle_OpenFullAds":
                PangleAdsUtils.getInstance(activity).showAppOpenAd(activity, adsProviders.ad_id, appFullAdsListener);
                break;
            case "Applovin_Max_App_Open_Ads":
            case "ApplovinMax_App_Open_Ads":
                ApplovinAppOpenAds.getInstance(activity).showAd(activity, adsProviders.ad_id, appFullAdsListener);
                break;
        }
    }

    /**
     * Shows a full-screen ad for the entry at position in getFullAdsProviders, with false as the
     * flag for each named branch. Only the default branch is gated by the full-ads counter, and
     * that gate is the sole difference from showFullAds.
     */
    public  void showForcedFullAds(Activity activity, String tag, int position,
                                   AppFullAdsListener appFullAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        if (position >= slavePrefs.getFullAdsProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getFullAdsProviders().get(position);
        Log.d("AdsHelper ", "NewEngine showForcedFullAds " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);
        switch (adsProviders.provider_id) {
            case "Admob_FullAds":
                AdMobAds.getInstance(activity).showFullAd(activity, tag, adsProviders.ad_id, appFullAdsListener, false);
                break;
            case "Facebook_Full_Page_Ads":
                FbAdsProvider.getInstance().showFullAd(adsProviders.ad_id, activity, appFullAdsListener, false);
                break;
            case "Pangle_Full_Ads":
                PangleAdsUtils.getInstance(activity).showFullAd(activity, adsProviders.ad_id, appFullAdsListener, false);

                break;
            case "Applovin_Full_Ads":
                AppLovinAdsProvider.getInstance(activity).showFullAd(activity, appFullAdsListener, false);
                break;
            case "Liftoff_Full_Ads":
                VungleAdsUtils.getInstance(activity).showFullscreenInterstitial(activity, adsProviders.ad_id, appFullAdsListener, false);
                break;
            case "AppNext_Full_Ads":
                AppNextAdsUtils.getInstance(activity).showFullAd(activity, adsProviders.ad_id, appFullAdsListener, false);
                break;
            case "Admob_Mediation_Full_Ads":
                AdMobMediation.getInstance(activity).showFullAd(activity, adsProviders.ad_id, appFullAdsListener, false);
                break;
            case "ApplovinMax_Mediation_Full_Ads":
                AppLovinMaxAdsProvider.getInstance(activity).showInterstitialAd(activity, adsProviders.ad_id, appFullAdsListener, false);
                break;
            case "Inhouse_FullAds":
            case "Inhouse_FullAds_Deeplink":
                // The in-house ad is shown with key "full_ads" only while connected. Without a
                // connection this branch makes no call.
                if (Utils.isNetworkConnected(activity)) {
                    new InHouseAds().showFullAd(activity, "full_ads", appFullAdsListener);
                }
                break;
            default:
                // fallback ad only once the full ads counter reaches the configured navigation count
                if (Utils.getFullAdsCount(activity) >= Utils.parseIntSafe(slavePrefs.getFullAdsNavigation())) {
                    // Resetting to 0 before showing restarts the interval, so the counter must
                    // climb back to the threshold before the next fallback. This class never
                    // increments it.
                    Utils.setFullAdsCount(activity, 0);
                    AdMobAds.getInstance(activity).showFullAd(activity, tag, Slave.ADMOB_FULL_ID, appFullAdsListener, false);
                } else {
                    // The listener learns of the skip through onAdSkipped, a separate callback
                    // from any load or show failure.
                    appFullAdsListener.onAdSkipped();
                }
                break;
        }
    }

    /**
     * Shows the full-screen entry at position in getFullAdsProviders with no counter gate. Its
     * default branch calls AdMobAds.showFullAd with Slave.ADMOB_FULL_ID every time it is reached.
     */
    public  void showFullAds(Activity activity, String tag, int position,
                             AppFullAdsListener appFullAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        // A position that reaches the list size returns silently, the same as in
        // showForcedFullAds.
        if (position >= slavePrefs.getFullAdsProviders().size()) {

            return;
        }
        AdsProviders adsProviders = slavePrefs.getFullAdsProviders().get(position);
        Log.d("AdsHelper ", "showRemoveAdsDialog NewEngine showFullAds " + " navigation " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);
        switch (adsProviders.provider_id) {
            case "Admob_FullAds":
                AdMobAds.getInstance(activity).showFullAd(activity, tag, adsProviders.ad_id, appFullAdsListener, false);
                break;
            case "Facebook_Full_Page_Ads":
                FbAdsProvider.getInstance().showFullAd(adsProviders.ad_id, activity, appFullAdsListener, false);
                break;
            case "Pangle_Full_Ads":
                PangleAdsUtils.getInstance(activity).showFullAd(activity, adsProviders.ad_id, appFullAdsListener, false);

                break;
            case "Applovin_Full_Ads":
                AppLovinAdsProvider.getInstance(activity).showFullAd(activity, appFullAdsListener, false);
                break;
            case "Liftoff_Full_Ads":
                VungleAdsUtils.getInstance(activity).showFullscreenInterstitial(activity, adsProviders.ad_id, appFullAdsListener, false);
                break;
            case "AppNext_Full_Ads":
                AppNextAdsUtils.getInstance(activity).showFullAd(activity, adsProviders.ad_id, appFullAdsListener, false);
                break;
            case "Admob_Mediation_Full_Ads":
                AdMobMediation.getInstance(activity).showFullAd(activity, adsProviders.ad_id, appFullAdsListener, false);
                break;
            case "ApplovinMax_Mediation_Full_Ads":
                AppLovinMaxAdsProvider.getInstance(activity).showInterstitialAd(activity, adsProviders.ad_id, appFullAdsListener, false);
                break;
            case "Inhouse_FullAds":
            case "Inhouse_FullAds_Deeplink":
                if (Utils.isNetworkConnected(activity)) {
                    // The in-house branch shows with key "full_ads" only while connected, as in
                    // showForcedFullAds.
                    new InHouseAds().showFullAd(activity, "full_ads", appFullAdsListener);

                }
                break;
            default:
                AdMobAds.getInstance(activity).showFullAd(activity, tag, Slave.ADMOB_FULL_ID, appFullAdsListener, false);
                break;
        }

    }

    /**
     * Shows the launch full-screen entry at position from getLaunchFullAdsProviders, the list
     * cacheLaunchFullPageAd preloads from, but only once two gates pass. Show calls here pass true
     * where showFullAds passes false.
     */
    public  void showFullAdsOnLaunch(Activity activity, String tag,
                                      int position, AppFullAdsListener appFullAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        // This check runs before the gates, so an out-of-range position returns without
        // onAdSkipped even when the gates would fail.
        if (position >= slavePrefs.getLaunchFullAdsProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getLaunchFullAdsProviders().get(position);
        Log.d("AdsHelper ", "NewEngine showFullAdsOnLaunch " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);

        // Both gates must pass: days since install must be at least the start value, and
        // DataHubConstant.appLaunchCount must be strictly above the show-after value. With start
        // "2" and show-after "3", day 2 with launch 4 shows the ad. Day 2 with launch 3, or day 1
        // with launch 9, skips.
        int no_of_days = Utils.getDaysSinceInstall(activity);
        if (no_of_days >= Utils.parseIntSafe(slavePrefs.getLaunchFullAdsStartDate()) &&
                DataHubConstant.appLaunchCount > Utils.parseIntSafe(slavePrefs.getLaunchFullAdsShowAfter())) {
            switch (adsProviders.provider_id) {
                case "Admob_FullAds":
                    AdMobAds.getInstance(activity).showFullAd(activity, tag, adsProviders.ad_id, appFullAdsListener, true);
                    break;
                case "Facebook_Full_Page_Ads":
                    FbAdsProvider.getInstance().showFullAd(adsProviders.ad_id, activity, appFullAdsListener, true);
                    break;

                case "Pangle_Full_Ads":
                    PangleAdsUtils.getInstance(activity).showFullAd(activity, adsProviders.ad_id, appFullAdsListener, true);

                    break;
                case "Applovin_Full_Ads":
                    AppLovinAdsProvider.getInstance(activity).showFullAd(activity, appFullAdsListener, true);
                    break;
                case "AppNext_Full_Ads":
                    AppNextAdsUtils.getInstance(activity).showFullAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                    break;
                case "Liftoff_Full_Ads":
                    VungleAdsUtils.getInstance(activity).showFullscreenInterstitial(activity, adsProviders.ad_id, appFullAdsListener, true);
                    break;

                case "Admob_Mediation_Full_Ads":
                    AdMobMediation.getInstance(activity).showFullAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                    break;
                case "ApplovinMax_Mediation_Full_Ads":
                    AppLovinMaxAdsProvider.getInstance(activity).showInterstitialAd(activity, adsProviders.ad_id, appFullAdsListener, true);
                    break;
                case "Inhouse_FullAds":
                case "Inhouse_FullAds_Deeplink":
                    if (Utils.isNetworkConnected(activity)) {
                        // In-house launch ads use the key "launch_full_ads" and, as elsewhere, are
                        // shown only while connected.
                        new InHouseAds().showFullAd(activity, "launch_full_ads", appFullAdsListener);

                    }
                    break;
                default:
                    AdMobAds.getInstance(activity).showFullAd(activity, tag, Slave.ADMOB_FULL_ID, appFullAdsListener, true);
                    break;
            }
        } else {
            // Any failed gate reports onAdSkipped, and no provider call is made.
            appFullAdsListener.onAdSkipped();
        }

    }


    /**
     * Shows the onboarding full-screen entry at position from getOnboardFullAdsProviders. It is
     * gated only on days since install, with no launch-count gate.
     */
    public  void showFullAdsOnLaunchTutorial(Activity activity, String tag,
                                              int position, AppFullAdsListener appFullAdsListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        if (position >= slavePrefs.getOnboardFullAdsProviders().size()) {
            // Unlike the other show methods, an out-of-range position reports onAdSkipped, so the
            // caller hears back once the list is exhausted.
            appFullAdsListener.onAdSkipped();
            return;
        }
        AdsProviders adsProviders = slavePrefs.getOnboardFullAdsProviders().get(position);
        Log.d("AdsHelper ", "NewEngine showFullAdsOnLaunchTutorial onBoarding" + position + " " + adsProviders.provider_id + " " + adsProviders.ad_id);
        long noOfDays = Utils.getDaysSinceInstall(activity);
        // The days value must reach the onboard start value. With start "1", a days value of 0
        // skips and 1 shows.
        if (noOfDays >= Utils.parseIntSafe(slavePrefs.getOnboardFullAdsStartDate())) {
            switch (adsProviders.provider_id) {
                case "Admob_Full_Ads_onboard":
                    // Each named branch calls the onboard-specific show method matching its loader
                    // in cacheOnBoardingFullPageAd, with false as the flag.
                    AdMobAds.getInstance(activity).showOnboardFullAd(activity, tag, adsProviders.ad_id, appFullAdsListener, false);
                    break;
                case "AppNext_Onboard_Full_Ads":
                    AppNextAdsUtils.getInstance(activity).showOnboardFullAd(activity, adsProviders.ad_id, appFullAdsListener, false);
                    break;
                case "Liftoff_Onboard_Full_Ads":
                    VungleAdsUtils.getInstance(activity).showInterstitialFallback(activity, adsProviders.ad_id, appFullAdsListener, false);
                    break;
                case "Facebook_Onboard_Full_Ads":
                    FbAdsProvider.getInstance().showOnboardFullAd(adsProviders.ad_id, activity, appFullAdsListener, false);
                    break;
                case "Pangle_Onboard_Full_Ads":
                    PangleAdsUtils.getInstance(activity).showBoardFullAd(activity, adsProviders.ad_id, appFullAdsListener, false);

                    break;
                case "Applovin_Onboard_Full_Ads":
                    AppLovinAdsProvider.getInstance(activity).showFullAd(activity, appFullAdsListener, false);
                    break;
                case "Admob_Mediation_Onboard_Full_Ads":
                    AdMobMediation.getInstance(activity).showOnboardFullAd(activity, adsProviders.ad_id, appFullAdsListener, false);
                    break;
                case "ApplovinMax_Mediation_Onboard_Full_Ads":
                    AppLovinMaxAdsProvider.getInstance(activity).showSecondaryInterstitialAd(activity, adsProviders.ad_id, appFullAdsListener, false);
                    break;

                case "Inhouse_Onboard_Full_Ads":
                case "Inhouse_Onboard_Full_Ads_Deeplink":
                    if (Utils.isNetworkConnected(activity)) {
                        // The in-house onboarding ad is shown with the key "onboard_full_ads",
                        // only while connected.
                        new InHouseAds().showFullAd(activity, "onboard_full_ads", appFullAdsListener);

                    }
                    break;

                default:
                    // The fallback uses the general AdMobAds.showFullAd with Slave.ADMOB_FULL_ID
                    // rather than showOnboardFullAd.
                    AdMobAds.getInstance(activity).showFullAd(activity, tag, Slave.ADMOB_FULL_ID, appFullAdsListener, false);
                    break;
            }
        } else {
            appFullAdsListener.onAdSkipped();
        }
    }

    /**
     * Shows the rewarded entry at position from getRewardedVideoProviders, passing both
     * appFullAdsListener and rewardListener to the wrapper. This is the only method here that
     * forwards an OnRewardedEarnedItem.
     */
    public  void showRewardedAds(
            Activity activity, int position, AppFullAdsListener appFullAdsListener,
            OnRewardedEarnedItem rewardListener) {
        SlavePrefs slavePrefs = SlavePrefs.INSTANCE;

        if (position >= slavePrefs.getRewardedVideoProviders().size()) {
            return;
        }
        AdsProviders adsProviders = slavePrefs.getRewardedVideoProviders().get(position);
        Log.v("AdsHelper ", "NewEngine showRewardedAds  navigation " + position + " " +
                adsProviders.provider_id + " " + adsProviders.ad_id);
        // There is no default, so unknown ids, like out-of-range positions, return without
        // touching either listener.
        switch (adsProviders.provider_id) {
            case "Admob_Rewarded_Video":
                AdMobRewardedAds.getInstance(activity).showRewardedAd(activity,
                        adsProviders.ad_id, appFullAdsListener, rewardListener);
                break;
            case "ApplovinMax_Meditaion_Rewarded":
                AppLovinMaxAdsProvider.getInstance(activity).showRewardedAd(activity,
                        adsProviders.ad_id, appFullAdsListener, rewardListener);
                break;
            case "AppNext_Rewarded_Video":
                AppNextAdsUtils.getInstance(activity).showRewardedAd(activity,
                        adsProviders.ad_id, appFullAdsListener, rewardListener);
                break;
            case "Liftoff_Rewarded_Video":
                VungleAdsUtils.getInstance(activity).showRewardedAd(activity,
                        adsProviders.ad_id, appFullAdsListener, rewardListener);

                break;

            case "Facebook_Rewarded_Video":
                FbAdsProvider.getInstance().showRewardedAd(activity, adsProviders.ad_id,
                        appFullAdsListener, rewardListener);

                break;

            case "Admob_Mediation_Rewarded":
                AdMobMediation.getInstance(activity).showRewardedAd(activity, adsProviders.ad_id,
                        appFullAdsListener, rewardListener);
                break;
            case "Pangle_Rewarded_Video":
                PangleAdsUtils.getInstance(activity).showRewardedAd(activity, adsProviders.ad_id,
                        appFullAdsListener, rewardListener);
                break;
        }
    }
}
