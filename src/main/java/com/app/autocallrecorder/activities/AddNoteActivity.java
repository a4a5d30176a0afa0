/*
 * Lets the user attach or edit a text note for one recording file, whose path arrives in the
 * launching intent. On create it reads the path, the existing note and the source flags, fills the
 * editor, and starts a background task. That task sets the title to the number taken from the file
 * name, then to a contact name if one is found. Saving takes a new path from
 * AppUtils.renameFilePath using the note text. It then either just closes, closes after setting
 * the list refresh flag, or returns the new path and note to the caller, depending on which extra
 * started the screen.
 */
package com.app.autocallrecorder.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.dashboardnew.fragments.RecordedFragmentnew;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;

import java.io.File;
import java.lang.ref.WeakReference;

public class AddNoteActivity extends BaseActivity {
    /**
     * Holds the note, and its length drives the remaining-character counter.
     */
    private EditText noteInput;
    private Toolbar toolbar;

    private LinearLayout adContainer;
    /**
     * Path of the recording; once a changed note is saved it is replaced by the path that
     * renameFilePath returns.
     */
    private String mFilePath;
    /**
     * Note text the screen started with, from the "value" extra. It is updated on save and
     * compared with the editor to tell whether there are unsaved changes.
     */
    private  String mNoteText;
    private TextView mCounter;
    private TextView mSave;
    /**
     * These two flags come from whether the extras are present, not from their values, and they
     * choose how saveNote leaves the screen.
     */
    private boolean isFromNotification = false;
    private boolean isFromCallDorado = false;

    /**
     * @return true if the note was saved, false if it is empty
     */
    private boolean onSaveClicked() {

        hideKeyBoardFromFocus();

        // The text is trimmed, so a note made only of spaces counts as empty and is refused with a
        // toast.
        if (noteInput.getText().toString().trim().length() == 0) {

            showToastStringRes(R.string.Q);
            return false;
        }
        noteInput.setError(null);
        saveNote();
        return true;
    }

