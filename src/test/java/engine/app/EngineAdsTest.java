/*
 * Drives the shared AHandler singleton from a bare Robolectric activity and checks what a calling
 * screen observes. Full-screen, cache and rewarded requests each report back through their
 * listener before the call returns, so a screen waiting on them can move on. Banner and native
 * requests hand back empty view containers that a layout can add. The last test sets the static
 * Slave.IS_YEARLY flag, and the @After method clears it again.
 */
package engine.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import engine.app.adshandler.AHandler;
import engine.app.listener.OnBannerAdsIdLoaded;
import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.server.v2.Slave;

import static org.robolectric.Shadows.shadowOf;

/** What a screen sees of the ad requests, and the billing page while no billing screen is in the build. */
@RunWith(RobolectricTestRunner.class)
public class EngineAdsTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own set-up activity
     * and an empty callback log.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callbacks append a tag here as they fire, so one assertion can check both which callbacks
     * ran and in what order.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void noPlan() {
        // Slave.IS_YEARLY is static and outlives the test instance; without this reset, the true
        // value set in the billing test would carry into later tests in the same JVM.
        Slave.IS_YEARLY = false;
    }

    @Test
    public void fullScreenRequestsLetTheCallerMoveOn() {
        AHandler.getInstance().showFullAds(activity, "Tutorial", () -> heard.add("done"));
        AHandler.getInstance().showFullAds(activity, () -> heard.add("launch done"));
        // Only the failure callbacks are expected from the cache and rewarded requests; the
        // loaded, dismiss or earned callbacks would add extra entries and break the exact-list
        // assertion.
        AHandler.getInstance().cacheFullAds(activity, new OnCacheFullAdLoaded() {
            public void onCacheFullAdLoaded() { heard.add("cached"); }
            public void onCacheFullAdFailed() { heard.add("cache failed"); }
        });
        AHandler.getInstance().showRewardedVideoAd(activity, "REWARDED_PROMPT", false, new OnRewardedEarnedItem() {
            public void onRewardedLoaded() { heard.add("rewarded loaded"); }
            public void onRewardedFailed(String error) { heard.add("rewarded failed"); }
            public void onRewardedDismiss() { heard.add("dismissed"); }
            public void onUserEarnedReward(RewardItem rewardItem) { heard.add("earned"); }
        });
        // The exact list pins order and count: each request fires one callback, in request order.
        assertEquals(List.of("done", "launch done", "cache failed", "rewarded failed"), heard);
    }

    @Test
    public void bannerAndNativeRequestsGiveEmptyContainersAScreenCanAdd() {
        LinearLayout screen = new LinearLayout(activity);
        View banner = AHandler.getInstance().getBannerView(activity, "Language_Page");
        View withListener = AHandler.getInstance().getBannerView(activity, new OnBannerAdsIdLoaded() {
            public void onAdsIdLoaded() { heard.add("loaded"); }
            public void onAdsIdFailed() { heard.add("failed"); }
        });
        View nativeAd = AHandler.getInstance().getNativeAdView(activity, "INAPP_PROMPT_");
        screen.addView(banner);
        screen.addView(withListener);
        screen.addView(nativeAd);
        assertEquals(3, screen.getChildCount());
        assertSame(screen, banner.getParent());
        // The cast requires the banner view to be a ViewGroup; it holds no children yet.
        assertEquals(0, ((ViewGroup) banner).getChildCount());
        // Only the listener-taking banner request reports anything, and it reports failure.
        assertEquals(List.of("failed"), heard);
    }

    @Test
    public void launchShowsNoBillingPageUnlessTheConfigAsks() {
        assertFalse(AHandler.getInstance().shouldShowBillingPage(activity));
        // purchasers skip full-screen ads
        assertFalse(AHandler.getInstance().shouldSkipFullAds(activity));
        // Setting the yearly plan flag alone turns shouldSkipFullAds from false to true.
        Slave.IS_YEARLY = true;
        assertTrue(AHandler.getInstance().shouldSkipFullAds(activity));
    }
}
