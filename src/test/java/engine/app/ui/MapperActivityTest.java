package engine.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapperActivityTest {

    private static Activity tap(String clickValue) {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MapperActivity.class)
                .putExtra("click_type", "deeplink").putExtra("click_value", clickValue);
        return Robolectric.buildActivity(MapperActivity.class, tap).setup().get();
    }

    @Test
    public void tapOpensStoredTargetWithClickValues() {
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
}
