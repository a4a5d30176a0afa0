/*
 * Checks that with no Play Store on the test host, InAppUpdateManager's check ends in
 * onUpdateNotAvailable and never in onUpdateAvailable.
 */
package engine.app.inapp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import engine.app.listener.InAppUpdateListener;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdateManagerTest {

    @Test
    public void withoutPlayStoreTheCheckReportsNotAvailable() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] notAvailable = {false};
        new InAppUpdateManager(activity).checkForAppUpdate(new InAppUpdateListener() {
            @Override
            public void onUpdateAvailable() {
                fail("no update can be offered without the Play Store");
            }

            @Override
            public void onUpdateNotAvailable() {
                notAvailable[0] = true;
            }
        });
        // the Play library answers through its task on the main thread
        for (int i = 0; i < 100 && !notAvailable[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(notAvailable[0]);
    }
}
