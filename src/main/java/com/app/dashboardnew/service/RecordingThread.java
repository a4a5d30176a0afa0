/*
 * Records microphone audio on a dedicated high-priority thread and appends it as raw samples to
 * the recording file from Storage, carrying on from the sample count given at construction. run
 * opens the file, sizes and starts an AudioRecord, then reads blocks until the thread is
 * interrupted or a read returns nothing, writing each block and adding up samples. On normal exit
 * and in both catch blocks, it closes the file, releases the recorder and calls
 * RecordingService.onRecordingFinished. The lock field guards bufferSize, so the read buffer can
 * be resized between reads.
 */
package com.app.dashboardnew.service;

import android.content.Context;
import android.media.AudioRecord;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.dashboardnew.Utils.RawSamples;
import com.app.dashboardnew.Utils.Storage;

public class RecordingThread extends Thread {

    public static final String TAG = RecordingThread.class.getSimpleName();
    /**
     * Guards bufferSize; run reads it under this lock before each read.
     */
    final Object lock = new Object();
    private int bufferSize;
    private Context context;
    private int channelCount;
    private long samplesWritten;
    private int sampleRate;
    private Storage storage;
    private int frameSize;

    /**
     * bufferSize starts equal to frameSize; samplesWritten is the offset passed to
     * openForAppending and then grows as samples are written.
     */
    RecordingThread(Context context, int channelCount, int sampleRate, long samplesWritten, int frameSize, int audioFormat) {
        this.storage = new Storage(context);
        this.context = context;
        this.channelCount = channelCount;
        this.samplesWritten = samplesWritten;
        this.sampleRate = sampleRate;
        this.frameSize = frameSize;
        this.bufferSize = frameSize;
    }

    @Override
    public void run() {
        RawSamples rawSamples;
        short[] bufferSamples;
        long currentTimeMillis;
        int bufferRead;
        int size;
        // -19 is Android's urgent-audio priority; if the call does not take effect, recording goes
        // on at the current priority and only logs the failure.
        Process.setThreadPriority(-19);
        if (Process.getThreadPriority(Process.myTid()) != -19) {
            Log.e(TAG, "Unable to set Thread Priority -19");
        }
        AudioRecord audioTrack = null;
        rawSamples = null;
        try {
            rawSamples = new RawSamples(this.storage.getRecordingFile());
            rawSamples.openForAppending(this.samplesWritten);
            // getMinBufferSize returns a negative error code for unsupported parameters, which the
            // next check turns into an exception.
            int minSize = AudioRecord.getMinBufferSize(this.sampleRate, RawSamples.bitsPerSample, RawSamples.channels);
            if (minSize <= 0) {
                throw new RuntimeException("Unable to initialize AudioRecord: Bad audio values");
            }
            // wav encoding uses a 16000 buffer when the computed size falls between 11000 and 12000
            size = PreferenceManager.getDefaultSharedPreferences(this.context).getString("encoding", "").equals("wav") && Math.max(this.sampleRate * (RawSamples.bitsPerSample == 16 ? 1 : 2), minSize) >= 11000 && Math.max(this.sampleRate * (RawSamples.bitsPerSample == 16 ? 1 : 2), minSize) < 12000 ? 16000 : Math.max(this.sampleRate * (RawSamples.bitsPerSample == 16 ? 1 : 2), minSize);
            // Example: with wav encoding, 16-bit samples and a sampleRate of 11025, the size is
            // max(11025, minSize); if minSize is smaller that gives 11025, which falls in the band
            // and becomes 16000, while 44100 stays 44100. Source 1 is the microphone.
            audioTrack = new AudioRecord(1, this.sampleRate, RawSamples.bitsPerSample, RawSamples.channels, size);
            // State 1 is AudioRecord.STATE_INITIALIZED; any other state means the recorder cannot
            // be used.
            if (audioTrack.getState() != 1) {
                throw new RuntimeException("Unable to initialize AudioRecord");
            }
            currentTimeMillis = System.currentTimeMillis();
            audioTrack.startRecording();
            // One second of samples at 16-bit (sampleRate × 1); recordedSamples is kept below this
            // value.
            long rawBufferSize = (long) (this.sampleRate * (RawSamples.bitsPerSample == 16 ? 1 : 2));
            boolean bufferFull = false;
            int recordedSamples = 0;
            short[] bufferSamples2 = null;
            while (!Thread.currentThread().isInterrupted()) {
                // The buffer is reallocated only when bufferSize no longer matches its length;
                // otherwise the same array is reused.
                synchronized (this.lock) {
                    if (bufferSamples2 == null || bufferSamples2.length != this.bufferSize) {
                        bufferSamples2 = new short[this.bufferSize];
                    }
                    bufferSamples = bufferSamples2;
                }
                // Blocks until data arrives; returns the number of shorts read, or a negative
                // error, which ends the loop.
                bufferRead = audioTrack.read(bufferSamples, 0, bufferSamples.length);
                if (bufferRead <= 0) {
                    break;
                }
                long millis = System.currentTimeMillis();
                if (RawSamples.bitsPerSample != 16) {
                    bufferRead /= 2;
                }
                // Buffers are skipped until the elapsed time covers one, after that every buffer is written
                if (bufferFull || (millis - currentTimeMillis) * ((long) this.sampleRate) / 1000 >= ((long) bufferRead)) {
                    rawSamples.writeSamples(bufferSamples);
                    // Running total that goes on from the constructor's starting count.
                    this.samplesWritten += (long) bufferRead;
                    recordedSamples += bufferRead;
                    bufferFull = true;
                    // Subtracts one second's worth so the counter stays below rawBufferSize.
                    if (recordedSamples > rawBufferSize) {
                        recordedSamples -= rawBufferSize;
                    }
                    bufferSamples2 = bufferSamples;
                    // The timestamp is updated in both branches, so the elapsed-time check always
                    // measures the time since the previous read.
                    currentTimeMillis = millis;
                } else {
                    bufferSamples2 = bufferSamples;
                    currentTimeMillis = millis;
                }
            }
            rawSamples.close();
            audioTrack.release();
            RecordingService.onRecordingFinished(this.context);
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
            if (rawSamples != null) {
                rawSamples.close();
            }
            if (audioTrack != null) {
                audioTrack.release();
                RecordingService.onRecordingFinished(this.context);
                return;
            }
            RecordingService.onRecordingFinished(this.context);

        } catch (Throwable throwable) {
            if (rawSamples != null) {
                rawSamples.close();
            }
            if (audioTrack != null) {
                audioTrack.release();
            }
            RecordingService.onRecordingFinished(this.context);
            throw throwable;
        }
    }

}
