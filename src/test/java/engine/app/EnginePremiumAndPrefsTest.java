package engine.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import app.pnd.adshandler.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.Slave;
import engine.app.utils.BannerRactLogsPrint;

/** Premium state, and the preference rules the launch, tutorial and credit flows rest on. */
@RunWith(RobolectricTestRunner.class)
public class EnginePremiumAndPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void noPlan() {
        Slave.IS_PRO = false;
        Slave.IS_WEEKLY = false;
    }

    @Test
    public void nothingIsPurchasedUntilAPlanIsSet() {
        assertFalse(Slave.hasPurchased(context));
        assertFalse(Slave.isAdFree(context));
        assertTrue(Slave.isFreePlanActive(context));
        Slave.IS_WEEKLY = true;
        assertTrue(Slave.hasPurchased(context));
        assertTrue(Slave.isAdFree(context));
        assertFalse(Slave.isFreePlanActive(context));
    }

    @Test
    public void delaysAreGivenInSeconds() {
        assertEquals(2500L, Slave.toDelayMillis("2.5"));
        assertEquals(0L, Slave.toDelayMillis("soon"));
    }

    @Test
    public void namePairsShareOneKey() {
        GCMPreferences prefs = new GCMPreferences(context);
        assertTrue(prefs.isFirstTime());
        prefs.setFirstTimeStatus("false");
        assertFalse(new GCMPreferences(context).isFirstTime());

        prefs.setTransAdsFlag(true);
        assertTrue(prefs.shouldResumeTutorial());
        prefs.setUserId("device-1");
        assertEquals("device-1", prefs.getIAPuserID());
        prefs.setCreditCount(7);
        assertEquals(7, prefs.getCreditCoins());
        prefs.setIapPromptCount("ClsA" + "block", 2);
        assertEquals(0, prefs.getIapPromptCount("ClsB" + "block"));
    }

    @Test
    public void clearZeroesTheAdCountersButKeepsFlagsAndIds() {
        GCMPreferences prefs = new GCMPreferences(context);
        String id = prefs.getUniqueId();
        prefs.setFirstTime(false);
        prefs.setInt("onboard_totat_request", 4);
        prefs.setCount(3);
        prefs.setLastTime(99L);
        prefs.clear();
        assertEquals(0, prefs.getInt("onboard_totat_request"));
        assertEquals(0, prefs.getCount());
        assertEquals(0L, prefs.getLastTime());
        assertFalse(prefs.isFirstTime());
        assertEquals(id, new GCMPreferences(context).getUniqueId());
        assertNotEquals("", id);
    }

    @Test
    public void bannerCountersScreenShowsAndResetsTheCounters() {
        new GCMPreferences(context).setInt("normal_totat_request", 5);
        BannerRactLogsPrint screen = Robolectric.buildActivity(BannerRactLogsPrint.class).setup().get();
        TextView requests = screen.findViewById(R.id.j1);
        assertEquals("Banner Rect Total Request: 5", requests.getText().toString());
        screen.findViewById(R.id.A1).performClick();
        assertEquals("Banner Rect Total Request: 0", requests.getText().toString());
        assertEquals(0, new GCMPreferences(context).getInt("normal_totat_request"));
    }
}
