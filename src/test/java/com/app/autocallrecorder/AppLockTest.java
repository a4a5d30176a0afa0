package com.app.autocallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.app.autocallrecorder.activities.ChangePasswordActivity;
import com.app.autocallrecorder.activities.PasswordPageActivity;
import com.app.autocallrecorder.activities.SetPassRecoveryActivity;
import com.app.autocallrecorder.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App lock: a recorder screen asks for the PIN when the user comes back to it; the PIN or the recovery answer opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Before
    public void setUp() {
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "PREF_SHOW_PASSWORD", true);
        Prefs.putStringChecked(RuntimeEnvironment.getApplication(), "PREF_SAVE_PASSWORD", "1234");
    }

    /** Presses the keypad buttons labelled with the digits. */
    private static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) press(activity.findViewById(android.R.id.content), String.valueOf(digit));
    }

    private static boolean press(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (press(((ViewGroup) view).getChildAt(i), label)) return true;
        }
        return false;
    }

    @Test
    public void returningToAScreenAsksForThePin() {
        ActivityController<ChangePasswordActivity> screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        screen.pause().stop().restart();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(PasswordPageActivity.class.getName(), next.getComponent().getClassName());

        PasswordPageActivity lock = Robolectric.buildActivity(PasswordPageActivity.class, next).setup().get();
        type(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinKeepsTheLock() {
        PasswordPageActivity lock = Robolectric.buildActivity(PasswordPageActivity.class).setup().get();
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
        shadowOf(Looper.getMainLooper()).idle();
        EditText answer = lock.findViewById(R.id.S0);

        answer.setText("Rex the cat");
        shadowOf(lock).clickMenuItem(R.id.o2);
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.x1), answer.getError().toString());

        answer.setText("Rex the dog");
        shadowOf(lock).clickMenuItem(R.id.o2);
        assertTrue(lock.isFinishing());
        Intent change = shadowOf(lock).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());

        ChangePasswordActivity newPin = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        type(newPin, "5678");
        shadowOf(newPin).clickMenuItem(R.id.o2);
        type(newPin, "5678");
        shadowOf(newPin).clickMenuItem(R.id.o2);
        assertEquals("5678", Prefs.getString2(newPin, "PREF_SAVE_PASSWORD", null));
        assertEquals(SetPassRecoveryActivity.class.getName(), shadowOf(newPin).getNextStartedActivity().getComponent().getClassName());
    }
}
