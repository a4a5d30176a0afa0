/*
 * Robolectric tests of start-up, from SplashActivity through DefaultActivity or PermissionActivity
 * and TransLaunchFullAdsActivity to MainActivity, plus the main screen's tabs, a deep link and the
 * drawer's settings entry. tapSplash waits out the splash, taps it and returns the next started
 * intent, so each test can check where routing leads given what is granted or stored in Prefs.
 * Each next screen is built from the captured intent rather than launched by the system. The main
 * looper is idled wherever posted work must run before a check.
 */
package com.galrifen.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.galrifen.callerid.activities.BlockNumberActivity;
import com.galrifen.callerid.activities.DefaultActivity;
import com.galrifen.callerid.activities.MainActivity;
import com.galrifen.callerid.activities.PermissionActivity;
import com.galrifen.callerid.activities.SettingActivity;
import com.galrifen.callerid.activities.SplashActivity;
import com.galrifen.callerid.engine.TransLaunchFullAdsActivity;
import com.galrifen.callerid.utils.Prefs;
import com.app.dashboardnew.fragments.SettingsFragmentNew;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The app's start: splash, its routing, the launch step and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * JUnit creates a new instance per test and Robolectric a new application, so this always
     * refers to the current test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A first run shows the start button once the splash is ready; a tap routes to the next screen. */
    private Intent tapSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric's paused looper runs delayed messages only when its clock moves; advancing 2
        // seconds lets work the splash posted with a delay up to that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View start = splash.findViewById(R.id.splashLayout);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // Takes the intent off the application's queue, so a later read sees only activities
        // started after it.
        return shadowOf(app).getNextStartedActivity();
    }

    private void grantAll() {
        // The full list from PermissionActivity.Companion.getPermissions(), which the routing
        // tests treat as everything granted.
        shadowOf(app).grantPermissions(PermissionActivity.Companion.getPermissions());
    }

    @Test
    public void firstRunWithNothingGrantedAsksForTheDefaultApp() {
        // With nothing granted and no Prefs set, routing must go to DefaultActivity.
        assertEquals(DefaultActivity.class.getName(), tapSplash().getComponent().getClassName());
    }

    @Test
    public void afterTheDefaultStepTheSplashOpensThePermissionScreen() {
        // Marking the default step done moves routing on to PermissionActivity.
        new Prefs(app).setGrantDefault(true);
        assertEquals(PermissionActivity.class.getName(), tapSplash().getComponent().getClassName());
    }

    @Test
    public void withPermissionsGrantedTheLaunchStepOpensTheMainScreen() {
        grantAll();
        Intent launch = tapSplash();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(TransLaunchFullAdsActivity.class, launch).setup();
        // Once the launch step's posted work runs, it must start MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsFourTabs() {
        grantAll();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.mTabs);
        assertEquals(4, tabs.getTabCount());
        // The main screen must open on tab index 1, not the first tab.
        assertEquals(1, tabs.getSelectedTabPosition());

        View tab = tabs.getTabAt(2).view;
        // A down and up pair 10 ms apart at the same point is dispatched as a real tap on the tab
        // view; tab 2 must be selected after idling.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void deepLinkOpensTheBlockNumberDialpad() {
        grantAll();
        // Drawing over other apps is not a runtime permission, so grantPermissions does not cover
        // it and ShadowSettings is set instead.
        ShadowSettings.setCanDrawOverlays(true);
        // The click_value extra "DL_ADD_BLOCK_DIAL" must make MainActivity open
        // BlockNumberActivity.
        Intent intent = new Intent(app, MainActivity.class).putExtra("click_value", "DL_ADD_BLOCK_DIAL");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BlockNumberActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void drawerSettingsOpensTheSettingsPage() {
        grantAll();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlytSetting).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        AppCompatActivity screen = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // SettingActivity, built from the captured intent, must place SettingsFragmentNew in the
        // container with id r1.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.r1) instanceof SettingsFragmentNew);
    }

    @Test
    public void permissionScreenGoesOnOnceEverythingIsGranted() {
        Activity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Before anything is granted, PermissionActivity must start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        grantAll();
        ShadowSettings.setCanDrawOverlays(true);
        // Once all permissions and the overlay are granted, the click on B must finish the screen
        // and start the launch step.
        screen.findViewById(R.id.B).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(TransLaunchFullAdsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
