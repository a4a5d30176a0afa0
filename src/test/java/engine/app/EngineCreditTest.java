/*
 * Tests CreditSystemAdsEventUtils.handleCreditEvent for the "BlockHistoryFeature" page and its
 * "rewarded" event. The rule comes from the page-event map stored in SlavePrefs. A
 * RewardedContinueCallback records which outcome each call reaches, and the shown dialogs are read
 * through Robolectric's ShadowDialog. A separate test follows the sign-in path from
 * DailyCreditActivity into LoginActivity and a returned Google sign-in result. Static
 * Slave.iapLimit and Slave.IS_PRO are changed by tests and reset after each one.
 */
package engine.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pnd.adshandler.R;
import engine.app.creditsystem.CreditSystemAdsEventUtils;
import engine.app.creditsystem.DailyCreditActivity;
import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.login.helper.LoginHelper;
import engine.login.pref.LoginPreference;
import engine.login.ui.LoginActivity;

/**
 * A feature gated by the credit system: it goes on at once without a rule, and a limited rule counts its unlocks.
 * The credit screen's login button starts sign-in, which ends without an account.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineCreditTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    /**
     * Each outcome appends one fixed tag. The result string of onDeductionRequired is ignored, so
     * only the outcome kind is compared.
     */
    private final CreditSystemAdsEventUtils.RewardedContinueCallback callback = new CreditSystemAdsEventUtils.RewardedContinueCallback() {
        public void onContinue() { heard.add("continue"); }
        public void onBillingRequired() { heard.add("billing"); }
        public void onDeductionRequired(String result) { heard.add("deduction"); }
    };

    @After
    public void reset() {
        // Both fields are static; without this reset, a limit or pro state from one test would
        // change the outcome of the next.
        Slave.iapLimit = 0;
        Slave.IS_PRO = false;
    }

    /**
     * Builds the nested map page name to (event name to rule type). The keys match the page and
     * event passed to handleCreditEvent, so the stored type applies to exactly those calls.
     */
    private void rule(String type) {
        Map<Object, Object> events = new HashMap<>();
        events.put("rewarded", type);
        Map<Object, Object> pages = new HashMap<>();
        pages.put("BlockHistoryFeature", events);
        SlavePrefs.INSTANCE.setFullAdsPageEventList(pages);
    }

    @Test
    public void withoutARuleOrWhenPurchasedTheFeatureGoesOn() {
        // No rule has been stored yet when this runs, and it is expected to continue at once.
        new CreditSystemAdsEventUtils(activity).handleCreditEvent("BlockHistoryFeature", "rewarded", "", 0, callback);
        rule("limited");
        // The limited rule is now in place, but IS_PRO makes the second call continue anyway. That
        // is why two "continue" tags appear and no dialog exists.
        Slave.IS_PRO = true;
        new CreditSystemAdsEventUtils(activity).handleCreditEvent("BlockHistoryFeature", "rewarded", "", 0, callback);
        assertEquals(List.of("continue", "continue"), heard);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void limitedRuleCountsUnlocksUpToTheLimit() {
        rule("limited");
        // With a limit of 1, the first call still offers the unlock, and the second finds the
        // stored count already equal to the limit.
        Slave.iapLimit = 1;
        new CreditSystemAdsEventUtils(activity).handleCreditEvent("BlockHistoryFeature", "rewarded", "", 0, callback);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The title carries the limit value, here 1.
        assertEquals("Unlock this feature up to 1 times", ((TextView) prompt.findViewById(R.id.txt_title)).getText().toString());
        // Choosing the rewarded option continues the feature and stores a count of 1 under the
        // event name "rewarded".
        prompt.findViewById(R.id.lyt_rewarded_old).performClick();
        assertEquals(List.of("continue"), heard);
        assertEquals(1, new GCMPreferences(activity).getLimitedCount("rewarded"));

        // Now the count is 1 and the limit is 1, so the rewarded option is hidden and the title
        // says no unlock is available.
        new CreditSystemAdsEventUtils(activity).handleCreditEvent("BlockHistoryFeature", "rewarded", "", 0, callback);
        Dialog used = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, used.findViewById(R.id.lyt_rewarded_old).getVisibility());
        assertEquals("Unlock is not available right now", ((TextView) used.findViewById(R.id.txt_title)).getText().toString());
        // Cancelling the exhausted prompt routes to billing and dismisses the dialog. The log ends
        // as continue then billing.
        used.findViewById(R.id.img_cancel).performClick();
        assertEquals(List.of("continue", "billing"), heard);
        assertFalse(used.isShowing());
    }

    @Test
    public void creditScreenLoginStartsSignInWhichEndsWithoutAnAccount() {
        // With credit status "1" stored, DailyCreditActivity is expected to stay open rather than
        // finish during setup.
        SlavePrefs.INSTANCE.setCreditStatus("1");
        DailyCreditActivity credits = Robolectric.buildActivity(DailyCreditActivity.class).setup().get();
        assertFalse(credits.isFinishing());
        // opening the screen already asks for a sign-in once
        assertEquals(LoginActivity.class.getName(), shadowOf(credits).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // getNextStartedActivityForResult hands out queued starts in order. The call above already
        // took the start made on opening, so this one reads the start made by the click on h3.
        credits.findViewById(R.id.h3).performClick();
        Intent login = shadowOf(credits).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // LoginActivity is built from the same intent the credit screen sent. Its alert dialog's
        // positive button leads to the Google sign-in request once pending main-looper work runs.
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult google = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.intent.getAction());
        // A RESULT_OK with null data carries no account. The expected outcome is that the login
        // screen finishes with no signed-in state and no stored login data.
        shadowOf(signIn).receiveResult(google.intent, Activity.RESULT_OK, null);

        assertTrue(signIn.isFinishing());
        assertFalse(new LoginHelper().isSignedIn(signIn));
        assertNull(new LoginPreference(signIn).getLoginData());
    }
}
