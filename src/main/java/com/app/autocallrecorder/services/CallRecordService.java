/*
 * Records a phone call to a file from a started service, choosing an audio source by index and
 * falling back to the next index whenever one fails. The flow runs onStartCommand, then
 * startRecording, which checks the preferences and contact lists, creates the file and raises the
 * call volume. It then calls startMediaRecorder, which calls prepareRecorder; index 2 hands the
 * call to NativeCallRecService on a background task instead. Once recording begins, a() starts a
 * one-second timer that refreshes an ongoing notification. stopRecording tears down all shared
 * state, shows a post-call notification and stops the service.
 */
package com.app.autocallrecorder.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.app.autocallrecorder.AppApplication;
import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.AppNotificationActivity;
import com.app.autocallrecorder.models.ContactsInfo;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.DebugLogger;
import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.Utils.RecordingListHelper;
import com.app.dashboardnew.fragments.RecordedFragmentnew;

import engine.app.analytics.AppAnalyticsKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.callrec.app.NativeCallRecService;
import net.callrec.app.NativeRecordingListener;
import net.callrec.app.ProcessingBase;

import unnamed.NotificationBuilders;

/**
 * Implements the MediaRecorder info and error listeners and the native recording listener, so both
 * recording paths report start, limit and error back into the same state fields.
 */
