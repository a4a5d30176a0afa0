/*
 * Seeds Robolectric's usage-stats shadow with resume and pause events at fixed offsets from one
 * captured time. It then checks the app's two readers of that data: Monitor's per-app totals for a
 * period, and the presenter's per-day timeline for one app. Both report through view callbacks, so
 * each test waits for its callback to fill the result before asserting. Only chat is installed as
 * a package, which gives it the Chat label checked below.
 */
package com.galrifen.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Process;

import com.galrifen.callerid.appusages.AppData;
import com.galrifen.callerid.appusages.AppUsageContract;
import com.galrifen.callerid.appusages.AppUsagePresenter;
import com.galrifen.callerid.appusages.Monitor;
import com.galrifen.callerid.appusages.UsageContracts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder;

import java.util.ArrayList;
import java.util.List;

/** App usage: the apps opened in a period, with their foreground time, from the system's usage events. */
@RunWith(RobolectricTestRunner.class)
public class AppUsageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured once per test instance; every seeded timestamp and expected value is an offset from
     * it.
     */
    private final long now = System.currentTimeMillis();
    /**
     * Written by the view callback and polled by the test.
     */
    private List<AppData> loaded;
    private long loadedTotal;

    private void event(String pkg, long ago, int type) {
        UsageStatsManager manager = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(manager).addEvent(EventBuilder.buildEvent().setPackage(pkg).setTimeStamp(now - ago).setEventType(type).build());
    }

    /**
     * One session: RESUMED at now - ago, then PAUSED some minutes later, because ago - minutes *
     * 60000 is a smaller offset and so a later time. For chat at 3 hours with 10 minutes, the
     * pause falls 2 h 50 min ago.
     */
    private void use(String pkg, long ago, long minutes) {
        event(pkg, ago, UsageEvents.Event.ACTIVITY_RESUMED);
        event(pkg, ago - minutes * 60_000, UsageEvents.Event.ACTIVITY_PAUSED);
    }

    @Before
    public void seed() {
        AppRecoveryTest.install("com.example.chat", "Chat", 0);
        use("com.example.chat", 3 * 3600_000L, 10); // in the last 7 days (today or yesterday)
        use("com.example.chat", 2 * 86_400_000L, 5);
        // Game's single one-minute session is five days back: inside the week, but not today.
        use("com.example.game", 5 * 86_400_000L, 1);
        use("com.example.old", 20 * 86_400_000L, 60); // outside the last 7 days
    }

    @Test
    public void theUsageListReportsTheAppsOfThePeriodOnceAccessIsGranted() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The check fails with the app-op ignored and passes with it allowed, so
        // hasUsagePermission follows this app-op mode for the app's uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(Monitor.hasUsagePermission());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(Monitor.hasUsagePermission());

        Monitor.getInstance().setView(new UsageContracts.View() {
            public void onUsageDataLoaded(List<AppData> data, long total, int position) {
                loaded = new ArrayList<>(data);
                loadedTotal = total;
            }
            public void showProgress() { }
            public void hideProgress() { }
        }).loadUsage(1);
        Waits.until(() -> loaded != null);

        assertEquals(2, loaded.size());
        // The list order is not checked, so chat is picked out by package name.
        AppData chat = loaded.get(0).packageName.equals("com.example.chat") ? loaded.get(0) : loaded.get(1);
        assertEquals("Chat", chat.appName);
        // Two sessions, 10 + 5 = 15 minutes; the overall total adds game's 1 minute, giving 16.
        assertEquals(2, chat.count);
        assertEquals(15 * 60_000L, chat.total);
        assertEquals(16 * 60_000L, loadedTotal);
    }

    @Test
    public void theTimelineHasOneEntryADayWithTheDaysFirstOpeningAndLastClosing() {
        List<List<AppData>> days = new ArrayList<>();
        new AppUsagePresenter(new AppUsageContract.View() {
            public void showAppData(AppData appData, int index, int count) { }
            public void showTimeline(List<? extends List<AppData>> list) { days.addAll(list); }
            public void showProgress() { }
            public void showNoData() { }
        }).fetchAppTimeline(app, "com.example.game", 1);
        Waits.until(() -> !days.isEmpty());

        // One list per day for seven days, oldest first, so the last list is today and index 7 - 1
        // - 5 = 1 is five days back.
        assertEquals(7, days.size());
        List<AppData> gameDay = days.get(days.size() - 1 - 5);
        // That day's first entry is the resume time and the second is the pause one minute later.
        assertEquals(now - 5 * 86_400_000L, gameDay.get(0).usage);
        assertEquals(now - 5 * 86_400_000L + 60_000L, gameDay.get(1).usage);
        // Game was not used today, so today's list is present but empty.
        assertTrue(days.get(days.size() - 1).isEmpty());
    }
}
