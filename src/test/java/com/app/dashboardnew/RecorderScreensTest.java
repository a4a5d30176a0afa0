/*
 * Robolectric tests that drive several screens end to end: the call player and the note editor it
 * opens for a result, the record-calls toggle in SettingsFragmentNew, the mobile locator's search,
 * and the backup screen's sign-in. Each test builds its screen through Robolectric, the tool
 * helper or RecorderHost, clicks views by id, and lets pending work finish through Waits. It then
 * checks the files, preferences, dialogs, toasts and views that result. Recordings come from
 * RecorderHost.record, and the player test registers the file with ShadowMediaPlayer before it
 * opens the player.
 */
package com.app.dashboardnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.AddNoteActivity;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.activity.CallPlayerActivityNew;
import com.app.dashboardnew.activity.ShowFragmentToolsActivity;
import com.app.dashboardnew.enums.TabItemsNew;
import com.app.dashboardnew.fragments.SettingsFragmentNew;
import com.galrifen.callerid.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The player and its note, a settings toggle, the number locator and the Drive backup screen. */
@RunWith(RobolectricTestRunner.class)
public class RecorderScreensTest {

    /**
     * Opens ShowFragmentToolsActivity with the enum constant's name in the "type" extra, not its
     * ordinal; setup() drives the activity through create, start and resume before it is returned.
     */
    private static ShowFragmentToolsActivity tool(TabItemsNew type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowFragmentToolsActivity.class).putExtra("type", type.name());
        return Robolectric.buildActivity(ShowFragmentToolsActivity.class, intent).setup().get();
    }

    @Test
    public void playerPlaysARecordingAndTheNoteRenamesItsFile() throws Exception {
        // An incoming recording for 5553003; its path is handed to the player, and the file is
        // later required to be gone after the note renames it.
        File recording = RecorderHost.record("5553003", OutgoingReceiver.incomingKey);
        // ShadowMediaPlayer needs media info registered for a data source before the player can
        // use it; this gives the file a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CallPlayerActivityNew.class)
                .putExtra("PARAM_FILE_PATH", recording.getAbsolutePath()).putExtra("PARAM_FROM_NOTI", true);
        CallPlayerActivityNew player = Robolectric.buildActivity(CallPlayerActivityNew.class, open).setup().get();
        // Lets the player's pending work finish before the view with id t is read; the assertion
        // expects it to show the recording's number.
        Waits.settle();
        assertEquals("5553003", ((TextView) player.findViewById(R.id.t)).getText().toString());

        player.findViewById(R.id.p1).performClick();
        // getNextStartedActivityForResult takes the request off the shadow's queue; the click on
        // p1 must have started AddNoteActivity for a result.
        ShadowActivity.IntentForResult note = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(AddNoteActivity.class.getName(), note.intent.getComponent().getClassName());
        // The editor is built from the very intent the player sent, so it sees exactly the extras
        // the player put there.
        AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class, note.intent).setup().get();
        ((EditText) editor.findViewById(R.id.P0)).setText("landlord");
        editor.findViewById(R.id.s5).performClick();

        // The result carries the new path under the same PARAM_FILE_PATH key; the old file must be
        // gone and the new one present, so the note moves the file and AppUtils.getFileLabel must
        // read "landlord" back from its name.
        String renamed = shadowOf(editor).getResultIntent().getStringExtra("PARAM_FILE_PATH");
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertFalse(recording.exists());
        assertTrue(new File(renamed).exists());
        assertEquals("landlord", AppUtils.getFileLabel(new File(renamed).getName()));
    }

    @Test
    public void recordCallsToggleWritesItsSetting() {
        // The toggle n4 must start checked, and one click must store false; reading with a default
        // of true makes the assertion fail if the click wrote nothing at all.
        SettingsFragmentNew settings = RecorderHost.show(SettingsFragmentNew.newInstance(1));
        ToggleButton recordCalls = settings.getView().findViewById(R.id.n4);
        assertTrue(recordCalls.isChecked());
        recordCalls.performClick();
        assertFalse(Prefs.getBoolean2(RuntimeEnvironment.getApplication(), "PREF_RECORD_CALLS", true));
    }

    @Test
    public void locatorReportsTheFailedSearch() {
        ShowFragmentToolsActivity locator = tool(TabItemsNew.MOBILE_LOCATOR);
        ((EditText) locator.findViewById(R.id.B0)).setText("5554004");
        // After the search for 5554004 settles, the latest AlertDialog must be showing with the
        // recorder_search_failed message.
        locator.findViewById(R.id.U).performClick();
        Waits.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(locator.getString(R.string.recorder_search_failed), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void leavingTheLocatorBeforeItsSearchEndsShowsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowFragmentToolsActivity.class).putExtra("type", TabItemsNew.MOBILE_LOCATOR.name());
        ActivityController<ShowFragmentToolsActivity> locator = Robolectric.buildActivity(ShowFragmentToolsActivity.class, intent).setup();
        ((EditText) locator.get().findViewById(R.id.B0)).setText("5554004");
        locator.get().findViewById(R.id.U).performClick();
        // The same search, but the activity is paused, stopped and destroyed before pending work
        // runs; afterwards no AlertDialog may have been created at all.
        locator.pause().stop().destroy();
        Waits.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backupShowsTheSignedOutStateWhenSignInFails() {
        ShowFragmentToolsActivity backup = tool(TabItemsNew.BACKUP);
        // Blocks until the backup screen has started something for a result; peek leaves it queued
        // so that the next line can take it.
        Waits.until(() -> shadowOf(backup).peekNextStartedActivityForResult() != null);
        Intent signIn = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());

        // Hands RESULT_CANCELED with no data back for the sign-in intent; the screen must then
        // report not signed in, toast "Sign-in failed." and show string e0 in U4.
        shadowOf(backup).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertFalse(backup.isSignedIn());
        assertEquals("Sign-in failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(backup.getString(R.string.e0), ((TextView) backup.findViewById(R.id.U4)).getText().toString());
    }
}