public class CallRecordService extends Service implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener,
        NativeRecordingListener {
    private static final String TAG = "CallRecordService";
    /**
     * Action of the internal broadcast sent by the ongoing notification's click intent and
     * received by StopRecordingReceiver.
     */
    private static final String ACTION_STOP_RECORDING_INTERNAL = "ACTION_STOP_RECORDING_INTERNAL";

    private MediaRecorder recorder;
    /**
     * isStarting blocks a second startRecording while setup is under way; isRecording becomes true
     * only in a() and stops the timer once cleared.
     */
    private boolean isRecording, isStarting;
    private File recordingFile;
    private String phoneNumber, callDirection;
    private AudioManager audioManager;
    /**
     * Voice-call stream volume read before it is raised to maximum, so stopRecording can restore
     * it.
     */
    private int savedVolume;

    private Timer timer;
    private NativeCallRecService nativeRecorder;


    /**
     * Read from preferences at the start of each recording; showPostCallNotification checks both
     * flags.
     */
    private boolean recordCallsEnabled;
    private boolean notificationEnabled;
    private int outputFormat;
    private boolean callLimitEnabled;
    private int maxDurationMinutes;
    /**
     * Position in the fallback chain: 0 voice call, 1 voice recognition, 2 native recorder, 3 or
     * more microphone. Values above 4 end the recording.
     */
    private int audioSourceIndex;
    /**
     * Cached together with notification and rebuilt only after stopRecording clears both, so the
     * stop receiver is registered once per recording.
     */
    private RemoteViews notificationView;
    private Notification notification;
    private StopRecordingReceiver stopReceiver;
    private Handler handler;

    /**
     * Returns true when the last ten characters of the number match those of any saved contact in
     * the list stored under prefKey. An empty or missing list gives false, and the number must not
     * be null because trim is called on it.
     */
    private boolean isContactInList(Context context, String phoneNumber, String prefKey) {

        ArrayList<ContactsInfo> contactList = Prefs.getContactsList(context, prefKey);
        if (contactList == null || contactList.size() == 0) {
            return false;
        }

        // Only spaces are removed, so "+91 98765 43210" becomes "+919876543210" and is then cut to
        // "9876543210"; dashes or brackets would remain and prevent a match.
        phoneNumber = phoneNumber.trim().replace(" ", "");
        if (phoneNumber.length() > 10) {
            phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
        }

        for (ContactsInfo contactsInfo : contactList) {
            String number = contactsInfo.number;
            if (TextUtils.isEmpty(number)) {
                continue;
            }

            number = number.trim().replace(" ", "");
            if (number.length() > 10) {
                number = number.substring(number.length() - 10);
            }

            if (phoneNumber.equals(number))
                return true;
        }
        return false;
    }

    /**
     * Lazily builds the ongoing recording notification around a custom RemoteViews layout whose
     * click sends the internal stop broadcast, and registers the receiver for it at the same time.
     */
    private Notification getNotification() {
        if (notificationView == null) {
            notificationView = new RemoteViews(this.getPackageName(), R.layout.A);
            Intent stopIntent = new Intent(ACTION_STOP_RECORDING_INTERNAL);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationView.setOnClickPendingIntent(R.id.b0, pendingIntent);
            this.stopReceiver = new StopRecordingReceiver(this);
            // On API 33 and later the receiver is registered as not exported, so broadcasts from
            // other apps cannot reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(this.stopReceiver, new IntentFilter(ACTION_STOP_RECORDING_INTERNAL), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this.stopReceiver, new IntentFilter(ACTION_STOP_RECORDING_INTERNAL));
            }
        }

        if (notification == null) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                builder = NotificationBuilders.createBuilder(this, "default");
            } else {
                builder = new Notification.Builder(this);
            }
            // An empty intent serves as the content intent; the notification carries no target
            // screen.
            PendingIntent dummyPendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder
                    .setSmallIcon(R.drawable.y)
                    .setAutoCancel(true)
                    .setContentIntent(dummyPendingIntent)
                    .setOnlyAlertOnce(true)
                    .setContent(notificationView);

            notification = builder.build();
        }
        return notification;
    }

    /**
     * Writes the elapsed-time label into the cached view and re-posts under id 2, the same id
     * onCreate uses for the foreground notification, so each tick replaces it. Failures are only
     * logged, so a broken notification never stops the recording.
     */
    private void showRunningNotification(NotificationManager manager, String label) {
        if (manager == null) return;
        try {
            Notification notification = getNotification();
            // Set the text
            notificationView.setTextViewText(R.id.M2, "" + label);
            manager.notify(2, notification);
        } catch (Exception e) {
            DebugLogger.logError(TAG, "Error in notifyRunningNotification");
        }

    }

    public class LoadAudioSourceData {

    }

    public enum AudioSourceType {
        VOICE_CALL,
        VOICE_RECOGNITION,
        MIC
    }

    /**
     * Moves to the next source index and restarts the whole prepare-and-start sequence, so
     * repeated failures walk 0, 1, 2, 3 and so on until prepareRecorder gives up above 4.
     */
    private void retryWithNextAudioSource(Context context) {
        DebugLogger.log(TAG, "RecordService setAudioSourcePostion ..: " + audioSourceIndex);
        audioSourceIndex = audioSourceIndex + 1;
        DebugLogger.log(TAG, "RecordService setAudioSourcePostion ..: " + audioSourceIndex);
        startMediaRecorder(context);
    }

    /**
     * Configures the reused MediaRecorder for the current source index and returns true only when
     * it is prepared and ready to start. Returning false means the recording has been stopped,
     * retried or handed to the native path.
     */
    private boolean prepareRecorder(Context context) {
        // With sources 0 through 4 exhausted, the recording ends rather than retrying forever.
        if (audioSourceIndex > 4) {
            stopRecording();
            return false;
        }

        if (recorder != null) {
            try {

                if (MediaRecorder.getAudioSourceMax() >= 0) {
                    // Returns the recorder to its initial state so a retry can set a new source on
                    // an instance that was already configured or started.
                    recorder.reset();
                }

                // setAudioSource throws when a source is not allowed on the device; the catch
                // below turns that into a retry with the next index.
                switch (audioSourceIndex) {

                    case 0: // AudioSourceType.VOICE_CALL:
                        recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
                        break;

                    case 1 /*AudioSourceType.VOICE_RECOGNITION*/:
                        recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
                        break;
                    // Index 2 skips MediaRecorder; the native recorder reports back through a(),
                    // b() or c(), so false here keeps startMediaRecorder from calling start.
                    case 2:
                        startNativeRecording(context);
                        return false;
                    case 3/*AudioSourceType.MIC*/:
                    default:
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        break;

                }


            } catch (Throwable t) {
                t.printStackTrace();
                retryWithNextAudioSource(context);
                return false;
            }

            // MediaRecorder requires this order: source, then output format, then encoder and
            // file, then prepare.
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordingFile.getAbsolutePath());
            recorder.setAudioEncodingBitRate(48000);
            recorder.setAudioSamplingRate(16000);

            // The preference stores "no limit", so this is its negation; with the default of true
            // the limit is off.
            callLimitEnabled = !Prefs.getBoolean2(context, "PREF_NO_CALL_LIMIT", true);
            DebugLogger.log(TAG, "Hello in startRecord isMic 11 = " + recordingFile.getAbsolutePath() + "  " + callLimitEnabled);
            // With the default 30 minutes the limit is 30 * 60 * 1000 = 1,800,000 ms, and reaching
            // it fires onInfo with MAX_DURATION_REACHED.
            if (callLimitEnabled)
                recorder.setMaxDuration(maxDurationMinutes * 60 * 1000);

            recorder.setOnInfoListener(this);
            recorder.setOnErrorListener(this);

            try {
                DebugLogger.log(TAG, "Hello in startRecord isMic try =   " + recorder);
                recorder.prepare();
            } catch (IOException e) {
                DebugLogger.log(TAG, "Hello in startRecord isMic catch =   " + recorder);
                recorder = null;
                e.printStackTrace();
                stopRecording();
                return false;
            }
        }
        return true;

    }

    /**
     * Starts recording through NativeCallRecService. File path, number, limit and call direction
     * are passed in a Bundle, and the blocking start runs on the AsyncTask thread pool.
     */
    private void startNativeRecording(Context context) {
        DebugLogger.log(TAG, "Hello startNativeRecording  " + recordingFile.getAbsolutePath()+"  "+phoneNumber+"  "+ callLimitEnabled+"  "+maxDurationMinutes+"  "+ callDirection);
        if (context == null) return;

        this.nativeRecorder = new NativeCallRecService();
        this.nativeRecorder.b(this);

        Bundle bundle = new Bundle();
        ProcessingBase.IntentKey intentKey = ProcessingBase.IntentKey.a;
        bundle.putString(intentKey.a(), recordingFile.getAbsolutePath());
        bundle.putString(intentKey.d(), phoneNumber);
        // -1 is passed when no call limit applies; otherwise the limit goes in minutes, not
        // milliseconds.
        bundle.putInt(intentKey.c(), callLimitEnabled ? maxDurationMinutes : -1);
        // Call direction is encoded by comparing the stored type against the incoming key;
        // anything else counts as the other direction.
        bundle.putInt(intentKey.e(), OutgoingReceiver.incomingKey.equals(callDirection) ? ProcessingBase.TypeCall.a.a() : ProcessingBase.TypeCall.a.b());

        StartNativeRecordAsyncTask startNativeRecordAsyncTask = new StartNativeRecordAsyncTask(nativeRecorder, bundle);
        startNativeRecordAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Creates the recorder once and reuses it across retries, since prepareRecorder resets it each
     * time.
     */
    private void startMediaRecorder(Context context) {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        // A start failure after a successful prepare also advances to the next source instead of
        // stopping.
        if (prepareRecorder(context))
            try {
                recorder.start();
                a();
            } catch (Exception e) {
                e.printStackTrace();
                retryWithNextAudioSource(context);
            }
    }

    /**
     * Runs a Timer from zero that fires every 1000 ms on its own thread. Each tick shows the
     * elapsed time, and once isRecording is false it clears the notification and cancels itself.
     */
    private void startTimer() {
        DebugLogger.logError(TAG, "RecordService got MediaRecorder onError startTimer..: ");
        timer = new Timer();
        elapsedSeconds = 0;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!isRecording) {
                    applyRecordingNotification(false, "");
                    cancelTimer();
                    return;
                }

                // For example, 75 elapsed seconds gives "01:15"; the counter grows after
                // formatting, so the first tick shows "00:00".
                String label = String.format(Locale.US, "%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60);
                applyRecordingNotification(true, label);
                elapsedSeconds += 1;
            }
        }, 0, 1000);
    }
    private int elapsedSeconds;

    /**
     * Ends the recording in any state and can be called repeatedly. It posts the post-call
     * notification only if recording had really started, releases recorder, volume and native
     * resources, rescans recordings and stops the service.
     */
    private void stopRecording() {

        DebugLogger.log(TAG, "Hello in stopRecordingTask " + isRecording + " " + isStarting);
        if (isRecording)
            showPostCallNotification();

        // Must run before stopReceiver is cleared on the next line, because it is what unregisters
        // that receiver.
        applyRecordingNotification(false, "");
        stopReceiver = null;
        isRecording = isStarting = false;
        handler = null;
        phoneNumber = null;
        if (recorder != null) {
            // reset and release sit in separate try blocks so a failing reset still lets release
            // run.
            try {
                recorder.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                recorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recorder = null;

        if (audioManager != null) {
            try {
                if (savedVolume != -1)
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stopped only if still set; b() clears the field first when the native side already ended
        // on its own.
        if (nativeRecorder != null) {
            nativeRecorder.c();
        }
        nativeRecorder = null;

        // Clearing the cached views makes the next getNotification build fresh ones and register a
        // new stop receiver.
        notificationView = null;
        notification = null;

        audioManager = null;
        RecordingListHelper.getInstance().scanRecordings(CallRecordService.this);
        stopService(new Intent(CallRecordService.this, getClass()));
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isRecording = false;
        isStarting = false;
    }

    /**
     * Posts the post-call notification under id 1, separate from the ongoing id 2. It offers an
     * edit action, a player action and a tap target, all carrying the recording path, and only
     * appears when both notifications and call recording are enabled.
     */
    private void showPostCallNotification() {
        if (!notificationEnabled || !recordCallsEnabled) return;

        Context applicationContext = getApplicationContext();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        // Counter read here and stored incremented after each notification is posted.
        int i = Prefs.getInt2(applicationContext, "PREF_NOTICICATION_COUNT", 0);

        String logTitle = AppUtils.lookupContactName(CallRecordService.this, phoneNumber);
        // Falls back to the bare number when no contact name is found, otherwise shows "name
        // number".
        String title = TextUtils.isEmpty(logTitle) ? phoneNumber : logTitle + " " + phoneNumber;
        
        Intent intentEdit = new Intent();
        intentEdit.setClassName(this, "com.galrifen.callerid.activities.SplashActivity");
        intentEdit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentEdit.putExtra("PARAM_FILE_PATH", recordingFile.getPath());
        intentEdit.putExtra("PARAM_FROM_NOTI", true);
        intentEdit.putExtra("PARAM_FILE_TYPE", "PARAM_FILE_NOTE");

        // The edit and player intents target different components, so sharing request code 0 with
        // FLAG_UPDATE_CURRENT still gives two separate PendingIntents.
        PendingIntent pendingIntentEdit = PendingIntent.getActivity(this, 0, intentEdit, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Intent intentPlayer = new Intent(this, AppNotificationActivity.class);
        intentPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentPlayer.putExtra("PARAM_FILE_PATH", recordingFile.getPath());
        intentPlayer.putExtra("PARAM_FROM_NOTI", true);
        intentPlayer.putExtra("PARAM_FILE_TYPE", "PARAM_FILE_PLAYER");
        PendingIntent pendingIntentPlayer = PendingIntent.getActivity(this, 0, intentPlayer, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // Same intent and request code as the player action, so tapping the notification opens the
        // same player screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentPlayer, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = NotificationBuilders.createBuilder(this, "default");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle(getResources().getString(R.string.n0))
                .setContentText(title)
                .setSmallIcon(R.drawable.y)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.a))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .addAction(android.R.drawable.ic_menu_edit,
                        getResources().getString(R.string.c), pendingIntentEdit)
                .addAction(android.R.drawable.ic_media_play,
                        getResources().getString(R.string.c0), pendingIntentPlayer);


        builder.setColor(ContextCompat.getColor(this, R.color.a));
        nm.notify(1, builder.build());
        Prefs.putInt(applicationContext, "PREF_NOTICICATION_COUNT", i + 1);
        RecordedFragmentnew.needRefresh = true;
        // add the recordings to Media Content provider
        if (Prefs.getBoolean2(applicationContext, "PREF_SHOW_SOUND_FILE", false)) {
            AppUtils.scanMediaFiles(applicationContext, new String[]{recordingFile.getAbsolutePath()});
        }
    }

    /**
     * Single switch for the ongoing notification: true updates it with the label, false cancels
     * the timer, removes notification id 2 and unregisters the stop receiver, ignoring an
     * already-unregistered receiver.
     */
    private void applyRecordingNotification(boolean showRunningNotification, String label) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (showRunningNotification) {
            showRunningNotification(notificationManager, label);
        } else {
            cancelTimer();
            if (notificationManager != null)
                notificationManager.cancel(2);
            try {
                if (stopReceiver != null) {
                    unregisterReceiver(stopReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            stopReceiver = null;
        }
    }

    /**
     * Recording-started callback from both the MediaRecorder path and the native listener. The
     * isRecording guard makes repeat calls harmless, and the working source index is saved so the
     * next call starts from it.
     */
    @Override
    public void a() {
        DebugLogger.log(TAG, "Hello onRecordingStarted  isRecording = " + isRecording + "  audioSource =  " + audioSourceIndex);
        if (isRecording) return;

        AppAnalyticsKt.logEvent(CallRecordService.this, "Notification_Count", "Start_Call_Record_Notification");
        isRecording = true;
        Prefs.putInt(getApplicationContext(), "PREF_AUDIO_SOURCE_RECORDING", audioSourceIndex);
        startTimer();
    }

    /**
     * Native max-duration callback; the field is cleared first so stopRecording does not stop the
     * native recorder again.
     */
    @Override
    public void b() {
        DebugLogger.logError(TAG, "Hello Error in onMaxAudioLimit");
        nativeRecorder = null;
        stopRecording();
    }

    /**
     * Native error callback; from index 2 this moves to 3, so the recording falls back to the
     * microphone.
     */
    @Override
    public void c() {
        DebugLogger.logError(TAG, "Hello RecordService got MediaRecorder onError onRecordingError..: " + audioSourceIndex);
        this.retryWithNextAudioSource(getApplicationContext());
    }

    /**
     * Static so the task holds only the recorder and Bundle, not the service, while the native
     * start blocks off the main thread.
     */
    private static class StartNativeRecordAsyncTask extends AsyncTask<String, Void, String> {
        private final NativeCallRecService nativeService;
        private final Bundle bundle;

        private StartNativeRecordAsyncTask(NativeCallRecService nativeService, Bundle bundle) {
            this.nativeService = nativeService;
            this.bundle = bundle;
        }

        @Override
        protected String doInBackground(String... strings) {
            nativeService.d(bundle);
            return null;
        }

    }

    // Starts the prepared recorder; on failure the whole recording is stopped.
    private class StartRecorderRunnable implements Runnable {
        @Override
        public void run() {
            try {
                recorder.start();
                a();
            } catch (Exception e) {
                e.printStackTrace();
                stopRecording();
            }
        }
    }


    /**
     * Entry point for each start command. A call already starting or recording is ignored; every
     * early exit goes through stopRecording, so the service stops when a call is filtered out or
     * setup fails.
     */
    public void startRecording(String number, String type) {
        DebugLogger.log(TAG, "Hello in onStartRecording isRecording= " + isRecording + "  " + isStarting);
        if (isRecording || isStarting) return;

        isStarting = true;
        Context applicationContext = getApplicationContext();
        recordCallsEnabled = Prefs.getBoolean2(applicationContext, "PREF_RECORD_CALLS", true);
        notificationEnabled = Prefs.getBoolean2(applicationContext, "PREF_NOTIFICATION", true);
        if (!recordCallsEnabled) {
            stopRecording();
            return;
        }

        phoneNumber = number;
        this.callDirection = type;

        // Contact filter mode: 1 records only numbers in the selected list, 2 skips numbers in the
        // ignored list, any other value records every call.
        int contactRecId = Prefs.getInt2(applicationContext, "PREF_CONTACT_RECORD_ID", 0);
        audioSourceIndex = Prefs.getInt2(applicationContext, "PREF_AUDIO_SOURCE_RECORDING", -1);
        DebugLogger.log(TAG, "Hello check audio source for recording  ausioSource = " + audioSourceIndex + "   ");
        // With no saved source the chain starts at index 0, voice call.
        audioSourceIndex = audioSourceIndex == -1 ? 0 : audioSourceIndex;

        if (contactRecId == 1) {
            if (!isContactInList(applicationContext, number, "PREF_LIST_SELECTED")) {
                stopRecording();
                return;
            }
        } else if (contactRecId == 2) {
            if (isContactInList(applicationContext, number, "PREF_LIST_IGNORED")) {
                stopRecording();
                return;
            }
        }

        outputFormat = MediaRecorder.OutputFormat.AMR_NB;
        maxDurationMinutes = Prefs.getInt2(applicationContext, "PREF_RECORD_DURATION", 30);

        // A null file ends the recording here, before any audio state is changed.
        recordingFile = AppUtils.createRecordingFile(applicationContext, number, type, outputFormat);
        Log.d(TAG, "Test onStartRecording recordingFile: " + recordingFile);
        if (recordingFile == null) {
            recorder = null;
            stopRecording();
            return;
        }
        try {
            audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
            // On API levels above 28 the audio mode is switched to communication before recording
            // starts.
            if (Build.VERSION.SDK_INT > 28) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            if (audioManager != null) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                // Raising the volume defaults to on; savedVolume was read first so it can be
                // restored.
                if (Prefs.getBoolean2(applicationContext, "PREF_INCREASE_CALL_VOLUME", true))
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
            DebugLogger.log(TAG, "Hello in onStartRecording 111= " + audioManager);
            startMediaRecorder(applicationContext);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(TAG, "Hello in startRecord Exception " + e.getMessage());
            recorder = null;
            stopRecording();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On API 26 and later the service enters the foreground at once under id 2, reusing the
     * app-wide notification when one exists.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= 26) {
            if (AppApplication.notification != null)
                startForeground(2, AppApplication.notification);
            else
                startForeground(2, AppApplication.buildNotification(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRecording();
    }

    /**
     * Any runtime recorder error ends the recording without trying another source.
     */
    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {

        DebugLogger.logError(TAG, "Hello RecordService got MediaRecorder onError callback with what: " + what + " extra: " + extra);
        mediaRecorder.release();
        stopRecording();
    }

    /**
     * Only reaching the maximum duration is acted on; other info codes are just logged.
     */
    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {

        DebugLogger.log(TAG, "Hello RecordService got MediaRecorder onInfo callback with what: " + what + " extra: " + extra);
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                stopRecording();
                break;
        }
    }

    /**
     * Reads call type and number from the start intent and begins recording. START_NOT_STICKY
     * keeps the system from recreating the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String type = intent.getStringExtra(OutgoingReceiver.callTypeKey);
        String phone_number = intent.getStringExtra(OutgoingReceiver.mobNoKey);
        startRecording(phone_number, type);
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    /**
     * Static receiver holding the service explicitly; any broadcast it gets ends the current
     * recording.
     */
    private static class StopRecordingReceiver extends BroadcastReceiver {
        private final CallRecordService service;

        private StopRecordingReceiver(CallRecordService service) {
            this.service = service;
        }

        public void onReceive(Context context, Intent intent) {
            service.stopRecording();
        }
    }

}
