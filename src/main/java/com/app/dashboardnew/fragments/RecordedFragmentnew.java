/*
 * Shows call recordings and audio files in a pull-to-refresh list with filters, search,
 * multi-select, share and delete. scanFiles runs a one-time walk of external storage for files
 * with a marker in their path. MoveFileAsyncTask moves those files into the recording folder, and
 * loadRecordings then fills recordings from RecordingListHelper. onRecordingsLoaded switches
 * between the list and empty views and reruns the filter kept in the sort button's tag.
 * SearchRecordingAsyncTask filters a copy of recordings and hands the result to the adapter. Long
 * clicks start an ActionMode for selection, and the share and delete tasks read the checked rows
 * from adapter.selectedItems by position.
 */
package com.app.dashboardnew.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.AddNoteActivity;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.autocallrecorder.fragments.BaseFragment;
import com.app.autocallrecorder.interfaces.OnUpdateNumberListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.Utils.Prefrences;
import com.app.dashboardnew.Utils.RecordingListHelper;
import com.app.dashboardnew.activity.CallPlayerActivityNew;
import com.app.dashboardnew.activity.DashBoardActivityNew;
import com.app.dashboardnew.activity.PlayerActivity;
import com.app.dashboardnew.adaptor.AppListAdaptorNew;
import com.app.dashboardnew.drive.CloudFragmentNew;
import com.app.dashboardnew.drive.GoogleDriveShareActivityNew;
import com.app.dashboardnew.drive.SharedFilesFragmentNew;
import com.app.dashboardnew.enums.SortEnumNew;
import com.app.dashboardnew.interfaces.AudioDataModel;
import com.app.dashboardnew.interfaces.OnCallAndAudioListener;
import com.app.dashboardnew.model.AudioFile;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.server.v2.SlavePrefs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragment is also the swipe-refresh listener, the search box query listener and an
 * OnUpdateNumberListener, so those callbacks arrive in onRefresh, onQueryTextChange,
 * onQueryTextSubmit and onNumberUpdated.
 */
