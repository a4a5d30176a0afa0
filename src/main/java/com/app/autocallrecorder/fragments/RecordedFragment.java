/*
 * Shows the user's call recordings as a list with pull-to-refresh, search, sort filters and a
 * multi-select action mode for sharing or deleting. The first refresh, while the IS_FILE_MOVED
 * preference is false, scans external storage for matching files, moves them into a Recordings
 * folder with a progress dialog, and then loads the list through RecordingList. Later refreshes
 * load directly. Each load fills recordings, and updateEmptyState reapplies the sort index kept in
 * the sort button's tag, so SearchRecordingAsyncTask filters a copy of recordings and hands the
 * result to the adapter. Selection is kept in the adapter's checkedItems array plus selectedCount,
 * which the share and delete tasks read by row position on background threads.
 */
package com.app.autocallrecorder.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.AddNoteActivity;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.autocallrecorder.activities.CallPlayerActivity;
import com.app.autocallrecorder.activities.HomeActivity;
import com.app.autocallrecorder.activities.ShowFragmentActivity;
import com.app.autocallrecorder.activities.TabbedActivity;
import com.app.autocallrecorder.adapter.AppListAdaptor;
import com.app.autocallrecorder.enums.SortEnum;
import com.app.autocallrecorder.enums.TabItems;
import com.app.autocallrecorder.interfaces.OnRecordingListener;
import com.app.autocallrecorder.interfaces.OnUpdateNumberListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.autocallrecorder.utils.RecordingList;
import com.app.dashboardnew.activity.CallPlayerActivityNew;
import com.app.drive.CloudFragment;
import com.app.dashboardnew.drive.GoogleDriveShareActivityNew;
import com.app.drive.SharedFilesFragment;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.server.v2.SlavePrefs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RecordedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, OnUpdateNumberListener {
    /**
     * When true, the next onResume, or setUserVisibleHint call while visible, clears it and runs
     * refreshRecordings once.
     */
    public static boolean pendingRefresh;
    /**
     * Single spinner color passed to setColorSchemeColors in onViewCreated.
     */
    private final int[] refreshColors = {Color.parseColor("#0068C1")};
    /**
     * The last loaded list, possibly passed through AppUtils.addItemsWithAds. Click handlers
     * ignore rows whose getValue() is 1, and the filters keep only rows whose getValue() is 0.
     */
    protected List recordings = new ArrayList();
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Non-null only while the selection action mode is active; endSelection sets it back to null,
     * which also makes updateActionModeTitle a no-op.
     */
    protected ActionMode actionMode;
    private ActionModeCallback actionModeCallback;
    protected AppListAdaptor adapter;
    private TextView messageView;
    private TextView dialTextView;
    private Button sortButton;
    private View emptyLayout;
    private ImageView emptyImage;
    private TextView countView;
    private ListView listView;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    /**
     * Size of the last loaded list. It is decremented when the player reports a delete, and the
     * empty-query search publishes it as the count label.
     */
    private int recordCount = 0;
    private ProgressDialog progressDialog;
    /**
     * Number of checked rows shown in the action mode title; toggleSelection and selectAll keep it
     * in step with adapter.checkedItems.
     */
    private int selectedCount;
    /**
     * Set from the loader callback. While true, updateEmptyState shows a dialog whose positive
     * button runs deleteSelectedRecordings.
     */
    private boolean showNoRecordsDialog = false;
    /**
     * True from the long press that starts selection until endSelection. While true, item clicks
     * toggle checks and the sort dialog is blocked.
     */
    private boolean selectionMode = false;
    /**
     * True while a refresh or search runs. While true, it blocks opening the player, long-press
     * selection and the sort dialog.
     */
    private boolean loading = false;
    /**
     * Files found by the storage scan, waiting for MoveFileAsyncTask. refreshList clears it before
     * each scan, and the scan fills it on a worker thread.
     */
    private List pendingFiles = new ArrayList();

    public RecordedFragment() {
    }

    /**
     * Enters selection mode. The adapter is switched into selection mode before the action mode
     * starts, and pull-to-refresh stays disabled until endSelection re-enables it.
     * CloudFragment.suppressClicks is set here and cleared in endSelection.
     */
    private void beginSelection() {
        CloudFragment.suppressClicks = true;
        adapter.setSelectionMode(true);
        actionModeCallback = new ActionModeCallback(this, R.menu.f);
        actionMode = getActivity().startActionMode(actionModeCallback);
        // A swipe refresh would reload the list while checkedItems still holds positions, so swipe
        // is turned off for the whole selection.
        swipeRefresh.setEnabled(false);
        FragmentActivity activity = getActivity();
        if (activity instanceof TabbedActivity) {
            ((TabbedActivity) activity).onSelectionStarted();
        }
        updateActionModeTitle(selectedCount);
    }

    /**
     * Fills the container R.id.D3 with a view chosen by the integer parsed from SlavePrefs
     * getEtc1: values 1, 2 and 3 each use a different lookup, and any other number hides the
     * container. Nothing happens while isActivityReady() is false.
     */
    private void showAdIfNeeded(View view) {
        if (isActivityReady()) {
            LinearLayout linearLayout = view.findViewById(R.id.D3);
            try {
                // The counter is read and written on every call before the branch, so it grows
                // each time this view is created, even when the container ends up hidden.
                int launchCount = Prefs.getInt2(getActivity(), "PREF_APP_LAUNCH_COUNT", 0) + 1;
                Prefs.putInt(getActivity(), "PREF_APP_LAUNCH_COUNT", launchCount);
                if (Integer.parseInt(SlavePrefs.instance.getEtc1()) == 1) {
                    linearLayout.addView(findActivityViewByKey(EngineAnalyticsConstant.Companion.getRecordingPageKey()));
                    linearLayout.setVisibility(View.VISIBLE);
                } else if (Integer.parseInt(SlavePrefs.instance.getEtc1()) == 2) {
                    linearLayout.addView(findActivityView(EngineAnalyticsConstant.Companion.getRecordingPageKey()));
                    linearLayout.setVisibility(View.VISIBLE);
                } else if (Integer.parseInt(SlavePrefs.instance.getEtc1()) == 3) {
                    addActivityView(linearLayout, EngineAnalyticsConstant.Companion.getRecordingPageKey());
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                linearLayout.addView(findActivityViewByKey(EngineAnalyticsConstant.Companion.getRecordingPageKey()));
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Consumes only the release of the Enter key and cancels any pending long press on the view.
     * Every other key returns false, so SearchView handles it normally.
     */
    private static boolean handleSearchKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            view.cancelLongPress();
            return true;
        }
        return false;
    }

    /**
     * Positive button of the delete dialog: the dialog closes and the checked rows are deleted
     * through DeleteFilesAsyncTask.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        deleteFiles();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Starts RecordingList loading and registers a one-shot listener that removes itself at the
     * end of its first callback, so later loads cannot call into this listener again.
     */
    private void loadRecordings() {
        RecordingList.getInstance().startLoading(getContext());
        RecordingList.getInstance().addListener(new OnRecordingListener() {
            @Override
            public void onRecordingsLoaded(List list, boolean showNoRecords) {
                RecordedFragment.this.showNoRecordsDialog = showNoRecords;
                RecordedFragment.this.recordCount = list.size();
                // When getEtc4 returns "1", a non-empty result goes through
                // AppUtils.addItemsWithAds into recordings. Otherwise recordings becomes a plain
                // copy, and an empty result clears it.
                if (RecordedFragment.this.recordCount > 0) {
                    if (SlavePrefs.instance.getEtc4().equals("1")) {
                        AppUtils.addItemsWithAds((List<CallRecordInfo>) list, RecordedFragment.this.recordings, CallRecordInfo.class);
                    } else {
                        RecordedFragment.this.recordings.clear();
                        RecordedFragment.this.recordings.addAll((List<CallRecordInfo>) list);
                    }
                } else {
                    RecordedFragment.this.recordings.clear();
                }
                // Refreshes visibility and, through applySortIndex, starts a search task so the
                // adapter receives the new rows filtered by the current sort choice.
                RecordedFragment.this.updateEmptyState(null);
                RecordingList.getInstance().removeListener(this);
            }
        });
    }

    /**
     * Runs after the storage scan. If nothing matched, the list loads directly. Otherwise the
     * files move first and MoveFileAsyncTask loads the list when it finishes.
     */
    private void moveOrLoadRecordings() {
        if (pendingFiles.size() > 0) {
            // Destination is the recording path plus "Recordings", with a dot prefix unless
            // PREF_SHOW_SOUND_FILE is true. For example, a parent of /sdcard/Calls with the
            // preference off gives /sdcard/Calls/.Recordings.
            String parentPath = Prefs.getStringOrDefault(getContext(), "PREF_RECORDING_PATH");
            boolean hideRecordings = !Prefs.getBoolean2(getContext(), "PREF_SHOW_SOUND_FILE", false);
            // The dialog's maximum is taken from pendingFiles.size(), so it must be shown after
            // the scan has filled pendingFiles.
            showMoveProgress(parentPath);
            (new MoveFileAsyncTask(this, parentPath)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{parentPath + File.separator + (hideRecordings ? "." : "") + "Recordings"});
        } else {
            loadRecordings();
        }
    }

    /**
     * Factory that stores the section number in the arguments under "section_number".
     */
    public static RecordedFragment newInstance(int sectionNumber) {
        RecordedFragment fragment = new RecordedFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the spinner, then shows either the empty layout or the sort button and count label,
     * depending on whether recordings has rows.
     */
    private void updateEmptyState(String type) {
        hideRefreshing();
        if (recordings != null && recordings.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            sortButton.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            sortButton.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        }
        // The sort button's tag must already hold an Integer, which updateSortLabel sets in
        // onViewCreated; a null tag would fail on unboxing. This call starts a search task with
        // the current sort filter.
        applySortIndex((Integer) sortButton.getTag());
        // Any exception while building or showing the dialog, for example when the fragment has no
        // activity, is swallowed.
        if (showNoRecordsDialog) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Negative tells HomeActivity that the dialog was declined. Positive clears the
                // flag, so the dialog does not reappear on the next update, and then runs
                // deleteSelectedRecordings.
                builder.setMessage(getResources().getString(R.string.A)).setCancelable(false).setNegativeButton(getResources().getString(R.string.h1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (RecordedFragment.this.getActivity() instanceof HomeActivity) {
                            ((HomeActivity) RecordedFragment.this.getActivity()).onRecordingDialogDeclined();
                        }
                    }
                }).setPositiveButton(getResources().getString(R.string.y0), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        RecordedFragment.this.showNoRecordsDialog = false;
                        RecordedFragment.this.deleteSelectedRecordings();
                    }
                });
                Dialog alert = builder.create();
                alert.setCancelable(true);
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Request code 1001 and the pos extra are what onActivityResult uses to remove the row after
     * the player reports a delete.
     */
    private void openPlayer(CallRecordInfo callRecordInfo, int pos) {
        Intent intent = new Intent(getActivity(), CallPlayerActivity.class);
        intent.putExtra("call_data", callRecordInfo);
        intent.putExtra("pos", pos);
        startActivityForResult(intent, 1001);
    }

    /**
     * Depth-first walk that passes every non-directory file to collectCallFile. It runs on
     * ScanFilesAsyncTask's worker thread.
     */
    private void scanDirectory(File folder) {
        if (folder != null) {
            // listFiles returns null for a directory that cannot be read, so such a directory is
            // skipped rather than failing the walk.
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        scanDirectory(files[i]);
                    } else {
                        collectCallFile(files[i]);
                    }
                }
            }
        }
    }

    /**
     * A text search always uses RECENT_CALL, which has no case in the task's switch, so the task
     * reaches its default branch, where the query is applied.
     */
    private void searchRecordings(String query) {
        // The sort label is reset to index 0 so the button matches the unfiltered search.
        SortEnum sortPref = SortEnum.RECENT_CALL;
        updateSortLabel(sortPref, 0);
        (new SearchRecordingAsyncTask(this, query.trim())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new SortEnum[]{sortPref});
    }

    /**
     * Checking all counts only rows whose getValue() is 0. For example, 10 rows with 2 at value 1
     * give a count of 8. Unchecking resets the count to 0.
     */
    private void selectAll(boolean isChecked) {
        if (isChecked) {
            selectedCount = 0;
            for (CallRecordInfo info : (List<CallRecordInfo>) adapter.getItems()) {
                if (info.getValue() == 0) {
                    ++selectedCount;
                }
            }
        } else {
            selectedCount = 0;
        }
        updateActionModeTitle(selectedCount);
        adapter.selectAll(isChecked);
    }

    /**
     * Deletes the recording's file and then calls AppUtils.stripFileTag on the same File. It runs
     * on the DeleteFilesAsyncTask worker thread.
     */
    protected void deleteRecordingFile(CallRecordInfo recordInfo) {
        if (recordInfo.file != null) {
            recordInfo.file.delete();
            AppUtils.stripFileTag(recordInfo.file);
        }

    }

    /**
     * Flips the check on one row. The row view's tag must be an AppListAdaptor.ViewHolder, and the
     * new state is written to adapter.checkedItems[position], which the share and delete tasks
     * read by position.
     */
    private void toggleSelection(View view, int position) {
        AppListAdaptor.ViewHolder holder = (AppListAdaptor.ViewHolder) view.getTag();
        boolean isChecked = !holder.selectBox.isSelected();
        adapter.checkedItems[position] = isChecked;
        holder.selectBox.setSelected(isChecked);
        if (isChecked) {
            ++selectedCount;
        } else {
            --selectedCount;
        }
        updateActionModeTitle(selectedCount);
        // Keeps the header select-all checkbox in step: it is checked once selectedCount reaches
        // the adapter's row count.
        if (actionMode != null && actionModeCallback != null && actionModeCallback.checkBox != null) {
            // The guard stops setChecked from firing selectAll, which would otherwise overwrite
            // every row's check state because of this single toggle.
            actionModeCallback.ignoreCheckChange = true;
            actionModeCallback.checkBox.setChecked(selectedCount >= adapter.getCount());
            actionModeCallback.ignoreCheckChange = false;
        }
    }

    private void updateAdapterList(List<CallRecordInfo> recordInfoList) {
        if (adapter != null) {
            adapter.updateList(recordInfoList);
        }

    }

    /**
     * Title is the field selectedCount followed by " Selected"; nothing happens outside action
     * mode.
     */
    private void updateActionModeTitle(int count) {
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(selectedCount) + " Selected");
        }

    }

    /**
     * Builds the sort button text as the gray label from R.string.m1 followed by the underlined
     * name of the option. It also stores index in the button's tag, which showSortDialog and
     * updateEmptyState read back.
     */
    private void updateSortLabel(SortEnum sortItem, int index) {
        try {
            String sortText = "";
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString textM = new SpannableString((new StringBuilder()).append(getResources().getString(R.string.m1)).append("  ").toString());
            textM.setSpan(new ForegroundColorSpan(Color.GRAY), 0, textM.length(), 0);
            builder.append(textM);
            // Any SortEnum value without a case here leaves the underlined part empty.
            switch (sortItem) {
                case ONLY_FAVORITE_CALL:
                    sortText = getString(R.string.F0);
                    break;
                case ONLY_RECEIVED_CALL:
                    sortText = getString(R.string.H0);
                    break;
                case ONLY_DIALED_CALL:
                    sortText = getString(R.string.D0);
                    break;
                case RECENT_CALL:
                    sortText = getString(R.string.V0);
                    break;
                case OLDEST_CALL:
                    sortText = getString(R.string.z0);
                    break;
            }

            SpannableString ssDesc = new SpannableString(sortText);
            ssDesc.setSpan(new UnderlineSpan(), 0, ssDesc.length(), 0);
            builder.append(ssDesc);
            // This tag is the only record of the current sort choice.
            sortButton.setTag(index);
            sortButton.setText(builder, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row tap entry point. onItemClick calls it only outside selection mode and while not loading.
     */
    public void onRecordingClick(CallRecordInfo info, int position) {
        openPlayer(info, position);
    }

    /**
     * The task gathers the checked rows, fills in any missing number or contact name, and opens
     * GoogleDriveShareActivityNew.
     */
    private void shareToGoogleDrive() {
        (new ShareToGoogleAsyncTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{getContext()});
    }

    /**
     * The task turns the checked rows into FileProvider URIs for AppUtils.shareRecordings.
     */
    private void shareToOtherApps() {
        (new ShareToOtherAsyncTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * Confirmation for deleting the checked rows. Only the positive button deletes; tapping
     * outside does not dismiss the dialog.
     */
    private void showDeleteDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.z));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.z1), (dialog, which) -> RecordedFragment.this.onDeleteConfirmed(dialog, which));
        builder.setNegativeButton(getResources().getString(R.string.p0), (dialog, which) -> RecordedFragment.dismissDialog(dialog, which));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Two-choice dialog from layout R.layout.D. Each choice starts its share task before
     * dismissing.
     */
    private void showShareOptions() {
        final androidx.appcompat.app.AlertDialog dialog = (new androidx.appcompat.app.AlertDialog.Builder(getActivity())).create();
        View customDialog = LayoutInflater.from(getActivity()).inflate(R.layout.D, (ViewGroup) null, false);
        customDialog.findViewById(R.id.W).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordedFragment.this.shareToGoogleDrive();
                dialog.dismiss();
            }
        });
        customDialog.findViewById(R.id.X).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordedFragment.this.shareToOtherApps();
                dialog.dismiss();
            }
        });
        dialog.setView(customDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The preselected item is the index stored in the sort button's tag. Picking item i calls
     * applySortIndex(i), so the entries of R.array.d must follow the order of SortEnum.values().
     */
    private void showSortDialog() {
        // Reads the Integer tag set by updateSortLabel.
        int selectedIndex = (Integer) sortButton.getTag();
        FragmentActivity activity = getActivity();
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.Z, getResources().getStringArray(R.array.d));
        (new AlertDialog.Builder(activity)).setTitle(getString(R.string.m1)).setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedIndex) {
                dialog.cancel();
                RecordedFragment.this.applySortIndex(selectedIndex);
            }
        }).setView(findActivityViewByKey(EngineAnalyticsConstant.Companion.getRecordingPageKey())).create().show();
    }

    private void searchBySort(SortEnum option) {
        (new SearchRecordingAsyncTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new SortEnum[]{option});
    }

    /**
     * Maps a dialog or tag index to a SortEnum by ordinal. An index at or beyond the number of
     * values throws ArrayIndexOutOfBoundsException.
     */
    private void applySortIndex(int selectedIndex) {
        // Updates the label before starting the search, so the tag already holds the new index
        // while the task runs.
        SortEnum filterVal = SortEnum.values()[selectedIndex];
        updateSortLabel(filterVal, selectedIndex);
        searchBySort(filterVal);
    }

    /**
     * The loading flag changes at once. The spinner change is posted to the view's message queue
     * instead of being applied immediately.
     */
    protected void hideRefreshing() {
        loading = false;
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    protected void showRefreshing() {
        loading = true;
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
    }

    /**
     * Runs after a record's number changes: the search text is cleared without submitting, and the
     * list reloads.
     */
    @Override // com.app.autocallrecorder.interfaces.OnUpdateNumberListener
    public void onNumberUpdated(CallRecordInfo record) {
        hideKeyboardFor(searchView);
        // Passing false sets the text without calling onQueryTextSubmit.
        searchView.setQuery("", false);
        refreshList();
    }

    /**
     * Refresh that respects an active search: with the search view expanded and non-empty, the
     * query is re-run over the current recordings instead of reloading from disk.
     */
    @Override
    public void refreshRecordings() {
        if (searchMenuItem != null) {
            String query = String.valueOf(((SearchView) searchMenuItem.getActionView()).getQuery());
            // Both conditions are needed; an expanded but empty view, or leftover text in a
            // collapsed view, falls through to a full reload.
            if (!TextUtils.isEmpty(query) && searchMenuItem.isActionViewExpanded()) {
                onQueryTextSubmit(query);
                return;
            }
        }

        refreshList();
    }

    /**
     * Handles the player result for request 1001. A "delete" result with a valid pos removes that
     * row and lowers recordCount.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("type");
            if ("delete".equals(result)) {
                int position = data.getIntExtra("pos", -1);
                // A missing pos extra gives -1 and no row is removed, but the zero check below
                // still runs.
                if (position > -1) {
                    adapter.removeItem(position);
                    --recordCount;
                    updateCountLabel(recordCount);
                }

                // When the last row is gone, a full refresh shows the empty state. For example,
                // with recordCount 1, a delete brings it to 0 and triggers refreshRecordings.
                if (recordCount == 0) {
                    refreshRecordings();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Wires the search action view to this fragment for text changes and submits, with its
     * searchable info taken from the hosting activity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.i, menu);
        searchMenuItem = menu.findItem(R.id.b);
        Activity activity = getActivity();
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setOnQueryTextListener(this);
        // The Enter key release is consumed by handleSearchKey.
        searchView.setOnKeyListener((view, keyCode, event) -> handleSearchKey(view, keyCode, event));
        // Collapsing the search restores the full list by searching RECENT_CALL with no query;
        // expanding is always allowed.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                RecordedFragment.this.searchBySort(SortEnum.RECENT_CALL);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.G, container, false);
    }

    /**
     * Resets the stored PREF_NOTICICATION_COUNT to 0 when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Prefs.putInt(getContext(), "PREF_NOTICICATION_COUNT", 0);
    }

    /**
     * Item R.id.k2 logs an analytics event and opens ShowFragmentActivity with the BACKUP tab.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.k2) {
            AppAnalyticsKt.logEvent(getActivity(), "RecordingFragmentDrive", "Click_On_Drive_From_Recording");
            Intent i3 = new Intent(getContext(), ShowFragmentActivity.class);
            i3.putExtra("type", TabItems.BACKUP.name());
            getActivity().startActivity(i3);
        }
        // Every item also reaches super, including R.id.k2.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches only when the text is longer than 3 characters or empty. For example, "ann" does
     * nothing, "anna" searches, and clearing to "" restores the full list.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() > 3) {
            searchRecordings(newText);
        } else if (newText.length() == 0) {
            searchRecordings("");
        }

        return true;
    }

    /**
     * A submit searches at any length, after resetActivityState.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        resetActivityState();
        searchRecordings(query);
        return true;
    }

    @Override
    public void onResume() {
        // Runs any refresh requested through pendingRefresh while this fragment was not in front.
        super.onResume();
        refreshIfPending();
    }

    /**
     * Binds views, builds the adapter and listeners, starts the first load, and then handles the
     * extras of a launching notification.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectionMode = false;
        messageView = view.findViewById(R.id.m0);
        dialTextView = view.findViewById(R.id.K0);
        sortButton = view.findViewById(R.id.a0);
        sortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(getContext(), R.drawable.j), null);
        emptyLayout = view.findViewById(R.id.Q3);
        emptyImage = view.findViewById(R.id.y1);
        countView = view.findViewById(R.id.h5);
        listView = view.findViewById(R.id.V2);
        swipeRefresh = view.findViewById(R.id.v4);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(refreshColors);
        // For SharedFilesFragment the adapter is built in its shared-files mode, and the sort
        // button is hidden further down.
        boolean isSharedFiles = this instanceof SharedFilesFragment;
        adapter = new AppListAdaptor(this, isSharedFiles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Rows whose getValue() is 1 ignore taps.
                CallRecordInfo info = (CallRecordInfo) parent.getItemAtPosition(position);
                if (info.getValue() == 1) {
                    return;
                }
                // In selection mode a tap toggles the row. While loading, a snackbar appears
                // instead. Otherwise the player opens.
                if (actionMode != null && selectionMode) {
                    toggleSelection(itemView, position);
                } else if (loading) {
                    AppUtils.showSnackbar(messageView, "Please wait...");
                } else {
                    RecordedFragment.this.onRecordingClick(info, position);
                }

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // A long press on a null row is consumed with no action. A row at value 1, or any
                // row while loading, is not consumed.
                CallRecordInfo info = (CallRecordInfo) parent.getItemAtPosition(position);
                if (info == null) {
                    return true;
                }
                if (info.getValue() == 1) {
                    return false;
                } else if (loading) {
                    return false;
                } else {
                    // Only the first long press starts selection and checks the pressed row. Later
                    // long presses are consumed without change, since taps already toggle rows.
                    if (!selectionMode) {
                        selectionMode = true;
                        beginSelection();
                        toggleSelection(itemView, position);
                        // Redraws every row so the selection widgets appear.
                        adapter.notifyDataSetChanged();
                    }

                    return true;
                }
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectionMode && !loading) {
                    RecordedFragment.this.showSortDialog();
                }

            }
        });
        // Calls refreshActivity and then opens the system dialer with ACTION_DIAL and no number.
        // Any failure is only printed.
        dialTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    refreshActivity();
                    Intent callIntent = new Intent("android.intent.action.DIAL");
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        refreshList();
        showAdIfNeeded(view);
        updateSortLabel(SortEnum.RECENT_CALL, 0);
        // Launching extras from a notification: PARAM_FILE_TYPE picks the note screen or the
        // player for PARAM_FILE_PATH.
        String pathFile = getActivity().getIntent().getStringExtra("PARAM_FILE_PATH");
        String pathType = getActivity().getIntent().getStringExtra("PARAM_FILE_TYPE");
        boolean pathTypeorti = getActivity().getIntent().hasExtra("PARAM_FROM_NOTI");
        // Runs only when PARAM_FROM_NOTI is present and both the path and the type are non-null.
        // showFullAds runs even if the type matches neither screen.
        if (pathTypeorti && (pathFile != null && pathType != null)) {
            if (pathType.equalsIgnoreCase("PARAM_FILE_NOTE")) {
                Intent intent = new Intent(getActivity(), AddNoteActivity.class);
                intent.putExtra("PARAM_FILE_PATH", pathFile);
                intent.putExtra("PARAM_FROM_NOTI", pathTypeorti);
                startActivity(intent);
            } else if (pathType.equalsIgnoreCase("PARAM_FILE_PLAYER")) {
                Intent intent = new Intent(getActivity(), CallPlayerActivityNew.class);
                intent.putExtra("PARAM_FILE_PATH", pathFile);
                intent.putExtra("PARAM_FROM_NOTI", pathTypeorti);
                startActivity(intent);
            }
            ((BaseActivity) getActivity()).getAdHandler().showFullAds(getActivity(), EngineAnalyticsConstant.Companion.getRecordingPageKey());
        }
        if (isSharedFiles) {
            sortButton.setVisibility(View.GONE);
        }

    }

    /**
     * For paged tabs, a pending refresh runs when this page becomes visible to the user and the
     * fragment is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isVisible()) {
            refreshIfPending();
        }

    }

    /**
     * Deletes the files of every checked row at value 0, then finishes selection and reloads.
     */
    public void deleteFiles() {
        (new DeleteFilesAsyncTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * DeleteRecordingAsyncTask works on all of recordings, keyed on isStarred, not on the
     * adapter's checked rows.
     */
    private void deleteSelectedRecordings() {
        (new DeleteRecordingAsyncTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
    }

    /**
     * Called from onDestroyActionMode. It clears all checks and the count, leaves selection mode
     * and re-enables pull-to-refresh.
     */
    private void endSelection() {
        CloudFragment.suppressClicks = false;
        selectedCount = 0;
        adapter.setSelectionMode(false);
        adapter.selectAll(false);
        selectionMode = false;
        // With actionMode null, toggleSelection no longer touches the header checkbox and
        // updateActionModeTitle does nothing.
        actionMode = null;
        swipeRefresh.setEnabled(true);
        FragmentActivity activity = getActivity();
        if (activity instanceof TabbedActivity) {
            ((TabbedActivity) activity).onSelectionFinished();
        }

    }

    /**
     * Shows a non-cancelable bar whose maximum is the number of files to move. It does nothing
     * when there are no files or no activity.
     */
    public void showMoveProgress(String path) {
        int totalFiles = pendingFiles.size();
        if (totalFiles > 0) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle(null);
                progressDialog.setMessage(getResources().getString(R.string.k0) + " " + path);
                // 1 is ProgressDialog.STYLE_HORIZONTAL, so the bar fills as MoveFileAsyncTask adds
                // 1 per file.
                progressDialog.setProgressStyle(1);
                progressDialog.setProgress(0);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMax(totalFiles);
                progressDialog.show();
            }
        }

    }


    /**
     * Marks loading, then either loads directly or runs the one-time scan and move.
     */
    protected void refreshList() {
        loading = true;
        // Once IS_FILE_MOVED is true, refreshes skip the storage scan.
        if (Prefs.getBoolean2(getContext(), "IS_FILE_MOVED", false)) {
            loadRecordings();
        } else {
            // The flag is stored before the scan starts, so the scan and move run only once even
            // if they fail or find nothing.
            Prefs.putBoolean(getContext(), "IS_FILE_MOVED", true);
            pendingFiles.clear();
            (new ScanFilesAsyncTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        }

    }

    /**
     * Shows the gray R.string.q1 label followed by the count in R.color.a, underlined. The word is
     * R.string.X0 when the count is exactly 1 and R.string.Z0 otherwise, for example for 0 or 5.
     */
    protected void updateCountLabel(int count) {
        try {
            if (countView != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString textM = new SpannableString(getString(R.string.q1) + " ");
                textM.setSpan(new ForegroundColorSpan(Color.GRAY), 0, textM.length(), 0);
                builder.append(textM);
                // Integer concatenation gives text like "5 " plus the plural string.
                textM = new SpannableString(count + " " + getString(count == 1 ? R.string.X0 : R.string.Z0));
                textM.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.a)), 0, textM.length(), 0);
                textM.setSpan(new UnderlineSpan(), 0, textM.length(), 0);
                builder.append(textM);
                countView.setText(builder, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the search text without submitting, so onQueryTextChange decides whether to search, by
     * its length rule.
     */
    public void searchFromQuery(String strQuery) {
        resetActivityState();
        if (searchView != null) {
            searchView.setQuery(strQuery, false);
        }

    }

    /**
     * Runs a requested refresh at most once.
     */
    private void refreshIfPending() {
        if (pendingRefresh) {
            // Clearing the flag first means a second call in the same pass does not refresh again.
            pendingRefresh = false;
            refreshRecordings();
        }

    }

    /**
     * Keeps a file only if its absolute path contains the substring "CallerId_Acrcall-channel1-".
     */
    private void collectCallFile(File file) {
        if (file.getAbsolutePath().contains("CallerId_Acrcall-channel1-")) {
            pendingFiles.add(file);
        }

    }

    /**
     * Selection action mode. It inflates the given menu, wires the select-all checkbox to the
     * fragment, and ends the fragment's selection when the mode is destroyed.
     */
    private static class ActionModeCallback implements ActionMode.Callback {
        final int menuResId;
        /**
         * Action view of menu item R.id.c4, set in onCreateActionMode.
         */
        CheckBox checkBox;
        RecordedFragment fragment;
        /**
         * Set by the fragment around programmatic setChecked calls so the change does not select
         * or clear every row.
         */
        boolean ignoreCheckChange;

        public ActionModeCallback(RecordedFragment fragment, int menuResId) {
            this.fragment = fragment;
            this.ignoreCheckChange = false;
            this.menuResId = menuResId;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            // R.id.d opens the share choices. R.id.c4 does nothing here because its checkbox
            // handles taps. R.id.M0 casts the fragment to SharedFilesFragment. Any other id opens
            // the delete dialog. Every branch returns false.
            if (item.getItemId() == R.id.d) {
                fragment.showShareOptions();
                return false;
            } else if (item.getItemId() == R.id.c4) {
                return false;
            } else if (item.getItemId() == R.id.M0) {
                ((SharedFilesFragment) fragment).downloadSelected();
                return false;
            } else {
                fragment.showDeleteDialog();
                return false;
            }
        }

        /**
         * Inflates menuResId and grabs the checkbox from R.id.c4. A user change calls selectAll
         * unless the guard is set.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(menuResId, menu);
            checkBox = (CheckBox) menu.findItem(R.id.c4).getActionView();
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (!ActionModeCallback.this.ignoreCheckChange) {
                        ActionModeCallback.this.fragment.selectAll(isChecked);
                    }

                    // The guard is cleared after every change, so it covers one programmatic
                    // change only.
                    ActionModeCallback.this.ignoreCheckChange = false;
                }
            });
            return true;
        }

        /**
         * Runs on finish() and when the user closes the mode, so selection state is always reset
         * the same way.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            fragment.endSelection();
        }

        /**
         * For SharedFilesFragment, share is hidden and R.id.M0 is shown. Returning false reports
         * that the menu was not updated.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (fragment instanceof SharedFilesFragment) {
                menu.findItem(R.id.d).setVisible(false);
                menu.findItem(R.id.M0).setVisible(true);
            }
            return false;
        }
    }

    /**
     * Lists the top level of external storage on a worker thread, passing directories to
     * scanDirectory and files to collectCallFile, which fill pendingFiles. On the UI thread it
     * then stops the spinner and calls moveOrLoadRecordings.
     */
    private static class ScanFilesAsyncTask extends AsyncTask<String, Void, String> {
        private final WeakReference fragmentRef;

        private ScanFilesAsyncTask(RecordedFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        /**
         * Reads the fragment from the weak reference on each use.
         */
        @Override
        protected String doInBackground(String... params) {
            // listFiles returns null when the root cannot be read, and then nothing is collected.
            File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            File[] files = rootDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; ++i) {
                    File file = files[i];
                    if (file.isDirectory()) {
                        ((RecordedFragment) fragmentRef.get()).scanDirectory(file);
                    } else {
                        ((RecordedFragment) fragmentRef.get()).collectCallFile(file);
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after the scan, so pendingFiles is complete when
         * moveOrLoadRecordings reads it.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ((RecordedFragment) fragmentRef.get()).swipeRefresh.setRefreshing(false);
            ((RecordedFragment) fragmentRef.get()).moveOrLoadRecordings();
        }

        /**
         * The spinner start is posted to the view's queue.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RecordedFragment) fragmentRef.get()).swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    ((RecordedFragment) fragmentRef.get()).swipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Moves each pending file into params[0] on a worker thread, one progress step per file, and
     * then loads the list on the UI thread.
     */
    private static class MoveFileAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * Parent path, used only in the progress dialog message if onProgressUpdate has to create
         * the dialog.
         */
        private final String destPath;
        private final WeakReference fragmentRef;

        private MoveFileAsyncTask(RecordedFragment fragment, String _destPath) {
            fragmentRef = new WeakReference(fragment);
            destPath = _destPath;
        }

        /**
         * Does nothing when there are no pending files. The destination directory is created
         * first, with mkdirs.
         */
        @Override
        protected String doInBackground(String... params) {
            if (((RecordedFragment) fragmentRef.get()).pendingFiles.size() > 0) {
                String destDirectory = params[0];
                (new File(destDirectory)).mkdirs();

                int progressValue = 0;
                Iterator iterator = ((RecordedFragment) fragmentRef.get()).pendingFiles.iterator();

                while (iterator.hasNext()) {
                    File sourceFile = (File) iterator.next();
                    File destFile = new File(destDirectory + File.separator + sourceFile.getName());
                    // A rename is tried first. When it fails, for example across storage volumes,
                    // AppUtils.moveFile is used instead.
                    if (!sourceFile.renameTo(destFile)) {
                        AppUtils.moveFile(sourceFile, destFile);
                    }

                    // The count is published after each file, so with 4 files the values are 1, 2,
                    // 3 and 4, matching the dialog maximum of 4.
                    Integer[] progress = new Integer[1];
                    ++progressValue;
                    progress[0] = progressValue;
                    publishProgress(progress);

                    // Sleeps 10 ms between files.
                    try {
                        Thread.sleep(10L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        /**
         * The dismiss is wrapped because progressDialog is null when no activity was available to
         * show it; loading still follows.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                ((RecordedFragment) fragmentRef.get()).progressDialog.dismiss();
            } catch (Exception exception) {
            }

            ((RecordedFragment) fragmentRef.get()).loadRecordings();
        }

        /**
         * Ignored once the fragment is gone. If no dialog exists yet, it tries to create one, then
         * adds one step.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (fragmentRef.get() == null) {
                return;
            }

            // showMoveProgress itself does nothing if the activity is gone, which is why the null
            // check is repeated below.
            if (((RecordedFragment) fragmentRef.get()).progressDialog == null) {
                ((RecordedFragment) fragmentRef.get()).showMoveProgress(destPath);
            }

            if (((RecordedFragment) fragmentRef.get()).progressDialog != null) {
                ((RecordedFragment) fragmentRef.get()).progressDialog.incrementProgressBy(1);
            }
        }
    }

    /**
     * Deletes the files of checked rows, reading adapter.checkedItems by index on a worker thread,
     * and then reloads the list.
     */
    private static class DeleteFilesAsyncTask extends AsyncTask<String, Void, String> {
        private final WeakReference fragmentRef;

        private DeleteFilesAsyncTask(RecordedFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        /**
         * Only rows at value 0 are deleted; checked rows with any other value are skipped.
         */
        @Override
        protected String doInBackground(String... params) {
            RecordedFragment cur = (RecordedFragment) fragmentRef.get();
            List list = cur.adapter.getItems();

            for (int i = 0; i < list.size(); ++i) {
                if (cur.adapter.checkedItems[i]) {
                    CallRecordInfo recordInfo = (CallRecordInfo) list.get(i);
                    if (recordInfo.getValue() == 0) {
                        ((RecordedFragment) this.fragmentRef.get()).deleteRecordingFile(recordInfo);
                    }
                }
            }

            return null;
        }

        /**
         * Cleanup runs in this order: reloadActivityContent, finish the action mode, show the
         * snackbar, scroll to the top, then refreshList to reload from disk.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ((RecordedFragment) this.fragmentRef.get()).reloadActivityContent();
            // Finishing the mode calls endSelection, which clears checkedItems, so it must run
            // only after doInBackground has read them.
            if (((RecordedFragment) this.fragmentRef.get()).actionMode != null) {
                ((RecordedFragment) this.fragmentRef.get()).actionMode.finish();
            }

            AppUtils.showSnackbar(((RecordedFragment) this.fragmentRef.get()).messageView, R.string.a0);
            ((RecordedFragment) this.fragmentRef.get()).listView.setSelection(0);
            ((RecordedFragment) this.fragmentRef.get()).refreshList();
        }

        /**
         * clearActivityStack runs on the UI thread before deleting starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RecordedFragment) this.fragmentRef.get()).clearActivityStack();
        }

    }

    /**
     * Collects the checked rows for Drive sharing, filling in a missing number or contact name,
     * and opens GoogleDriveShareActivityNew with them.
     */
    private static class ShareToGoogleAsyncTask extends AsyncTask<Context, Void, ArrayList<CallRecordInfo>> {
        private final WeakReference fragmentRef;

        private ShareToGoogleAsyncTask(RecordedFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        /**
         * contexts[0] is the fragment's context, passed in by shareToGoogleDrive for the contact
         * lookup.
         */
        @Override
        protected ArrayList<CallRecordInfo> doInBackground(Context... contexts) {
            ArrayList arrayList = new ArrayList();
            RecordedFragment cur = (RecordedFragment) fragmentRef.get();
            List list = cur.adapter.getItems();

            for (int i = 0; i < list.size(); ++i) {
                if (cur.adapter.checkedItems[i]) {
                    CallRecordInfo recordInfo = (CallRecordInfo) list.get(i);
                    if (recordInfo != null && recordInfo.file != null) {
                        // A missing number is taken from the file name by AppUtils.extractNumber.
                        // This changes the CallRecordInfo in the shared list, not a copy.
                        if (TextUtils.isEmpty(recordInfo.phoneNumber)) {
                            recordInfo.phoneNumber = AppUtils.extractNumber(recordInfo.file.getName());
                        }

                        // The contact lookup uses the number found just above, so it must run
                        // second.
                        if (TextUtils.isEmpty(recordInfo.contactName)) {
                            recordInfo.contactName = AppUtils.lookupContactName(contexts[0], recordInfo.phoneNumber);
                        }

                        arrayList.add(recordInfo);
                    }
                }
            }

            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<CallRecordInfo> selected) {
            super.onPostExecute(selected);
            ((RecordedFragment) this.fragmentRef.get()).reloadActivityContent();
            // The share screen opens only when at least one checked row had a file.
            if (selected != null && selected.size() > 0) {
                Intent intent = new Intent(((RecordedFragment) this.fragmentRef.get()).getContext(), GoogleDriveShareActivityNew.class);
                intent.putExtra("PARAM_EXTRA_LIST", selected);
                ((RecordedFragment) this.fragmentRef.get()).startActivity(intent);
            }

            // The selection ends whether or not anything was shared.
            if (((RecordedFragment) this.fragmentRef.get()).actionMode != null) {
                ((RecordedFragment) this.fragmentRef.get()).actionMode.finish();
            }

        }

        /**
         * clearActivityStack runs on the UI thread before the rows are read.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RecordedFragment) this.fragmentRef.get()).clearActivityStack();
        }
    }

    /**
     * Filters a copy of recordings by a sort option and, for the default branch, an optional
     * query, then publishes a count and gives the result to the adapter.
     */
    private static class SearchRecordingAsyncTask extends AsyncTask<SortEnum, Integer, List<CallRecordInfo>> {
        private final WeakReference fragmentRef;
        /**
         * Null when built with the sort-only constructor; TextUtils.isEmpty treats null as empty.
         */
        private String query;
        /**
         * A copy of recordings made in onPreExecute, so a reload or delete on the UI thread does
         * not change the list this task reads or the list it hands to the adapter.
         */
        private final List<CallRecordInfo> items = new ArrayList<>();

        SearchRecordingAsyncTask(RecordedFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        /**
         * Only sortOptions[0] is used. RECENT_CALL, having no case of its own, falls into the
         * default branch.
         */
        @Override
        protected List<CallRecordInfo> doInBackground(SortEnum... sortOptions) {
            RecordedFragment fragment = (RecordedFragment) fragmentRef.get();
            List searchList = new ArrayList();
            int totalCount = 0;
            Iterator iterator;
            CallRecordInfo recordInfo;
            // The filter cases return only rows whose getValue() is 0. The default case with an
            // empty query returns the whole copy of recordings.
            switch (sortOptions[0]) {
                case ONLY_FAVORITE_CALL:
                    iterator = items.iterator();

                    while (iterator.hasNext()) {
                        recordInfo = (CallRecordInfo) iterator.next();
                        if (recordInfo.getValue() == 0) {
                            // Favorites are rows where AppUtils.readCallFlag on the file name is
                            // true, and that value is stored in isDeleted.
                            recordInfo.isDeleted = AppUtils.readCallFlag(recordInfo.file.getName());
                            if (recordInfo.isDeleted) {
                                ++totalCount;
                                searchList.add(recordInfo);
                            }
                        }
                    }

                    publishProgress(totalCount);
                    break;
                case ONLY_RECEIVED_CALL:
                    iterator = items.iterator();

                    while (iterator.hasNext()) {
                        recordInfo = (CallRecordInfo) iterator.next();
                        if (recordInfo.getValue() == 0) {
                            // When isSelected is false, isIncoming is first recomputed from
                            // AppUtils.isOutgoingFile; rows with isIncoming true are then kept.
                            if (!recordInfo.isSelected) {
                                recordInfo.isIncoming = AppUtils.isOutgoingFile(recordInfo.file.getName());
                            }

                            if (recordInfo.isIncoming) {
                                ++totalCount;
                                searchList.add(recordInfo);
                            }
                        }
                    }

                    publishProgress(totalCount);
                    break;
                case ONLY_DIALED_CALL:
                    iterator = items.iterator();

                    while (iterator.hasNext()) {
                        recordInfo = (CallRecordInfo) iterator.next();
                        if (recordInfo.getValue() == 0) {
                            if (!recordInfo.isSelected) {
                                recordInfo.isIncoming = AppUtils.isOutgoingFile(recordInfo.file.getName());
                            }

                            // Same recomputation as above; this branch keeps the rows where
                            // isIncoming is false.
                            if (!recordInfo.isIncoming) {
                                ++totalCount;
                                searchList.add(recordInfo);
                            }
                        }
                    }
                    publishProgress(totalCount);
                    break;
                // Keeps all rows at value 0 and reverses their order, so the last row of
                // recordings comes first.
                case OLDEST_CALL:
                    iterator = items.iterator();

                    while (iterator.hasNext()) {
                        recordInfo = (CallRecordInfo) iterator.next();
                        if (recordInfo.getValue() == 0) {
                            ++totalCount;
                            searchList.add(recordInfo);
                        }
                    }
                    Collections.reverse(searchList);
                    publishProgress(totalCount);
                    break;
                default:
                    // An empty or null query returns the whole copy, publishing recordCount. This
                    // path skips the no-match signal and addItemsWithAds, since recordings was
                    // already built by the loader.
                    if (TextUtils.isEmpty(query)) {
                        publishProgress(fragment.recordCount);
                        return items;
                    } else {
                        iterator = items.iterator();

                        while (true) {
                            while (iterator.hasNext()) {
                                recordInfo = (CallRecordInfo) iterator.next();
                                if (recordInfo.getValue() == 0) {
                                    StringBuilder searchString = new StringBuilder();
                                    // When isSelected is false, AppUtils.fillCallRecordInfo may
                                    // return a different object, and that one is added to the
                                    // results.
                                    if (!recordInfo.isSelected) {
                                        recordInfo = AppUtils.fillCallRecordInfo(fragment.getContext(), recordInfo);
                                    }

                                    // The name, number and path are joined with no separator, so a
                                    // term can match across their boundary.
                                    searchString.append(recordInfo.contactName);
                                    searchString.append(recordInfo.phoneNumber);
                                    searchString.append(recordInfo.filePath);
                                    // The query is split on single spaces, and a row matches when
                                    // any one term occurs. For example, "ann 555" matches a row
                                    // whose name contains "ann", whatever its number.
                                    String[] terms = query.split(" ");
                                    int termCount = terms.length;

                                    for (int index = 0; index < termCount; ++index) {
                                        String tag = terms[index];
                                        // The query was lowercased in the constructor and the
                                        // joined text is lowercased here, so the match ignores
                                        // case. The break stops a row from being added twice.
                                        if (searchString.toString().toLowerCase().contains(tag)) {
                                            ++totalCount;
                                            searchList.add(recordInfo);
                                            break;
                                        }
                                    }
                                }
                            }
                            publishProgress(totalCount);
                            break;
                        }
                    }
            }
            // -10 tells onProgressUpdate that nothing matched
            if (totalCount == 0) {
                publishProgress(-10);
            }
            // When getEtc4 returns "1", the matches go through AppUtils.addItemsWithAds into a new
            // list; otherwise they are returned as is.
            if (!SlavePrefs.instance.getEtc4().equals("1")) {
                return searchList;
            } else {
                List<CallRecordInfo> finalSearchList = new ArrayList<CallRecordInfo>();
                AppUtils.addItemsWithAds(searchList, finalSearchList, CallRecordInfo.class);
                return finalSearchList;
            }
        }

        /**
         * Ends loading and replaces the adapter's rows with the result.
         */
        @Override
        protected void onPostExecute(List<CallRecordInfo> result) {
            super.onPostExecute(result);
            RecordedFragment fragment = (RecordedFragment) fragmentRef.get();
            fragment.hideRefreshing();
            fragment.updateAdapterList(result);
        }

        /**
         * A count updates the label. The -10 marker shows page R.string.q0 instead, and arrives
         * after a 0 count has been published.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int totalCount = values[0];
            if (totalCount == -10) {
                ((RecordedFragment) fragmentRef.get()).setActivityPage(R.string.q0);
            } else {
                ((RecordedFragment) fragmentRef.get()).updateCountLabel(totalCount);
            }

        }

        /**
         * showRefreshing sets loading, which blocks taps, long presses and sorting until
         * onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RecordedFragment) fragmentRef.get()).showRefreshing();
            items.addAll(((RecordedFragment) fragmentRef.get()).recordings);
        }

        /**
         * Search constructor. It lowercases the query once, so each term matches the lowercased
         * text built in doInBackground.
         */
        SearchRecordingAsyncTask(RecordedFragment fragment, String searchQuery) {
            this(fragment);
            query = searchQuery.toLowerCase();
        }
    }

    /**
     * Deletes the file of every record in recordings whose isStarred is true, keeps the rest, and
     * then shows the kept rows.
     */
    private static class DeleteRecordingAsyncTask extends AsyncTask<String, CallRecordInfo, String> {
        private final WeakReference fragmentRef;
        /**
         * Snapshot of recordings taken on the UI thread; it is cleared at the end of
         * doInBackground.
         */
        private final List records = new ArrayList();
        /**
         * Records with isStarred false; onPostExecute replaces recordings with these.
         */
        private final List kept = new ArrayList();

        private DeleteRecordingAsyncTask(RecordedFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        protected String doInBackground(String... params) {
            // The list is copied on the UI thread in onPreExecute, and the kept rows are put back
            // into recordings in onPostExecute, so recordings is never changed on this thread.
            Iterator iterator = records.iterator();

            while (iterator.hasNext()) {
                CallRecordInfo recordInfo = (CallRecordInfo) iterator.next();
                // Only the file is deleted here; the row leaves the list because it is not added
                // to kept.
                if (recordInfo.isStarred) {
                    recordInfo.file.delete();
                } else {
                    kept.add(recordInfo);
                }
            }

            // The snapshot is no longer needed once every record has gone to either deletion or
            // kept.
            records.clear();
            return "delete";
        }

        /**
         * Replaces recordings with the kept rows, then updateEmptyState refreshes visibility and
         * reapplies the sort, which rebuilds the adapter.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ((RecordedFragment) fragmentRef.get()).recordings.clear();
            ((RecordedFragment) fragmentRef.get()).recordings.addAll(kept);
            ((RecordedFragment) fragmentRef.get()).updateEmptyState(result);
        }

        /**
         * Shows the spinner and copies recordings before the worker starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RecordedFragment) fragmentRef.get()).showRefreshing();
            records.addAll(((RecordedFragment) fragmentRef.get()).recordings);
        }
    }

    /**
     * Turns the checked rows' files into content URIs on a worker thread and hands them to
     * AppUtils.shareRecordings.
     */
    private static class ShareToOtherAsyncTask extends AsyncTask<String, Void, ArrayList<Uri>> {
        private final WeakReference fragmentRef;

        private ShareToOtherAsyncTask(RecordedFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        /**
         * Reads checkedItems by index, skipping rows without a file.
         */
        @Override
        protected ArrayList<Uri> doInBackground(String... params) {
            ArrayList arrayList = new ArrayList();
            RecordedFragment cur = (RecordedFragment) fragmentRef.get();
            List list = cur.adapter.getItems();

            for (int i = 0; i < list.size(); ++i) {
                if (cur.adapter.checkedItems[i]) {
                    CallRecordInfo recordInfo = (CallRecordInfo) list.get(i);
                    if (recordInfo != null && recordInfo.file != null) {
                        // The authority is the app's package name plus ".provider", so it must
                        // match the FileProvider authority declared for the app.
                        arrayList.add(FileProvider.getUriForFile(cur.getContext(), cur.getContext().getPackageName() + ".provider", recordInfo.file));
                    }
                }
            }

            return arrayList;
        }

        /**
         * Ends the selection before sharing, whether or not the list of URIs is empty.
         */
        @Override
        protected void onPostExecute(ArrayList<Uri> uris) {
            super.onPostExecute(uris);
            ((RecordedFragment) fragmentRef.get()).reloadActivityContent();
            if (((RecordedFragment) fragmentRef.get()).actionMode != null) {
                ((RecordedFragment) fragmentRef.get()).actionMode.finish();
            }

            AppUtils.shareRecordings(((RecordedFragment) fragmentRef.get()).getContext(), uris);
        }

        /**
         * clearActivityStack runs on the UI thread before the URIs are built.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RecordedFragment) fragmentRef.get()).clearActivityStack();
        }
    }
}
