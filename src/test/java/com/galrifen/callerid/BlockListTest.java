/*
 * Robolectric tests of the call-blocking flow: BlockContactActivity and BlockNumberActivity add
 * numbers, BlockFragment lists them, ShowUnblockActivity removes one, and CallerIdActivity blocks
 * the caller after phone-state broadcasts. Every check of what is stored goes through
 * BlockRepository.findContactsByExactNumber run via Waits.background. setUp registers
 * ContactsProvider for the contacts authority, so the contact screens see exactly one phone row,
 * and it makes the app hold the call screening role. Stored numbers are compared without spaces,
 * so "+1 555 0100" is expected back as "+15550100".
 */
package com.galrifen.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.autocallrecorder.CallTestSupport;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.galrifen.callerid.activities.BlockContactActivity;
import com.galrifen.callerid.activities.BlockNumberActivity;
import com.galrifen.callerid.activities.ShowUnblockActivity;
import com.galrifen.callerid.fragments.BlockFragment;
import com.galrifen.callerid.repository.BlockRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The block list: blocking a contact and a typed number, the list screen, unblocking, and the after-call view. */
@RunWith(RobolectricTestRunner.class)
public class BlockListTest {
    /**
     * Fresh per test, created in setUp.
     */
    private Application app;
    private BlockRepository repository;

