/*
 * Drives AHandler's deeplink, launch, about and exit handling from plain Robolectric activities,
 * and checks the next started intent or the latest dialog. Each deeplink value gets a fresh
 * caller, so every read of started intents sees only that call's result. The exit test opens
 * ExitAdsType2Activity twice from the same intent, once for each sheet button. findText locates
 * the Exit button by its label.
 */
package engine.app.adshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.pnd.adshandler.R;
import engine.app.creditsystem.RateUsActivity;
import engine.app.exitapp.ExitAdsType2Activity;
import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.SlavePrefs;

@RunWith(RobolectricTestRunner.class)
public class AHandlerFlowTest {

    /**
     * A fresh activity per call keeps intents from earlier calls out of getNextStartedActivity.
     */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent deeplink(String value) {
        Activity activity = caller();
        AHandler.getInstance().handleDeeplink(activity, value);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachDeeplinkOpensItsAction() {
        Intent share = deeplink("gcm_shareapp");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        assertEquals(RateUsActivity.class.getName(), deeplink("gcm_rateapp").getComponent().getClassName());
        assertEquals(Intent.ACTION_SENDTO, deeplink("gcm_feedback").getAction());
        assertEquals("market://details?id=com.galrifen.callerid", deeplink("gcm_force_appUpdate").getDataString());

        SlavePrefs.INSTANCE.setMoreAppMoreUrl("https://example.com/apps");
        assertEquals("https://example.com/apps", deeplink("gcm_moreapp").getDataString());

        // The billing activity is registered with the shadow package manager under the app's
        // package before the removeads deeplink runs. The deeplink is then expected to start that
        // class by name.
        String billing = "engine.app.inapp.BillingListActivitytheme4";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("com.galrifen.callerid", billing));
        assertEquals(billing, deeplink("gcm_removeads").getComponent().getClassName());
    }

    @Test
    public void launchShowsRatePromptEveryConfiguredLaunch() {
        // With a repeat rate of "2", the first launch starts nothing, the second starts
        // RateUsActivity, and the stored launch count reads 2.
        SlavePrefs.INSTANCE.setLaunchRepeatRate("2");
        Activity activity = caller();
        AHandler.getInstance().handleLaunch(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AHandler.getInstance().handleLaunch(activity);
        assertEquals(RateUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, new GCMPreferences(activity).getAppLaunchCount());
    }

    @Test
    public void aboutUsShowsNameVersionAndServerDescription() {
        SlavePrefs.INSTANCE.setAboutDetailDescription("Caller ID and call blocker");
        AHandler.getInstance().showAboutUs(caller());
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Caller ID", shadowOf(about).getTitle().toString());
        // The message is the version line, a blank line, then the stored description.
        assertEquals("Version 1.0\n\nCaller ID and call blocker", shadowOf(about).getMessage().toString());
    }

    /** Back on the dashboard opens the exit sheet; "No" only closes it, "Exit" closes the app. */
    @Test
    public void exitSheetClosesOrExitsTheApp() {
        // The stored exit type "exit_type_2" selects ExitAdsType2Activity; the second handleExit
        // argument is passed as null.
        SlavePrefs.INSTANCE.setExitType("exit_type_2");
        Activity activity = caller();
        AHandler.getInstance().handleExit(activity, null);
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitAdsType2Activity.class.getName(), exit.getComponent().getClassName());
        // A count of 4 is set first so each button's effect on it can be seen: "No" leaves 4,
        // "Exit" resets it to 0.
        new GCMPreferences(activity).setCount(4);

        Activity sheet = Robolectric.buildActivity(ExitAdsType2Activity.class, exit).setup().get();
        BottomSheetDialog dialog = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // The sheet's ads container is expected to hold exactly one child.
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.dialog_ll_ads)).getChildCount());
        dialog.findViewById(R.id.dialog_iv_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isFinishing());
        assertEquals(4, new GCMPreferences(activity).getCount());

        sheet = Robolectric.buildActivity(ExitAdsType2Activity.class, exit).setup().get();
        View exitButton = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit");
        exitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isFinishing());
        assertEquals(0, new GCMPreferences(activity).getCount());
    }

    /**
     * Depth-first search returning the first view whose text equals the given string, or null when
     * none does. contentEquals compares any CharSequence, including styled text.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
