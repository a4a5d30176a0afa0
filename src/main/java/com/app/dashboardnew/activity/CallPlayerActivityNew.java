/*
 * Plays one call recording and shows its contact, date, note and playback progress. The recording
 * comes either from a notification, where a file path is given and the record is rebuilt from the
 * file name, or from the shared recording list by index. onCreate picks the record, initViews
 * binds the views and calls createPlayer, and the player's onPrepared callback starts playback,
 * fills the labels, starts the progress loop and loads ads and the contact photo. The play
 * button's selected state stands for paused playback, and setPlaybackState keeps the two in step.
 * Note editing, dialing, contact creation and the completion screen run through other activities
 * or permission requests, whose results come back to onActivityResult and
 * onRequestPermissionsResult.
 */
package com.app.dashboardnew.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.AddNoteActivity;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.autocallrecorder.callblocker.Database.AppSQLiteOpenHelper;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.ContactPicHelper;
import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.Utils.AudioPlayerControlNew;
import com.app.dashboardnew.Utils.Prefrences;
import com.app.dashboardnew.Utils.RecordingListHelper;
import com.app.dashboardnew.fragments.RecordedFragmentnew;
import com.app.dashboardnew.interfaces.AudioDataModel;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import com.app.autocallrecorder.callblocker.callblocking.UserDetails;
import java.util.Calendar;
import java.util.TimerTask;

