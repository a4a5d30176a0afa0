/*
 * Keeps one shared recorder that writes raw samples to the file chosen by Storage, then encodes
 * them into the format named by the "encoding" preference. initialize must run first, because it
 * sets the context, the Storage, the append point in the raw file and the chunk sizes that the
 * other methods read. startRecording does its work on a background thread at urgent-audio priority
 * and reports any RuntimeException as a Toast posted to the main thread. stopRecording interrupts
 * that thread and hands the raw file to a FileEncoder, whose second callback deletes the raw file,
 * saves the output name and then runs the save prompt.
 */
package com.app.dashboardnew.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.app.autocallrecorder.R;
import com.app.dashboardnew.custom_prompt.CustomPromptUtil;
import com.app.dashboardnew.encoders.Encoder;
import com.app.dashboardnew.encoders.EncoderInfo;
import com.app.dashboardnew.encoders.FileEncoder;
import com.app.dashboardnew.encoders.Format3GP;
import com.app.dashboardnew.encoders.FormatM4A;
import com.app.dashboardnew.encoders.FormatWAV;

import java.io.File;

public class RecordingVoiceHelper {
    private Context context;

    private static RecordingVoiceHelper instance;

    // Singleton pattern implementation
    public static RecordingVoiceHelper getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check under the
        // class lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (RecordingVoiceHelper.class) {
                if (instance == null) {
                    instance = new RecordingVoiceHelper();
                }
            }
        }
        return instance;
    }

    Storage storage;
    /**
     * Sample rate in Hz, shared by the chunk size, the AudioRecord minimum buffer query and the
     * EncoderInfo.
     */
    int sampleRate = 8000;
    File outputFile;
    /**
     * finalizeRecording truncates to position + chunkSize, so while this stays -1 at 8000 Hz the
     * raw file is cut to 959 samples.
     */
    long position = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that first builds the instance,
     * and the recording thread posts its error Toast through it.
     */
    Handler mainHandler = new Handler();
    int chunkSize; // samples per 120 millis
    int bufferSize;
    final Object lock = new Object();
    Thread recordingThread;
    /**
     * Sample count already in the raw file at initialize, so new samples are appended after it
     * rather than overwriting it.
     */
    long startPosition;
    FileEncoder encoder;

    EncoderInfo createEncoderInfo() {
        // Any channel mask other than stereo counts as one channel, and any encoding other than
        // 16-bit PCM counts as 8 bits.
        int channels = RawSamples.channels == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int bps = RawSamples.bitsPerSample == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8;
        return new EncoderInfo(channels, sampleRate, bps);
    }

    public void initialize(Context bActivity) {
        this.context = bActivity;

        storage = new Storage(context);

        try {
            outputFile = null;
        } catch (RuntimeException e) {

        }

        // Reads the existing raw file's length once, so the recording thread resumes at the point
        // captured here.
        startPosition = new RawSamples(storage.getRecordingFile()).getSampleCount();

        // At 8000 Hz this gives 8000 * 120 / 1000 = 960 samples.
        chunkSize = (int) (sampleRate * 120 / 1000d);

        // Stereo samples are interleaved, so the buffer holds twice the chunk: 1920 instead of
        // 960.
        if (RawSamples.channels == AudioFormat.CHANNEL_IN_MONO)
            bufferSize = (int) chunkSize;
        else
            bufferSize = chunkSize * 2;
    }


    public void startRecording() {
        // Interrupting only requests a stop, and the old thread is replaced without waiting for
        // it.
        if (recordingThread != null) {
            recordingThread.interrupt();
        }

        recordingThread = new Thread(new Runnable() {

            public void run() {

                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                // A failed priority change is only logged, and recording goes on at whatever
                // priority the thread has.
                if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != android.os.Process.THREAD_PRIORITY_URGENT_AUDIO) {
                    Log.e("RecordingFile", "Unable to set Thread Priority " + android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                }

                RawSamples rs = null;
                try {
                    rs = new RawSamples(storage.getRecordingFile());
                    rs.openForAppending(startPosition);

                    // getMinBufferSize returns a negative error code for an unsupported rate,
                    // channel or format combination, which is why values of zero or below are
                    // rejected.
                    final int min = AudioRecord.getMinBufferSize(sampleRate, RawSamples.channels, RawSamples.bitsPerSample);
                    if (min <= 0)
                        throw new RuntimeException("Unable to initialize AudioRecord: Bad audio values");

                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    String encoding = defaultSharedPreferences.getString("encoding", "");

                    // One second of samples: 8000 for mono or 16000 for stereo, raised to the
                    // hardware minimum if that is larger.
                    int sz = sampleRate * (RawSamples.channels == AudioFormat.CHANNEL_IN_MONO ? 1 : 2);

                    sz = Math.max(sz, min);

                    System.out.println("RecordingFragment.run1 " + sz);
                    // For WAV only, a size from 11000 up to 11999, such as a minimum of 11200, is
                    // replaced by 16000.
                    if (encoding.equals("wav") && sz >= 11000 && sz < 12000) {
                        sz = 16000;
                    }

                    System.out.println("RecordingFragment.run2 " + sz);

                    // always ends up in the error handler below
                    throw new NullPointerException();
                } catch (final RuntimeException e) {
                    // The Toast is posted to the main handler because the recording thread has no
                    // looper of its own.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(RecordingVoiceHelper.this), "AudioRecord error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    // rs stays null if its constructor threw, so only a file that was actually
                    // opened is closed.
                    if (rs != null) {
                        rs.close();
                    }
                }

            }
        }, "RecordingThread");
        // setName replaces the "RecordingThread" name passed to the constructor when an output file
        // is set.
        if (outputFile != null)
            recordingThread.setName(outputFile.getName());
        recordingThread.start();
    }

    public void stopRecording() {
        if (recordingThread != null) {
            // Clearing the field means the next startRecording does not interrupt this thread a
            // second time, and encoding starts without waiting for the thread to end.
            recordingThread.interrupt();
            recordingThread = null;
        }

        startEncoding(new Runnable() {
            public void run() {
                Toast.makeText(getContext(RecordingVoiceHelper.this), "Successfully Saved", Toast.LENGTH_SHORT).show();
                RecordingVoiceHelper.this.finalizeRecording();
                CustomPromptUtil.startCustomPrompt(getContext(RecordingVoiceHelper.this), "Audio Successfully Saved",
                        "Click on play now to listen recording", getContext(RecordingVoiceHelper.this).getResources().getString(R.string.O0),
                        "page_recording_save");
            }
        });
    }

    /**
     * Reads the raw recording and writes the encoded result to outputFile, then calls done from
     * FileEncoder's second callback.
     */
    void startEncoding(final Runnable done) {
        final File in = storage.getRecordingFile();
        File out = outputFile;

        EncoderInfo info = createEncoderInfo();

        final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        String encoding = shared.getString("encoding", "");
        Encoder e = null;

        // Any value other than wav, m4a or 3gp leaves e null when it is passed to FileEncoder.
        if (encoding.equals("wav"))
            e = new FormatWAV(info, out);
        if (encoding.equals("m4a"))
            e = new FormatM4A(info, out);
        if (encoding.equals("3gp"))
            e = new Format3GP(info, out);

        encoder = new FileEncoder(context, in, e);
        encoder.run(new Runnable() {
            @Override
            public void run() {

            }
        }, new Runnable() {
            @Override
            public void run() {
                // The raw input is deleted and the output name is stored under "last_recording"
                // before done runs.
                storage.deleteFile(in);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("last_recording", out.getName());
                editor.apply();
                done.run();
            }
        }, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private void finalizeRecording() {
        try {
            outputFile = null;
        } catch (RuntimeException e) {
            return;
        }

        RawSamples rs = new RawSamples(storage.getRecordingFile());

        // Cuts the raw file back to the last known position plus one chunk of samples.
        rs.truncateTo(position + chunkSize);

        rs.close();
    }

    /**
     * Static accessor that the anonymous Runnables use to reach this instance's context.
     */
    static Context getContext(RecordingVoiceHelper recordingVoiceHelper) {
        return recordingVoiceHelper.context;
    }

}
