/*
 * Drives the call log screens against a test call-log provider seeded with three incoming calls,
 * and checks the list, search, deleting, the per-number details screen, blocking and the dialpad.
 * Each test starts from setUp, which grants permissions and fills the provider. Most tests then
 * call showCallLog, which sets the main and list fields that rowNames, openDetails and the click
 * steps read. Results are checked both on screen and, through callDates, in the provider itself.
 * Waits go through Waits.until because the list, the deletes and the block repository finish
 * asynchronously.
 */
package com.galrifen.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.autocallrecorder.CallTestSupport;
import com.galrifen.callerid.activities.CallDetailsActivity;
import com.galrifen.callerid.activities.DialpadActivity;
import com.galrifen.callerid.activities.MainActivity;
import com.galrifen.callerid.activities.PermissionActivity;
import com.galrifen.callerid.repository.BlockRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The call log tab: the calls in the system call log, search, one number's details, deleting and blocking. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    /**
     * The Robolectric application; every helper uses its content resolver and its shadow.
     */
    private Application app;
    private MainActivity main;
    /**
     * Set only by showCallLog, so any helper that reads it needs that call first.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionActivity.Companion.getRequiredPermissions());
        shadowOf(app).grantPermissions(PermissionActivity.Companion.getPermissions());
        // Registers the test provider under the call-log authority, so the app's reads and deletes
        // and the inserts below all hit the same in-memory log.
        Robolectric.setupContentProvider(CallTestSupport.CallLogProvider.class, CallLog.AUTHORITY);
        // 5550101 is the oldest call, and 5550102 follows twice, 100 and 200 seconds later, so its
        // two calls sit next to each other when sorted newest first.
        call("5550101", 1_700_000_000_000L);
        call("5550102", 1_700_000_100_000L);
        call("5550102", 1_700_000_200_000L);
    }

    private void call(String number, long date) {
        ContentValues row = new ContentValues();
        row.put(CallLog.Calls.NUMBER, number);
        row.put(CallLog.Calls.DATE, date);
        row.put(CallLog.Calls.DURATION, 30);
        row.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
    }

    private List<Long> callDates() {
        List<Long> dates = new ArrayList<>();
        // Sorted by date ascending, so assertions can compare the remaining timestamps as an
        // ordered list.
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "date")) {
            while (c.moveToNext()) dates.add(c.getLong(c.getColumnIndexOrThrow(CallLog.Calls.DATE)));
        }
        return dates;
    }

    /** The main screen on its call log tab, once the list has loaded. */
    private void showCallLog(int rows) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        list = main.findViewById(R.id.rv_simple_contacts);
        Waits.until(() -> list.getChildCount() == rows);
    }

    private List<String> rowNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are read. That covers every row here, since the seeded log
            // produces at most two rows.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_recents_name)).getText().toString());
        }
        return names;
    }

    private static void confirm() {
        // button1 is the positive button of the most recent dialog, so this accepts whatever
        // confirmation the last action opened.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    private CallDetailsActivity openDetails(int row) {
        list.getChildAt(row).findViewById(R.id.item_recents_frame).performClick();
        // The row click only records the start intent. Building the details activity from that
        // intent runs the screen with the same extras.
        Intent details = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CallDetailsActivity.class, details).setup().get();
    }

    @Test
    public void listsTheCallsWithCallsInARowGrouped() {
        showCallLog(2);
        // Newest first: the 5550102 calls at 200 and 100 seconds form one grouped row with a count
        // of 2, followed by 5550101.
        assertEquals(List.of("5550102 (2)", "5550101"), rowNames());
    }

    @Test
    public void searchFiltersTheList() {
        showCallLog(2);
        // "0101" occurs only in 5550101, so one row remains.
        main.onQueryTextSubmit("0101");
        Waits.until(() -> list.getChildCount() == 1);
        assertEquals(List.of("5550101"), rowNames());
    }

    @Test
    public void deletingAGroupedRowRemovesAllItsCalls() {
        showCallLog(2);
        // A long press selects the grouped row. The done menu item then asks for confirmation
        // before anything is deleted.
        list.getChildAt(0).findViewById(R.id.item_recents_frame).performLongClick();
        shadowOf(main).clickMenuItem(R.id.menu_done);
        confirm();
        Waits.until(() -> callDates().size() == 1);
        // Both 5550102 calls are gone, and only the call at 1_700_000_000_000 remains.
        assertEquals(List.of(1_700_000_000_000L), callDates());
    }

    @Test
    public void detailsShowOneNumberAndDeleteRemovesTheCheckedCall() {
        showCallLog(2);
        CallDetailsActivity details = openDetails(0);
        assertEquals("5550102", ((TextView) details.findViewById(R.id.tvName)).getText().toString());
        RecyclerView history = details.findViewById(R.id.mRecyclerView);
        assertEquals(2, history.getChildCount());
        // History row 1 must be the older 5550102 call, because after the delete the provider
        // keeps the 0 and 200_000 offsets. That also shows the history lists newest first.
        history.getChildAt(1).findViewById(R.id.item_recents_frame).performClick();
        shadowOf(details).clickMenuItem(R.id.menu_delete);
        confirm();
        Waits.until(details::isFinishing);
        assertEquals(List.of(1_700_000_000_000L, 1_700_000_200_000L), callDates());
    }

    @Test
    public void detailsBlockTheNumber() {
        RoleManager roles = app.getSystemService(RoleManager.class);
        // The call-screening role is held, and the label is awaited as "block" before the tap.
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_CALL_SCREENING);
        shadowOf(roles).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        showCallLog(2);
        CallDetailsActivity details = openDetails(1);
        TextView label = details.findViewById(R.id.tvBlock);
        Waits.until(() -> app.getString(R.string.block).contentEquals(label.getText()));
        details.findViewById(R.id.ll5).performClick();
        confirm();
        BlockRepository repository = new BlockRepository(app);
        // Room rejects reads on the main thread, so the repository is queried through
        // Waits.background while the loop idles the looper.
        Waits.until(() -> !Waits.background(() -> repository.findContactsByExactNumber("5550101")).isEmpty());
        Waits.until(() -> app.getString(R.string.unblock).contentEquals(label.getText()));
    }

    @Test
    public void dialpadCallsTheTypedNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Registers an activity that handles ACTION_CALL for tel: data, so the dialpad's call
        // intent resolves to an activity.
        ComponentName phone = new ComponentName("com.android.server.telecom", "CallActivity");
        IntentFilter calls = new IntentFilter(Intent.ACTION_CALL);
        calls.addCategory(Intent.CATEGORY_DEFAULT);
        calls.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(phone);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(phone, calls);
        showCallLog(2);
        main.findViewById(R.id.fab_dial).performClick();
        // The floating button only records the dialpad start, so its intent is replayed here to
        // build the dialpad.
        DialpadActivity dialpad = Robolectric.buildActivity(DialpadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) dialpad.findViewById(R.id.dialpad_input)).setText("5550199");
        dialpad.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(dialpad).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550199", call.getDataString());
    }
}