public class CallPlayerActivityNew extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * Banner holder, looked up only in loadAds; it stays null until then, and InterstitialAdTask
     * checks for that before use.
     */
    private LinearLayout adContainer;
    /**
     * Created with the activity on the main thread, so runnables that InterstitialAdTask posts to
     * it from its timer thread run on the UI thread.
     */
    final Handler handler = new Handler();

    /**
     * Wraps the media player for the current file; created in createPlayer, then released and
     * nulled in onDestroy, which also ends the progress loop.
     */
    private AudioPlayerControlNew audioPlayer = null;
    /**
     * Path taken from the notification intent; set only on the notification launch path.
     */
    private String filePath;
    private CallRecordInfo recordInfo;
    /**
     * Index of the record in recordings, read from the "pos" extra and sent back with the delete
     * result.
     */
    private int position;
    /**
     * Shared list of audio models from RecordingListHelper; only entries that are CallRecordInfo
     * can be played.
     */
    private List recordings;
    private AudioManager audioManager;
    private TextDrawable.IBuilder drawableBuilder;
    private final ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    /**
     * True when the intent carries PARAM_FROM_NOTI; it decides how the record is built, which ad
     * call loadAds makes and whether the flag is written on back.
     */
    private boolean fromNotification = false;
    private boolean fromCallDorado = false;
    /**
     * Flipped on each addContact call; when it is true on back, the list is marked for refresh.
     */
    private boolean contactRequested;
    private boolean recordingChanged;
    /**
     * Playback position and length in milliseconds, read from the player; duration is also the
     * seek bar maximum, so progress maps one to one onto seek positions.
     */
    private int currentPosition = 0;
    private int duration = 0;
    private ImageButton playButton;
    /**
     * Created in onPrepared; progressUpdater posts itself here, so the loop cannot start before
     * the player is prepared.
     */
    private Handler progressHandler;
    private TextView nameView;
    private TextView dateView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView contactPlaceholder;
    private ImageView contactImage;
    private SeekBar seekBar;
    private ImageView typeIcon;
    private Toolbar toolbar;
    private RelativeLayout playToggleLayout;
    private LinearLayout faqLayout;
    private LinearLayout addContactLayout;
    private LinearLayout addNoteLayout;
    private TextView headerView;
    private ImageView headerImage;
    private LinearLayout detailsLayout;

    private LinearLayout favoriteLayout;

    private TextView noteText;
    private TextView noteLabel;
    
    private Prefrences prefs;

    /**
     * Static and shared with the nested listeners through getDbHelper; each run of initViews
     * replaces it with a new helper, and it is null before the first run.
     */
    private static AppSQLiteOpenHelper dbHelper;
    /**
     * Strings saved under "KEY" for the completion screen; the list is kept across completions and
     * appended to each time.
     */
    private ArrayList extras = new ArrayList();

    /**
     * These static accessors let nested and anonymous classes read and change private fields and
     * call private methods through an activity instance.
     */
    static LinearLayout getAdContainer(CallPlayerActivityNew activity) {
        return activity.adContainer;
    }

    static AudioPlayerControlNew getAudioPlayer(CallPlayerActivityNew activity) {
        return activity.audioPlayer;
    }

    static TextView getCurrentTimeView(CallPlayerActivityNew activity) {
        return activity.currentTimeView;
    }

    static int getCurrentPosition(CallPlayerActivityNew activity) {
        return activity.currentPosition;
    }

    static AudioManager getAudioManager(CallPlayerActivityNew activity) {
        return activity.audioManager;
    }

    static CallRecordInfo getRecordInfo(CallPlayerActivityNew activity) {
        return activity.recordInfo;
    }

    static SeekBar getSeekBar(CallPlayerActivityNew activity) {
        return activity.seekBar;
    }

    static Handler getProgressHandler(CallPlayerActivityNew activity) {
        return activity.progressHandler;
    }

    static void setCurrentPosition(CallPlayerActivityNew activity, int currentPosition) {
        activity.currentPosition = currentPosition;
    }

    /**
     * pause true pauses playback and false starts it; see setPlaybackState.
     */
    static void updatePlayState(CallPlayerActivityNew activity, boolean pause) {
        activity.setPlaybackState(pause);
    }

    static void setContactImage(CallPlayerActivityNew activity, Bitmap bitmap) {
        activity.setContactImageView(bitmap);
    }

    static void showDefaultImage(CallPlayerActivityNew activity) {
        activity.showDefaultContactImage();
    }

    /**
     * Runs only when ads are allowed: shows the notification-launch ad or a full-screen ad, pauses
     * any playback that onPrepared just started and marks the button paused, then adds a banner to
     * the container.
     */
    private void loadAds() {
        if (this.isAdsAllowed()) {
            if (this.fromNotification) {
                AHandler.getInstance().handleNotificationLaunch(this, EngineAnalyticsConstant.Companion.getCallPlayerPage());
            } else {
                AHandler.getInstance().showFullAds(this, false);
            }
            Log.d("CallPlayerActivityNew", "Test onPrepared startAds  " + this.fromNotification + "  " + this.audioPlayer + "  " + this.audioPlayer.isPlaying());
            if (this.audioPlayer != null && this.audioPlayer.isPlaying()) {
                this.playButton.setSelected(true);
                this.audioPlayer.pause();
            }
            Log.d("CallPlayerActivityNew", "Test onPrepared startAds1111  " + this.fromNotification + "  " + this.audioPlayer + "  " + this.audioPlayer.isPlaying());
            // The container is looked up here rather than in initViews, so adContainer stays null
            // until ads load.
            this.adContainer = findViewById(R.id.i);
            LinearLayout linearLayout = this.adContainer;
            if (linearLayout != null) {
                View adView = AHandler.getInstance().getBannerView(this, EngineAnalyticsConstant.Companion.getCallPlayerPage());
                linearLayout.addView(adView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            // Result -1 from the note screen marks the list for refresh and takes the file and the
            // note text from the returned extras.
            if (resultCode == -1) {
                RecordedFragmentnew.needRefresh = true;
                String stringExtra = intent.getStringExtra("PARAM_FILE_PATH");

                // The file is rebuilt from the returned PARAM_FILE_PATH, so later share, delete
                // and note calls use the returned path.
                this.recordInfo.file = new File(stringExtra);

                recordInfo.filePath = intent.getStringExtra("value");

                // A non-empty note is shown under the filled label; an empty one only switches the
                // label. Calling length() requires the "value" extra to be present.
                if (recordInfo.filePath.length() > 0) {
                    noteLabel.setText(getResources().getString(R.string.I));
                    noteText.setText(recordInfo.filePath);
                } else {
                    noteLabel.setText(getResources().getString(R.string.a));
                }
            }
        } else if (requestCode == 200 && resultCode == -1) {
            setPlaybackState(false);

        }
    }

    @Override
    public void onBackPressed() {
        // Stores under "_from_notification_play" that this playback was opened from a
        // notification.
        if (this.fromNotification) {
            Prefs.putBoolean(this, "_from_notification_play", true);
        }
        // Marks the list for refresh when the record or the contact may have changed.
        if (this.recordingChanged || this.contactRequested) {
            RecordedFragmentnew.needRefresh = true;
        }
        finish();
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.p1) {
            AppAnalyticsKt.logEvent(this, "CALL_PLAYER_ADD_NOTE", "CL_NEW_ADD_NOTE");
            openAddNote();
        } else if (id == R.id.U1) {
            Log.d("TAG", "onClick faq: ");
        } else if (id == R.id.S1) {
            AppAnalyticsKt.logEvent(this, "CALL_PLAYER_ADD_CONTACT", "CL_NEW_ADD_CONTACT");

        } else if (id == R.id.s1) {
            AppAnalyticsKt.logEvent(this, "CALL_PLAYER_FAVORITE", "CL_NEW_CLICK_ON_FAV");
        }


    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (audioPlayer != null) {
            audioPlayer.seekTo(0);
            audioPlayer.pause();
        }
        playButton.setSelected(true);


        // When ads are allowed, the name, date, time and contact name set in onPrepared are saved
        // as a list and the completion screen opens; its result 200 is handled in
        // onActivityResult.
        if (isAdsAllowed()) {
            extras.add(displayName);
            extras.add(dateText);
            extras.add(timeText);
            extras.add(recordInfo.displayName);
            prefs.saveList(extras, "KEY");
            startActivityForResult(new Intent(CallPlayerActivityNew.this, CallPlayerCompleteNew.class), 200);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().addFlags(128);
        this.setContentView(R.layout.recorder_call_player);
        prefs = new Prefrences(this);
        this.toolbar = this.findViewById(R.id.C4);
        this.toolbar.setTitle(this.getResources().getString(R.string.P0));
        this.toolbar.setTitleTextColor(-1);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
        // There are two launch paths: a PARAM_FROM_NOTI intent builds the record from the file
        // path, and any other intent takes the record from the shared list at index "pos".
        boolean hasExtra = getIntent().hasExtra("PARAM_FROM_NOTI");
        this.fromNotification = hasExtra;
        this.fromCallDorado = getIntent().hasExtra("PARAM_FROM_CALL_DORADO");
        if (hasExtra) {
            AppAnalyticsKt.logEvent(this, "fromRecordingListPlayFromNotification",
                    "AN_Recording_Play_from_notification_button_click");
            if (this.drawableBuilder == null) {
                this.drawableBuilder = TextDrawable.builder().round();
            }
            this.filePath = getIntent().getStringExtra("PARAM_FILE_PATH");

            // For an empty or missing path, any player is released and the screen leaves through
            // onBackPressed before any view is bound.
            if (TextUtils.isEmpty(this.filePath)) {
                stopAndExit();
                return;
            }

            this.recordInfo = new CallRecordInfo();

            this.recordInfo.file = new File(this.filePath);


            // Phone number, date and time are all derived from the file name, and the contact name
            // is looked up from the number; the short date goes into duration and the time into
            // fileName, which onPrepared later joins.
            String name = this.recordInfo.file.getName();

            Date date = AppUtils.parseDateFromFileName(name);
            this.recordInfo.phoneNumber = AppUtils.extractNumber(name);
            this.recordInfo.date = date;
            this.recordInfo.contactName = AppUtils.lookupContactName(this, this.recordInfo.phoneNumber);
            this.recordInfo.duration = AppUtils.formatDateShort(AppUtils.parseDateFromFileName(name));
            this.recordInfo.duration = AppUtils.formatDateShort(this.recordInfo.date);
            this.recordInfo.fileName = AppUtils.formatTime(this.recordInfo.date);
            // filePath holds the note text, not a path, and starts out as the stored label.
            this.recordInfo.filePath = AppUtils.getFileLabel(this.recordInfo.file.getAbsolutePath());

            this.typeIcon = this.findViewById(R.id.i0);
            if (this.recordInfo.isIncoming) {
                this.typeIcon.setImageResource(R.drawable.s);
            } else {
                this.typeIcon.setImageResource(R.drawable.w);
            }
            TextDrawable drawable;

            // Without a contact name the round badge shows a blank, colored by the number;
            // otherwise it shows the first letter, colored by name plus number so the same contact
            // always gets the same color.
            if (TextUtils.isEmpty(this.recordInfo.contactName)) {
                drawable = this.drawableBuilder.build(" ",
                        this.colorGenerator.getColor(this.recordInfo.phoneNumber));
            } else {
                drawable = this.drawableBuilder.build(String.valueOf(this.recordInfo.contactName.charAt(0)),
                        this.colorGenerator.getColor(this.recordInfo.contactName + this.recordInfo.phoneNumber));
            }
            this.recordInfo.drawable = drawable;
            Log.d("CallPlayerActivity", "Test playNow2222..." + this.recordInfo.file + "   " + this.filePath);

        } else {
            // On the list path a null list means there is nothing to play, so a toast is shown and
            // the screen closes.
            this.recordings = RecordingListHelper.getInstance().getAudioModels();
            if (this.recordings == null) {
                this.showToast(getResources().getString(R.string.t0));
                this.finish();
                return;
            }
            AppAnalyticsKt.logEvent(this, "fromRecordingListPlay", "AN_Recording_Play_from_List_play_button_click");
            // The index is -1 when "pos" is missing; an out-of-range index leaves recordInfo null,
            // and initViews turns that into a toast and exit.
            this.position = this.getIntent().getIntExtra("pos", -1);

            if (this.position >= 0 && this.position < this.recordings.size()) {
                AudioDataModel audioDataModel = (AudioDataModel) recordings.get(position);
                // A model that is not a call record also calls finish, but initViews still runs
                // below and exits again because recordInfo is null.
                if (audioDataModel == null || !(audioDataModel instanceof CallRecordInfo)) {
                    this.showToast(this.getResources().getString(R.string.t0));
                    this.finish();
                } else {
                    recordInfo = (CallRecordInfo) audioDataModel;
                }
            }


        }
        // Runs on both paths unless they returned early; it binds the views and creates the
        // player.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.b, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (this.audioPlayer != null) {
            this.audioPlayer.release();
            this.audioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e("CallRecorder", "Test playNow77777... " + what + " extra " + extra);
        Toast.makeText(this, this.getResources().getString(R.string.s0), 1).show();
        this.stopAndExit();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == 16908332) {
            this.stopAndExit();
            return true;
        }
        if (itemId == R.id.f4) {
            this.shareRecording();
            return true;
        }

        if (itemId == R.id.J0) {
            this.showOptionsDialog();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (this.audioPlayer != null) {
                this.playButton.setSelected(true);
                this.audioPlayer.pause();
            }
        } catch (Exception ignored) {
        }
        if (this.isAdsAllowed()) {
            this.onPauseHook();
        }
    }

    /**
     * Date and time text built in onPrepared and saved by onCompletion.
     */
    String dateText, timeText;

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d("CallPlayerActivityNew", "Test onPrepared 3333 ");
        audioPlayer.start();
        Log.d("CallPlayerActivityNew", "Test onPrepared 00000 ");
        // Falls back to the phone number when there is no contact name.
        displayName = TextUtils.isEmpty(recordInfo.contactName) ? recordInfo.phoneNumber : recordInfo.contactName;

        Log.d("CallPlayerActivityNew", "Test onPrepared11111 ");
        nameView.setText(displayName);

        Log.d("CallRecorder", "onPrepared: " + recordInfo.duration);
        // recordInfo.duration holds date text here and is parsed as "MMM dd, yyyy" in the default
        // locale, then shown as "MMM dd" followed by a comma and the time from fileName. If
        // parsing fails, the date label and dateText keep their previous values.
        DateFormat dateFormat1 = new SimpleDateFormat("MMM dd, yyyy");
        try {
            Date date1 = dateFormat1.parse(recordInfo.duration);
            dateText = dateFormat.format(date1.getTime());
            timeText = recordInfo.fileName;

            dateView.setText(dateFormat.format(date1.getTime()) + "," + recordInfo.fileName);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reloads the stored note label for the file, so the note text matches the file's current
        // label each time the player is prepared.
        recordInfo.filePath = AppUtils.getFileLabel(recordInfo.file.getAbsolutePath());

        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callCaller(CallPlayerActivityNew.this);
            }
        });

        // Times are shown as mm:ss, computed as minutes and then total seconds minus whole
        // minutes. For example 125000 ms gives 2 and 125 - 120 = 5, shown as "02:05". Minutes are
        // not capped at 59, so 4500000 ms shows "75:00".
        duration = audioPlayer.getDuration();
        currentPosition = audioPlayer.getCurrentPosition();
        totalTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(duration)

                )
        ));
        currentTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                TimeUnit.MILLISECONDS.toSeconds(currentPosition) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(currentPosition)

                )
        ));
        // The maximum is the duration in ms, so the progress value from a user drag is passed
        // straight to seekTo.
        seekBar.setMax(duration);
        seekBar.setProgress(currentPosition);
        // The first tick comes after 200 ms; progressUpdater then repeats every 100 ms.
        progressHandler = new Handler();
        progressHandler.postDelayed(progressUpdater, 200);
        Log.d("CallPlayerActivityNew", "Test onPrepared 22222 ");


        // Tapping the row pauses when playing and starts when paused.
        playToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePlayState(CallPlayerActivityNew.this, audioPlayer.isPlaying());
            }
        });

        // A selected button means paused, so clicking a selected button starts playback and
        // clicking an unselected one pauses it.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePlayState(CallPlayerActivityNew.this, !view.isSelected());
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress calls from progressUpdater also fire this
                // callback and must not move the player.
                if (fromUser) {
                    audioPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Called after start(), so when ads are allowed playback is paused again right away.
        loadAds();

        // The photo lookup runs on the thread pool and holds only a weak reference, so the task
        // does not keep a finished activity alive.
        new LoadAccountImage(new WeakReference<>(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, recordInfo.phoneNumber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        boolean readGranted = false;
        if (requestCode != 8) {
            // A result of 0 means granted, so dialing is retried now that the permission is held.
            if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == 0) {
                this.dialNumber();
            }
            return;
        }
        if (grantResults.length > 0) {
            // Both permissions must be granted to add a contact. Otherwise, when the system says a
            // rationale should be shown, a dialog offers to ask again with the same code 8, and
            // its NO button closes the screen.
            boolean writeGranted = grantResults[0] == 0;
            if (grantResults[1] == 0) {
                readGranted = true;
            }
            if (!writeGranted || !readGranted) {
                if (this.shouldShowRequestPermissionRationale("android.permission.WRITE_CONTACTS") || this.shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")) {
                    this.showPermissionDialog(this.getResources().getString(R.string.N0), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            CallPlayerActivityNew.this.requestPermissions(new String[]{"android.permission.WRITE_CONTACTS",
                                    "android.permission.READ_CONTACTS"}, 8);
                        }
                    });
                }
                return;
            }
            this.addContact();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.isAdsAllowed()) {
            this.onResumeHook();
        }
    }

    // Called on resume when ads are allowed; no work is done here.
    public void onResumeHook() {
    }

    // Called on pause when ads are allowed; no work is done here.
    public void onPauseHook() {
    }

    /**
     * Binds the views, registers this activity as the click listener, fills the note label and
     * finally creates the player.
     */
    private void initViews() {
        // Replaces the shared static helper that the block and unblock listeners read.
        dbHelper = new AppSQLiteOpenHelper(this);
        this.addNoteLayout = this.findViewById(R.id.p1);
        this.deleteLayout = this.findViewById(R.id.r1);
        this.headerImage = this.findViewById(R.id.R2);
        this.headerView = this.findViewById(R.id.n0);


        faqLayout = this.findViewById(R.id.U1);
        faqLayout.setOnClickListener(this);
        addContactLayout = this.findViewById(R.id.S1);
        addContactLayout.setOnClickListener(this);
        detailsLayout = this.findViewById(R.id.P);
        actionLayout = this.findViewById(R.id.t1);
        favoriteLayout = this.findViewById(R.id.s1);
        noteLabel = this.findViewById(R.id.q1);
        noteText = this.findViewById(R.id.m5);
        favoriteLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        actionLayout.setOnClickListener(this);

        this.addNoteLayout.setOnClickListener(this);

        this.noteLabel.setOnClickListener(this);


        this.nameView = this.findViewById(R.id.t);
        this.dateView = this.findViewById(R.id.C0);
        this.currentTimeView = this.findViewById(R.id.x0);
        this.totalTimeView = this.findViewById(R.id.D4);
        this.contactPlaceholder = this.findViewById(R.id.r);
        this.contactImage = this.findViewById(R.id.s);
        this.seekBar = this.findViewById(R.id.j2);
        this.playButton = this.findViewById(R.id.U2);
        this.playButton.setImageDrawable(getResources().getDrawable(R.drawable.d));
        this.playToggleLayout = this.findViewById(R.id.Z2);
        // With no record to play, a toast is shown and the screen exits before createPlayer, so no
        // player or playback listeners exist.
        if (recordInfo == null) {
            Toast.makeText(this, getResources().getString(R.string.P), 1).show();
            stopAndExit();
            return;
        }
        Log.d("CallPlayerActivity", "Test playNow44444..." + recordInfo.isDeleted + "  " + recordInfo.filePath);


        // Here filePath is the note text: a non-empty note is shown under the filled label,
        // otherwise the empty-note label is shown.
        String filePathMain = recordInfo.filePath;
        if (filePathMain != null && filePathMain.length() > 0) {
            noteLabel.setText(getResources().getString(R.string.I));
            noteText.setText(filePathMain);
        } else {
            noteLabel.setText(getResources().getString(R.string.a));
        }
        createPlayer();
    }

    private void shareRecording() {
        // Shares the record's file through AppUtils; nothing happens without a record.
        CallRecordInfo callRecordInfo = this.recordInfo;
        if (callRecordInfo != null) {
            AppUtils.shareRecording(this, callRecordInfo.file);
        }
    }

    private void showPermissionDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // Yes runs the caller's listener; NO closes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton("Yes", onClickListener).setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        CallPlayerActivityNew.this.finish();
                    }
                }).create().show();
    }

    private void createPlayer() {
        // Releases any previous player first so that only one is alive.
        AudioPlayerControlNew audioPlayerControl = this.audioPlayer;
        if (audioPlayerControl != null) {
            audioPlayerControl.release();
            this.audioPlayer = null;
        }
        Log.d("CallPlayerActivity", "Test playNow55555..." + recordInfo.phoneNumber + "  " + recordInfo.file + "  " + recordInfo.file.toString() + "  " + recordInfo.file.exists());
        try {
            // Passes this activity, which implements the MediaPlayer listener interfaces, as the
            // last argument; an IOException shows a toast and exits.
            this.audioPlayer = new AudioPlayerControlNew(this, this.recordInfo.file.toString(), this);
        } catch (IOException e) {
            Log.e("CallRecorder", "Test playNow66666....", e.fillInStackTrace());
            Toast.makeText(this, this.getResources().getString(R.string.s0), 1).show();
            stopAndExit();
        }
    }

    private void stopAndExit() {
        // Releases the player without nulling it, then leaves through onBackPressed so the
        // notification flag and refresh checks still run; any release exception is only logged.
        try {
            AudioPlayerControlNew audioPlayerControl = this.audioPlayer;
            if (audioPlayerControl != null) {
                audioPlayerControl.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.onBackPressed();
    }

    private void deleteRecording() {
        // Deletes the file first. Only on success is the tag stripped, the result set with type
        // "delete" and the list index, the screen closed and the record removed from the shared
        // list. removeCallRecord still runs after stopAndExit because finish does not return early
        // from this method.
        CallRecordInfo callRecordInfo = this.recordInfo;
        if (callRecordInfo != null) {
            if (callRecordInfo.file.delete()) {
                AppUtils.stripFileTag(this.recordInfo.file);

                Toast.makeText(this, getResources().getString(R.string.C), 0).show();


                Intent intent = new Intent();
                intent.putExtra("type", "delete");
                intent.putExtra("pos", position);
                setResult(-1, intent);
                stopAndExit();
                RecordingListHelper.getInstance().removeCallRecord(this.recordInfo);
                return;
            }
            Toast.makeText(this, getResources().getString(R.string.r1), 0).show();

        }
    }

    private void addContact() {
        // Toggles contactRequested rather than setting it, so two calls leave it false.
        if (!this.contactRequested) {
            this.contactRequested = true;
        } else {
            this.contactRequested = false;

        }
        // Opens the contacts app's show-or-create screen for the number with the create form
        // forced, then calls showFullAds.
        Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT",
                Uri.parse("tel:" + this.recordInfo.phoneNumber));
        intent.putExtra("com.android.contacts.action.FORCE_CREATE", true);
        startActivity(intent);

        showFullAds();
    }

    /**
     * Shows the loaded photo and hides the placeholder.
     */
    private void setContactImageView(Bitmap bitmap) {
        Log.d("CallPlayerActivityNew", "Test onLoadContactImage..." + bitmap);
        this.contactImage.setImageBitmap(bitmap);
        this.contactPlaceholder.setVisibility(8);
    }

    /**
     * With no photo, both image views get the default image and the placeholder is shown; the
     * photo view stays visible only when there is no contact name.
     */
    private void showDefaultContactImage() {
        Log.d("CallPlayerActivityNew", "Test playNow..Test onLoadContactImage..." + TextUtils.isEmpty(this.recordInfo.contactName) + "  " + this.recordInfo.drawable);
        if (!TextUtils.isEmpty(this.recordInfo.contactName)) {
            this.contactImage.setVisibility(8);
        } else {
            this.contactImage.setVisibility(0);
        }
        this.contactImage.setImageResource(R.drawable.o);
        this.contactPlaceholder.setImageResource(R.drawable.o);
        this.contactPlaceholder.setVisibility(0);
    }

    /**
     * Keeps the button's selected state equal to paused; does nothing before a player exists.
     */
    private void setPlaybackState(boolean pause) {
        if (this.audioPlayer != null) {
            if (pause) {
                this.playButton.setSelected(true);
                this.audioPlayer.pause();
            } else {
                this.playButton.setSelected(false);
                this.audioPlayer.start();
            }
        }
    }

    private void openAddNote() {
        // Sends the file path and the current note text; the result comes back as request 100 in
        // onActivityResult.
        Intent intent = new Intent(this, AddNoteActivity.class);
        intent.putExtra("PARAM_FILE_PATH", this.recordInfo.file.toString());
        intent.putExtra("value", this.recordInfo.filePath);
        startActivityForResult(intent, 100);
    }

    /**
     * The weak reference may already be cleared when these callbacks run; both check get() for
     * null.
     */
    private static class LoadAccountImage extends AsyncTask<String, Void, Bitmap> {
        /**
         * Weak, so a finished activity can be collected while the lookup runs.
         */
        private final WeakReference activityRef;

        @Override
        protected Bitmap doInBackground(String... numbers) {
            // Returns null when the activity is already gone, so no lookup is made.
            Context context = (Context) activityRef.get();
            if (context == null) {
                return null;
            }
            return ContactPicHelper.getContactPhoto(context, numbers[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            CallPlayerActivityNew activity = (CallPlayerActivityNew) this.activityRef.get();
            if (activity == null) {
                return;
            }
            // A null bitmap means either no photo was found or the activity was gone during the
            // lookup; in both cases the default image is shown.
            if (bitmap != null) {
                CallPlayerActivityNew.setContactImage(activity, bitmap);
            } else {
                CallPlayerActivityNew.showDefaultImage(activity);
            }
        }

        private LoadAccountImage(WeakReference weakReference) {
            this.activityRef = weakReference;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    LinearLayout actionLayout, deleteLayout;
    String displayName;

    /**
     * On each tick it reads the player position, updates the time text and seek bar, and reposts
     * itself after 100 ms. It stops once audioPlayer is null, and an exception also ends the loop
     * because no repost follows it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {

                if (audioPlayer != null) {
                    currentPosition = audioPlayer.getCurrentPosition();
                    currentTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                            TimeUnit.MILLISECONDS.toSeconds(currentPosition) - TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(currentPosition)

                            )
                    ));
                    seekBar.setProgress(currentPosition);
                    progressHandler.postDelayed(this, 100);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Used by the name label click; it dials or asks for the call permission.
     */
    static void callCaller(CallPlayerActivityNew activity) {
        activity.dialNumber();
    }

    /**
     * The permissions dialNumber needs; they are requested with code 100.
     */
    private final String[] permissions = {
            "android.permission.CALL_PHONE"
    };

    /**
     * Checks every permission for this process. If any is missing, it requests them all and
     * returns, and onRequestPermissionsResult calls back here once they are granted; otherwise it
     * places the call to the record's number. This 100 is a permission request code and does not
     * meet the add-note activity result that also uses 100.
     */
    private void dialNumber() {
        boolean granted = true;
        if (recordInfo == null) return;
        for (String p : permissions) {
            if (checkPermission(p, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            requestPermissions(permissions, 100);
        } else {
            Intent i = new Intent(Intent.ACTION_CALL);
            i.setData(Uri.parse("tel:" + recordInfo.phoneNumber));
            startActivity(i);
        }
    }

    /**
     * Short date form for the date label and dateText, in the default locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd");

    /**
     * Opens a transparent custom dialog: the delete view deletes the recording and then dismisses,
     * and the other view only dismisses.
     */
    public void showOptionsDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.C, null);
        final AlertDialog d = new AlertDialog.Builder(this).create();
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setView(view);
        view.findViewById(R.id.H0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(CallPlayerActivityNew.this);
                d.dismiss();
            }
        });


        view.findViewById(R.id.o0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        d.show();
    }

    static void confirmDelete(CallPlayerActivityNew activity) {
        activity.deleteRecording();
    }


    /**
     * Null until initViews has run for the first time.
     */
    public static AppSQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Sets stream 3's volume directly to the bar's progress and uses the same number as percent
     * text; for example progress 7 sets volume index 7 and shows "7%".
     */
    static class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
        RelativeLayout container;
        Context context;
        TextView colorLabel;
        TextView percentLabel;
        CallPlayerActivityNew activity;

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Reaches the activity's audioManager through the static accessor.
            CallPlayerActivityNew.getAudioManager((this.activity)).setStreamVolume(3, progress, 1);
            System.out.println("CallPlayerActivityNew.onProgressChanged " + progress + "  " + CallPlayerActivityNew.getAudioManager((this.activity)).getStreamVolume(3));
            this.percentLabel.setText(progress + "%");
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Restores the container tint and label color when the drag ends.
            this.container.setBackgroundTintList(this.context.getResources().getColorStateList(R.color.b));
            this.colorLabel.setTextColor(this.activity.getResources().getColor(R.color.l));
        }
    }

    /**
     * Timer task that swaps the ad container's content for an interstitial ad view. The work is
     * posted to the activity's handler because run executes on the timer thread and views must be
     * changed on the UI thread. Any exception inside is swallowed.
     */
    static class InterstitialAdTask extends TimerTask {
        CallPlayerActivityNew activity;

        @Override
        public void run() {
            this.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (CallPlayerActivityNew.getAdContainer((InterstitialAdTask.this.activity)) != null) {
                            CallPlayerActivityNew.getAdContainer((InterstitialAdTask.this.activity)).removeAllViews();
                            CallPlayerActivityNew.getAdContainer((InterstitialAdTask.this.activity)).addView(InterstitialAdTask.this.activity.getInterstitialAdView(EngineAnalyticsConstant.Companion.getCallPlayerPage()));
                        }
                    } catch (Exception ignored) {
                    }

                }
            });
        }
    }

    /**
     * Stores the record's number as blocked, with the current time as "dd/MM/yyyy HH:mm:ss" and
     * the name "Unknown" when there is no contact name, then shows a toast; depends on dbHelper
     * having been set by initViews.
     */
    static class BlockNumberListener implements DialogInterface.OnClickListener {
        CallPlayerActivityNew activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                Calendar calendar = Calendar.getInstance();
                String addedTime = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(calendar.getTime());
                String name;
                if (TextUtils.isEmpty(CallPlayerActivityNew.getRecordInfo((this.activity)).contactName)) {
                    name = "Unknown";
                } else {
                    name = CallPlayerActivityNew.getRecordInfo((this.activity)).contactName;
                }

                UserDetails details = new UserDetails(name, CallPlayerActivityNew.getRecordInfo((this.activity)).phoneNumber, addedTime);
                CallPlayerActivityNew.getDbHelper().addContact(details);
                this.activity.showToast(this.activity.getResources().getString(R.string.recorder_number_blocked));
            }

        }
    }

    /**
     * Behaves like the top-level listener: it closes the dialog when it is not null.
     */
    static class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }

        }
    }

    /**
     * Looks up the stored entry for the record's number, deletes it by its normalized number, then
     * dismisses the dialog and shows a toast; depends on dbHelper having been set by initViews.
     */
    static class UnblockNumberListener implements DialogInterface.OnClickListener {
        CallPlayerActivityNew activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                String number = CallPlayerActivityNew.getRecordInfo((this.activity)).phoneNumber;
                UserDetails details = CallPlayerActivityNew.getDbHelper().getContact(number);
                CallPlayerActivityNew.getDbHelper().deleteContact(details.getNormalizedNumber());
                dialog.dismiss();
                this.activity.showToast(this.activity.getResources().getString(R.string.u1));
            }

        }
    }
}
