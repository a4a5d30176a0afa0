/*
 * Exercises the app-recovery code against Robolectric's package manager. install registers fake
 * packages, load runs the recovery scan and waits for its callback, and the repository is read to
 * see what the scan stored. A package seen in one scan and missing from the next keeps its stored
 * row, which is now flagged as sleeping. The other tests cover lookups by package name for
 * installed and missing apps, and the byte-size formatter.
 */
package com.galrifen.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.galrifen.callerid.room.SleepingAppRepository;
import com.galrifen.callerid.room.SleepingApps;
import com.galrifen.callerid.utils.LoadApplicationsForRecovery;
import com.galrifen.callerid.utils.UpdateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** App recovery: installed apps are recorded, and an app that goes away shows as sleeping. */
@RunWith(RobolectricTestRunner.class)
public class AppRecoveryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static PackageInfo install(String pkg, String label, long installTime) {
        // Builds just enough PackageInfo for the app code: package name, version name, install
        // time, and a non-localized label, which is what the label lookup returns.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.1";
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // An icon drawable is set so the scan has an image to write to the icon file checked
        // below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.RED));
        return info;
    }

    private void load() {
        AtomicBoolean done = new AtomicBoolean();
        // The loader calls the listener when it finishes; the flag only records that the listener
        // fired, whatever value it receives.
        new LoadApplicationsForRecovery(app, isLoading -> done.set(true), true).execute();
        // The scan runs asynchronously, so this blocks until the listener has set the flag.
        Waits.until(done::get);
    }

    @Test
    public void aRemovedAppIsMarkedSleepingWithItsSnapshot() {
        install("com.example.notes", "Notes", 0);
        load();
        SleepingAppRepository repository = new SleepingAppRepository(app);
        List<SleepingApps> rows = Waits.background(() -> repository.findByPackageName("com.example.notes"));
        // The first scan stores one row holding the label, the version name and the path of a
        // saved icon file, not yet sleeping.
        assertEquals(1, rows.size());
        assertEquals("Notes", rows.get(0).getAppName());
        assertEquals("2.1", rows.get(0).getVersionCode());
        assertTrue(new File(rows.get(0).getIconPath()).isFile());
        assertFalse(rows.get(0).isSleeping());

        // Removing the package and scanning again updates the same row; it is neither deleted nor
        // duplicated.
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        load();
        rows = Waits.background(() -> repository.findByPackageName("com.example.notes"));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).isSleeping());
    }

    @Test
    public void appFactsFollowThePackageManager() {
        install("com.example.maps", "Maps", 1614902400000L); // 5 March 2021, 00:00 UTC
        assertEquals("Maps", UpdateUtils.getAppLabel(app, "com.example.maps"));
        // The install date comes out as day/month/year, with two-digit day and month.
        assertEquals("05/03/2021", UpdateUtils.getAppInstallationDate(app, "com.example.maps"));
        assertTrue(UpdateUtils.isAppInstalled(app, "com.example.maps"));

        assertFalse(UpdateUtils.isAppInstalled(app, "com.example.gone"));
        // For an unknown package each lookup returns an empty string rather than failing.
        assertEquals("", UpdateUtils.getAppLabel(app, "com.example.gone"));
        assertEquals("", UpdateUtils.getAppInstallationDate(app, "com.example.gone"));
        assertEquals("", UpdateUtils.getAppSize(app, "com.example.gone"));
    }

    @Test
    public void sizesAreFormattedInBinaryUnits() {
        // Below 1024 bytes the value is shown whole with B. From 1024 up it is divided by powers
        // of 1024 and shown with one decimal: 1536 / 1024 = 1.5 KB, and 5 x 1024 x 1024 gives 5.0
        // MB.
        assertEquals("1023 B", UpdateUtils.formatSize(1023));
        assertEquals("1.5 KB", UpdateUtils.formatSize(1536));
        assertEquals("5.0 MB", UpdateUtils.formatSize(5L * 1024 * 1024));
        assertEquals("2.0 GB", UpdateUtils.formatSize(2L * 1024 * 1024 * 1024));
    }
}
