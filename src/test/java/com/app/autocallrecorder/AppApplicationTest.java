/*
 * Robolectric tests of the application the manifest declares. The first checks what start-up
 * leaves behind: the default notification channel, AppApplication.notification, the recorder's
 * preference defaults, the engine's SlavePrefs and the Wi-Fi tools' WifiManager. The second pins
 * the duration and size strings that AppApplication formats.
 */
package com.app.autocallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.galrifen.callerid.app.MainApplication;
import com.tools.wifi.application.ToolsWiFiApplication;

import engine.app.server.v2.SlavePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start through the manifest Application, and the formatting rules AppApplication holds. */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void startCreatesChannelAndAppliesPreferenceDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's Application before the test runs, so this checks that
        // the manifest names MainApplication.
        assertTrue(app instanceof MainApplication);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("default"));
        assertNotNull(AppApplication.notification);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The fallbacks passed (null, true) differ from the expected values (wav, false), so a key
        // that start-up never wrote makes these asserts fail.
        assertEquals("wav", prefs.getString("encoding", null));
        assertFalse(prefs.getBoolean("silence", true));
        // the engine's preferences are open and the Wi-Fi tools' manager is set
        assertEquals("", SlavePrefs.INSTANCE.getAfterCall());
        assertSame(app.getSystemService(android.content.Context.WIFI_SERVICE), ToolsWiFiApplication.wifiManager);
    }

    @Test
    public void durationAndSizeFormatting() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // 90061000 ms is 90061 s, which is one day of 86400 s plus 3661 s, that is 1 h 1 min 1 s,
        // giving 1d 01:01:01. 3725000 ms is 1 h 2 min 5 s. 59000 ms is under an hour and shows
        // only minutes and seconds.
        assertEquals("1d 01:01:01", AppApplication.formatDuration(app, 90061000L));
        assertEquals("01:02:05", AppApplication.formatDuration(app, 3725000L));
        assertEquals("00:59", AppApplication.formatDuration(app, 59000L));
        // Sizes use units of 1024. 209715200 bytes is 200 MB, which is 0.195 GB and shows as 0.20
        // GB; 150000 bytes is 0.143 MB; 102400 bytes is exactly 100 KB.
        assertEquals("0.20 GB", AppApplication.formatFileSize(app, 209715200L));
        assertEquals("0.14 MB", AppApplication.formatFileSize(app, 150000L));
        assertEquals("100.00 KB", AppApplication.formatFileSize(app, 102400L));
        // In the combined form, 3725000 ms comes out as 1 hour, and 999 ms, under a second, leaves
        // the duration part empty after the comma.
        assertEquals("0.14 MB, 1 hour", app.formatSizeAndDuration(150000L, 3725000L));
        assertEquals("0.14 MB, ", app.formatSizeAndDuration(150000L, 999L));
    }
}
