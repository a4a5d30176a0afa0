/*
 * Checks auto-delete against a test call-log provider. setUp stores one number on the auto-delete
 * list and logs an earlier call from it. call logs a new call and then sends the ringing, off-hook
 * and idle phone states. After the idle state, the newest entry for a listed number is expected to
 * be gone and recorded in the app's history, while other numbers keep theirs. A separate test
 * submits a typed number twice and checks that it is stored only once.
 */
package com.q4u.autodelete;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static com.app.autocallrecorder.CallTestSupport.phoneState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;
import android.os.Looper;
import android.provider.CallLog;

import com.app.autocallrecorder.CallTestSupport;
import com.q4u.autodelete.activities.AddNumberActivity;
import com.q4u.autodelete.database.MyDataBaseContact;
import com.q4u.autodelete.models.UserDetails;
import com.q4u.autodelete.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Auto-delete: after a call from a number on the auto-delete list, that call's call-log entry is removed. */
@RunWith(RobolectricTestRunner.class)
public class AutoDeleteTest {
    /**
     * The same digits as the stored contact but without spaces, so the test expects numbers to
     * match across that formatting.
     */
    private static final String LISTED = "+447700900123";
    private static final String OTHER = "+447700900999";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        CallTestSupport.initWorkManager(app);
        Robolectric.setupContentProvider(CallTestSupport.CallLogProvider.class, CallLog.AUTHORITY);
        // This contact and the call at 1000 make up the state every test starts from.
        new MyDataBaseContact(app).addContact(new UserDetails("Listed", "+44 7700 900123", "01/01/2024 10:00:00"));
        logCall(LISTED, 1000);
    }

    private void logCall(String number, long date) {
        ContentValues row = new ContentValues();
        row.put(CallLog.Calls.NUMBER, number);
        row.put(CallLog.Calls.DATE, date);
        row.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
    }

    /** A call as the phone reports it: the system logs it while it rings, the receiver sees it end. */
    private void call(String number) {
        // Logged at 2000, after the setUp call at 1000, so the two entries can be told apart by
        // date.
        logCall(number, 2000);
        phoneState(app, EXTRA_STATE_RINGING, number);
        phoneState(app, EXTRA_STATE_OFFHOOK, number);
        phoneState(app, EXTRA_STATE_IDLE, number);
        // Runs whatever the state broadcasts posted to the main looper before the checks read the
        // log.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String loggedCalls() {
        StringBuilder calls = new StringBuilder();
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "date")) {
            while (c.moveToNext()) calls.append(c.getString(c.getColumnIndex(CallLog.Calls.NUMBER))).append('@').append(c.getLong(c.getColumnIndex(CallLog.Calls.DATE))).append(' ');
        }
        return calls.toString().trim();
    }

    @Test
    public void listedNumberLosesItsNewestCallLogEntry() {
        call(LISTED);
        // Only the setUp call at 1000 remains, and the history for the number holds exactly one
        // record.
        assertEquals(LISTED + "@1000", loggedCalls());
        assertEquals(1, new MyDataBaseContact(app).getHistory(LISTED).size());
    }

    @Test
    public void typedNumberJoinsTheListOnce() {
        Bundle list = new Bundle();
        list.putSerializable("itemlist", new ArrayList<>());
        AddNumberActivity screen = Robolectric.buildActivity(AddNumberActivity.class,
                new Intent(app, AddNumberActivity.class).putExtra("bundle", list)).setup().get();
        ((ViewPager) screen.findViewById(R.id.k)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The same number and name are submitted twice.
        for (int i = 0; i < 2; i++) {
            ((EditText) screen.findViewById(R.id.F)).setText("+447700900555");
            ((EditText) screen.findViewById(R.id.E)).setText("Ann");
            screen.findViewById(R.id.m).performClick();
        }
        // setUp's contact plus one typed entry makes 2; storing the duplicate as well would make
        // 3.
        assertEquals(2, new MyDataBaseContact(app).getAllContacts().size());
        assertTrue(Utils.isNumberInList(app, "+447700900555"));
    }

    @Test
    public void otherNumberKeepsItsEntry() {
        call(OTHER);
        // Both entries stay, in date order, and no history is recorded for the number.
        assertEquals(LISTED + "@1000 " + OTHER + "@2000", loggedCalls());
        assertEquals(0, new MyDataBaseContact(app).getHistory(OTHER).size());
    }
}
