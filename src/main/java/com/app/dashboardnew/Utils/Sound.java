/*
 * Builds a static AudioTrack from a sample buffer in the channel and sample format of RawSamples,
 * and can silence the ringer and later restore it. silence and restoreRingerMode share ringerMode:
 * silence stores the ringer mode it replaced, or -1 when the "silence" preference is off or the
 * phone is already silent, and restoreRingerMode does nothing when it finds -1. The context field
 * must be set before either ringer method is called.
 */
package com.app.dashboardnew.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.preference.PreferenceManager;

public class Sound {
    int ringerMode;
    Context context;

    public AudioTrack createAudioTrack(int sampleRate, short[] buf, int len) {
        int channelConfig;
        // Input channel masks are mapped to their output equivalents, and any other value gives a
        // config of 0.
        switch (RawSamples.channels) {
            case AudioFormat.CHANNEL_IN_STEREO:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            case AudioFormat.CHANNEL_IN_MONO:
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                break;
            default:
                channelConfig = 0;
                break;
        }
        // The buffer size is len * 2 bytes because each sample is a 16-bit short.
        AudioTrack t = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, // sampling frequency
                channelConfig, RawSamples.bitsPerSample,
                len * 2, AudioTrack.MODE_STATIC); // data length
        t.write(buf, 0, len);
        // The marker is set in frames, so 1920 stereo shorts put it at frame 960, and failing to
        // set it aborts with an exception.
        int e = t.setNotificationMarkerPosition(len / t.getChannelCount());
        if (e != AudioTrack.SUCCESS) {
            throw new RuntimeException("unable to set marker");
        }
        return t;
    }


    public void silence() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean silent = defaultSharedPreferences.getBoolean("silence", false);
        System.out.println("checking Sound.silent " + silent);
        if (!silent) {
            ringerMode = -1;
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ringerMode = am.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                // ignore
                ringerMode = -1;
                return;
        }
        // Setting the ring volume to its current value with FLAG_SHOW_UI shows the volume panel
        // just before the ringer is switched to silent.
        am.setStreamVolume(AudioManager.STREAM_RING, am.getStreamVolume(AudioManager.STREAM_RING), AudioManager.FLAG_SHOW_UI);
        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    public void restoreRingerMode() {
        if (ringerMode == -1)
            return;

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean silent = defaultSharedPreferences.getBoolean("silence", false);

        if (silent) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // The saved mode is restored only if the ringer is still silent, so a mode the user
            // changed in the meantime is left alone.
            switch (am.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    am.setRingerMode(ringerMode);
                    am.setStreamVolume(AudioManager.STREAM_RING, am.getStreamVolume(AudioManager.STREAM_RING), AudioManager.FLAG_SHOW_UI);
                    break;
            }
        }
    }
}