public class RecordedFragmentnew extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, OnUpdateNumberListener {
    /**
     * Static, so one flag covers every instance of this fragment. refreshIfRequested consumes it
     * from onResume, or when the page becomes visible, and clears it before calling onRefresh.
     */
    public static boolean needRefresh;
    /**
     * Number of rows checked in selection mode. toggleRowSelection adds or subtracts one per tap
     * and exitSelectionMode resets it to 0. The share and delete sheet options act only when it is
     * above 0.
     */
    private int selectedCount;
    /**
     * True from scanFiles or showRefreshing until hideRefreshing runs. While it is set,
     * call-record rows show a wait message instead of opening, long presses do not start
     * selection, and the sort button does nothing.
     */
    private boolean scanning;
    private ImageView emptyIcon,filterIcon;
    private LinearLayout deleteLayout,shareLayout,moreLayout,headerLayout,permissionLayout;
    private ImageView warningIcon,backIcon;
    private View emptyView;
    private TextView dialText,recentFilter,audioFilter,callFilter,
            permissionButton,favoriteFilter, statusText;
    /**
     * Holds the last listRefresh extra that listRefreshReceiver received.
     */
    boolean listRefreshRequested;
    private SearchView searchView;
    private Button sortButton;
    private Prefrences prefs;
    private BottomSheetDialog bottomSheet;
    private TextView countText;
    private CardView topCard;
    /**
     * Checked after each load in onRecordingsLoaded. When true, a dialog offers to run
     * DeleteRecordingAsyncTask, and accepting sets it back to false.
     */
    private boolean showNotice;
    /**
     * The list most recently handed to setRecordings, stored even when the adapter does not exist
     * yet.
     */
    private List adapterItems;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Full loaded list. Filters never change it: SearchRecordingAsyncTask copies it in
     * onPreExecute, and DeleteRecordingAsyncTask replaces its contents on the UI thread.
     */
    protected List recordings = new ArrayList();
    private boolean selectionMode;
    /**
     * Size of the helper's list before addItemsWithAds copies it into recordings. It is shown as
     * the count for the unfiltered view and decremented by one when the player reports a delete.
     */
    private int recordingCount;
    private ListView listView;
    private ProgressDialog progressDialog;
    String[] recordPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.VIBRATE,
            Manifest.permission.FOREGROUND_SERVICE };

    /**
     * The permission button requests these together with request code 123. hasPermissions needs
     * every entry granted, so a single denied entry makes the button ask again.
     */
    String [] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.VIBRATE,
                    Manifest.permission.FOREGROUND_SERVICE};
    boolean hasPendingScan = false;
    boolean hasPendingMove = false;
    /**
     * Files whose path contains the call-record marker. The scan fills it on a worker thread,
     * MoveFileAsyncTask then moves the files, and scanFiles clears it before each new scan so no
     * file is queued twice.
     */
    private List pendingFiles = new ArrayList();
    private MenuItem searchMenuItem;
    private boolean loadingFlag = false;
    private ActionModeCallback actionModeCallback;
    /**
     * Non-null while the selection ActionMode runs. exitSelectionMode sets it back to null, and
     * item clicks and updateSelectionTitle use that to tell the mode is over.
     */
    protected ActionMode actionMode;
    /**
     * Created in onViewCreated. Its selectedItems array is indexed by the same positions as
     * getItems, which the delete and share tasks rely on.
     */
    protected AppListAdaptorNew adapter;

    /**
     * Filtering runs on the shared thread pool, so several tasks can overlap and the last to
     * finish sets the list. The sort is kept as the sort button's tag, so a reload reapplies it.
     */
    private void runSortTask(SortEnumNew sen) {
        // The tag holds the enum's ordinal, which sortByIndex turns back into the constant.
        sortButton.setTag(sen.ordinal());
        // No query is set, so RECENT_CALL returns the whole copy of recordings while the other
        // values filter it.
        new SearchRecordingAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sen);
    }

    private void sortByIndex(int index) {
        // index must be a valid ordinal; values()[index] throws ArrayIndexOutOfBoundsException for
        // any other value.
        runSortTask(SortEnumNew.values()[index]);
    }

    private void addCallRecordFile(File entry) {
        // The match is case-sensitive and can fall anywhere in the absolute path, so files inside
        // a folder whose name contains the marker match too. For example, a file named
        // CallerId_Acrcall-channel1-001 in any folder is queued.
        if (entry.getAbsolutePath().contains("CallerId_Acrcall-channel1-")) {
            pendingFiles.add(entry);
        }
    }

    public RecordedFragmentnew() {
    }

    /**
     * Stores the section number in the arguments Bundle, which the framework keeps when it
     * re-creates the fragment; this class does not read it back.
     */
    public static RecordedFragmentnew newInstance(int sectionNumber) {
        RecordedFragmentnew fragment = new RecordedFragmentnew();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from PermissionDialogClickListener. The request goes through the activity with code
     * 123, so the result is delivered to the activity's onRequestPermissionsResult, not to this
     * fragment.
     */
    void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(getActivity(), permissions, 123);
    }

    private void refreshIfRequested() {
        // The flag is cleared before onRefresh, so when onResume and setUserVisibleHint both run
        // on one return to the page, only the first one refreshes.
        if (needRefresh) {
            needRefresh = false;
            onRefresh();
        }
    }

    private void startDeleteRecordings() {
        // doInBackground does not read the empty string argument.
        new DeleteRecordingAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }


    /**
     * Undoes enterSelectionMode: it unlocks clicks in CloudFragmentNew, clears the adapter's
     * checks and re-enables pull-to-refresh. ActionModeCallback.onDestroyActionMode calls it, so
     * it runs whether a task or the user ends the mode.
     */
    private void exitSelectionMode() {
        CloudFragmentNew.clicksLocked = false;
        selectedCount = 0;
        adapter.setSelectionMode(false);
        adapter.setAllSelected(false);
        selectionMode = false;
        actionMode = null;
        refreshLayout.setEnabled(true);
        final Activity activity = getActivity();
        // Calls lockDrawerAndPager, the counterpart of the unlockDrawerAndPager call in
        // enterSelectionMode.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).lockDrawerAndPager();
        }
    }


    /**
     * Opens a full-screen popup under the sort button with one row per filter. Tapping a row runs
     * that filter, moves the check mark, closes the popup and saves the choice, so the next open
     * pre-checks it.
     */
    private void showSortPopup(final View button) {
        final PopupWindow popup = new PopupWindow(getActivity());

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent, so the popup's own MATCH_PARENT size governs the layout.
        final View layout = inflater.inflate(R.layout.F, null);

        // Focusable, so the popup takes touches and the back key closes it.
        popup.setFocusable(true);
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(null);
        popup.setContentView(layout);
        popup.setOutsideTouchable(false);
        popup.showAsDropDown(button);
        // Taps on this view close the popup; dismissPopup ignores the view it is given.
        View outside = layout.findViewById(R.id.S2);
        // showSortLabel sets the tag in onViewCreated, so this int cast has a value to read here;
        // the value is only logged.
        final int index = (int) sortButton.getTag();
        outside.setOnClickListener(v -> dismissPopup(popup,v));

        CheckBox sort_oldest, sort_recent, sort_received,sort_call_record,sort_dialed,sort_favorites;
        RelativeLayout sort_oldest_layout, sort_recent_layout, sort_received_layout,sort_favorites_layout,sort_dialed_layout,sort_call_record_layout;

        sort_recent = layout.findViewById(R.id.j3);
        sort_oldest = layout.findViewById(R.id.h3);
        sort_received = layout.findViewById(R.id.g3);
        sort_dialed = layout.findViewById(R.id.i3);
        sort_favorites = layout.findViewById(R.id.f3);
        sort_call_record = layout.findViewById(R.id.e3);

        sort_recent_layout = layout.findViewById(R.id.T3);
        sort_oldest_layout = layout.findViewById(R.id.R3);
        sort_received_layout = layout.findViewById(R.id.N3);
        sort_dialed_layout = layout.findViewById(R.id.S3);
        sort_favorites_layout = layout.findViewById(R.id.L3);
        sort_call_record_layout = layout.findViewById(R.id.G3);

        // The R.id.J3 view only closes the popup and leaves the filter unchanged.
        layout.findViewById(R.id.J3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        Log.d("TAG", "displayPopupWindow: "+index);

        // Pre-checks the box for the saved choice: "first" recent, "second" oldest, "third"
        // received, "fourth" dialed, "fifth" favorites, "sixth" call record. Any other value
        // leaves every box unchecked.
        if (prefs.getFirst().equals("first")) {
            sort_recent.setChecked(true);
        }else if (prefs.getFirst().equals("third")) {
            sort_received.setChecked(true);
        }else if (prefs.getFirst().equals("fourth")) {
            sort_dialed.setChecked(true);
        }else if (prefs.getFirst().equals("sixth")) {
            sort_call_record.setChecked(true);
        }else if (prefs.getFirst().equals("second")) {
            sort_oldest.setChecked(true);
        }else if (prefs.getFirst().equals("fifth")) {
            sort_favorites.setChecked(true);
        }

        // Every row listener below runs in the same order: start its filter, set the checkboxes,
        // close the popup, then save its choice string.
        sort_recent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // executeOnExecutor runs onPreExecute on this thread, so the task copies
                // recordings right here, before the popup closes.
                runSortTask(SortEnumNew.RECENT_CALL);
                sort_recent.setChecked(true);
                sort_oldest.setChecked(false);
                sort_received.setChecked(false);
                sort_dialed.setChecked(false);
                sort_favorites.setChecked(false);
                sort_call_record.setChecked(false);
                popup.dismiss();
                // Saved under key "first"; the value is one of the six strings compared above when
                // the popup opens again.
                prefs.saveString("first","first");

            }
        });

        sort_oldest_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runSortTask(SortEnumNew.OLDEST_CALL);
                sort_recent.setChecked(false);
                sort_oldest.setChecked(true);
                sort_received.setChecked(false);
                sort_dialed.setChecked(false);
                sort_favorites.setChecked(false);
                sort_call_record.setChecked(false);
                popup.dismiss();
                prefs.saveString("first","second");
            }
        });

        sort_received_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runSortTask(SortEnumNew.ONLY_RECEIVED_CALL);
                sort_recent.setChecked(false);
                sort_oldest.setChecked(false);
                sort_received.setChecked(true);
                sort_dialed.setChecked(false);
                sort_favorites.setChecked(false);
                sort_call_record.setChecked(false);
                popup.dismiss();
                prefs.saveString("first","third");
            }
        });

        sort_dialed_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runSortTask(SortEnumNew.ONLY_DIALED_CALL);
                sort_recent.setChecked(true);
                sort_oldest.setChecked(false);
                sort_received.setChecked(false);
                sort_dialed.setChecked(false);
                sort_favorites.setChecked(false);
                sort_call_record.setChecked(false);
                popup.dismiss();
                prefs.saveString("first","fourth");

            }
        });


        sort_favorites_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runSortTask(SortEnumNew.ONLY_FAVORITE_CALL);
                sort_recent.setChecked(true);
                sort_oldest.setChecked(false);
                sort_received.setChecked(false);
                sort_dialed.setChecked(false);
                sort_favorites.setChecked(false);
                sort_call_record.setChecked(false);
                popup.dismiss();
                prefs.saveString("first","fifth");

            }
        });

        sort_call_record_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runSortTask(SortEnumNew.ONLY_CALL_RECORD);
                sort_recent.setChecked(true);
                sort_oldest.setChecked(false);
                sort_received.setChecked(false);
                sort_dialed.setChecked(false);
                sort_favorites.setChecked(false);
                sort_call_record.setChecked(false);
                popup.dismiss();
                prefs.saveString("first","sixth");
            }
        });
    }

    /**
     * The long-click caller sets selectionMode first and toggles the pressed row afterwards, so
     * the title set here shows the count before that row and then reads 1. The method hides the
     * action bar, starts the ActionMode and turns off pull-to-refresh.
     */
    private void enterSelectionMode() {
        // Blocks clicks in CloudFragmentNew until exitSelectionMode clears the flag.
        CloudFragmentNew.clicksLocked = true;
        adapter.setSelectionMode(true);
        final Activity activity = getActivity();
        Log.d("RecordedFragmentnew", "Test enableSelection.."+activity);
        if (activity instanceof DashBoardActivityNew) {
            ((DashBoardActivityNew) activity).getSupportActionBar().hide();
        }
        actionModeCallback = new ActionModeCallback(RecordedFragmentnew.this, R.menu.f);
        // Uses the framework ActionMode with menu R.menu.f. When the mode ends, the callback's
        // onDestroyActionMode calls exitSelectionMode.
        actionMode = getActivity().startActionMode(actionModeCallback);
        if (getActivity() instanceof DashBoardActivityNew) {
            ((DashBoardActivityNew) getActivity()).getSupportActionBar().hide();
        }
        // Pull-to-refresh stays off while rows are checked, so a reload cannot swap the adapter's
        // items under selectedItems, which refers to row positions.
        refreshLayout.setEnabled(false);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).unlockDrawerAndPager();
        }
        updateSelectionTitle(selectedCount);
    }

    /**
     * Returns false at the first permission that is not granted; an empty array yields true.
     */
    private boolean hasPermissions( FragmentActivity activity, String[] permissions) {

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission( activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;


    }


    private static void dismissPopup(PopupWindow popup, View view) {
        popup.dismiss();
    }
    /**
     * Bound to recentFilter in onViewCreated. It only changes which filter labels are visible and
     * runs no filter.
     */
    private void onAllTabClick(View v) {
        favoriteFilter.setVisibility(View.VISIBLE);
        audioFilter.setVisibility(View.GONE);
        callFilter.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to favoriteFilter in onViewCreated. It recolors recentFilter and reruns the list with
     * RECENT_CALL.
     */
    private void onRecentTabClick(View v) {
        recentFilter.setTextColor(getResources().getColor(R.color.g, null));
        recentFilter.setVisibility(View.VISIBLE);
        audioFilter.setVisibility(View.VISIBLE);
        callFilter.setVisibility(View.GONE);
        runSortTask(SortEnumNew.RECENT_CALL);
    }

    /**
     * Bound to callFilter in onViewCreated; it changes label visibility only.
     */
    private void onCallTabClick(View v) {
        favoriteFilter.setVisibility(View.GONE);
        audioFilter.setVisibility(View.VISIBLE);
        recentFilter.setVisibility(View.VISIBLE);
    }

    /**
     * Bound to audioFilter in onViewCreated. It recolors callFilter and runs ONLY_FAVORITE_CALL.
     */
    private void onFavoriteTabClick(View v) {
        favoriteFilter.setVisibility(View.VISIBLE);
        recentFilter.setVisibility(View.GONE);
        callFilter.setVisibility(View.VISIBLE);
        callFilter.setTextColor(getResources().getColor(R.color.g, null));
        runSortTask(SortEnumNew.ONLY_FAVORITE_CALL);
    }

    /**
     * With rows checked it starts DeleteFilesAsyncTask in delete mode; with none it shows
     * R.string.r0 through setActivityPage. The sheet closes in both cases.
     */
    private void onDeleteOptionClick(View v) {
        if (selectedCount > 0) {
            deleteSelectedFiles(false);
            bottomSheet.dismiss();
        }else {
            setActivityPage(R.string.r0);
            bottomSheet.dismiss();
        }
    }

    /**
     * With rows checked, ShareToOtherAsyncTask builds content URIs for them; otherwise a message
     * is shown. The sheet closes either way.
     */
    private void onShareOptionClick(View v) {
        if (selectedCount > 0) {
            shareSelected();
        } else {
            showActivityMessage(getResources().getString(R.string.r0));
        }
       bottomSheet.dismiss();
    }

    private void onCancelSheetClick(View v) {
        bottomSheet.dismiss();
    }


    /**
     * Starts the helper's scan, then registers a one-shot listener that copies the result into
     * recordings and calls onRecordingsLoaded. Each call adds its own listener, and that listener
     * removes itself after its first callback.
     */
    private void loadRecordings() {
        RecordingListHelper.getInstance().scanRecordings(getContext());
        RecordingListHelper.getInstance().addListener(new OnCallAndAudioListener() {
            @Override
            public void onCallAndAudioLoaded(List callListInfo) {
                showNotice = showNotice;

                // Counted before addItemsWithAds, so it is the number of items the helper
                // returned, not the number of rows that call puts into recordings.
                recordingCount = callListInfo.size();
                if (recordingCount > 0) {
                    // This loop only logs; the list is not changed.
                    for (int i = 0; i <= callListInfo.size() - 1; i++) {

                        System.out.println("RecordedFragmentnew.onCombineRecordingLoaded " + ((AudioDataModel) callListInfo.get(i)).getValue());

                        if(callListInfo.get(i) instanceof CallRecordInfo) {

                            System.out.println("RecordedFragmentnew.onCombineRecordingLoaded 111  " + ((CallRecordInfo) callListInfo.get(i)).contactName);
                            CallRecordInfo callRecordInfo = (CallRecordInfo) callListInfo.get(i);
                            System.out.println("RecordedFragmentnew.onCombineRecordingLoaded 222 " + (callRecordInfo.contactName) + "  " + (callRecordInfo.duration));
                        }
                    }


                    // Copies the helper's items into recordings through AppUtils.addItemsWithAds;
                    // this is the list every filter later reads.
                    AppUtils.addItemsWithAds(callListInfo, recordings, AudioDataModel.class);

                } else {
                    // An empty result clears recordings, so onRecordingsLoaded shows the empty
                    // view.
                    recordings.clear();
                }
                // onRecordingsLoaded does not read its argument.
                onRecordingsLoaded(null);

                // this is the anonymous listener, not the fragment, so only this load's listener
                // is removed.
                RecordingListHelper.getInstance().removeListener(this);
            }
        });
    }

    /**
     * Runs after ScanFilesAsyncTask. With nothing queued it goes straight to loadRecordings;
     * otherwise MoveFileAsyncTask moves the files and calls loadRecordings when it finishes.
     */
    private void moveAndLoadRecordings() {
        if (pendingFiles.size() > 0) {
            // Example: a saved path of /sdcard/Rec with PREF_SHOW_SOUND_FILE off gives the target
            // folder /sdcard/Rec/.Recordings, while the progress message shows /sdcard/Rec.
            String path = Prefs.getStringOrDefault(getContext(), "PREF_RECORDING_PATH");
            boolean showSoundFile = Prefs.getBoolean2(getContext(), "PREF_SHOW_SOUND_FILE", false);
            // Shows the progress dialog before the task starts, so each published step has a
            // dialog to advance.
            showMoveProgress(path);
            // The files are moved into the "Recordings" subfolder under the saved recording path that
            // the tab lists (".Recordings", hidden, unless sound files are shown).
            new MoveFileAsyncTask(this, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path + File.separator + (showSoundFile ? "" : ".") + "Recordings");
        } else {
            loadRecordings();
        }
    }

    /**
     * Called after each load and after DeleteRecordingAsyncTask. It stops the spinner, switches
     * between the list and empty views depending on whether recordings has items, reruns the
     * current filter and may show the notice dialog.
     */
    private void onRecordingsLoaded(String result) {
        hideRefreshing();


        for (int i = 0; i <= recordings.size() - 1; i++) {

            System.out.println("RecordedFragmentnew.onCombineRecordingLoaded post" + ((AudioDataModel) recordings.get(i)).getValue());

            if(recordings.get(i) instanceof CallRecordInfo) {

                System.out.println("RecordedFragmentnew.onCombineRecordingLoaded 111 post " + ((CallRecordInfo) recordings.get(i)).contactName);
                CallRecordInfo callRecordInfo = (CallRecordInfo) recordings.get(i);
                System.out.println("RecordedFragmentnew.onCombineRecordingLoaded 222 post " + (callRecordInfo.contactName) + "  " + (callRecordInfo.duration));
            }
        }



        // recordings is the unfiltered list, so the list views stay visible even when the current
        // filter then finds nothing.
        if (recordings != null && recordings.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            topCard.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.GONE);

            sortButton.setVisibility(View.VISIBLE);
            filterIcon.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
        } else {

            emptyView.setVisibility(View.VISIBLE);
            topCard.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.VISIBLE);
            sortButton.setVisibility(View.GONE);
            filterIcon.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        }

        // Reruns the filter saved in the tag on the reloaded recordings. The adapter receives that
        // task's result, not recordings itself.
        final int index = (int) sortButton.getTag();
        sortByIndex(index);


        // The positive button starts DeleteRecordingAsyncTask, which deletes starred call records
        // and every audio file in recordings; the negative button only closes the dialog.
        if (showNotice) {
            // Any failure while building or showing the dialog is dropped, and the list stays as
            // loaded.
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.A))
                        .setCancelable(false)
                        .setNegativeButton(getResources().getString(R.string.h1), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.y0), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                showNotice = false;
                                startDeleteRecordings();
                            }
                        });
                final AlertDialog dialog = builder.create();
                // Set after create, so it replaces the builder's setCancelable(false): back
                // cancels the dialog, while taps outside still do not.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Exception e) {
            }
        }
    }



    /**
     * Request code 1001 and the pos extra come back to onActivityResult, which uses pos to remove
     * the row after the player deletes it.
     */
    private void openCallPlayer(CallRecordInfo crlog, final int position) {
        Intent intent = new Intent(getActivity(), CallPlayerActivityNew.class);
        // Passing the CallRecordInfo itself as an extra means it is carried as a Parcelable or
        // Serializable value.
        intent.putExtra("call_data", crlog);
        intent.putExtra("pos", position);

        startActivityForResult(intent, 1001);
    }






    /**
     * Recurses depth-first into every subfolder and queues each matching file. A folder that
     * cannot be listed gives null and is skipped. Runs on the scan task's worker thread.
     */
    private void scanDirectory(File directory) {

        if (directory != null) {
            final File[] flist = directory.listFiles();
            if (flist != null && flist.length > 0) {
                for (File file : flist) {
                    if (file.isDirectory()) {
                        scanDirectory(file);
                    } else {
                        addCallRecordFile(file);
                    }
                }
            }
        }
    }

    /**
     * Resets the label and tag to RECENT_CALL, then runs a RECENT_CALL task with the trimmed
     * query, which that case matches word by word. An empty query gives back the whole list.
     */
    private void searchRecordings(String text) {
        Log.d("TAG", "searchRecordings: "+text);
        showSortLabel(SortEnumNew.RECENT_CALL, 0);
        new SearchRecordingAsyncTask(this, text.trim()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, SortEnumNew.RECENT_CALL);

    }

    /**
     * Flips the tapped row's check, writes the result into adapter.selectedItems at the same
     * position and adjusts selectedCount. pos is the ListView position and is used directly as the
     * adapter index.
     */
    private void toggleRowSelection(View v, int pos) {

       Log.d("hi selected raw" ,"Hello selectRow  "+v+" "+pos);
        final AppListAdaptorNew.ViewHolder viewHolder = (AppListAdaptorNew.ViewHolder) v.getTag();
        // The new state is the opposite of what the row's checkbox shows, so the view, not
        // selectedItems, decides the toggle.
        final boolean selected = !viewHolder.checkBox.isChecked();
        adapter.selectedItems[pos] = selected;
        viewHolder.checkBox.setChecked(selected);
        if (selected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        updateSelectionTitle(selectedCount);
        // deleteLayout, whose click opens a note through deleteSelectedFiles(true), shows only
        // when exactly one row is checked. For example, going from 1 to 2 checked rows hides it
        // again.
        if (selectedCount == 1) {
            deleteLayout.setVisibility(View.VISIBLE);
        }else {
            deleteLayout.setVisibility(View.INVISIBLE);
        }

        if (actionMode != null && actionModeCallback != null && actionModeCallback.selectAllBox != null) {
            // ignoreChange is raised around this setChecked so code watching the box can tell it
            // from a user tap. The box is checked once selectedCount reaches getCount, for example
            // 5 of 5 rows.
            actionModeCallback.ignoreChange = true;
            actionModeCallback.selectAllBox.setChecked(selectedCount >= adapter.getCount());
            actionModeCallback.ignoreChange = false;

        }
    }

    /**
     * Before the adapter exists, the list is only stored in adapterItems.
     */
    private void setRecordings(List items) {
        adapterItems = items;
        if (adapter != null) {
            adapter.updateItems(items);
        }
    }

    private void updateSelectionTitle(int count) {
        if (actionMode != null) {
            // Reads the selectedCount field. For example, with three rows checked the title is the
            // R.string.d1 text followed by " : 3".
            actionMode.setTitle(getResources().getString(R.string.d1) + " : " + selectedCount);
        }
    }




    /**
     * showSortLabel sets the tag to 5, then runSortTask overwrites it with ONLY_AUDIO's ordinal,
     * which is what a later reload reads.
     */
    public void showAudioOnly() {
        showSortLabel(SortEnumNew.ONLY_AUDIO, 5);
        runSortTask(SortEnumNew.ONLY_AUDIO);
    }

    /**
     * Returns the platform's rationale flag for one permission name.
     */
    public Boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    protected void showRefreshing() {
        // scanning is set at once, but the spinner change is posted to the view's queue, so it
        // takes effect on a later UI frame.
        scanning = true;
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    protected void hideRefreshing() {
        // Clears scanning at once, which re-enables row opening, the sort button and long-press
        // selection.
        scanning = false;
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }


    protected void deleteAudioFile(AudioFile ai) {
        // getFileName is used as a full path. A null name skips the row, and the result of delete
        // is not checked.
        if (ai.getFileName() != null) {
            File file = new File(ai.getFileName());
            file.delete();
        }
    }

    /**
     * openNote true deletes nothing: DeleteFilesAsyncTask records a selected path and opens
     * AddNoteActivity for it. false deletes every checked row whose getValue is 0.
     */
    public void deleteSelectedFiles(boolean openNote) {
        new DeleteFilesAsyncTask(this, openNote).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }


    protected void deleteCallRecord(CallRecordInfo ai) {
        // Skipped when the record has no file; otherwise the file is deleted and
        // AppUtils.stripFileTag is called with it.
        if (ai.file != null) {
            ai.file.delete();
            AppUtils.stripFileTag(ai.file);
        }
    }

    @Override
    public void onNumberUpdated(CallRecordInfo callRecordInfo) {
        hideKeyboardFor(searchView);
        if (searchView != null)
            searchView.setQuery("", false);
        scanFiles();

    }

    @Override
    public void onRefresh() {
        // An expanded search box with text is re-run through onQueryTextSubmit instead of
        // reloading, so pull-to-refresh keeps the search results.
        if (searchMenuItem != null) {
            final SearchView searchView = (SearchView) searchMenuItem.getActionView();
            final String query = String.valueOf(searchView.getQuery());
            if (!TextUtils.isEmpty(query) && searchMenuItem.isActionViewExpanded()) {
                onQueryTextSubmit(query);
                return;
            }
        }
        scanFiles();
    }

    /**
     * Call records open CallPlayerActivityNew for a result. Audio files open PlayerActivity with
     * their path, then AHandler.showFullAds is called. Other item types are ignored.
     */
    public void openRecording(AudioDataModel model, int position) {
        if (model instanceof CallRecordInfo) {
            openCallPlayer((CallRecordInfo) model, position);
        } else if (model instanceof AudioFile) {
            AudioFile audioItem = (AudioFile) model;
            startActivity(new Intent(getActivity(), PlayerActivity.class).putExtra("key_file_path", audioItem.getFileName()));
            AHandler.getInstance().showFullAds(getActivity(), false);
        }
    }

    public void showMoveProgress(String path) {
        // One progress step per queued file; for example, 4 files give a bar from 0 to 4. Nothing
        // is shown when the queue is empty or the fragment has no activity.
        final int max = pendingFiles.size();
        if (max > 0) {
            Activity activity = getActivity();
            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle(null);
                // The message is the R.string.k0 text, a space, then the base recording path.
                progressDialog.setMessage(getResources().getString(R.string.k0) + " " + path);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                // The dialog cannot be cancelled by back or by touch; MoveFileAsyncTask dismisses
                // it in onPostExecute.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMax(max);
                progressDialog.show();
            }
        }
    }


    /**
     * The first call, with IS_FILE_MOVED still false, sets the flag to true and starts the storage
     * scan and move; every later call goes straight to loadRecordings. The flag is written before
     * the scan runs, so a scan that stops midway is not started again by this method.
     */
    protected void scanFiles() {
        Log.d("TAG", "scanFiles1: ");

        scanning = true;
        if (Prefs.getBoolean2(getContext(), "IS_FILE_MOVED", false)) {
            Log.d("TAG", "scanFilesjfdhdjkf : ");
            loadRecordings();

        } else {
            Prefs.putBoolean(getContext(), "IS_FILE_MOVED", true);
            pendingFiles.clear();
            new ScanFilesAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }


    /**
     * Walks the top level of external storage on a worker thread, sending folders to scanDirectory
     * and files to addCallRecordFile. It then continues with moveAndLoadRecordings on the UI
     * thread.
     */
    private static class ScanFilesAsyncTask extends AsyncTask<String, Void, String> {
        private final WeakReference fragmentRef;
        @Override
        protected String doInBackground(String... params) {
            final File recordRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            // listFiles returns null when the folder cannot be read. The walk is then skipped and
            // pendingFiles stays empty, so loadRecordings runs directly.
            final File[] flist = recordRoot.listFiles();
            if (fragmentRef.get() != null && flist != null) {
                for (File file : flist) {
                    if (file.isDirectory()) {
                        ((RecordedFragmentnew) fragmentRef.get()).scanDirectory(file);
                    } else {
                        ((RecordedFragmentnew) fragmentRef.get()).addCallRecordFile(file);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner through a post, and only while the fragment and its refresh layout
            // still exist.
            if (fragmentRef.get() != null && ((RecordedFragmentnew) fragmentRef.get()).refreshLayout != null) {
                ((RecordedFragmentnew) fragmentRef.get()).refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ((RecordedFragmentnew) fragmentRef.get()).refreshLayout.setRefreshing(true);
                    }
                });
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Skipped once the fragment has been collected, so nothing is moved or loaded in that
            // case.
            if (fragmentRef.get() != null) {
                ((RecordedFragmentnew) fragmentRef.get()).refreshLayout.setRefreshing(false);
                ((RecordedFragmentnew) fragmentRef.get()).moveAndLoadRecordings();
            }
        }

        private ScanFilesAsyncTask(RecordedFragmentnew fragment) {
            Log.d("TAG", "scanFilesjfdhdjkf 222: ");
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * params[0] is the destination folder. targetPath is the base recording path and is used only
     * in the progress dialog message.
     */
    private static class MoveFileAsyncTask extends AsyncTask<String, Integer, String> {
        private final WeakReference fragmentRef;
        private final String targetPath;

        @Override
        protected String doInBackground(String... params) {
            if (((RecordedFragmentnew) fragmentRef.get()).pendingFiles.size() > 0) {
                int index = 0;
                String path = params[0];
                // mkdirs creates the folder and any missing parents; an existing folder is left as
                // it is.
                new File(path).mkdirs();
                for (File file : (List<File>) ((RecordedFragmentnew) fragmentRef.get()).pendingFiles) {
                    // Each file keeps its name, so two queued files with the same name from
                    // different folders get the same target path.
                    File target = new File(path + File.separator + file.getName());
                    // renameTo can fail, for example across file systems; when it returns false,
                    // AppUtils.moveFile is called with the same source and target.
                    if (!file.renameTo(target)) {
                        AppUtils.moveFile(file, target);
                    }
                    // Publishes 1, 2, ... n, one step per file; each step advances the dialog by
                    // one.
                    publishProgress(++index);
                    try {
                        // Pauses 10 ms per file, so 200 files, for example, add at least 2
                        // seconds.
                        Thread.sleep(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog may be null or already detached, so a failure while dismissing is dropped
            // before the load starts.
            try {
                ((RecordedFragmentnew) fragmentRef.get()).progressDialog.dismiss();
            } catch (Exception e) {
            }
            ((RecordedFragmentnew) fragmentRef.get()).loadRecordings();
        }


        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            if (fragmentRef.get() == null) {
                return;
            }
            // Creates the dialog here when moveAndLoadRecordings could not, for example because
            // the fragment had no activity then. Progress then counts from 0 at that point.
            if (((RecordedFragmentnew) fragmentRef.get()).progressDialog == null) {
                ((RecordedFragmentnew) fragmentRef.get()).showMoveProgress(targetPath);
            }
            if (((RecordedFragmentnew) fragmentRef.get()).progressDialog != null) {
                ((RecordedFragmentnew) fragmentRef.get()).progressDialog.incrementProgressBy(1);
            }
        }

        private MoveFileAsyncTask(RecordedFragmentnew fragment,
                                  String targetPath) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.targetPath = targetPath;
        }
    }


    /**
     * Handles results from CallPlayerActivityNew. A delete removes row pos from the adapter and
     * lowers the count by one, for example from 3 to 2, then scanFiles reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Only RESULT_OK with a "delete" type extra changes anything.
            if (resultCode == Activity.RESULT_OK) {
                final String value = data.getStringExtra("type");
                if ("delete".equals(value)) {
                    // pos defaults to -1, so a result without it skips the row removal but still
                    // reloads.
                    int pos = data.getIntExtra("pos", -1);
                    if (pos > -1) {
                        adapter.removeItem(pos);
                        adapter.notifyDataSetChanged();
                        recordingCount--;
                        updateCountText(recordingCount);
                    }

                    // At zero, onRefresh runs first and scanFiles runs again right after it.
                    if(recordingCount==0)
                        onRefresh();

                    scanFiles();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add R.menu.j to the options menu in onCreateOptionsMenu.
        setHasOptionsMenu(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ALLOW_PERMISSIONS");
        // Paired with the unregister call in onDetach, so a rebuilt view still gets the broadcast.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(allowPermissionReceiver, intentFilter);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.j, menu);
        super.onCreateOptionsMenu(menu, menuInflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; onViewCreated looks up and wires every view.
        return inflater.inflate(R.layout.G, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the stored counter under key PREF_NOTICICATION_COUNT to 0 when the fragment is
        // destroyed.
        Prefs.putInt(getContext(), "PREF_NOTICICATION_COUNT", 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration at the end of onViewCreated, so each view gets exactly one
        // registration.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(listRefreshReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(allowPermissionReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every item goes to the superclass.
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change, including clearing the box, starts a new search task; an empty text gives
        // back the full list.
        if (newText.length() > 0) {
            searchRecordings(newText);
        } else if (newText.length() == 0) {
            searchRecordings("");
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // resetActivityState comes from BaseFragment and runs before the search starts.
        resetActivityState();
        searchRecordings(query);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("RecordedFragmentnew", "Test onResume111.."+needRefresh);
        refreshIfRequested();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts outside selection mode.
        selectionMode = false;
        topCard= view.findViewById(R.id.O1);
        filterIcon= view.findViewById(R.id.g1);
        emptyView = view.findViewById(R.id.Q3);
        recentFilter = (TextView) view.findViewById(R.id.k);
        favoriteFilter = (TextView) view.findViewById(R.id.l);
        callFilter = (TextView) view.findViewById(R.id.W0);
        audioFilter = (TextView) view.findViewById(R.id.X0);

         recentFilter.setOnClickListener(v -> onAllTabClick(v));
         favoriteFilter.setOnClickListener(v -> onRecentTabClick(v));
         callFilter.setOnClickListener(v -> onCallTabClick(v));
         audioFilter.setOnClickListener(v -> onFavoriteTabClick(v));
        permissionLayout = view.findViewById(R.id.M1);
        permissionButton = view.findViewById(R.id.m);
        Log.d("TAG", "onViewCreated:22"+permissionButton);
        prefs = new Prefrences(getActivity());
        statusText = (TextView) view.findViewById(R.id.m0);
        dialText = (TextView) view.findViewById(R.id.K0);
        deleteLayout = (LinearLayout) view.findViewById(R.id.e);
        shareLayout = (LinearLayout) view.findViewById(R.id.e4);
        moreLayout = (LinearLayout) view.findViewById(R.id.G0);
        sortButton = (Button) view.findViewById(R.id.a0);
        emptyIcon = view.findViewById(R.id.y1);
        countText = view.findViewById(R.id.h5);
        listView = ((ListView) view.findViewById(R.id.V2));
        refreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.v4));
        refreshLayout.setOnRefreshListener(this);

        refreshLayout.setColorSchemeColors(Color.parseColor("#0068C1"));
        backIcon = view.findViewById(R.id.R2);

        headerLayout = view.findViewById(R.id.P);
        warningIcon = view.findViewById(R.id.w1);
        // The adapter receives this fragment and false. The selection code and the file tasks read
        // its selectedItems.
        adapter = new AppListAdaptorNew(this, false);
        listView.setAdapter(adapter);

        // O_MR1 is API 27, so this branch covers API 28 and up. Older versions scan without
        // checking permissions here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // The permission panel appears only when record, read and write permission are all
            // missing. For example, with record granted and storage denied, the else branch scans.
            if (!hasRecordPermission(getContext()) && !hasReadStoragePermission(getContext())&&!hasWriteStoragePermission(getContext())) {
                permissionLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);

                // Called with the string "PERMISSION"; the returned flag is discarded.
                shouldShowRationale(getActivity(), "PERMISSION");
                topCard.setVisibility(View.GONE);
            } else {
                Log.d("TAG", "scanFiles: ");
                scanFiles();
                topCard.setVisibility(View.GONE);
                permissionLayout.setVisibility(View.GONE);
                // The empty view stays up until onRecordingsLoaded switches to the list.
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            scanFiles();
            topCard.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  Log.d("TAG", "onRequestPermissionsResult00:");
                // Asks only when at least one storagePermissions entry is missing. The request
                // goes through the activity with code 123, and allowPermissionReceiver starts the
                // scan when an ALLOW_PERMISSIONS broadcast arrives.
                if (!hasPermissions(getActivity(), storagePermissions)) {
                    Log.d("TAG", "onRequestPermissionsResult1:");
                    ActivityCompat.requestPermissions(getActivity(), storagePermissions, 123);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 Log.d("hi test click" ,"Hello onItemClick >>>>>");
                // A row whose getValue is 1 ignores the tap. In selection mode a tap toggles the
                // row's check; otherwise the row opens. Only call records are held back with a
                // wait message while scanning; audio files open even then.
                final AudioDataModel model = (AudioDataModel) parent.getItemAtPosition(position);
                if (model != null) {
                    if (model instanceof CallRecordInfo) {

                        CallRecordInfo recordingInfo = (CallRecordInfo) model;
                        if (recordingInfo.getValue() == 1) {
                            return;
                        }
                        if (actionMode != null && selectionMode) {
                            toggleRowSelection(view, position);
                        } else if(scanning) {
                            AppUtils.showSnackbar(statusText, "Please wait...");
                        }
                      else {
                            openRecording(model, position);
                        }
                    } else if (model instanceof AudioFile) {
                        AudioFile audioFile =(AudioFile) model;
                        if (audioFile.getValue() == 1) {
                            return;
                        }
                        if (actionMode != null && selectionMode) {
                            toggleRowSelection(view, position);
                        } else {
                            openRecording(model, position);
                        }
                    }
                }

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View v, int pos, long id) {
                // A long press on a row whose getValue is 1, or during scanning, returns false and
                // is not consumed. Otherwise the first long press starts selection mode with that
                // row checked, and later long presses in the mode are consumed without changing
                // anything.
                final AudioDataModel model = (AudioDataModel) parent.getItemAtPosition(pos);
                if (model instanceof CallRecordInfo) {
                    CallRecordInfo recordingInfo = (CallRecordInfo) model;
                    if (recordingInfo == null) {
                        return true;
                    }
                    if (recordingInfo.getValue() == 1) {
                        return false;
                    }
                    if (scanning) {
                        return false;
                    }
                    if (!selectionMode) {
                        selectionMode =true;
                        enterSelectionMode();
                        toggleRowSelection(v, pos);
                        // Redraws every row after the adapter has been put into selection mode.
                        adapter.notifyDataSetChanged();
                    }
                }else if (model instanceof AudioFile) {
                    AudioFile audioFile = (AudioFile) model;
                    if (audioFile == null) {
                        return true;
                    }
                    if (audioFile.getValue() == 1) {
                        return false;
                    }
                    if (scanning) {
                        return false;
                    }
                    if (!selectionMode) {
                        selectionMode =true;
                        enterSelectionMode();
                        toggleRowSelection(v, pos);
                        adapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
        });

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only outside selection mode and when no scan or filter is
                // running.
                if (!selectionMode && !scanning) {
                    showSortPopup(v);
                }

            }
        });

        dialText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshActivity runs first; a failure, such as having no dialer, is caught and
                // only printed.
                try {
                    refreshActivity();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with no number and needs no call permission.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The share layout opens the share sheet, and the more layout opens the delete sheet.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareSheet();
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteSheet();
            }
        });

        // Calls deleteSelectedFiles(true), which deletes nothing and opens AddNoteActivity for the
        // checked row. toggleRowSelection shows this layout only when exactly one row is checked.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelectedFiles(true);
            }
        });

        // Sets the tag to 0 before any load finishes, so the int casts in onRecordingsLoaded and
        // the sort popup have a value. It also logs the RECENT_CALL analytics event.
        showSortLabel(SortEnumNew.RECENT_CALL, 0);

        IntentFilter intentFilterr = new IntentFilter("custom-event-name");
        // Unregistered in onDestroyView.
        LocalBroadcastManager.getInstance((Context) getActivity()).registerReceiver(listRefreshReceiver, intentFilterr);
    }

    public BroadcastReceiver listRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Only a true listRefresh extra reloads; any exception in the handler is dropped.
                Boolean refresh = intent.getBooleanExtra("listRefresh", false);
                System.out.println("12345 got the message for listRefresh" + refresh);
                listRefreshRequested = refresh;

                if (refresh) {

                    onRefresh();

                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Builds the R.string.q1 label plus ": " in R.color.g, followed by the number in R.color.h;
     * for example, 12 shows the label, a colon and 12. Does nothing before the count view exists.
     */
    protected void updateCountText(int numberOfFile) {
        try {
            if (countText != null) {
                SpannableStringBuilder countTextBuilder = new SpannableStringBuilder();

                // Label part
                SpannableString labelSpan = new SpannableString(getString(R.string.q1)+": ");
                labelSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.g, null)), 0, labelSpan.length(), 0);
                countTextBuilder.append(labelSpan);

                // Number of files
                SpannableString valueSpan = new SpannableString(numberOfFile+"");
                valueSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.h)), 0, valueSpan.length(), 0);
                countTextBuilder.append(valueSpan);

                // Set the builder to the countText TextView
                countText.setText(countTextBuilder, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible requires the fragment to be added with its view attached and shown, so a hint
        // sent before the view exists does not refresh.
        if (isVisibleToUser && isVisible()) {
            refreshIfRequested();
        }
    }

    /**
     * Logs an analytics event for each filter except ONLY_DIALED_CALL, builds a gray label plus
     * the underlined filter name, and stores index as the sort button tag. Any failure is printed
     * and leaves the tag unchanged.
     */
    private void showSortLabel(SortEnumNew sort, int index) {
        try {
            SpannableStringBuilder strBuilder = new SpannableStringBuilder();
            SpannableString s = new SpannableString(getResources().getString(R.string.m1) + "  ");
            s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
            strBuilder.append(s);
            // value stays empty for any constant without its own case.
            String value = "";
            switch (sort) {
                case RECENT_CALL:
                    AppAnalyticsKt.logEvent(getContext(), "RECENT_CALL", "AN_Filter_Recent_Call");
                    value = getString(R.string.W0);
                    break;
                case ONLY_RECEIVED_CALL:
                    AppAnalyticsKt.logEvent(getContext(), "ONLY_RECEIVED_CALL", "Filter_Received_Call");
                    value = getString(R.string.I0);
                    break;
                case ONLY_FAVORITE_CALL:
                    AppAnalyticsKt.logEvent(getContext(), "ONLY_FAVORITE_CALL", "Filter_Favorite_Call");
                    value = getString(R.string.G0);
                    break;
                case OLDEST_CALL:
                    AppAnalyticsKt.logEvent(getContext(), "OLDEST_CALL", "Filter_Oldest_Call");
                    value = getString(R.string.A0);
                    break;
                case ONLY_AUDIO:
                    AppAnalyticsKt.logEvent(getContext(), "ONLY_AUDIO", "Filter_Only_Audio");
                    value = getString(R.string.B0);
                    break;
                case ONLY_CALL_RECORD:
                    AppAnalyticsKt.logEvent(getContext(), "ONLY_CALL_RECORD", "AN_Filter_Only_Call_Record");
                    value = getString(R.string.C0);
                    break;
                case ONLY_DIALED_CALL:
                    value = getString(R.string.E0);
                    break;
                default:
                    break;
            }
            s = new SpannableString(value);
            s.setSpan(new UnderlineSpan(), 0, s.length(), 0);
            strBuilder.append(s);
            // sortByIndex later reads this value as an enum ordinal.
            sortButton.setTag(Integer.valueOf(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters or searches a copy of recordings on a worker thread. onPreExecute starts the spinner
     * and takes the copy, doInBackground builds the result and publishes a count, and
     * onPostExecute stops the spinner and passes the result to setRecordings.
     */
    private static class SearchRecordingAsyncTask extends AsyncTask<SortEnumNew, Integer, List<AudioDataModel>> {
        private final WeakReference fragmentRef;
        private String query;
        /**
         * A copy of recordings made in onPreExecute, so a reload or delete on the UI thread does
         * not change the list this task reads or the list it hands to the adapter.
         */
        private final List<AudioDataModel> items = new ArrayList<>();

        @Override
        protected List<AudioDataModel> doInBackground(SortEnumNew[] sortEnums) {
            RecordedFragmentnew fragment = (RecordedFragmentnew) fragmentRef.get();
            List<AudioDataModel> foundItems = new ArrayList<>();
            CallRecordInfo item = null;
            for (AudioDataModel audioItem : items) {
                if (audioItem instanceof CallRecordInfo) {
                    item = (CallRecordInfo) audioItem;
                }
            }
            // Only the first sort value is used. RECENT_CALL and any value without its own case
            // share the search branch.
            switch (sortEnums[0]) {
                case RECENT_CALL:
                default:
                    // With no query, the copy of recordings is returned as is, ads included,
                    // and the count shown is recordingCount.
                    if (TextUtils.isEmpty(query)) {
                        System.out.println("RecordedFragmentnew.onCombineRecordingLoaded SearchScan recent " + items.size());
                        publishProgress(fragment.recordingCount);
                        // Returning here skips the nothing-found signal and the addItemsWithAds
                        // step below.
                        return items;
                    } else {
                        for (AudioDataModel audioItem : items) {
                            if (audioItem instanceof CallRecordInfo) {
                                CallRecordInfo item1 = (CallRecordInfo) audioItem;
                                System.out.println("RecordedFragmentnew.onCombineRecordingLoaded SearchScan recent " + item1.contactName +"  "+item1.fileName);

                                // Every case skips rows whose getValue is not 0, so those rows
                                // never appear in a filtered result.
                                if (item1.getValue() != 0) {
                                    continue;
                                }
                                final StringBuilder allText = new StringBuilder();
                                // Rows not marked isSelected are first filled by
                                // AppUtils.fillCallRecordInfo; marked rows are searched with the
                                // data they already hold.
                                if (!item1.isSelected) {
                                    item1 = AppUtils.fillCallRecordInfo(fragment.getContext(), item1);
                                }
                                // A null field is appended as the text "null", so the query word
                                // "null" matches rows missing that field.
                                allText.append(item1.contactName);
                                allText.append(item1.phoneNumber);
                                allText.append(item1.filePath);

                                // A row matches when its lowercased text contains any query word.
                                // For example, "ann 0123" keeps rows whose name contains "ann" or
                                // whose number contains "0123". A double space yields an empty
                                // word, which every row contains.
                                final String[] queryArray = query.split(" ");
                                for (String text : queryArray) {
                                    if (allText.toString().toLowerCase().contains(text)) {
                                        foundItems.add(item1);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case ONLY_RECEIVED_CALL:
                    for (AudioDataModel audioItem : items) {
                        if (audioItem instanceof CallRecordInfo) {
                            CallRecordInfo item1 = (CallRecordInfo) audioItem;
                            if (item1.getValue() != 0) {
                                continue;
                            }
                            // Unless the row is marked isSelected, isIncoming is recomputed from
                            // AppUtils.isOutgoingFile on the file name; rows where it is true are
                            // kept.
                            if (!item1.isSelected) {
                                item1.isIncoming = AppUtils.isOutgoingFile(item1.file.getName());
                            }
                            if (item1.isIncoming) {
                                // incoming
                                Log.d("TAG", "doInBackground123456: "+item1.phoneNumber   );
                                foundItems.add(item1);
                            }
                        }
                    }
                    break;
                case ONLY_DIALED_CALL:
                    for (AudioDataModel audioItem : items) {
                        if (audioItem instanceof CallRecordInfo) {
                            CallRecordInfo item1 = (CallRecordInfo) audioItem;
                            if (item1.getValue() != 0) {
                                continue;
                            }
                            // Same recomputation as the received case, but here rows with
                            // isIncoming false are kept.
                            if (!item1.isSelected) {
                                item1.isIncoming = AppUtils.isOutgoingFile(item1.file.getName());
                            }
                            if (!item1.isIncoming) {
                                // outgoing
                                foundItems.add(item1);
                            }
                        }
                    }
                    break;
                case ONLY_FAVORITE_CALL:
                    for (AudioDataModel audioItem : items) {
                        if (audioItem instanceof CallRecordInfo) {
                            CallRecordInfo item1 = (CallRecordInfo) audioItem;
                            if (item1.getValue() != 0) {
                                continue;
                            }
                            // favorite
                            item1.isDeleted = AppUtils.readCallFlag(item1.file.getName());
                            // The flag was just read from the file name for every row, unlike the
                            // two cases above, which skip rows marked isSelected.
                            if (item1.isDeleted) {
                                foundItems.add(item1);
                            }
                        }
                    }
                    break;
                case OLDEST_CALL:
                    for (AudioDataModel audioItem : items) {
                        if (audioItem instanceof CallRecordInfo) {
                            CallRecordInfo item1 = (CallRecordInfo) audioItem;
                            if (item1.getValue() != 0) {
                                continue;
                            }
                            foundItems.add(item1);
                        }
                    }
                    // All call records in reverse list order; for example, A, B, C in recordings
                    // come out as C, B, A.
                    Collections.reverse(foundItems);
                    break;
                case ONLY_AUDIO:
                    Log.d("SearchingAsyncTask", "Test onPostExecute SearchRecordingAsyncTask  "+items);
                    for (AudioDataModel audioItem : items) {
                        if (audioItem instanceof AudioFile) {
                            AudioFile item1 = (AudioFile) audioItem;
                            if (item1.getValue() != 0) {
                                continue;
                            }
                            foundItems.add(item1);

                        }
                    }
                    break;
                case ONLY_CALL_RECORD:
                    for (AudioDataModel audioItem : items) {
                        // All call records in list order, without the reversal OLDEST_CALL
                        // applies.
                        if (audioItem instanceof CallRecordInfo) {
                            CallRecordInfo item1 = (CallRecordInfo) audioItem;
                            if (item1.getValue() != 0) {
                                continue;
                            }
                            foundItems.add(item1);
                        }
                    }
                    break;

            }

            // The count goes to updateCountText. When nothing is found, a second value of -10
            // follows, which onProgressUpdate turns into setActivityPage(R.string.q0) instead of a
            // count.
            publishProgress(foundItems.size());

            if (foundItems.size() == 0) {
                publishProgress(-10);
            }

            // Unless SlavePrefs' getEtc4 returns "1", the plain result is returned. With "1" the
            // result is rebuilt through addItemsWithAds, and an empty result stays empty.
            if (!SlavePrefs.INSTANCE.getEtc4().equals("1")) {
                return foundItems;
            }
            List<AudioDataModel> cItems = new ArrayList<>();
            if (foundItems.size() > 0) {

                AppUtils.addItemsWithAds(foundItems, cItems, AudioDataModel.class);
            }
            return cItems;
        }

        @Override
        protected void onPostExecute(List foundItems) {
            super.onPostExecute(foundItems);
            final RecordedFragmentnew fragment = (RecordedFragmentnew) fragmentRef.get();
            // Each overlapping task calls this, so the spinner stops when the first one finishes,
            // even while others are still running.
            fragment.hideRefreshing();
            fragment.setRecordings(foundItems);


            // This loop only logs; the list is already with the adapter.
            for (AudioDataModel  callRecordInfo : (List<AudioDataModel>) foundItems) {
                System.out.println("RecordedFragmentnew.onCombineRecordingLoaded SearchScan post     " + callRecordInfo);
                if (callRecordInfo instanceof CallRecordInfo) {
                    System.out.println("RecordedFragmentnew.onCombineRecordingLoaded SearchScan post 111 " + (((CallRecordInfo) callRecordInfo).contactName) + "  " + (((CallRecordInfo) callRecordInfo).duration));
                }
                else {
                    System.out.println("RecordedFragmentnew.onCombineRecordingLoaded SearchScan post audio " + callRecordInfo);
                }
            }

            foundItems.size();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            final int total = values[0];
            // -10 is the nothing-found signal from doInBackground; any other value is shown as the
            // count.
            if (total == -10) {
                ((RecordedFragmentnew) fragmentRef.get()).setActivityPage(R.string.q0);
                return;
            }
            final RecordedFragmentnew fragment = (RecordedFragmentnew) fragmentRef.get();
            fragment.updateCountText(total);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RecordedFragmentnew) fragmentRef.get()).showRefreshing();
            items.addAll(((RecordedFragmentnew) fragmentRef.get()).recordings);

        }

        SearchRecordingAsyncTask(RecordedFragmentnew fragment) {
            // A weak reference, so a pending task does not keep the fragment in memory after it is
            // gone.
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * The query is lowercased once here to match the lowercased row text. The one-argument
         * constructor leaves it null, which TextUtils.isEmpty treats as no query.
         */
        SearchRecordingAsyncTask(RecordedFragmentnew fragment, String query) {
            this(fragment);
            this.query = query.toLowerCase();

        }
    }

    /**
     * Collects the checked rows for GoogleDriveShareActivityNew. A missing phone number is filled
     * from the file name and a missing contact name by looking up that number; the list is then
     * passed as PARAM_EXTRA_LIST and selection mode ends.
     */
    private static class ShareToGoogleAsyncTask extends AsyncTask<Context, Void, ArrayList<AudioDataModel>> {
        private WeakReference fragmentRef;

        @Override
        protected ArrayList<AudioDataModel> doInBackground(Context... objs) {
            ArrayList<AudioDataModel> files = new ArrayList();
            final RecordedFragmentnew fragment = (RecordedFragmentnew) fragmentRef.get();
            // The adapter's items and selectedItems are read on the worker thread and matched by
            // index.
            final List<AudioDataModel> items = fragment.adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (fragment.adapter.selectedItems[i]) {

                    final AudioDataModel audioItem = items.get(i);
                    if (audioItem instanceof CallRecordInfo) {
                        CallRecordInfo item = (CallRecordInfo) audioItem;
                        // Call records without a file are left out of the list.
                        if (item != null && item.file != null) {
                            if (TextUtils.isEmpty(item.phoneNumber)) {
                                item.phoneNumber = AppUtils.extractNumber(item.file.getName());
                            }
                            if (TextUtils.isEmpty(item.contactName)) {
                                // objs[0] is the Context passed to execute, used here for the
                                // contact lookup.
                                item.contactName = AppUtils.lookupContactName(objs[0], item.phoneNumber);
                            }
                            files.add(item);
                        }
                    } else if (audioItem instanceof AudioFile) {
                        AudioFile item = (AudioFile) audioItem;
                        new File(item.getFileName());
                        files.add(item);

                    }
                }
            }
            return files;
        }

        @Override
        protected void onPostExecute(ArrayList<AudioDataModel> list) {
            // reloadActivityContent comes from BaseFragment and runs before the share screen
            // opens.
            super.onPostExecute(list);
            ((RecordedFragmentnew) fragmentRef.get()).reloadActivityContent();
            // An empty selection opens nothing but still ends selection mode below.
            if (list != null && list.size() > 0) {
                Intent intent = new Intent(((RecordedFragmentnew) fragmentRef.get()).getContext(), GoogleDriveShareActivityNew.class);
                intent.putExtra("PARAM_EXTRA_LIST", list);
                Log.d("ShareToGoogleAsyncTask", "Test onPostExecutegoogle..."+list.size()+"  "+intent+"   "+fragmentRef.get()+"  "+((RecordedFragmentnew) fragmentRef.get()).getContext());
                ((RecordedFragmentnew) fragmentRef.get()).startActivity(intent);
            }
            // Finishing the mode triggers onDestroyActionMode, which clears the selection and
            // shows the action bar.
            if (((RecordedFragmentnew) fragmentRef.get()).actionMode != null) {
                ((RecordedFragmentnew) fragmentRef.get()).actionMode.finish();
                if (((RecordedFragmentnew) fragmentRef.get()).getActivity() instanceof DashBoardActivityNew) {
                    ((DashBoardActivityNew) ((RecordedFragmentnew) fragmentRef.get()).getActivity()).getSupportActionBar().show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RecordedFragmentnew) fragmentRef.get()).clearActivityStack();
        }
    }
    /**
     * Replaces the bottomSheet field with a new sheet on each call. onDeleteOptionClick dismisses
     * whatever the field holds, so it closes this sheet; the second option only closes it.
     */
    private void showDeleteSheet() {
        bottomSheet = new BottomSheetDialog(requireActivity(), R.style.b);

        bottomSheet.setContentView(R.layout.x);
        CardView mainCard = bottomSheet.findViewById(R.id.H3);
        mainCard.setBackgroundResource(R.drawable.D);

        // Initialize views
        TextView option1 = bottomSheet.findViewById(R.id.m4);
        TextView option2 = bottomSheet.findViewById(R.id.n0);

        // Set up click listeners
        option1.setOnClickListener(v -> onDeleteOptionClick(v));
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomSheet.dismiss();
            }
        });

        // Show the bottom sheet
        bottomSheet.show();
    }

    /**
     * Same field handling as showDeleteSheet: the first option shares the checked rows and the
     * second closes the sheet.
     */
    private void showShareSheet() {
        // Initialize and show the bottom sheet
        bottomSheet = new BottomSheetDialog(requireActivity(), R.style.b);

        bottomSheet.setContentView(R.layout.y);
        CardView mainCard = bottomSheet.findViewById(R.id.H3);
        mainCard.setBackgroundResource(R.drawable.D);

        // Initialize views
        TextView option1 = bottomSheet.findViewById(R.id.m4);
        TextView option2 = bottomSheet.findViewById(R.id.n0);

        // Set up click listeners
        option1.setOnClickListener(v -> onShareOptionClick(v));
        option2.setOnClickListener(v -> onCancelSheetClick(v));

        // Show the bottom sheet
        bottomSheet.show();
    }

    /**
     * Deletes from a snapshot of recordings: starred call records and all audio files are deleted,
     * and unstarred call records stay. For example, starred call A, call B and audio C leave
     * recordings holding only B. Items of any other type are dropped from the list.
     */
    private static class DeleteRecordingAsyncTask extends AsyncTask<String, CallRecordInfo, String> {
        private final WeakReference fragmentRef;
        private final List<AudioDataModel> list = new ArrayList<>();
        private final List<AudioDataModel> kept = new ArrayList<>();

        @Override
        protected String doInBackground(String... objects) {
            // Works on a copy made in onPreExecute; the kept rows replace recordings in
            // onPostExecute, so recordings is never changed on this thread.
            for (AudioDataModel o : list) {
                if (o instanceof CallRecordInfo) {
                    CallRecordInfo ri = (CallRecordInfo) o;
                    if (ri.isStarred) {
                        ri.file.delete();
                    } else {
                        kept.add(ri);
                    }
                }else if (o instanceof AudioFile) {
                    AudioFile ai = (AudioFile) o;
                    File file = new File(ai.getFileName());
                    file.delete();
                }

            }
            // The snapshot is no longer needed once kept is built.
            list.clear();
            return "delete";
        }

        @Override
        protected void onPostExecute(String value) {
            // Replaces recordings with the kept rows on the UI thread, then onRecordingsLoaded
            // refreshes the views and reruns the current filter.
            super.onPostExecute(value);
            ((RecordedFragmentnew) fragmentRef.get()).recordings.clear();
            ((RecordedFragmentnew) fragmentRef.get()).recordings.addAll(kept);

            ((RecordedFragmentnew) fragmentRef.get()).onRecordingsLoaded(value);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RecordedFragmentnew) fragmentRef.get()).showRefreshing();
            // Copied on the calling thread when execute is called, because executeOnExecutor runs
            // onPreExecute there.
            list.addAll(((RecordedFragmentnew) fragmentRef.get()).recordings);
        }

        private DeleteRecordingAsyncTask(RecordedFragmentnew fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Walks the adapter's items alongside selectedItems. In note mode it only records a path and
     * opens AddNoteActivity afterwards; otherwise it deletes each checked row. It then ends
     * selection mode, scrolls to the top and reloads through scanFiles.
     */
    private static class DeleteFilesAsyncTask extends AsyncTask<String, Void, String> {
        private final WeakReference fragmentRef;
        private boolean openNote;
        private String firstFilePath;

        @Override
        protected String doInBackground(String... objs) {
            final RecordedFragmentnew fragment = (RecordedFragmentnew) fragmentRef.get();
            // The items and selectedItems are read by index on the worker thread, as the adapter
            // holds them at that moment.
            final List items = fragment.adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (fragment.adapter.selectedItems[i]) {


                    final AudioDataModel model = (AudioDataModel) items.get(i);
                    if (model instanceof CallRecordInfo) {
                        final CallRecordInfo recordInfo = (CallRecordInfo) model;
                        // Rows whose getValue is not 0 are skipped, so they are never deleted or
                        // opened as a note.
                        if (recordInfo.getValue() != 0) {
                            continue;
                        }
                        if (openNote) {
                            // Overwritten for each checked row, so it ends as the last checked row
                            // in list order. With the single row that toggleRowSelection allows
                            // for the note layout, that is the row itself.
                            firstFilePath = recordInfo.file.getPath();
                            continue;
                        }
                        ((RecordedFragmentnew) fragmentRef.get()).deleteCallRecord(recordInfo);
                    } else if (model instanceof AudioFile) {
                        final AudioFile audioFile = (AudioFile) model;
                        if (audioFile.getValue() != 0) {
                            continue;
                        }
                        if (openNote) {
                            firstFilePath = audioFile.getFileName();
                            continue;
                        }
                        ((RecordedFragmentnew) fragmentRef.get()).deleteAudioFile(audioFile);
                    }

                }
            }
            return null;


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ((RecordedFragmentnew) fragmentRef.get()).reloadActivityContent();
            // Finishing the mode triggers onDestroyActionMode, whose exitSelectionMode clears the
            // checks after doInBackground has finished reading them.
            if (((RecordedFragmentnew) fragmentRef.get()).actionMode != null) {
                ((RecordedFragmentnew) fragmentRef.get()).actionMode.finish();
                if (((RecordedFragmentnew) fragmentRef.get()).getActivity() instanceof DashBoardActivityNew) {
                    ((DashBoardActivityNew) ((RecordedFragmentnew) fragmentRef.get()).getActivity()).getSupportActionBar().show();
                }
            }
            // Note mode opens AddNoteActivity with the saved path and PARAM_FROM_NOTI false;
            // delete mode shows a toast.
            if (openNote) {
                Intent intent = new Intent(((RecordedFragmentnew) fragmentRef.get()).getContext(), AddNoteActivity.class);
                intent.putExtra("PARAM_FILE_PATH", firstFilePath);
                intent.putExtra("PARAM_FROM_NOTI", false);
                ((RecordedFragmentnew) fragmentRef.get()).getContext().startActivity(intent);
            } else {
                Toast.makeText(((RecordedFragmentnew) fragmentRef.get()).getActivity(), R.string.a0, Toast.LENGTH_SHORT).show();
            }
            ((RecordedFragmentnew) fragmentRef.get()).listView.setSelection(0);
            ((RecordedFragmentnew) fragmentRef.get()).scanFiles();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RecordedFragmentnew) fragmentRef.get()).clearActivityStack();
        }

        private DeleteFilesAsyncTask(RecordedFragmentnew fragment, boolean openNote) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.openNote = openNote;
        }
    }

    /**
     * Callback for the selection ActionMode. toggleRowSelection reads selectAllBox and
     * ignoreChange to keep the select-all box in step with the count.
     */
    private static class ActionModeCallback implements ActionMode.Callback {
        RecordedFragmentnew fragment;
        final int menuResId;
        boolean ignoreChange;

        CheckBox selectAllBox;

        public ActionModeCallback(RecordedFragmentnew fragment, int menuResId) {
            this.fragment = fragment;
            this.ignoreChange = false;
            this.menuResId = menuResId;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // R.id.d opens the share sheet; R.id.I0 and any other item except R.id.c4 open the
            // delete sheet. Every branch returns false.
            if (item.getItemId() == R.id.d) {
                fragment.showShareSheet();
                return false;
            }
            if (item.getItemId() == R.id.I0) {
                fragment.showDeleteSheet();
                return false;
            }

            if (item.getItemId() == R.id.c4) {
                return false;
            }


            fragment.showDeleteSheet();
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(menuResId, menu);
            // Returning true lets the mode start with the inflated menu.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, so the selection state is cleared and the action bar
            // shown again, even when the user closes the mode.
            fragment.exitSelectionMode();
            if (fragment.getActivity() instanceof DashBoardActivityNew) {
                ((DashBoardActivityNew) fragment.getActivity()).getSupportActionBar().show();
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (fragment instanceof SharedFilesFragmentNew) {
                menu.findItem(R.id.d).setVisible(true);
                menu.findItem(R.id.I0).setVisible(true);

            }
            // Returns false, telling the framework the menu was not updated.
            return false;
        }
    }

    /**
     * Turns each checked row's file into a content URI with authority <package>.provider and hands
     * the list to AppUtils.shareRecordings after ending selection mode. FileProvider.getUriForFile
     * throws IllegalArgumentException for a file outside the provider's configured paths.
     */
    private static class ShareToOtherAsyncTask extends AsyncTask<String, Void, ArrayList<Uri>> {
        private final WeakReference fragmentRef;

        @Override
        protected ArrayList<Uri> doInBackground(String... objs) {
            ArrayList<Uri> files = new ArrayList();
            final List items = ((RecordedFragmentnew) fragmentRef.get()).adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (((RecordedFragmentnew) fragmentRef.get()).adapter.selectedItems[i]) {
                    final AudioDataModel model = (AudioDataModel) items.get(i);

                    if (model instanceof CallRecordInfo) {
                        CallRecordInfo item = (CallRecordInfo) model;
                        if (item != null && item.file != null) {
                            files.add(FileProvider.getUriForFile(((RecordedFragmentnew) fragmentRef.get()).getContext(), ((RecordedFragmentnew) fragmentRef.get()).getContext().getPackageName() + ".provider", item.file));
                        }
                    }
                    // audio files
                    else if (model instanceof AudioFile) {
                        AudioFile item = (AudioFile) model;
                        if (model != null) {
                            // Audio files lie in the same folder and are shared through the
                            // same FileProvider.
                            files.add(FileProvider.getUriForFile(((RecordedFragmentnew) fragmentRef.get()).getContext(), ((RecordedFragmentnew) fragmentRef.get()).getContext().getPackageName() + ".provider", new File(item.getFileName())));
                        }

                    }
                }
            }
            return files;
        }

        @Override
        protected void onPostExecute(ArrayList<Uri> list) {
            super.onPostExecute(list);
            ((RecordedFragmentnew) fragmentRef.get()).reloadActivityContent();
            if (((RecordedFragmentnew) fragmentRef.get()).actionMode != null) {
                ((RecordedFragmentnew) fragmentRef.get()).actionMode.finish();
                if (((RecordedFragmentnew) fragmentRef.get()).getActivity() instanceof DashBoardActivityNew) {
                    ((DashBoardActivityNew) ((RecordedFragmentnew) fragmentRef.get()).getActivity()).getSupportActionBar().show();
                }
            }
            // Called after the action mode has finished, with whatever URIs were built, including
            // an empty list.
            AppUtils.shareRecordings(((RecordedFragmentnew) fragmentRef.get()).getContext(), list);
        }

        @Override
        protected void onPreExecute() {
            // clearActivityStack comes from BaseFragment and runs on the calling thread before the
            // URIs are built.
            super.onPreExecute();
            ((RecordedFragmentnew) fragmentRef.get()).clearActivityStack();
        }

        private ShareToOtherAsyncTask(RecordedFragmentnew fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    private void shareSelected() {
        new ShareToOtherAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
    /**
     * Registered from onCreate to onDetach. Any ALLOW_PERMISSIONS broadcast starts scanFiles and
     * swaps the permission panel for the list views.
     */
    BroadcastReceiver allowPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "onReceive called: ");
            scanFiles();
            permissionLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Each of these checks returns whether one permission is granted; onViewCreated shows the
     * permission panel only when all three return false.
     */
    Boolean hasRecordPermission(Context context){
        int recordPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        return recordPermission == PackageManager.PERMISSION_GRANTED;
    }
    Boolean hasReadStoragePermission(Context context){
        int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return readPermission == PackageManager.PERMISSION_GRANTED;
    }
    Boolean hasWriteStoragePermission(Context context){
        int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return writePermission == PackageManager.PERMISSION_GRANTED;
    }

}