    private void saveNote() {

        // An unchanged note closes the screen with no rename and no result set, so a caller
        // waiting for a result gets the default RESULT_CANCELED.
        if (noteInput.getText().toString().equals(mNoteText)) {
            finish();
            return;
        }
        mNoteText = noteInput.getText().toString();
        // The branches below use the path returned here, not the old one.
        mFilePath = AppUtils.renameFilePath(mFilePath, mNoteText);
        if (isFromCallDorado) {
            finish();
        } else if (isFromNotification) {
            CallRecordInfo callRecordInfo = new CallRecordInfo();
            callRecordInfo.file = new File(mFilePath);
            callRecordInfo.filePath = mNoteText;
            // This path returns no result, so the static RecordedFragmentnew.needRefresh flag is
            // set instead.
            RecordedFragmentnew.needRefresh = true;
            finish();
        } else {
            Intent intent = new Intent();
            // Sends the new path and note back under the same keys the screen was started with.
            intent.putExtra("PARAM_FILE_PATH", mFilePath);
            intent.putExtra("value", mNoteText);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Called by onBackPressed only when the editor differs from the starting note. Yes goes to
     * saveNote directly, and No closes without saving.
     */
    private void showSaveDialog(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Do you want to save?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                saveNote();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    private void addAdView() {

        // Adds a second ad view into R.id.i, apart from the banner that onCreate places in R.id.h.
        LinearLayout   adLayout = findViewById(R.id.i);
        View adView = getAdView(EngineAnalyticsConstant.Companion.getAddNotePageName());
        adLayout.addView(adView);
    }

    @Override
    public void onBackPressed() {
        // When there is nothing to save or nothing changed, this just closes the screen; otherwise
        // the user is asked before any changes are thrown away.
        if ((TextUtils.isEmpty(mNoteText) && noteInput.length() == 0) ||
                noteInput.getText().toString().equals(mNoteText)
        ) {
            finish();
        } else {

            showSaveDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);



        toolbar = (Toolbar) findViewById(R.id.B4);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before it.
        getSupportActionBar().setTitle(getResources().getString(R.string.c));

        ImageView back = (ImageView) findViewById(R.id.B);
        // This back arrow closes the screen at once, without the unsaved-changes prompt that
        // onBackPressed gives.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the notification with id 1 when the note screen opens.
        notificationManager.cancel(1);
        mFilePath = getIntent().getStringExtra("PARAM_FILE_PATH");
        // Without a file path there is nothing to attach a note to, so the screen closes before
        // the rest of its views are wired.
        if (TextUtils.isEmpty(mFilePath)) {
            finish();
            return;
        }
        isFromNotification = getIntent().hasExtra("PARAM_FROM_NOTI");
        isFromCallDorado = getIntent().hasExtra("PARAM_FROM_CALL_DORADO");
        if (isFromNotification) {
            AppAnalyticsKt.logEvent(this, "fromRecordingListAddNote", "Recording_Addnote_From_Notification");
        }
        // May be null; the TextUtils.isEmpty checks treat null and "" alike.
        mNoteText = getIntent().getStringExtra("value");

        noteInput = (EditText) findViewById(R.id.P0);
        mCounter = findViewById(R.id.d5);

        mSave = findViewById(R.id.s5);

        adContainer = findViewById(R.id.h);
        View adView = AHandler.getInstance().getBannerView(AddNoteActivity.this, EngineAnalyticsConstant.Companion.getAddNotePageName());


        adContainer.addView(adView);


        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
        noteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 100 minus the current length, so 30 typed characters shows 70; nothing
                // here stops it at zero.
                int mcounter = 100 - noteInput.length();

                mCounter.setText(String.valueOf(mcounter));


            }
        });
        // Prefills the existing note and puts the cursor at its end. This runs after the watcher
        // is attached, so the counter also reflects the loaded text.
        if (!TextUtils.isEmpty(mNoteText)) {
            noteInput.setText(mNoteText);
            noteInput.setSelection(noteInput.length());
        }
        // Gives the task the activity through a WeakReference so a running lookup does not keep a
        // closed screen alive; the file path is its only parameter.
        new LoadContactInfo(new WeakReference(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{mFilePath});

        addAdView();
        showFullAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.g, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // The toolbar home button goes through onBackPressed, so it gets the same save prompt as
        // the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.p2) {
            onSaveClicked();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Works out the screen title off the main thread: first the number from the file name, then a
     * contact name if one is found.
     */
    private static class LoadContactInfo extends AsyncTask<String, String, String> {
        private final WeakReference activityRef;

        @Override
        protected String doInBackground(String... paths) {
            // Only the file name, not its directory, is parsed for the number and the label.
            String name = new File(paths[0]).getName();
            String extractNumber = AppUtils.extractNumber(name);
            AddNoteActivity addNoteActivity = (AddNoteActivity) this.activityRef.get();
            if (addNoteActivity != null) {
                if (getNoteInput(addNoteActivity) != null) {
                    // If the editor is empty, the label from the file name is sent along to
                    // prefill the note. Otherwise only the number is sent, so text the user typed
                    // is kept.
                    if (getNoteInput(addNoteActivity).length() == 0) {
                        publishProgress(new String[]{extractNumber, AppUtils.getFileLabel(name)});

                    } else {
                        publishProgress(new String[]{extractNumber});

                    }
                }

                // A contact name found for the number wins; otherwise the bare number is the final
                // title. An empty string is returned if the activity is gone.
                String lookupContactName = AppUtils.lookupContactName(addNoteActivity, extractNumber);
                if (!TextUtils.isEmpty(lookupContactName)) {
                    return lookupContactName;
                }
                return extractNumber;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String title) {
            super.onPostExecute(title);
            // The activity may have been collected while the lookup ran, so it is checked again
            // before the title is set.
            if (this.activityRef.get() != null) {
                ((AddNoteActivity) this.activityRef.get()).setTitle(title);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            AddNoteActivity addNoteActivity = (AddNoteActivity) this.activityRef.get();
            if (addNoteActivity == null) {
                return;
            }
            // values[0] is always the number. values[1] is sent only when the editor was empty,
            // and an empty label leaves the editor as it is.
            addNoteActivity.setTitle(values[0]);
            if (values.length > 1 && !TextUtils.isEmpty(values[1])) {
                getNoteInput(addNoteActivity).setText(values[1]);
                getNoteInput(addNoteActivity).setSelection(getNoteInput(addNoteActivity).length());
            }
        }

        private LoadContactInfo(WeakReference weakReference) {
            this.activityRef = weakReference;
        }

        /**
         * Lets the static nested task reach the editor of the activity it got from the weak
         * reference.
         */
        static EditText getNoteInput(AddNoteActivity addNoteActivity) {
            return addNoteActivity.noteInput;
        }
    }


}
