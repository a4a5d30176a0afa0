/*
 * A settings screen that loads stored preferences into switches, a spinner, a seek bar, choice
 * buttons and radio buttons, and writes each user change back through Prefs. onViewCreated binds
 * the views and restores saved values, mostly while listeners are detached, then attaches this
 * fragment as the listener; onCheckedChanged picks the preference to write by comparing view ids.
 * A local broadcast receiver, registered in onCreate and unregistered in onDestroy, takes a newly
 * chosen folder path, saves it and moves existing recordings there. The move runs on an AsyncTask
 * behind a progress dialog, and the recordingFiles list is shared by moveRecordings,
 * showProgressDialog and the background loop.
 */
package com.app.autocallrecorder.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.ChangePasswordActivity;
import com.app.autocallrecorder.activities.SelectFolderActivity;
import com.app.autocallrecorder.activities.SelectedContactActivity;
import com.app.autocallrecorder.activities.ShowFragmentActivity;
import com.app.autocallrecorder.enums.TabItems;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;

import engine.app.analytics.EngineAnalyticsConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Consumed by onResume: when true it is reset to false and both contact count texts are
     * reloaded from Prefs.
     */
    public static boolean contactsChanged;
    /**
     * Raw list of File objects from the old recordings folder; it is refilled on each move, its
     * size sets the progress maximum, and the background task iterates over it.
     */
    private List recordingFiles = new ArrayList<>();
    private ProgressDialog progressDialog;
    private CompoundButton passwordSwitch, recordCallsSwitch, incomingToastSwitch, outgoingToastSwitch, showSoundFileSwitch, noCallLimitSwitch, increaseVolumeSwitch;
    private CompoundButton notificationSwitch;
    private Spinner audioSourceSpinner;
    private Button audioFormatButton, deleteAfterButton;
    private TextView durationText, pathText, hiddenFileWarning, selectedContactsText, ignoredContactsText, contactSetting_txt;
    private RadioButton allContactsRadio, selectedContactsRadio, ignoredContactsRadio;
    private View hiddenFileSettingsContainer, passwordContainer;
    private Button changePasswordButton;
    /**
     * Ignores the broadcast while pathText is null, i.e. before the view is bound. An unwritable
     * folder only shows a message and keeps the old path. The old path is read before the new one
     * is stored, because reading it afterwards would return the new path and the move would target
     * the folder it reads from.
     */
    BroadcastReceiver pathSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String path = intent.getStringExtra("path");
            if (pathText != null) {
                File folder = new File(path);
                if (!folder.canWrite()) {
                    AppUtils.showMessage(pathText,getResources().getString(R.string.s));
                } else {
                    pathText.setText(path);
                    String oldPath = Prefs.getString(getContext(), "PREF_RECORDING_PATH");
                    Prefs.putString(getContext(), "PREF_RECORDING_PATH", path);
                    updateHiddenFileState(folder,true);
                    moveRecordings(oldPath, path);
                }
            }
        }
    };
    Button backupButton;
    LinearLayout adView;
    CardView backupCard;
    private View rootView;
    private LinearLayout recordingModeRow, selectedContactsRow, ignoredContactsRow;
    private RelativeLayout folderRow;
    Button backupAllButton;
    private SeekBar durationSeekBar;
    private Button clearButton;

    /**
     * The section number stored here decides in onViewCreated whether the ad container is set up;
     * only 0 sets it up.
     */
    public static SettingsFragment newInstance(int sectionNumber) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The button's tag holds the current index, which is set as an Integer in onViewCreated and
     * used as the pre-checked item. Choosing an entry cancels the dialog, stores the new index in
     * the tag and its label in the text, and persists the index under a key chosen by button id.
     * For example, picking entry 2 on the delete-after button writes PREF_RECORD_DELETE = 2 and
     * shows items[2].
     */
    private void showChoiceDialog(Button button, String str, int i) {
        int index = (int) button.getTag();
        Context context = getActivity();
        String[] items = getResources().getStringArray(i);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(str)
                .setSingleChoiceItems(new ArrayAdapter<String>(context
                        , R.layout.Z, items), index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        button.setTag(which);
                        button.setText(items[which]);
                        // A button that is neither of these two only gets its tag and text
                        // updated, and nothing is saved.
                        if (button.getId() == deleteAfterButton.getId()) {
                            Prefs.putInt(getContext(), "PREF_RECORD_DELETE", which);
                        } else if (button.getId() == audioFormatButton.getId()) {
                            Prefs.putInt(getContext(), "PREF_AUDIO_FORMAT", which);
                        }
                    }
                }).setView(findActivityViewByKey(EngineAnalyticsConstant.Companion.getSettingsBannerKey())).create();
        dialog.show();
    }

    // Moves the existing recordings from the old folder into the newly selected one.
    private void moveRecordings(String str, String str2) {
        // Cleared first so that files from an earlier move are not processed again.
        recordingFiles.clear();
        // This naming must match onCheckedChanged: the folder is ".Recordings" while
        // PREF_SHOW_SOUND_FILE is false and "Recordings" while it is true.
        String directoryName = (!Prefs.getBoolean(getContext(), "PREF_SHOW_SOUND_FILE", false) ? "." : "") + "Recordings";
        // If the old folder is missing or cannot be listed, listFiles returns null and
        // Arrays.asList throws. The catch leaves the list empty, so no dialog or task starts.
        try {
            recordingFiles.addAll(Arrays.asList(new File(new StringBuilder().append(str).append(File.separator).append(directoryName).toString()).listFiles()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (recordingFiles.size() > 0) {
            // The dialog is created before the task starts so that onProgressUpdate finds
            // progressDialog set and its maximum equal to the file count.
            showProgressDialog(str2);
            // The single parameter is the target folder, the new path plus the same hidden or
            // visible folder name, so the files keep their current visibility.
            new AsyncTask<String, Integer, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(String... params) {
                    if (recordingFiles.size() > 0) {
                        int progress = 0;
                        String newPath = params[0];
                        // Creates the target folder and any missing parents; the result is
                        // ignored, since an existing folder simply returns false.
                        new File(newPath).mkdirs();
                        for (File file : (List<File>) recordingFiles) {
                            File newFile = new File(new StringBuilder().append(newPath).append(File.separator).append(file.getName()).toString());
                            // A rename is tried first; when it fails, for example across storage
                            // volumes, the file is copied with AppUtils.copyFile instead.
                            if (!file.renameTo(newFile)) {
                                AppUtils.copyFile(file, newFile);
                            }
                            // The published count is not read: onProgressUpdate adds 1 per call,
                            // so after n files the bar reaches its maximum n.
                            progress++;
                            publishProgress(new Integer[]{progress});
                            try {
                                // Adds at least 10 ms per file; for example, 200 files add at
                                // least 2 seconds to the move.
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    // Guards against progressDialog never having been created.
                    if (progressDialog != null) {
                        progressDialog.incrementProgressBy(1);
                    }
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Any exception from dismissing is swallowed, so a dialog whose window is
                    // already gone does not crash the post-execute callback.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{str2 + File.separator + directoryName});
        }
    }

    /**
     * Opens ShowFragmentActivity on the BACKUP tab; the flag is sent as the "NOTI" extra, and both
     * callers here pass false.
     */
    private void openBackupScreen(boolean skip) {
        Intent intent = new Intent(getContext(), ShowFragmentActivity.class);
        intent.putExtra("type", TabItems.BACKUP.name());
        intent.putExtra("NOTI", skip);
        startActivity(intent);
    }

    /**
     * A hidden folder forces the show-sound-file switch off and disabled and shows the warning.
     * When that switch's listener is attached and it was checked, setChecked(false) runs the
     * rename branch of onCheckedChanged. A visible folder re-enables the switch but does not
     * re-check it. The toast is shown only when true is passed, which the receiver does and
     * onViewCreated does not.
     */
    private void updateHiddenFileState(File folder, boolean showToastMessage) {
        if (folder.isHidden()) {
            showSoundFileSwitch.setEnabled(false);
            showSoundFileSwitch.setChecked(false);
            hiddenFileWarning.setVisibility(View.VISIBLE);
            if (showToastMessage) {
                AppUtils.showMessage(pathText, getResources().getString(R.string.W));
            }
        } else {
            showSoundFileSwitch.setEnabled(true);
            hiddenFileWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Empty hook called as the last step of onViewCreated.
     */
    public void onViewReady(View view) {
    }

    /**
     * Shows a non-cancelable horizontal bar whose maximum is the number of files to move; with an
     * empty list no dialog is created.
     */
    public void showProgressDialog(String path) {
        int size = recordingFiles.size();
        if (size > 0) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(null);
            progressDialog.setMessage(getResources().getString(R.string.k0)+" "+path);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(size);
            progressDialog.show();
        }
    }

    /**
     * Runs only when isActivityReady returns true. It empties the main container before adding the
     * view from findActivityViewByKey, so repeated calls do not stack views, and it empties the
     * other two containers.
     */
    public void setupAdContainer() {
        if (isActivityReady()) {
            View view = getView();
            adView = (LinearLayout) view.findViewById(R.id.F);
            LinearLayout adContainer1 = (LinearLayout) view.findViewById(R.id.D);
            LinearLayout adContainer2 = (LinearLayout) view.findViewById(R.id.E);
            TextView adbox = (TextView) view.findViewById(R.id.F2);
            adView.setVisibility(View.VISIBLE);
            try {
                adView.removeAllViews();
            } catch (Exception e) {
            }
            adView.addView(findActivityViewByKey(EngineAnalyticsConstant.Companion.getSettingsBannerKey()));
            adbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            adContainer1.removeAllViews();
            adContainer2.removeAllViews();
        }
    }

    /**
     * Re-reads PREF_RECORD_CALLS (default true). The null check lets callers use it before the
     * view is bound.
     */
    public void refreshRecordCallsSwitch() {
        if (recordCallsSwitch != null) {
            recordCallsSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_RECORD_CALLS", true));
        }
    }

    /**
     * Each branch compares view ids, and the first match wins.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == notificationSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_NOTIFICATION", isChecked);
        } else if (buttonView.getId() == passwordSwitch.getId()) {
            // When isActivityReady returns true, the switch is not allowed to turn on: an info
            // dialog is shown and the switch is reset with its listener detached. With the
            // listener attached, the reset would run the off branch and clear the saved password.
            if (isChecked) {
                if (isActivityReady()) {
                    showInfoDialog();
                    passwordSwitch.setOnCheckedChangeListener(null);
                    passwordSwitch.setChecked(false);
                    passwordSwitch.setOnCheckedChangeListener(this);
                } else if (TextUtils.isEmpty(Prefs.getStringOrDefault(getContext(), "PREF_SAVE_PASSWORD", ""))) {
                    // The listener is still attached here, so this call re-enters the off branch,
                    // which hides the change button and clears PREF_SAVE_PASSWORD, before
                    // ChangePasswordActivity starts.
                    passwordSwitch.setChecked(false);
                    startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                    refreshActivity();
                    Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", false);
                } else {
                    changePasswordButton.setVisibility(View.VISIBLE);
                    Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", true);
                }
            } else {
                Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", false);
                changePasswordButton.setVisibility(View.GONE);
                Prefs.setString(getContext(), "PREF_SAVE_PASSWORD", "");
            }
        } else if (buttonView.getId() == recordCallsSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_RECORD_CALLS", isChecked);
        } else if (buttonView.getId() == noCallLimitSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", isChecked);
            // The duration seek bar is disabled while the no-limit switch is on, because the limit
            // does not apply.
            durationSeekBar.setEnabled(!isChecked);
        } else if (buttonView.getId() == increaseVolumeSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_INCREASE_CALL_VOLUME", isChecked);
        } else if (buttonView.getId() == incomingToastSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_SHOW_INCOMING_TOAST", isChecked);
        } else if (buttonView.getId() == outgoingToastSwitch.getId()) {
            Prefs.putBoolean(getContext(), "PREF_SHOW_OUTGOING_TOAST", isChecked);
        } else if (buttonView.getId() == showSoundFileSwitch.getId()) {
            // The value is written and then read back. When the switch is turned on, the old
            // folder is ".Recordings" and the new one "Recordings", and the reverse when it is
            // turned off. Media files are refreshed only if the rename succeeds, using the bare
            // file names that list() returns.
            Prefs.putBoolean(getContext(), "PREF_SHOW_SOUND_FILE", isChecked);
            boolean showSoundFile = Prefs.getBoolean(getContext(), "PREF_SHOW_SOUND_FILE", false);
            String path = Prefs.getString(getContext(), "PREF_RECORDING_PATH");
            String oldFolderName = (showSoundFile ? "." : "") + "Recordings";
            String newFolderName = (!showSoundFile ? "." : "") + "Recordings";
            File oldFolder = new File(path + File.separator + oldFolderName);
            File newFolder = new File(path + File.separator + newFolderName);
            if (oldFolder.renameTo(newFolder)) {
                AppUtils.refreshMediaFiles(getContext(), newFolder.list());
            }
        } else if (buttonView.getId() == allContactsRadio.getId()) {
            // The three radios are handled one by one, so checking one clears the other two by
            // hand. The resulting unchecked callbacks do nothing because of the isChecked tests.
            // The stored mode is 0 for all contacts, 1 for selected and 2 for ignored.
            if (isChecked) {
                Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 0);
                selectedContactsRadio.setChecked(false);
                ignoredContactsRadio.setChecked(false);
                contactSetting_txt.setText(getString(R.string.p));
            }
        } else if (buttonView.getId() == selectedContactsRadio.getId()) {
            if (isChecked) {
                contactSetting_txt.setText(getString(R.string.f1));
                Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 1);
                allContactsRadio.setChecked(false);
                ignoredContactsRadio.setChecked(false);
            }
        } else if (buttonView.getId() == ignoredContactsRadio.getId() && isChecked) {
            Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 2);
            allContactsRadio.setChecked(false);
            selectedContactsRadio.setChecked(false);
        }
    }

    /**
     * The receiver is tied to the fragment's lifetime rather than its view's, which is why
     * onReceive checks pathText for null.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SELECT_PATH");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pathSelectReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.Q, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pathSelectReceiver);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == audioSourceSpinner.getId()) {
            // The spinner position itself is stored as the audio source value.
            Prefs.putInt(getContext(), "PREF_AUDIO_SOURCE", position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int duration, boolean fromUser) {
        // Keeps the minimum at 1: a drag to 0 is pushed back to 1, and that setProgress call
        // re-enters this method with 1. The label uses one string for exactly 1 and another for
        // every other value, for example "1 " plus the first and "45 " plus the second.
        if (duration == 0) {
            seekBar.setProgress(1);
            duration = 1;
        }
        TextView textView = durationText;
        StringBuilder append = new StringBuilder().append(duration).append(" ");
        Resources resources = getResources();
        textView.setText(append.append(resources.getString(duration == 1 ? R.string.h0 : R.string.i0)).toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switch follows whether a password is saved. Its listener is attached, so a change of
        // state here runs the password branch of onCheckedChanged.
        if (passwordSwitch != null) {
            String password = Prefs.getStringOrDefault(getContext(), "PREF_SAVE_PASSWORD", "");
            passwordSwitch.setChecked(!TextUtils.isEmpty(password));
        }
        if (contactsChanged) {
            contactsChanged = false;
            if (selectedContactsText != null) {
                selectedContactsText.setText(Prefs.getStringOrDefault(getContext(), "PREF_SELECTED_CONTACT_TXT", "0 " + getResources().getString(R.string.e1)));
            }
            if (ignoredContactsText != null) {
                ignoredContactsText.setText(Prefs.getStringOrDefault(getContext(), "PREF_IGNORED_CONTACT_TXT", "0 " + getResources().getString(R.string.Y)));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The duration is saved only when the drag ends; because of the clamp above and the
        // maximum of 60, it lies between 1 and 60.
        Prefs.putInt(getContext(), "PREF_RECORD_DURATION", seekBar.getProgress());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backupCard = (CardView) view.findViewById(R.id.C);
        changePasswordButton = (Button) view.findViewById(R.id.T);
        clearButton = (Button) view.findViewById(R.id.e0);
        hiddenFileSettingsContainer = view.findViewById(R.id.M3);
        passwordContainer = view.findViewById(R.id.z0);
        // The password row is shown only when isActivityReady returns true.
        if (isActivityReady()) {
            passwordContainer.setVisibility(View.VISIBLE);
        }
        hiddenFileSettingsContainer.setVisibility(View.GONE);
        rootView = view;
        backupButton = (Button) view.findViewById(R.id.S);
        backupAllButton = view.findViewById(R.id.Q);
        notificationSwitch = (CompoundButton) view.findViewById(R.id.t4);
        passwordSwitch = (CompoundButton) view.findViewById(R.id.r4);
        recordCallsSwitch = (CompoundButton) view.findViewById(R.id.n4);
        noCallLimitSwitch = (CompoundButton) view.findViewById(R.id.p4);
        incomingToastSwitch = (CompoundButton) view.findViewById(R.id.o4);
        outgoingToastSwitch = (CompoundButton) view.findViewById(R.id.q4);
        showSoundFileSwitch = (CompoundButton) view.findViewById(R.id.s4);
        increaseVolumeSwitch = (CompoundButton) view.findViewById(R.id.u4);
        audioSourceSpinner = (Spinner) view.findViewById(R.id.i4);
        audioFormatButton = (Button) view.findViewById(R.id.h4);
        deleteAfterButton = (Button) view.findViewById(R.id.j4);
        durationSeekBar = (SeekBar) view.findViewById(R.id.X3);
        durationText = (TextView) view.findViewById(R.id.g5);
        pathText = (TextView) view.findViewById(R.id.j5);
        hiddenFileWarning = (TextView) view.findViewById(R.id.R4);
        selectedContactsText = (TextView) view.findViewById(R.id.k5);
        ignoredContactsText = (TextView) view.findViewById(R.id.b5);
        contactSetting_txt = (TextView) view.findViewById(R.id.i5);
        pathText.setText(Prefs.getString(getContext(), "PREF_RECORDING_PATH"));
        folderRow = (RelativeLayout) view.findViewById(R.id.c2);
        recordingModeRow = (LinearLayout) view.findViewById(R.id.Z1);
        selectedContactsRow = (LinearLayout) view.findViewById(R.id.b2);
        ignoredContactsRow = (LinearLayout) view.findViewById(R.id.a2);
        allContactsRadio = (RadioButton) view.findViewById(R.id.b3);
        selectedContactsRadio = (RadioButton) view.findViewById(R.id.d3);
        ignoredContactsRadio = (RadioButton) view.findViewById(R.id.c3);
        String selectedContactsNum = Prefs.getStringOrDefault(getContext(), "PREF_SELECTED_CONTACT_TXT", "0 " + getResources().getString(R.string.e1));
        selectedContactsText.setText(selectedContactsNum);
        String ignoredContactsNum = Prefs.getStringOrDefault(getContext(), "PREF_IGNORED_CONTACT_TXT", "0 " + getResources().getString(R.string.Y));
        ignoredContactsText.setText(ignoredContactsNum);
        // The listener is detached while the maximum and initial progress are set, so loading the
        // stored value does not go through onProgressChanged. The label is therefore written
        // directly here; with no stored value it reads "30 " plus the plural string.
        durationSeekBar.setOnSeekBarChangeListener(null);
        durationSeekBar.setMax(60);
        int duration = Prefs.getInt(getContext(), "PREF_RECORD_DURATION", 30);
        durationText.setText(new StringBuilder().append(duration).append(" ").append(getResources().getString(duration == 1 ? R.string.h0 : R.string.i0)));
        durationSeekBar.setProgress(duration);
        durationSeekBar.setOnSeekBarChangeListener(this);
        // The spinner stays without a listener until after setSelection, so restoring the stored
        // position does not write it again.
        audioSourceSpinner.setOnItemSelectedListener(null);
        audioFormatButton.setOnClickListener(v -> pickAudioFormat(v));
        deleteAfterButton.setOnClickListener(v -> pickDeleteOption(v));
        notificationSwitch.setOnCheckedChangeListener(null);
        passwordSwitch.setOnCheckedChangeListener(null);
        recordCallsSwitch.setOnCheckedChangeListener(null);
        incomingToastSwitch.setOnCheckedChangeListener(null);
        outgoingToastSwitch.setOnCheckedChangeListener(null);
        showSoundFileSwitch.setOnCheckedChangeListener(null);
        allContactsRadio.setOnCheckedChangeListener(null);
        selectedContactsRadio.setOnCheckedChangeListener(null);
        ignoredContactsRadio.setOnCheckedChangeListener(null);
        // Unlike the others, these two switches get their listener before being restored. A state
        // change during the restore writes the same value back and, for the no-limit switch, sets
        // the seek bar's enabled state.
        noCallLimitSwitch.setOnCheckedChangeListener(SettingsFragment.this);
        increaseVolumeSwitch.setOnCheckedChangeListener(SettingsFragment.this);
        audioSourceSpinner.setSelection(Prefs.getInt(getContext(), "PREF_AUDIO_SOURCE", 0));
        int audioFormat = Prefs.getInt(getContext(), "PREF_AUDIO_FORMAT", 0);
        int recordDelete = Prefs.getInt(getContext(), "PREF_RECORD_DELETE", 4);
        audioFormatButton.setTag(audioFormat);
        deleteAfterButton.setTag(recordDelete);
        // The stored indices are used directly as array indices, so each must lie inside its
        // string array.
        deleteAfterButton.setText(getResources().getStringArray(R.array.b)[recordDelete]);
        audioFormatButton.setText(getResources().getStringArray(R.array.a)[audioFormat]);
        notificationSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_NOTIFICATION", true));
        recordCallsSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_RECORD_CALLS", true));
        noCallLimitSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_NO_CALL_LIMIT", true));
        increaseVolumeSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_INCREASE_CALL_VOLUME", true));
        incomingToastSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_SHOW_INCOMING_TOAST", true));
        outgoingToastSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_SHOW_OUTGOING_TOAST", false));
        showSoundFileSwitch.setChecked(Prefs.getBoolean(getContext(), "PREF_SHOW_SOUND_FILE", false));
        // Any mode other than 0, 1 or 2 leaves every radio unchecked.
        int contactMode = Prefs.getInt(getContext(), "PREF_CONTACT_RECORD_ID", 0);
        if (contactMode == 0) {
            allContactsRadio.setChecked(true);
            contactSetting_txt.setText(getString(R.string.p));
        }
        if (contactMode == 1) {
            selectedContactsRadio.setChecked(true);
            contactSetting_txt.setText(getString(R.string.f1));
        }
        if (contactMode == 2) {
            ignoredContactsRadio.setChecked(true);
        }
        // Listeners are attached only after every value is restored, so the restore above writes
        // nothing back through them.
        audioSourceSpinner.setOnItemSelectedListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
        passwordSwitch.setOnCheckedChangeListener(this);
        recordCallsSwitch.setOnCheckedChangeListener(this);
        incomingToastSwitch.setOnCheckedChangeListener(this);
        outgoingToastSwitch.setOnCheckedChangeListener(this);
        showSoundFileSwitch.setOnCheckedChangeListener(this);
        allContactsRadio.setOnCheckedChangeListener(this);
        selectedContactsRadio.setOnCheckedChangeListener(this);
        ignoredContactsRadio.setOnCheckedChangeListener(this);
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                refreshActivity();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        folderRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SelectFolderActivity.class));
            }
        });
        File path = new File(Prefs.getString(getContext(), "PREF_RECORDING_PATH"));
        // Called after the listeners are attached, so forcing the switch off for a hidden folder
        // also runs its rename branch.
        updateHiddenFileState(path, false);
        selectedContactsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SelectedContactActivity.class));
            }
        });
        ignoredContactsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SelectedContactActivity.class).putExtra("isIgnored", true));
            }
        });
        backupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBackupScreen(false);
            }
        });
        backupAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBackupScreen(false);
            }
        });
        // When AppUtils.shouldHideOptions returns true, the two views looked up here are hidden.
        if (AppUtils.shouldHideOptions(getActivity())) {
            int recordCallsCreditTextView = R.id.N3;
            view.findViewById(recordCallsCreditTextView).setVisibility(View.GONE);
            int audioFormatCreditTextView = R.id.S3;
            view.findViewById(audioFormatCreditTextView).setVisibility(View.GONE);
        }
        onViewReady(view);
        getActivity().getIntent().getStringExtra("type");
        // The ad container is set up only when the section_number argument is 0.
        if (getArguments() != null && getArguments().getInt("section_number") == 0) {
            setupAdContainer();
        }
    }

    /**
     * Uses array R.array.a, the same array onViewCreated uses to label this button, so the indices
     * match.
     */
    private void pickAudioFormat(View view) {
        showChoiceDialog((Button) view, "Select Audio Format", R.array.a);
    }

    /**
     * Uses array R.array.b, the same array onViewCreated uses to label this button, so the stored
     * index matches its label.
     */
    private void pickDeleteOption(View view) {
        showChoiceDialog((Button) view, getString(R.string.h), R.array.b);
    }

    /**
     * The positive button's handler is empty; as with any AlertDialog button, clicking it just
     * closes the dialog.
     */
    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.v1);
        builder.setPositiveButton(R.string.G, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
}
