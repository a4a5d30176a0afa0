/*
 * Robolectric tests of the PIN lock around the recorder's screens. Every test starts with the lock
 * on and 1234 saved as the PIN. The helpers type a PIN by clicking keypad buttons found by their
 * label, and collect the phone numbers a recordings list shows. Screens go through pause, stop and
 * restart to stand for leaving and coming back. Each activity the code starts is taken from the
 * shadow and built next, so a test follows the same chain of screens a user would see.
 */
package com.app.autocallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.autocallrecorder.activities.ChangePasswordActivity;
import com.app.autocallrecorder.activities.PasswordPageActivity;
import com.app.autocallrecorder.activities.SetPassRecoveryActivity;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.RecorderHost;
import com.app.dashboardnew.Utils.RecordingListHelper;
import com.app.dashboardnew.activity.DashBoardActivityNew;
import com.galrifen.callerid.Waits;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** App lock: a recorder screen asks for the PIN when the user comes back to it; the PIN or the recovery answer opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Before
    public void setUp() {
        // Runs before each test, so the lock is on and the PIN is 1234 in every one.
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "PREF_SHOW_PASSWORD", true);
        Prefs.putStringChecked(RuntimeEnvironment.getApplication(), "PREF_SAVE_PASSWORD", "1234");
    }

    /** Presses the keypad buttons labelled with the digits. */
    private static void type(Activity activity, String digits) {
        // Each digit is searched for from the content root, so it is found wherever the keypad
        // sits in the layout.
        for (char digit : digits.toCharArray()) press(activity.findViewById(android.R.id.content), String.valueOf(digit));
    }

    private static boolean press(View view, String label) {
        // Depth-first search: the first Button whose text equals the label is clicked and the
        // search stops, so a button with the same label later in the tree is never clicked.
        // Returns false when nothing matches, which type ignores.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (press(((ViewGroup) view).getChildAt(i), label)) return true;
        }
        return false;
    }

    @Test
    public void returningToAScreenAsksForThePin() {
        ActivityController<ChangePasswordActivity> screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        // Leaving and coming back; the restart is expected to start PasswordPageActivity, read
        // below as the next started activity.
        screen.pause().stop().restart();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(PasswordPageActivity.class.getName(), next.getComponent().getClassName());

        PasswordPageActivity lock = Robolectric.buildActivity(PasswordPageActivity.class, next).setup().get();
        type(lock, "1234");
        // Typing the four digits alone is enough for the lock to finish.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinKeepsTheLock() {
        PasswordPageActivity lock = Robolectric.buildActivity(PasswordPageActivity.class).setup().get();
        // 987654 does not match 1234, so the lock must stay open.
        type(lock, "987654");
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.y1), lock.passwordField.getError().toString());
    }

    @Test
    public void savedAnswerLetsTheUserSetANewPin() {
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "PREF_PASSWORD_RECOVERY_ENABLE", true);
        Prefs.putStringChecked(RuntimeEnvironment.getApplication(), "PREF_SECURITY_QUESTION", "First pet?");
        Prefs.putStringChecked(RuntimeEnvironment.getApplication(), "PREF_SECURITY_ANSWER", "Rex the dog");
        PasswordPageActivity lock = Robolectric.buildActivity(PasswordPageActivity.class).setup().get();
        lock.findViewById(R.id.d1).performClick();
        // Runs the work the click posted to the main looper before S0 is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        EditText answer = lock.findViewById(R.id.S0);

        answer.setText("Rex the cat");
        // An answer that differs from the saved one by a single word keeps the lock open and puts
        // the x1 error on S0.
        shadowOf(lock).clickMenuItem(R.id.o2);
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.x1), answer.getError().toString());

        // With the saved answer, the lock finishes and starts ChangePasswordActivity.
        answer.setText("Rex the dog");
        shadowOf(lock).clickMenuItem(R.id.o2);
        assertTrue(lock.isFinishing());
        Intent change = shadowOf(lock).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());

        ChangePasswordActivity newPin = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        // The new PIN is typed twice, with an o2 click after each. Only then is 5678 saved and
        // SetPassRecoveryActivity started next.
        type(newPin, "5678");
        shadowOf(newPin).clickMenuItem(R.id.o2);
        type(newPin, "5678");
        shadowOf(newPin).clickMenuItem(R.id.o2);
        assertEquals("5678", Prefs.getString2(newPin, "PREF_SAVE_PASSWORD", null));
        assertEquals(SetPassRecoveryActivity.class.getName(), shadowOf(newPin).getNextStartedActivity().getComponent().getClassName());
    }

    /** The numbers of the recordings a recordings list shows (ad rows left out). */
    private static List<String> shown(ListView list) {
        // A null adapter gives an empty list instead of throwing, so Waits.until can poll before
        // the list is filled.
        List<String> numbers = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only CallRecordInfo items whose getValue is 0 count as recordings, and each number
            // is taken from the file name.
            if (item instanceof CallRecordInfo && ((CallRecordInfo) item).getValue() == 0) {
                numbers.add(AppUtils.extractNumber(((CallRecordInfo) item).file.getName()));
            }
        }
        return numbers;
    }

    @Test
    public void rightPinOpensTheRecorderDashboardWhichLocksAgainOnReturn() throws Exception {
        // RECORD_AUDIO is granted and the helper's list is cleared, so only the two calls recorded
        // here can appear.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "IS_FILE_MOVED", true);
        RecordingListHelper.getInstance().clear();
        RecorderHost.record("5551001", OutgoingReceiver.incomingKey);
        // One incoming call is recorded, then one outgoing call.
        RecorderHost.record("5552002", OutgoingReceiver.outgoingKey);

        // the lock as the launch shows it: the right PIN goes on to the recorder's home
        PasswordPageActivity lock = Robolectric.buildActivity(PasswordPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PasswordPageActivity.class).putExtra("from_splash", true)).setup().get();
        // Opened with from_splash, the right PIN goes on to DashBoardActivityNew; after the
        // restart below, the lock starts nothing.
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        Intent home = shadowOf(lock).getNextStartedActivity();
        assertEquals(DashBoardActivityNew.class.getName(), home.getComponent().getClassName());

        ActivityController<DashBoardActivityNew> dashboard = Robolectric.buildActivity(DashBoardActivityNew.class, home).setup();
        TabLayout tabs = dashboard.get().findViewById(R.id.x4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.y4)).getText().toString());
        }
        // Tab titles are read from each tab's custom view and compared in order with three
        // strings.
        assertEquals(Arrays.asList(lock.getString(R.string.X0), lock.getString(R.string.p1), lock.getString(R.string.h1)), titles);
        ListView recordings = dashboard.get().findViewById(R.id.V2);
        // The list fills asynchronously, so the test polls. The later recording, 5552002, is
        // expected first.
        Waits.until(() -> shown(recordings).equals(Arrays.asList("5552002", "5551001")));

        // leaving the dashboard and coming back asks for the PIN again
        dashboard.pause().stop().restart();
        Intent next = shadowOf(dashboard.get()).getNextStartedActivity();
        assertEquals(PasswordPageActivity.class.getName(), next.getComponent().getClassName());
        PasswordPageActivity again = Robolectric.buildActivity(PasswordPageActivity.class, next).setup().get();
        // 4321 is wrong but only four digits, so the lock stays open with no error yet. Two more
        // digits make 432112, six in all, which brings the y1 error, as 987654 did above.
        type(again, "4321");
        assertFalse(again.isFinishing());
        type(again, "12");
        assertEquals(lock.getString(R.string.y1), again.passwordField.getError().toString());
        // The field is cleared so the right PIN is not appended to the wrong digits.
        again.passwordField.setText("");
        type(again, "1234");
        assertTrue(again.isFinishing());
        // After a restart, the lock only finishes to uncover the dashboard and starts no other
        // screen.
        assertNull(shadowOf(again).getNextStartedActivity());

        // back on the first tab leaves the recorder
        dashboard.get().onBackPressed();
        assertTrue(dashboard.get().isFinishing());
    }
}
