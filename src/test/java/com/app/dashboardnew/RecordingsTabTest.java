/*
 * Robolectric tests for RecordedFragmentnew, the recordings list. setUp grants RECORD_AUDIO,
 * clears the RecordingListHelper instance and writes one received and one dialed recording. It
 * then shows the fragment and blocks until both are listed, so each test starts from that state.
 * The helpers read the fragment's ListView: shown() maps recording rows to numbers, and row()
 * forces a layout so that rows exist as child views. Tests drive search, the favourites filter,
 * sorting, the permission panel, the first-open move, delete and share, largely through clicks on
 * views by id.
 */
package com.app.dashboardnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.app.autocallrecorder.R;
import com.app.dashboardnew.model.AudioFile;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.Utils.RecordingListHelper;
import com.app.dashboardnew.fragments.RecordedFragmentnew;
import com.galrifen.callerid.Waits;
import com.galrifen.callerid.activities.MainActivity;
import com.galrifen.callerid.activities.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The recordings tab lists the recordings folder, searches and filters it, and deletes the selected recordings. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTabTest {
    /**
     * Files of the two recordings made in setUp; the delete test checks them on disk afterwards.
     */
    private File received;
    private File dialed;
    /**
     * The fragment under test; several tests replace it with a freshly shown instance.
     */
    private RecordedFragmentnew tab;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the one-off move of recordings found elsewhere on the storage has run
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "IS_FILE_MOVED", true);
        // getInstance returns one shared instance, so it is cleared before each test; otherwise
        // what an earlier test left in it would carry over.
        RecordingListHelper.getInstance().clear();
        received = RecorderHost.record("5551001", OutgoingReceiver.incomingKey);
        // Written after the received recording, the dialed one is expected at the top of the list.
        dialed = RecorderHost.record("5552002", OutgoingReceiver.outgoingKey);
        tab = RecorderHost.show(RecordedFragmentnew.newInstance(0));
        // Every test starts only once both recordings are listed.
        Waits.until(() -> shown().size() == 2);
    }

    private ListView list() {
        return tab.getView().findViewById(R.id.V2);
    }

    /** The numbers of the recordings the list shows, in order (ad rows left out). */
    private List<String> shown() {
        // The adapter is checked for null on every pass because Waits.until may call this before
        // the fragment has set one; only CallRecordInfo items whose getValue() is 0 count, and the
        // number comes from the file name via AppUtils.extractNumber.
        List<String> numbers = new ArrayList<>();
        ListView list = list();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CallRecordInfo && ((CallRecordInfo) item).getValue() == 0) {
                numbers.add(AppUtils.extractNumber(((CallRecordInfo) item).file.getName()));
            }
        }
        return numbers;
    }

    private View row(String number) {
        // A ListView has no child views until it is measured and laid out; at 1080x1920 it creates
        // children for the rows that fit, and child i matches adapter item i because the list
        // starts at its first row.
        list().measure(0, 0);
        list().layout(0, 0, 1080, 1920);
        for (int i = 0; i < list().getChildCount(); i++) {
            Object item = list().getAdapter().getItem(i);
            if (item instanceof CallRecordInfo && ((CallRecordInfo) item).file.getName().contains(number)) return list().getChildAt(i);
        }
        // Fails with the number as the message when no laid-out row holds a file whose name
        // contains it.
        throw new AssertionError(number);
    }

    @Test
    public void listsTheRecordingsNewestFirst() {
        assertEquals(Arrays.asList("5552002", "5551001"), shown());
    }

    @Test
    public void searchFindsANumberAndTheFavoritesFilterKeepsStarredRecordings() {
        // Called directly, as a SearchView listener would be; "2002" matches only 5552002, and the
        // empty query must bring both rows back before the filter step.
        tab.onQueryTextChange("2002");
        Waits.until(() -> shown().equals(Arrays.asList("5552002")));
        tab.onQueryTextChange("");
        Waits.until(() -> shown().size() == 2);

        row("5551001").findViewById(R.id.V0).performClick();
        // readCallFlag works on the file name alone, so the click on V0 must change the name of
        // the recording's file for this to hold.
        assertTrue(AppUtils.readCallFlag(((CallRecordInfo) list().getAdapter().getItem(list().indexOfChild(row("5551001")))).file.getName()));
        // X0 must then narrow the list to the flagged recording only.
        tab.getView().findViewById(R.id.X0).performClick();
        Waits.until(() -> shown().equals(Arrays.asList("5551001")));
    }

    @Test
    public void aSortChosenInThePopupStaysWhenTheListReloads() throws Exception {
        tab.getView().findViewById(R.id.a0).performClick();
        // getLatestPopupWindow returns the popup that the click on a0 opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.N3).performClick(); // received calls
        Waits.until(() -> shown().equals(Arrays.asList("5551001")));
        RecorderHost.record("5553003", OutgoingReceiver.incomingKey);
        // A new incoming recording plus onRefresh: the chosen sort must survive the reload, so the
        // dialed recording stays hidden while the new one tops the list.
        tab.onRefresh();
        Waits.until(() -> shown().contains("5553003"));
        assertEquals(Arrays.asList("5553003", "5551001"), shown());
    }

    @Test
    public void thePermissionPanelsButtonAsksForStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Shown again with RECORD_AUDIO denied; the click on m must request
        // WRITE_EXTERNAL_STORAGE, read from the activity shadow's last request.
        tab = RecorderHost.show(RecordedFragmentnew.newInstance(0));
        tab.getView().findViewById(R.id.m).performClick();
        assertTrue(Arrays.asList(shadowOf(tab.getActivity()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void theMainScreensSearchNarrowsTheRecordingsTab() {
        // All permissions MainActivity requires are granted so it builds its pages, then the
        // recordings fragment is found among its fragments by type.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionActivity.Companion.getRequiredPermissions());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(com.galrifen.callerid.R.id.viewpager)).setCurrentItem(0); // it opens on the call log
        tab = (RecordedFragmentnew) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecordedFragmentnew).findFirst().get();
        Waits.until(() -> shown().size() == 2);
        // The query goes to MainActivity, which must pass it on to the recordings tab.
        main.onQueryTextChange("2002");
        Waits.until(() -> shown().equals(Arrays.asList("5552002")));
    }

    @Test
    public void aRecordingFromBeforeTheFirstOpenIsListedAfterIt() throws Exception {
        // Named like the received recording but with 5553003, and placed under Old/ on external
        // storage, outside the recordings folder.
        File old = new File(Environment.getExternalStorageDirectory(), "Old/" + received.getName().replace("5551001", "5553003"));
        // mkdirs and createNewFile both return false when the path already exists, so this also
        // asserts that the storage starts clean.
        assertTrue(old.getParentFile().mkdirs() && old.createNewFile());
        // With the flag back at false, the freshly shown tab must list the old file and remove it
        // from Old/.
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "IS_FILE_MOVED", false);
        tab = RecorderHost.show(RecordedFragmentnew.newInstance(0));
        Waits.until(() -> shown().contains("5553003"));
        assertFalse(old.exists());
    }

    @Test
    public void deletesTheSelectedRecording() {
        View row = row("5551001");
        // The listener is invoked directly with the row's position, as a long press would; G0 and
        // then m4 in the latest dialog confirm the delete.
        list().getOnItemLongClickListener().onItemLongClick(list(), row, list().indexOfChild(row), 0);
        tab.getView().findViewById(R.id.G0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.m4).performClick();
        // Only the received file may go; the dialed one must remain and the sheet must be
        // dismissed.
        Waits.until(() -> !received.exists() && shown().equals(Arrays.asList("5552002")));
        assertTrue(dialed.exists());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void sharesASelectedVoiceRecordingThroughTheAppsFileProvider() throws Exception {
        // A voice recording named with AppUtils.audioFilePrefix; the helper is cleared and a new
        // tab shown so the listing picks it up as an AudioFile item.
        File voice = new File(AppUtils.getRecordingsFolder(RuntimeEnvironment.getApplication()), AppUtils.audioFilePrefix + "memo.mp3");
        assertTrue(voice.createNewFile());
        RecordingListHelper.getInstance().clear();
        tab = RecorderHost.show(RecordedFragmentnew.newInstance(0));
        // A one-element array because the lambda can capture only effectively final locals; it
        // ends as the index of the last AudioFile item.
        int[] at = {-1};
        Waits.until(() -> {
            for (int i = 0; list().getAdapter() != null && i < list().getAdapter().getCount(); i++) {
                if (list().getAdapter().getItem(i) instanceof AudioFile) at[0] = i;
            }
            return at[0] >= 0;
        });
        // Laid out so that the child at that index exists before the long click.
        list().measure(0, 0);
        list().layout(0, 0, 1080, 1920);
        list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(at[0]), at[0], 0);
        tab.getView().findViewById(R.id.e4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m4).performClick();
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does; the first
        // EXTRA_STREAM uri must use the content scheme, not a file path.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content", shared.getScheme());
    }
}
