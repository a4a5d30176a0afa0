/*
 * Robolectric tests that request each kind of ad through AHandler or AdsHelper, with provider
 * lists written into SlavePrefs.INSTANCE, then idle the main looper and check which listener
 * callbacks fired. Each listener appends a word to heard, so one equality assertion covers both
 * which callbacks ran and how many times. Three tests also check before idling, to show that no
 * callback comes synchronously from the request. DataHubConstant.appLaunchCount and
 * AppOpenAdsHandler.canShowAppOpenAd are static fields, so tests set them directly, and the launch
 * count is reset after each test.
 */
package engine.app.adshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.AdsHelper;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnBannerAdsIdLoaded;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.openads.AppOpenAdsHandler;
import engine.app.server.v2.DataHubConstant;
import engine.app.server.v2.SlavePrefs;
import engine.app.server.v4.AdsProviders;

/**
 * Ad requests through AHandler, AdsHelper's provider walk, the providers and the ad SDK
 * stand-ins, which fill nothing: each flow must still reach the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AHandlerAdsTest {

    /**
     * One list per test instance, so each test starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void resetLaunchCount() {
        // The field is static, so without this the launch count set by one test could reach the
        // next.
        DataHubConstant.appLaunchCount = 0;
    }

    /**
     * Takes alternating provider id and ad unit values; ("A", "a", "B", "b") gives two providers
     * in that order, and an odd count throws ArrayIndexOutOfBoundsException when it reaches the
     * unpaired last id.
     */
    private static List<AdsProviders> providers(String... idsAndUnits) {
        List<AdsProviders> list = new ArrayList<>();
        for (int i = 0; i < idsAndUnits.length; i += 2) {
            AdsProviders p = new AdsProviders();
            p.provider_id = idsAndUnits[i];
            p.ad_id = idsAndUnits[i + 1];
            list.add(p);
        }
        return list;
    }

    private static void idle() {
        // Runs everything already due on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchFullAdWithNoFillAnywhereRunsTheCallerOnDone() {
        SlavePrefs.INSTANCE.setLaunchFullAdsProviders(providers(
                "ApplovinMax_Mediation_Full_Ads", "max-unit", "Liftoff_Full_Ads", "vungle-unit"));
        // With the launch count at 2 and two providers, showFullAds must still run the caller's
        // callback exactly once after idling.
        DataHubConstant.appLaunchCount = 2;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AHandler.getInstance().showFullAds(activity, () -> heard.add("done"));
        idle();

        assertEquals(Arrays.asList("done"), heard);
    }

    @Test
    public void cachedLaunchAdWithNoFillReportsFailureOnceEveryProviderFailed() {
        SlavePrefs.INSTANCE.setLaunchFullAdsProviders(providers(
                "Pangle_Full_Ads", "pangle-unit", "ApplovinMax_Mediation_Full_Ads", "max-unit"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AHandler.getInstance().cacheFullAds(activity, new engine.app.listener.OnCacheFullAdLoaded() {
            @Override
            public void onCacheFullAdLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onCacheFullAdFailed() {
                heard.add("failed");
            }
        });
        // Nothing may be reported before the looper runs.
        assertTrue(heard.isEmpty());
        idle();

        // Exactly one "failed" once every provider has failed, not one per provider and never
        // "loaded".
        assertEquals(Arrays.asList("failed"), heard);
    }

    @Test
    public void bannerWithNoFillIsAnEmptyContainerTheScreenAdds() {
        SlavePrefs.INSTANCE.setBottomBannerProviders(providers(
                "ApplovinMax_Mediation_Banner", "max-unit", "Liftoff_Banner", "vungle-unit", "Pangle_Banner", "pangle-unit"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The view comes back at once, before any provider answers, and the screen mounts it
        // itself.
        View banner = AHandler.getInstance().getBannerView(activity, new OnBannerAdsIdLoaded() {
            @Override
            public void onAdsIdLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onAdsIdFailed() {
                heard.add("failed");
            }
        });
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(banner);
        activity.setContentView(screen);
        assertTrue(heard.isEmpty());
        idle();

        // A single failure, and the returned view must stay an empty LinearLayout still attached
        // to the screen.
        assertEquals(Arrays.asList("failed"), heard);
        assertTrue(banner instanceof LinearLayout);
        assertEquals(0, ((LinearLayout) banner).getChildCount());
        assertEquals(screen, banner.getParent());
    }

    @Test
    public void rewardedWithNoFillReportsFailureAndNoReward() {
        SlavePrefs.INSTANCE.setRewardedVideoProviders(providers(
                "ApplovinMax_Meditaion_Rewarded", "max-unit", "Pangle_Rewarded_Video", "pangle-unit"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AHandler.getInstance().showRewardedVideoAd(activity, "REWARDED_PROMPT", false, new OnRewardedEarnedItem() {
            @Override
            public void onRewardedLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onRewardedFailed(String error) {
                heard.add("failed");
            }

            @Override
            public void onRewardedDismiss() {
                heard.add("dismissed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                heard.add("earned");
            }
        });
        idle();

        // Only "failed" is required, without a fixed count; "loaded", "dismissed" and "earned"
        // must all be absent.
        assertTrue(heard.contains("failed"));
        assertFalse(heard.contains("earned") || heard.contains("dismissed") || heard.contains("loaded"));
    }

    @Test
    public void appOpenAdWithNoFillReportsItsFailure() {
        SlavePrefs.INSTANCE.setAppOpenAdsProviders(providers("ApplovinMax_App_Open_Ads", "max-open-unit"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array so the anonymous listener can record which provider failed.
        AdsEnum[] failedBy = new AdsEnum[1];

        AdsHelper.getInstance().loadAppOpenAds(activity, 0, new AppFullAdsListener() {
            @Override
            public void onFullAdLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onFullAdFailed(AdsEnum providerName, String errorMsg) {
                failedBy[0] = providerName;
            }

            @Override
            public void onFullAdClosed() {
                heard.add("closed");
            }

            @Override
            public void onAdSkipped() {
                heard.add("skipped");
            }
        });
        assertNull(failedBy[0]);
        idle();

        // The failure must name APP_OPEN_ADS_APPLOVIN, and no other callback may fire.
        assertEquals(AdsEnum.APP_OPEN_ADS_APPLOVIN, failedBy[0]);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void forcedFallbackAdHeldBackByTheCounterIsReportedSkipped() {
        SlavePrefs.INSTANCE.setFullAdsProviders(providers("Other_Full_Ads", "other-unit"));
        // With one provider and the navigation setting at "3", the forced request must answer only
        // with onAdSkipped.
        SlavePrefs.INSTANCE.setFullAdsNavigation("3");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdsHelper.getInstance().showForcedFullAds(activity, "FullAds", 0, new AppFullAdsListener() {
            @Override
            public void onFullAdLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onFullAdFailed(AdsEnum providerName, String errorMsg) {
                heard.add("failed");
            }

            @Override
            public void onFullAdClosed() {
                heard.add("closed");
            }

            @Override
            public void onAdSkipped() {
                heard.add("skipped");
            }
        });
        idle();

        assertEquals(Arrays.asList("skipped"), heard);
    }

    @Test
    public void returnAfterAScreenClearedTheAppOpenFlagShowsNoneAndAllowsTheNext() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        // Cleared while the screen is stopped; starting it again must set the flag back to true,
        // allowing the next app-open ad.
        AppOpenAdsHandler.canShowAppOpenAd = false;

        screen.start();

        assertTrue(AppOpenAdsHandler.canShowAppOpenAd);
    }
}