    /** The phone's contacts (ContactsContract phone rows). */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Whatever the uri, the cursor takes the caller's projection as its columns; only
            // Phone.CONTENT_URI queries get a row.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                // The five values fill the projection in order; MatrixCursor.addRow throws if the
                // projection does not have exactly five columns, so the caller's column order
                // decides which value lands where.
                cursor.addRow(new Object[]{7, 7, "Ann Lee", "+1 555 0100", ""});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        repository = new BlockRepository(app);
        // Answers for ContactsContract.AUTHORITY, so the app's queries on contacts uris reach
        // ContactsProvider.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        RoleManager roles = app.getSystemService(RoleManager.class);
        // Call screening is marked both available and held, so a RoleManager check made by the app
        // comes back true.
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_CALL_SCREENING);
        shadowOf(roles).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
    }

    private boolean isBlocked(String number) {
        // Any contact matching the exact number counts as blocked; an empty result means not
        // blocked.
        return !Waits.background(() -> repository.findContactsByExactNumber(number)).isEmpty();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The list screen (BlockFragment) in a plain host activity. */
    private RecyclerView showBlockList() {
        // A plain AppCompatActivity supplies the fragment manager; commitNow attaches
        // BlockFragment synchronously, so its RecyclerView can be found right away.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BlockFragment(), "block").commitNow();
        return host.findViewById(R.id.mRecyclerView);
    }

    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only children already attached are read, in screen order, so the count is of laid-out
        // rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.contactName)).getText().toString());
        }
        return names;
    }

    private void blockContactAndTypedNumber() {
        BlockContactActivity contacts = Robolectric.buildActivity(BlockContactActivity.class).setup().get();
        RecyclerView contactList = contacts.findViewById(R.id.mRecyclerView);
        // Waits until the adapter is set and the single provider row is bound.
        Waits.until(() -> contactList.getAdapter() != null && contactList.getChildCount() == 1);
        contactList.getChildAt(0).findViewById(R.id.rl).performClick();
        click(contacts, R.id.block_btn);
        // The contact's number is stored with its spaces removed.
        Waits.until(() -> isBlocked("+15550100"));

        BlockNumberActivity dialpad = Robolectric.buildActivity(BlockNumberActivity.class).setup().get();
        // Two 4s before the input takes focus, then 2, 0 (tapped on its holder view), 7 and 1; the
        // stored "+442071" shows that the first taps went to the country code and the rest to the
        // number.
        click(dialpad, R.id.dialpad_4);
        click(dialpad, R.id.dialpad_4);
        dialpad.findViewById(R.id.dialpad_input).requestFocus();
        for (int key : new int[]{R.id.dialpad_2, R.id.dialpad_0_holder, R.id.dialpad_7, R.id.dialpad_1}) {
            click(dialpad, key);
        }
        click(dialpad, R.id.btn_block);
        Waits.until(() -> isBlocked("+442071"));
        // The dialpad must close itself after blocking.
        assertTrue(dialpad.isFinishing());
    }

    @Test
    public void aContactPickedOnTheDialpadIsBlockedUnderItsOwnNumber() {
        BlockNumberActivity dialpad = Robolectric.buildActivity(BlockNumberActivity.class).setup().get();
        // With "+1" as the country code, the suggestion list must narrow to Ann Lee.
        click(dialpad, R.id.dialpad_1); // the country code field reads "+1"
        RecyclerView contacts = dialpad.findViewById(R.id.dialpad_list);
        Waits.until(() -> contacts.getChildCount() == 1);
        contacts.getChildAt(0).findViewById(R.id.rl).performClick(); // Ann Lee, stored as "+1 555 0100"
        // Blocking must store the picked contact's own number, not the digits typed so far.
        click(dialpad, R.id.btn_block);
        Waits.until(() -> isBlocked("+15550100"));
    }

    @Test
    public void blockedContactAndTypedNumberShowInTheList() {
        blockContactAndTypedNumber();
        RecyclerView list = showBlockList();
        Waits.until(() -> list.getChildCount() == 2);
        // The typed number has no contact name, so its row shows the number itself; the rows come
        // in this order.
        assertEquals(List.of("+442071", "Ann Lee"), rowNames(list));
    }

    @Test
    public void unblockRemovesTheNumber() {
        blockContactAndTypedNumber();
        RecyclerView list = showBlockList();
        Waits.until(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.rl).performClick();
        Activity host = (Activity) list.getContext();
        // Tapping the first row, +442071, must start ShowUnblockActivity for a result.
        Intent confirm = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ShowUnblockActivity.class.getName(), confirm.getComponent().getClassName());
        ShowUnblockActivity unblock = Robolectric.buildActivity(ShowUnblockActivity.class, confirm).setup().get();
        click(unblock, R.id.btn_unblock);
        assertEquals(Activity.RESULT_OK, shadowOf(unblock).getResultCode());
        // Robolectric does not pass a result between separately built activities, so the RESULT_OK
        // is handed back to the host by hand.
        shadowOf(host).receiveResult(confirm, Activity.RESULT_OK, null);
        // Only the typed number is removed; the contact stays blocked and the list shrinks to Ann
        // Lee.
        Waits.until(() -> !isBlocked("+442071"));
        assertTrue(isBlocked("+15550100"));
        Waits.until(() -> list.getChildCount() == 1);
        assertEquals(List.of("Ann Lee"), rowNames(list));
    }

    @Test
    public void afterCallViewShowsTheCallAndBlocksIt() {
        // WorkManager is set up through CallTestSupport before any broadcast arrives.
        CallTestSupport.initWorkManager(app);
        // RINGING then IDLE for the same incoming number, each followed by settle, plays out a
        // call that rang and ended.
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE}) {
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+15550123"));
            Waits.settle();
        }
        // The after-call screen must have been started from the application context.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(CallerIdActivity.class.getName(), shown.getComponent().getClassName());
        CallerIdActivity afterCall = Robolectric.buildActivity(CallerIdActivity.class, shown).setup().get();
        assertEquals("+15550123", afterCall.getCallData().getPhone());
        TextView blockLabel = afterCall.findViewById(R.id.blockTV);
        // The label must show R.string.block before the tap, meaning the caller is not yet
        // blocked.
        Waits.until(() -> app.getString(R.string.block).contentEquals(blockLabel.getText()));
        click(afterCall, R.id.tv_Block);
        // The tap on tv_Block must store the caller's number and close the screen.
        Waits.until(() -> isBlocked("+15550123"));
        assertTrue(afterCall.isFinishing());
    }
}
