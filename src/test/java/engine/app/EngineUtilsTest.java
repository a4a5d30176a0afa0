/*
 * Calls Utils from a Robolectric activity and reads the intents it started from the activity
 * shadow, one per call. Share, feedback, rate and more-apps each build a specific intent, and
 * share and more-apps take values stored in SlavePrefs when present. The network test clears the
 * active network in the shadow ConnectivityManager to switch both the connectivity and ad checks
 * off.
 */
package engine.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import engine.app.server.v2.SlavePrefs;
import engine.app.serviceprovider.Utils;

/** Share, feedback, rate and more-apps intents, and the network check the ads rest on. */
@RunWith(RobolectricTestRunner.class)
public class EngineUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns and removes the oldest started intent, or null when nothing was started.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareFeedbackRateAndMoreAppsBuildTheirIntents() {
        // The share intent is wrapped in a chooser and must be unwrapped from EXTRA_INTENT.
        // Without server text, it carries only the store link for the app's package.
        new Utils().shareApp(activity);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galrifen.callerid",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The stored feedback address becomes both the mailto data and the single EXTRA_EMAIL
        // entry.
        SlavePrefs.INSTANCE.setFeedbackEmail("help@example.com");
        new Utils().sendFeedback(activity);
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertArrayEquals(new String[]{"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        new Utils().rateApp(activity);
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.galrifen.callerid", rate.getDataString());

        // Before a more-apps URL is stored nothing is started. Once one is set, the started
        // intent's data is that URL.
        new Utils().moreApps(activity);
        assertNull(next());
        SlavePrefs.INSTANCE.setMoreAppMoreUrl("https://example.com/apps");
        new Utils().moreApps(activity);
        assertEquals("https://example.com/apps", next().getDataString());
    }

    @Test
    public void shareUsesTheServersTextAndLinkWhenGiven() {
        SlavePrefs.INSTANCE.setShareText("Try this app");
        SlavePrefs.INSTANCE.setShareUrl("https://example.com/get");
        new Utils().shareApp(activity);
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        // Server text and link are joined with a newline, replacing the default store link.
        assertEquals("Try this app\nhttps://example.com/get", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void networkCheckFollowsTheActiveNetwork() {
        // Robolectric starts with a connected active network. Setting it to null makes both the
        // availability check and canShowAds false.
        assertTrue(Utils.isNetworkConnected(activity));
        assertTrue(Utils.canShowAds(activity));
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Utils.isNetworkAvailable(activity));
        assertFalse(Utils.canShowAds(activity));
    }

    @Test
    public void numbersFromTheServerParseSafely() {
        // Surrounding spaces are trimmed; non-numeric text and null both give 0 instead of
        // throwing.
        assertEquals(12, Utils.parseIntSafe(" 12 "));
        assertEquals(0, Utils.parseIntSafe("twelve"));
        assertEquals(0, Utils.parseIntSafe(null));
    }
}
