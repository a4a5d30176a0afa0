/*
 * Builds and runs a call-recorder settings screen. onViewCreated finds the widgets, restores most
 * of them from Prefs while their listeners are detached, then sets the fragment itself as the
 * check, spinner and seek-bar listener, so later user changes are written straight back to Prefs.
 * A local "ACTION_SELECT_PATH" broadcast, registered in onCreate and unregistered in onDestroy,
 * delivers a newly chosen storage folder. The fragment saves that folder and moves existing
 * recordings into it on an AsyncTask that advances a progress dialog. Both the move and the
 * show-sound-file toggle name the recordings folder "Recordings" or ".Recordings" from
 * PREF_SHOW_SOUND_FILE.
 */
package com.app.dashboardnew.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.ChangePasswordActivity;
import com.app.autocallrecorder.activities.SelectFolderActivity;
import com.app.autocallrecorder.activities.SelectedContactActivity;
import com.app.autocallrecorder.enums.TabItems;
import com.app.autocallrecorder.fragments.BaseFragment;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.activity.ShowFragmentToolsActivity;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles toggle and radio changes, spinner selection and seek-bar drags for the settings page.
 * Each callback compares the source view's id against the bound fields to decide which preference
 * to write.
 */
public class SettingsFragmentNew extends BaseFragment implements
        android.widget.CompoundButton.OnCheckedChangeListener,
        android.widget.AdapterView.OnItemSelectedListener,
        android.widget.SeekBar.OnSeekBarChangeListener {

    /**
     * Static flag that onResume reads and clears. While it is true, the next resume reloads the
     * selected and ignored contact count labels from Prefs.
     */
    public static boolean contactsUpdated;
    private View rootView;
    private ProgressDialog progressDialog;
    private LinearLayout deleteOptionsLayout;
    private LinearLayout contactLayout;
    private LinearLayout ignoreLayout;
    private LinearLayout recordModeLayout;
    LinearLayout proContainer;
    private RelativeLayout folderLayout;
    private RadioButton recordAllRadio;
    private RadioButton recordSelectedRadio;
    private RadioButton ignoreContactsRadio;
    private ToggleButton notificationToggle;
    private ToggleButton passwordToggle;
    private ToggleButton callRecordingToggle;
    private ToggleButton outgoingToastToggle;
    private ToggleButton incomingToastToggle;
    private ToggleButton showSoundFileToggle;
    private ToggleButton noLimitToggle;
    private TextView deleteOptionView0;
    private TextView deleteOptionView1;
    private TextView deleteOptionView2;
    private TextView deleteOptionView3;
    private TextView deleteOptionView4;
    private Spinner audioSourceSpinner;
    private Button audioFormatButton;
    private Button deleteDurationButton;
    private Button changePasswordButton;
    private Button secondaryButton;
    private ToggleButton increaseVolumeToggle;
    private TextView durationText;
    private TextView pathText;
    private TextView hiddenWarningText;
    private TextView selectedContactsLink;
    private TextView ignoredContactsLink;
    private TextView selectedContactText;
    private TextView ignoredContactText;
    private TextView recordModeText;
    private SeekBar durationSeekBar;
    private View hiddenSection;
    private View premiumSection;
    /**
     * True while the delete-duration option list is hidden. onDeleteOptionsClicked flips it on
     * each press to show or hide that list.
     */
    boolean deleteOptionsCollapsed = true;
    Button restoreButton;
    Button backupButton;
    CardView backupCard;
    /**
     * Receives the folder chosen for recordings. An unwritable folder only shows a snackbar and
     * keeps the old path. A writable one is shown, saved, checked for hidden state and then gets
     * the recordings moved into it.
     */
    BroadcastReceiver pathSelectReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // The path extra is used as is; a writable folder passes the canWrite check below.
            String stringExtra = intent.getStringExtra("path");
            Log.d("VoiceFragment", "Hello VoiceFragment.onActivityResult " + stringExtra);
            if (getPathText(SettingsFragmentNew.this) != null)  {
                File file = new File(stringExtra);
                if (!file.canWrite()) {
                    AppUtils.showSnackbar(getPathText(SettingsFragmentNew.this), getResources().getString(R.string.s));
                    return;
                }
                getPathText(SettingsFragmentNew.this).setText(stringExtra);
                // The old path must be read before the new one is stored, or moveRecordingFiles
                // would have no source folder to list.
                String oldPath = Prefs.getStringOrDefault(getContext(), "PREF_RECORDING_PATH");
                Prefs.putStringPref(getContext(), "PREF_RECORDING_PATH", stringExtra);
                applyHiddenFileState(SettingsFragmentNew.this, file, true);
                relocateRecordings(SettingsFragmentNew.this, oldPath, stringExtra);
            }
        }
    };
    /**
     * Recordings found under the old folder. moveRecordingFiles fills it, showMoveProgressDialog
     * uses its size as the bar maximum, and the background task walks it.
     */
    private List recordingFiles = new ArrayList();

    /**
     * Static accessors from here to relocateRecordings give the anonymous listeners, the receiver
     * and the move task access to private fields and methods through an explicit fragment
     * reference.
     */
    static LinearLayout getDeleteOptionsLayout(SettingsFragmentNew settingsFragmentNew) {
        return settingsFragmentNew.deleteOptionsLayout;
    }

    static Button getDeleteDurationButton(SettingsFragmentNew settingsFragmentNew) {
        return settingsFragmentNew.deleteDurationButton;
    }

    static ProgressDialog getProgressDialog(SettingsFragmentNew settingsFragmentNew) {
        return settingsFragmentNew.progressDialog;
    }

    static List getRecordingFiles(SettingsFragmentNew settingsFragmentNew) {
        return settingsFragmentNew.recordingFiles;
    }

    static TextView getDeleteOptionView0(SettingsFragmentNew settingsFragmentNew) {
        return settingsFragmentNew.deleteOptionView0;
    }

    static TextView getDeleteOptionView1(SettingsFragmentNew settingsFragmentNew) {
        return settingsFragmentNew.deleteOptionView1;
    }

    static TextView getDeleteOptionView2(SettingsFragmentNew settingsFragmentNew) {
        return settingsFragmentNew.deleteOptionView2;
    }

    static TextView getDeleteOptionView3(SettingsFragmentNew settingsFragmentNew) {
        return settingsFragmentNew.deleteOptionView3;
    }

    static TextView getDeleteOptionView4(SettingsFragmentNew settingsFragmentNew) {
        return settingsFragmentNew.deleteOptionView4;
    }

    static TextView getPathText(SettingsFragmentNew settingsFragmentNew) {
        return settingsFragmentNew.pathText;
    }

    static void applyHiddenFileState(SettingsFragmentNew settingsFragmentNew, File file, boolean z) {
        settingsFragmentNew.updateHiddenFileState(file, z);
    }

    static void launchBackupTab(SettingsFragmentNew settingsFragmentNew, boolean z) {
        settingsFragmentNew.startBackupTab(z);
    }

    static void relocateRecordings(SettingsFragmentNew settingsFragmentNew, String oldPath, String newPath) {
        settingsFragmentNew.moveRecordingFiles(oldPath, newPath);
    }

    /**
     * Creates the fragment with its section number in the arguments. onViewCreated shows the pro
     * content only when that number is 0.
     */
    public static SettingsFragmentNew newInstance(int i) {
        SettingsFragmentNew albumFragment = new SettingsFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putInt("section_number", i);
        albumFragment.setArguments(bundle);
        return albumFragment;
    }

    /**
     * Left empty, so losing the spinner selection writes nothing to Prefs.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Empty hook called as the last setup step of onViewCreated, with the inflated view.
     */
    public void onSettingsViewReady(View view) {
    }

    /**
     * Opens the single-choice dialog for the audio format. The button's tag holds the current
     * index, so it must be set first, as onViewCreated does.
     */
    private void onAudioFormatClicked(View view) {
        showOptionDialog((Button) view, "Select Audio Format", R.array.recorder_audio_formats);
    }

    /**
     * Toggles the inline list of delete-duration choices. When it opens, the saved choice (default
     * 4) is highlighted and copied onto the button.
     */
    private void onDeleteOptionsClicked(View view) {
        int deleteIndex = Prefs.getInt2(getContext(), "PREF_RECORD_DELETE", 4);
        if (this.deleteOptionsCollapsed) {
            this.deleteOptionsCollapsed = false;
            // Visibility 0 is VISIBLE and 8 is GONE, both here and elsewhere in this class.
            this.deleteOptionsLayout.setVisibility(0);
            highlightDeleteOption(deleteIndex);
            return;
        }
        this.deleteOptionsCollapsed = true;
        this.deleteOptionsLayout.setVisibility(8);
    }

    /**
     * Runs when a row in the option dialog is picked. It closes the dialog, keeps the index in the
     * button tag for the next dialog, shows the label, and stores the index under the key that
     * matches the button's id.
     */
    private void onOptionSelected(Button button, String[] strArr, DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        button.setTag(Integer.valueOf(i));
        button.setText(strArr[i]);
        Log.d("hi alphaaa", "Hello showSelectDialog  " + i);
        // The id decides which preference gets the index. A button that is neither of these two
        // only has its text and tag updated.
        if (button.getId() == this.deleteDurationButton.getId()) {
            Prefs.putInt(getContext(), "PREF_RECORD_DELETE", i);
        } else if (button.getId() == this.audioFormatButton.getId()) {
            Prefs.putInt(getContext(), "PREF_AUDIO_FORMAT", i);
        }
    }

    /**
     * Collects the files of the recordings folder under oldPath. If any exist, it shows a progress
     * dialog and moves them to the same folder name under newPath on the thread-pool executor.
     */
    private void moveRecordingFiles(String oldPath, String newPath) {
        this.recordingFiles.clear();
        // When PREF_SHOW_SOUND_FILE is false (the default) this is true and the folder is
        // ".Recordings"; when the preference is true it is "Recordings". onCheckedChanged uses the
        // same naming rule.
        boolean showSoundFile = !Prefs.getBoolean2(getContext(), "PREF_SHOW_SOUND_FILE", false);
        String recordingsDirName = (showSoundFile ? "." : "") + "Recordings";
        try {
            // If the folder does not exist, listFiles returns null and Arrays.asList fails. The
            // catch then leaves the list empty, so the size check below returns without any dialog
            // or task.
            this.recordingFiles.addAll(Arrays.asList(new File(oldPath + File.separator + recordingsDirName).listFiles()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.recordingFiles.size() <= 0) {
            return;
        }
        // The dialog must exist before the task starts, because onProgressUpdate and onPostExecute
        // reach it through getProgressDialog.
        showMoveProgressDialog(newPath);
        new AsyncTask<String, Integer, String>() {
            @Override // android.os.AsyncTask
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override // android.os.AsyncTask
            protected String doInBackground(String... strArr) {
                // The list was filled on the calling thread before execute. newPath arrives as
                // strArr[0].
                if (SettingsFragmentNew.getRecordingFiles(SettingsFragmentNew.this).size() > 0) {
                    String targetDirPath = strArr[0] + File.separator + recordingsDirName;
                    // Creates the target folder and any missing parents. The result is not
                    // checked; a failed move is left to renameTo and AppUtils.moveFile.
                    new File(targetDirPath).mkdirs();
                    int movedCount = 0;
                    for (File sourceFile : (List<File>) SettingsFragmentNew.getRecordingFiles(SettingsFragmentNew.this)) {
                        // Only files whose name contains AppUtils.callChannelId get a target.
                        // Other files keep a null target and stay where they are.
                        File targetFile = sourceFile.getName().contains(AppUtils.callChannelId) ? new File(targetDirPath + File.separator + sourceFile.getName()) : null;
                        // renameTo is tried first. If it fails, for example when the new folder is
                        // on another file system, the file is copied over by AppUtils.moveFile.
                        if (targetFile != null && !sourceFile.renameTo(targetFile)) {
                            AppUtils.moveFile(sourceFile, targetFile);
                        }
                        // The counter goes up for every file, including skipped ones, so the bar
                        // reaches the maximum set from the list size. For example, 5 listed files
                        // with 3 matching still give 5 progress steps.
                        movedCount++;
                        publishProgress(Integer.valueOf(movedCount));
                        try {
                            // Short pause after each file, so the progress bar can be seen moving
                            // even when renames are instant.
                            Thread.sleep(10L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
                return null;
            }

            @Override // android.os.AsyncTask
            protected void onProgressUpdate(Integer[] numArr) {
                super.onProgressUpdate(numArr);
                if (SettingsFragmentNew.getProgressDialog(SettingsFragmentNew.this) != null) {
                    SettingsFragmentNew.getProgressDialog(SettingsFragmentNew.this).incrementProgressBy(1);
                }
            }

            @Override // android.os.AsyncTask
            protected void onPostExecute(String str) {
                super.onPostExecute(str);
                try {
                    SettingsFragmentNew.getProgressDialog(SettingsFragmentNew.this).dismiss();
                    Intent intent = new Intent("custom-event-name");
                    intent.putExtra("listRefresh", true);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SettingsFragmentNew.this.getActivity()).sendBroadcast(intent);
                } catch (Exception e) {
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newPath);

    }

    /**
     * Opens ShowFragmentToolsActivity on the backup tab. The flag is passed as the "NOTI" extra,
     * and both click handlers in this class pass false.
     */
    private void startBackupTab(boolean z) {
        Intent intent = new Intent(getContext(), ShowFragmentToolsActivity.class);
        intent.putExtra("type", TabItems.BACKUP.name());
        intent.putExtra("NOTI", z);
        startActivity(intent);
    }

    /**
     * When the recording folder is hidden, the show-sound-file toggle is unchecked and disabled
     * and a warning is shown, with a snackbar only if z is true. Otherwise the toggle is enabled
     * again and the warning hidden.
     */
    private void updateHiddenFileState(File file, boolean z) {
        if (file.isHidden()) {
            this.showSoundFileToggle.setEnabled(false);
            // Its listener is attached before onViewCreated calls this method. Unchecking a
            // checked toggle therefore runs onCheckedChanged, which stores false and renames the
            // recordings folder.
            this.showSoundFileToggle.setChecked(false);
            this.hiddenWarningText.setVisibility(0);
            if (z) {
                AppUtils.showSnackbar(this.pathText, getResources().getString(R.string.W));
                return;
            }
            return;
        }
        this.showSoundFileToggle.setEnabled(true);
        this.hiddenWarningText.setVisibility(8);
    }

    /**
     * Highlights one of the five delete options. Index 0 to 4 gets colour b, the other four get
     * colour f, and the chosen label is copied onto the delete button. For example, i=2 colours
     * deleteOptionView2 and sets the button text to its label. Any other index changes nothing.
     */
    private void highlightDeleteOption(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            this.deleteOptionView4.setTextColor(getResources().getColor(R.color.b));
                            this.deleteOptionView3.setTextColor(getResources().getColor(R.color.f));
                            this.deleteOptionView2.setTextColor(getResources().getColor(R.color.f));
                            this.deleteOptionView1.setTextColor(getResources().getColor(R.color.f));
                            this.deleteOptionView0.setTextColor(getResources().getColor(R.color.f));
                            this.deleteDurationButton.setText(this.deleteOptionView4.getText());
                            return;
                        }
                        return;
                    }
                    this.deleteOptionView3.setTextColor(getResources().getColor(R.color.b));
                    this.deleteOptionView2.setTextColor(getResources().getColor(R.color.f));
                    this.deleteOptionView1.setTextColor(getResources().getColor(R.color.f));
                    this.deleteOptionView0.setTextColor(getResources().getColor(R.color.f));
                    this.deleteOptionView4.setTextColor(getResources().getColor(R.color.f));
                    this.deleteDurationButton.setText(this.deleteOptionView3.getText());
                    return;
                }
                this.deleteOptionView2.setTextColor(getResources().getColor(R.color.b));
                this.deleteOptionView1.setTextColor(getResources().getColor(R.color.f));
                this.deleteOptionView0.setTextColor(getResources().getColor(R.color.f));
                this.deleteOptionView3.setTextColor(getResources().getColor(R.color.f));
                this.deleteOptionView4.setTextColor(getResources().getColor(R.color.f));
                this.deleteDurationButton.setText(this.deleteOptionView2.getText());
                return;
            }
            this.deleteOptionView1.setTextColor(getResources().getColor(R.color.b));
            this.deleteOptionView0.setTextColor(getResources().getColor(R.color.f));
            this.deleteOptionView2.setTextColor(getResources().getColor(R.color.f));
            this.deleteOptionView3.setTextColor(getResources().getColor(R.color.f));
            this.deleteOptionView4.setTextColor(getResources().getColor(R.color.f));
            this.deleteDurationButton.setText(this.deleteOptionView1.getText());
            return;
        }
        this.deleteOptionView0.setTextColor(getResources().getColor(R.color.b));
        this.deleteOptionView1.setTextColor(getResources().getColor(R.color.f));
        this.deleteOptionView2.setTextColor(getResources().getColor(R.color.f));
        this.deleteOptionView3.setTextColor(getResources().getColor(R.color.f));
        this.deleteOptionView4.setTextColor(getResources().getColor(R.color.f));
        this.deleteDurationButton.setText(this.deleteOptionView0.getText());
    }

    /**
     * Shows a single-choice list built from the string array resource, with the button's tag as
     * the checked row. The tag must hold an Integer, or the cast and unboxing fail. Picking a row
     * goes to onOptionSelected together with the same array, so the index and label stay matched.
     */
    private void showOptionDialog(final Button button, String str, int i) {
        int intValue = ((Integer) button.getTag()).intValue();
        final FragmentActivity activity = getActivity();
        final String[] stringArray = getResources().getStringArray(i);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ArrayAdapter arrayAdapter = new ArrayAdapter(activity, R.layout.Z, stringArray);
        // Besides the list, the dialog gets the activity view looked up by the settings-page key
        // as its custom view.
        builder.setTitle(str).setSingleChoiceItems(arrayAdapter, intValue, (dialogInterface, i2) -> onOptionSelected(button, stringArray, dialogInterface, i2)).setView(findActivityViewByKey(EngineAnalyticsConstant.Companion.getSettingsPageKey()));
        builder.create().show();
    }

    /**
     * Shows an informational message. The positive button needs no code, because the dialog closes
     * on its own when a button is pressed.
     */
    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.v1);
        builder.setPositiveButton(R.string.G, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Creates a non-cancelable horizontal progress dialog (style 1) with a maximum equal to the
     * number of files to move, and a message naming the target path. Nothing is shown for an empty
     * list, and the field then keeps whatever dialog it held before.
     */
    public void showMoveProgressDialog(String str) {
        int size = this.recordingFiles.size();
        if (size > 0) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            this.progressDialog = progressDialog;
            progressDialog.setTitle(null);
            this.progressDialog.setMessage(getResources().getString(R.string.k0) + " " + str);
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setProgress(0);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setMax(size);
            this.progressDialog.show();
        }
    }

    /**
     * Single handler for all toggles and radio buttons. The source id picks the branch. Most
     * branches just store the new state under one preference key, while the password, no-limit,
     * show-sound-file and radio branches also change other views or files.
     */
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (compoundButton.getId() == this.notificationToggle.getId()) {
            Prefs.putBoolean(getContext(), "PREF_NOTIFICATION", z);
            return;
        }
        if (compoundButton.getId() == this.passwordToggle.getId()) {
            // Turning protection on has three outcomes. If the activity is ready, an info dialog
            // is shown and the switch is forced back off. If no password is saved, the switch is
            // turned off and the password screen is opened. If a password exists, the change
            // button is shown and protection is marked active.
            if (z) {
                this.durationText.setVisibility(8);
                AppAnalyticsKt.logEvent(getContext(), "SettingPagePasswordProtectionSelected", "Password_Protection_Switch_Enable");
                if (isActivityReady()) {
                    showInfoDialog();
                    // The listener is removed around setChecked(false), so the reset does not
                    // re-enter this method and run the disable branch.
                    this.passwordToggle.setOnCheckedChangeListener(null);
                    this.passwordToggle.setChecked(false);
                    this.passwordToggle.setOnCheckedChangeListener(this);
                    return;
                } else if (TextUtils.isEmpty(Prefs.getString2(getContext(), "PREF_SAVE_PASSWORD", ""))) {
                    // The listener is still attached here, so this call re-enters with z=false.
                    // That branch shows durationText, stores false in PREF_SHOW_PASSWORD, hides
                    // the change button and stores an empty PREF_SAVE_PASSWORD before the activity
                    // is started.
                    this.passwordToggle.setChecked(false);
                    startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                    refreshActivity();
                    Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", false);
                    return;
                } else {
                    this.changePasswordButton.setVisibility(0);
                    Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", true);
                    return;
                }
            }
            // Turning protection off also empties the saved password. The next onResume therefore
            // finds no password and leaves the switch unchecked.
            this.durationText.setVisibility(0);
            AppAnalyticsKt.logEvent(getContext(), "SettingPagePasswordProtectionDisable", "Password_Protection_Switch_Disable");
            Prefs.putBoolean(getContext(), "PREF_SHOW_PASSWORD", false);
            this.changePasswordButton.setVisibility(8);
            Prefs.putStringPreference(getContext(), "PREF_SAVE_PASSWORD", "");
            return;
        } else if (compoundButton.getId() == this.callRecordingToggle.getId()) {
            if (z) {
                AppAnalyticsKt.logEvent(getContext(), "CallRecordingOn", "CallRecordingSwitch_On");
            } else {
                AppAnalyticsKt.logEvent(getContext(), "CallRecordingOff", "CallRecordingSwitch_Off");
            }
            Prefs.putBoolean(getContext(), "PREF_RECORD_CALLS", z);
            return;
        } else if (compoundButton.getId() == this.noLimitToggle.getId()) {
            // With no limit on, the duration label is hidden and the seek bar disabled. Turning it
            // off shows and enables them again.
            if (z) {
                this.durationText.setVisibility(8);
                AppAnalyticsKt.logEvent(getContext(), "NoLimitOn", "NOLimitSwitch_ON");
            } else {
                this.durationText.setVisibility(0);
                AppAnalyticsKt.logEvent(getContext(), "NoLimitOff", "NoLimitSwitch_Off");
            }
            Prefs.putBoolean(getContext(), "PREF_NO_CALL_LIMIT", z);
            this.durationSeekBar.setEnabled(!z);
            return;
        } else if (compoundButton.getId() == this.increaseVolumeToggle.getId()) {
            Prefs.putBoolean(getContext(), "PREF_INCREASE_CALL_VOLUME", z);
            return;
        } else if (compoundButton.getId() == this.incomingToastToggle.getId()) {
            Prefs.putBoolean(getContext(), "PREF_SHOW_INCOMING_TOAST", z);
            return;
        } else if (compoundButton.getId() == this.outgoingToastToggle.getId()) {
            Prefs.putBoolean(getContext(), "PREF_SHOW_OUTGOING_TOAST", z);
            return;
        } else if (compoundButton.getId() == this.showSoundFileToggle.getId()) {
            // The new value is stored first and then read back to decide the rename. Turning the
            // toggle on gives true, so ".Recordings" is renamed to "Recordings". Turning it off
            // renames "Recordings" to ".Recordings".
            Prefs.putBoolean(getContext(), "PREF_SHOW_SOUND_FILE", z);
            boolean showSoundFile = Prefs.getBoolean2(getContext(), "PREF_SHOW_SOUND_FILE", false);
            String recordingPath = Prefs.getStringOrDefault(getContext(), "PREF_RECORDING_PATH");
            String oldName = (showSoundFile ? "." : "") + "Recordings";
            String newName = (showSoundFile ? "" : ".") + "Recordings";
            File oldFile = new File(recordingPath + File.separator + oldName);
            File newFile = new File(recordingPath + File.separator + newName);
            // The media scan runs only when the rename succeeds. The refresh broadcast below is
            // sent in either case.
            if (oldFile.renameTo(newFile)) {
                AppUtils.scanMediaFiles(getContext(), newFile.list());
            }
            Intent intent = new Intent("custom-event-name");
            intent.putExtra("listRefresh", true);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            return;
        } else if (compoundButton.getId() == this.recordAllRadio.getId()) {
            // Each radio branch calls refreshActivity for both checking and unchecking. Checking
            // one radio unchecks the other two, which re-enter here with z=false, so one choice
            // can refresh several times.
            refreshActivity();
            if (z) {
                // Stored values are 0 = all calls, 1 = only selected contacts, 2 = ignore
                // contacts. onViewCreated reads this key to restore the radios.
                Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 0);
                this.recordSelectedRadio.setChecked(false);
                this.ignoreContactsRadio.setChecked(false);
                this.recordModeText.setText(getString(R.string.p));
                return;
            }
            return;
        } else if (compoundButton.getId() == this.recordSelectedRadio.getId()) {
            refreshActivity();
            if (z) {
                this.recordModeText.setText(getString(R.string.g1));
                Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 1);
                this.recordAllRadio.setChecked(false);
                this.ignoreContactsRadio.setChecked(false);
                return;
            }
            return;
        } else if (compoundButton.getId() == this.ignoreContactsRadio.getId()) {
            refreshActivity();
            if (z) {
                // Unlike the other two radio branches, this one leaves recordModeText as it was.
                Prefs.putInt(getContext(), "PREF_CONTACT_RECORD_ID", 2);
                this.recordAllRadio.setChecked(false);
                this.recordSelectedRadio.setChecked(false);
                return;
            }
            return;
        } else {
            return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_SELECT_PATH");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.pathSelectReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.R, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.pathSelectReceiver);
    }

    /**
     * Stores the selected spinner position as the audio source index. Selections from any other
     * AdapterView are ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        int id = adapterView.getId();
        Spinner spinner = this.audioSourceSpinner;
        if (id == spinner.getId()) {
            Prefs.putInt(getContext(), "PREF_AUDIO_SOURCE", i);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (i == 0) {
            seekBar.setProgress(1);
            i = 1;
        }
        this.durationText.setText(i + " " + getResources().getString(i == 1 ? R.string.h0 : R.string.i0));
    }

    @Override
    public void onResume() {
        super.onResume();
        ToggleButton toggleButton = this.passwordToggle;
        if (toggleButton != null) {
            boolean isEmpty = TextUtils.isEmpty(Prefs.getString2(getContext(), "PREF_SAVE_PASSWORD", ""));
            toggleButton.setChecked(!isEmpty);
        }
        if (contactsUpdated) {
            contactsUpdated = false;
            TextView textView = this.selectedContactText;
            if (textView != null) {
                textView.setText(Prefs.getString2(getContext(), "PREF_SELECTED_CONTACT_TXT", "0 " + getResources().getString(R.string.e1)));
            }
            TextView textView2 = this.ignoredContactText;
            if (textView2 != null) {
                textView2.setText(Prefs.getString2(getContext(), "PREF_IGNORED_CONTACT_TXT", "0 " + getResources().getString(R.string.Y)));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Prefs.putInt(getContext(), "PREF_RECORD_DURATION", seekBar.getProgress());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.backupCard = (CardView) view.findViewById(R.id.C);
        this.changePasswordButton = (Button) view.findViewById(R.id.T);
        this.secondaryButton = (Button) view.findViewById(R.id.e0);
        this.hiddenSection = view.findViewById(R.id.M3);
        this.premiumSection = view.findViewById(R.id.z0);
        this.deleteOptionView0 = (TextView) view.findViewById(R.id.J4);
        this.deleteOptionView1 = (TextView) view.findViewById(R.id.K4);
        this.deleteOptionView2 = (TextView) view.findViewById(R.id.L4);
        this.deleteOptionView3 = (TextView) view.findViewById(R.id.M4);
        this.deleteOptionView4 = (TextView) view.findViewById(R.id.X4);
        // The premium section is shown only when isActivityReady() is true. The hidden section is
        // always GONE.
        if (isActivityReady()) {
            this.premiumSection.setVisibility(0);
        }
        this.hiddenSection.setVisibility(8);
        this.rootView = view;
        this.restoreButton = (Button) view.findViewById(R.id.S);
        this.backupButton = (Button) view.findViewById(R.id.Q);
        this.notificationToggle = (ToggleButton) view.findViewById(R.id.t4);
        this.passwordToggle = (ToggleButton) view.findViewById(R.id.r4);
        this.callRecordingToggle = (ToggleButton) view.findViewById(R.id.n4);
        this.noLimitToggle = (ToggleButton) view.findViewById(R.id.p4);
        this.incomingToastToggle = (ToggleButton) view.findViewById(R.id.o4);
        this.outgoingToastToggle = (ToggleButton) view.findViewById(R.id.q4);
        this.showSoundFileToggle = (ToggleButton) view.findViewById(R.id.s4);
        this.increaseVolumeToggle = (ToggleButton) view.findViewById(R.id.u4);
        this.audioSourceSpinner = (Spinner) view.findViewById(R.id.i4);
        this.audioFormatButton = (Button) view.findViewById(R.id.h4);
        this.deleteDurationButton = (Button) view.findViewById(R.id.j4);
        this.deleteOptionsLayout = (LinearLayout) view.findViewById(R.id.R1);
        this.durationSeekBar = (SeekBar) view.findViewById(R.id.X3);
        this.durationText = (TextView) view.findViewById(R.id.g5);
        this.pathText = (TextView) view.findViewById(R.id.j5);
        this.hiddenWarningText = (TextView) view.findViewById(R.id.R4);
        this.selectedContactText = (TextView) view.findViewById(R.id.k5);
        this.ignoredContactText = (TextView) view.findViewById(R.id.b5);
        this.recordModeText = (TextView) view.findViewById(R.id.i5);
        this.pathText.setText(Prefs.getStringOrDefault(getContext(), "PREF_RECORDING_PATH"));
        this.folderLayout = (RelativeLayout) view.findViewById(R.id.c2);
        this.contactLayout = (LinearLayout) view.findViewById(R.id.Z1);
        this.ignoreLayout = (LinearLayout) view.findViewById(R.id.b2);
        this.recordModeLayout = (LinearLayout) view.findViewById(R.id.a2);
        this.recordAllRadio = (RadioButton) view.findViewById(R.id.b3);
        this.recordSelectedRadio = (RadioButton) view.findViewById(R.id.d3);
        this.ignoreContactsRadio = (RadioButton) view.findViewById(R.id.c3);
        this.selectedContactsLink = (TextView) view.findViewById(R.id.f);
        this.ignoredContactsLink = (TextView) view.findViewById(R.id.e1);
        this.selectedContactsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                startActivity(new Intent(getContext(), SelectedContactActivity.class));
            }
        });
        this.ignoredContactsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SelectedContactActivity.class).putExtra("isIgnored", true));
            }
        });
        this.selectedContactText.setText(Prefs.getString2(getContext(), "PREF_SELECTED_CONTACT_TXT", "0 " + getResources().getString(R.string.e1)));
        this.ignoredContactText.setText(Prefs.getString2(getContext(), "PREF_IGNORED_CONTACT_TXT", "0 " + getResources().getString(R.string.Y)));
        // The seek bar listener is removed while the saved duration (default 30, max 60) is
        // applied, and the label is set by hand here. A restored value therefore does not go
        // through the 0-to-1 clamp.
        this.durationSeekBar.setOnSeekBarChangeListener(null);
        this.durationSeekBar.setMax(60);
        int durationSeconds = Prefs.getInt2(getContext(), "PREF_RECORD_DURATION", 30);
        this.durationText.setText(durationSeconds + " " + getResources().getString(durationSeconds == 1 ? R.string.h0 : R.string.i0));
        this.durationSeekBar.setProgress(durationSeconds);
        this.durationSeekBar.setOnSeekBarChangeListener(this);
        this.audioSourceSpinner.setOnItemSelectedListener(null);
        // Audio format opens the dialog. The delete button instead toggles the inline option list,
        // whose five rows each store their index and copy their label.
        this.audioFormatButton.setOnClickListener(v -> onAudioFormatClicked(v));
        this.deleteDurationButton.setOnClickListener(v -> onDeleteOptionsClicked(v));
        this.deleteOptionView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDeleteOptionsLayout(SettingsFragmentNew.this).setVisibility(8);
                Prefs.putInt(getContext(), "PREF_RECORD_DELETE", 0);
                SettingsFragmentNew.getDeleteDurationButton(SettingsFragmentNew.this).setText(getDeleteOptionView0(SettingsFragmentNew.this).getText());
            }
        });
        this.deleteOptionView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDeleteOptionsLayout(SettingsFragmentNew.this).setVisibility(8);
                Prefs.putInt(getContext(), "PREF_RECORD_DELETE", 1);
                SettingsFragmentNew.getDeleteDurationButton(SettingsFragmentNew.this).setText(getDeleteOptionView1(SettingsFragmentNew.this).getText());
            }
        });
        this.deleteOptionView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDeleteOptionsLayout(SettingsFragmentNew.this).setVisibility(8);
                Prefs.putInt(getContext(), "PREF_RECORD_DELETE", 2);
                SettingsFragmentNew.getDeleteDurationButton(SettingsFragmentNew.this).setText(getDeleteOptionView2(SettingsFragmentNew.this).getText());
            }
        });
        this.deleteOptionView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDeleteOptionsLayout(SettingsFragmentNew.this).setVisibility(8);
                Prefs.putInt(getContext(), "PREF_RECORD_DELETE", 3);
                SettingsFragmentNew.getDeleteDurationButton(SettingsFragmentNew.this).setText(getDeleteOptionView3(SettingsFragmentNew.this).getText());
            }
        });
        this.deleteOptionView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDeleteOptionsLayout(SettingsFragmentNew.this).setVisibility(8);
                Prefs.putInt(getContext(), "PREF_RECORD_DELETE", 4);
                SettingsFragmentNew.getDeleteDurationButton(SettingsFragmentNew.this).setText(getDeleteOptionView4(SettingsFragmentNew.this).getText());
            }
        });
        this.notificationToggle.setOnCheckedChangeListener(null);
        this.passwordToggle.setOnCheckedChangeListener(null);
        this.callRecordingToggle.setOnCheckedChangeListener(null);
        this.incomingToastToggle.setOnCheckedChangeListener(null);
        this.outgoingToastToggle.setOnCheckedChangeListener(null);
        this.showSoundFileToggle.setOnCheckedChangeListener(null);
        // These two toggles get the listener before their saved values are applied. When the value
        // changes the switch, onCheckedChanged runs, logs the event, writes the same value back,
        // and sets durationText and the seek bar for the no-limit case.
        this.noLimitToggle.setOnCheckedChangeListener(this);
        this.increaseVolumeToggle.setOnCheckedChangeListener(this);
        this.audioSourceSpinner.setSelection(Prefs.getInt2(getContext(), "PREF_AUDIO_SOURCE", 0));
        int audioFormatIndex = Prefs.getInt2(getContext(), "PREF_AUDIO_FORMAT", 0);
        int deleteOptionIndex = Prefs.getInt2(getContext(), "PREF_RECORD_DELETE", 4);
        this.audioFormatButton.setTag(Integer.valueOf(audioFormatIndex));
        this.deleteDurationButton.setTag(Integer.valueOf(deleteOptionIndex));
        Log.d("hello clicked position", "Hello onViewCreated >>>> " + deleteOptionIndex);
        // The saved format index is used directly as an index into recorder_audio_formats, so it
        // must stay within that array.
        this.audioFormatButton.setText(getResources().getStringArray(R.array.recorder_audio_formats)[audioFormatIndex]);
        this.notificationToggle.setChecked(Prefs.getBoolean2(getContext(), "PREF_NOTIFICATION", true));
        this.callRecordingToggle.setChecked(Prefs.getBoolean2(getContext(), "PREF_RECORD_CALLS", true));
        this.noLimitToggle.setChecked(Prefs.getBoolean2(getContext(), "PREF_NO_CALL_LIMIT", true));
        this.increaseVolumeToggle.setChecked(Prefs.getBoolean2(getContext(), "PREF_INCREASE_CALL_VOLUME", true));
        this.incomingToastToggle.setChecked(Prefs.getBoolean2(getContext(), "PREF_SHOW_INCOMING_TOAST", true));
        this.outgoingToastToggle.setChecked(Prefs.getBoolean2(getContext(), "PREF_SHOW_OUTGOING_TOAST", false));
        this.showSoundFileToggle.setChecked(Prefs.getBoolean2(getContext(), "PREF_SHOW_SOUND_FILE", false));
        // Colours the saved delete option and sets the delete button text, independent of the tag
        // set above.
        highlightDeleteOption(deleteOptionIndex);
        this.audioSourceSpinner.setOnItemSelectedListener(this);
        this.notificationToggle.setOnCheckedChangeListener(this);
        this.passwordToggle.setOnCheckedChangeListener(this);
        this.callRecordingToggle.setOnCheckedChangeListener(this);
        this.incomingToastToggle.setOnCheckedChangeListener(this);
        this.outgoingToastToggle.setOnCheckedChangeListener(this);
        this.showSoundFileToggle.setOnCheckedChangeListener(this);
        // The radio listeners are attached before the saved mode is restored below. Checking the
        // stored radio therefore also runs onCheckedChanged, which calls refreshActivity and
        // writes the same mode back.
        this.recordAllRadio.setOnCheckedChangeListener(this);
        this.recordSelectedRadio.setOnCheckedChangeListener(this);
        this.ignoreContactsRadio.setOnCheckedChangeListener(this);
        // Only 0, 1 and 2 check a radio and log an analytics event. Any other stored value leaves
        // all three radios as laid out.
        int contactRecordIndex = Prefs.getInt2(getContext(), "PREF_CONTACT_RECORD_ID", 0);
        if (contactRecordIndex == 0) {
            AppAnalyticsKt.logEvent(getContext(), "RecordAllCall", "Select_Record_All_Calls");
            this.recordAllRadio.setChecked(true);
            this.recordSelectedRadio.setChecked(false);
            this.ignoreContactsRadio.setChecked(false);
            this.recordModeText.setText(getString(R.string.p));
        }
        if (contactRecordIndex == 1) {
            AppAnalyticsKt.logEvent(getContext(), "RecordOnlySelectedContact", "Record_Only_Selected_Contact");
            this.recordSelectedRadio.setChecked(true);
            this.recordAllRadio.setChecked(false);
            this.ignoreContactsRadio.setChecked(false);
            this.recordModeText.setText(getString(R.string.g1));
        }
        if (contactRecordIndex == 2) {
            AppAnalyticsKt.logEvent(getContext(), "IngoreContacts", "Select_Ignore_Contact");
            this.ignoreContactsRadio.setChecked(true);
            this.recordSelectedRadio.setChecked(false);
            this.recordAllRadio.setChecked(false);
        }
        this.changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                refreshActivity();
            }
        });
        this.folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SelectFolderActivity.class));
            }
        });
        // Runs after all toggle listeners are attached, with no snackbar. A hidden saved path can
        // therefore uncheck the show-sound-file toggle and go through its rename branch.
        updateHiddenFileState(new File(Prefs.getStringOrDefault(getContext(), "PREF_RECORDING_PATH")), false);
        this.backupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBackupTab(false);
            }
        });
        this.backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBackupTab(false);
            }
        });
        // When AppUtils.isOutsideIndia reports true for this activity, two sections of the layout
        // are removed.
        if (AppUtils.isOutsideIndia(getActivity())) {
            view.findViewById(R.id.N3).setVisibility(8);
            view.findViewById(R.id.S3).setVisibility(8);
        }
        onSettingsViewReady(view);
        if (getArguments() != null && getArguments().getInt("section_number") == 0) {
            showProContent();
        }
        
    }

    /** Shows the record-calls switch as saved, after it was turned on from outside this page. */
    public void restoreRecordCallsState() {
        // Its listener is attached, so a change of state runs onCheckedChanged, which logs the
        // switch event and stores the same value again.
        this.callRecordingToggle.setChecked(Prefs.getBoolean2(getContext(), "PREF_RECORD_CALLS", true));
    }

    /**
     * Only when isActivityReady() is true, it shows the pro container and fills it with the
     * activity view looked up by the settings-page key. It also empties the left and right pro
     * containers. getView() must be non-null, so this can only run once the view exists.
     */
    public void showProContent() {
        if (this.isActivityReady()) {
            View view = getView();
            this.proContainer = (LinearLayout) view.findViewById(R.id.F);
            ViewGroup proLeftContainer = (LinearLayout) view.findViewById(R.id.D);
            ViewGroup proRightContainer = (LinearLayout) view.findViewById(R.id.E);
            View headerText = view.findViewById(R.id.F2);
            this.proContainer.setVisibility(View.VISIBLE);
            try {
                // Old children are removed first so that repeated calls do not stack copies. Any
                // exception from the removal is ignored.
                this.proContainer.removeAllViews();
            } catch (Exception e) {

            }
            this.proContainer.addView(this.findActivityViewByKey(EngineAnalyticsConstant.Companion.getSettingsPageKey()));
            // The header gets a click listener that does nothing.
            headerText.setOnClickListener(v -> {
            });
            proLeftContainer.removeAllViews();
            proRightContainer.removeAllViews();
        }
    }
}
