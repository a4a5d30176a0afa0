/*
 * Checks how MapperActivity routes a notification tap. A tap carrying click_type and click_value
 * opens the class stored under target_activity in engine_gcm_prefs with both extras passed on,
 * while a tap with no click value only finishes. The alarm test fires the master alarm by hand and
 * waits for NotificationWorker, whose server call fails on the test host, so the work ends FAILED
 * and nothing is posted.
 */
package engine.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import com.app.autocallrecorder.CallTestSupport;
import engine.dynamicnotification.utils.NotificationUtils;
import engine.dynamicnotification.utils.NotificationWorker;

/** A notification tap routes through the mapper; the server notifications that would post such taps. */
@RunWith(RobolectricTestRunner.class)
public class MapperActivityTest {

    /**
     * Sets the same two extras a notification tap carries; with null, click_value reads back as
     * null.
     */
    private static Activity tap(String clickValue) {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MapperActivity.class)
                .putExtra("click_type", "deeplink").putExtra("click_value", clickValue);
        return Robolectric.buildActivity(MapperActivity.class, tap).setup().get();
    }

    @Test
    public void tapOpensStoredTargetWithClickValues() {
        // The mapper takes its target class from this preference, so it is seeded before the tap.
        RuntimeEnvironment.getApplication().getSharedPreferences("engine_gcm_prefs", Context.MODE_PRIVATE)
                .edit().putString("target_activity", "com.galrifen.callerid.activities.SplashActivity").commit();

        Activity mapper = tap("DL_WIFI");
        Intent opened = shadowOf(mapper).getNextStartedActivity();
        assertEquals("com.galrifen.callerid.activities.SplashActivity", opened.getComponent().getClassName());
        assertEquals("deeplink", opened.getStringExtra("click_type"));
        assertEquals("DL_WIFI", opened.getStringExtra("click_value"));
        assertTrue(mapper.isFinishing());
    }

    @Test
    public void tapWithoutClickValueOnlyFinishes() {
        Activity mapper = tap(null);
        assertNull(shadowOf(mapper).getNextStartedActivity());
        assertTrue(mapper.isFinishing());
    }

    @Test
    public void masterAlarmRunsTheWorkerWhoseServerCallFailsAndPostsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallTestSupport.initWorkManager(app);
        NotificationUtils.INSTANCE.scheduleMasterAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);

        // Sending the alarm's PendingIntent directly does what the alarm firing would do.
        alarm.operation.send();
        List<WorkInfo> work = List.of();
        // Polls up to 200 times, 50 ms apart, for ten seconds at most. It waits until work tagged
        // with the worker's class name exists and has finished; the list starts empty, so the
        // first pass always runs.
        for (int i = 0; i < 200 && (work.isEmpty() || !work.get(0).getState().isFinished()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            work = WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorker.class.getName()).get();
        }
        assertEquals(WorkInfo.State.FAILED, work.get(0).getState());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
