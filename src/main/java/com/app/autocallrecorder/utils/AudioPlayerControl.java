/*
 * Adapts a MediaPlayer that plays one recording file to the MediaController.MediaPlayerControl
 * interface. The constructor sets the file as the data source, registers the player activity for
 * prepared, info, error and completion callbacks and starts asynchronous preparation, so start
 * should wait until the activity's prepared callback fires. start can raise the music stream to
 * its maximum after saving the current level, and pause and release put that saved level back.
 * After release the player is null, so the getters report 0 or false and the other controls do
 * nothing.
 */
package com.app.autocallrecorder.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.MediaController;

import com.app.autocallrecorder.activities.CallPlayerActivity;

import java.io.IOException;

public class AudioPlayerControl implements MediaController.MediaPlayerControl {

    private MediaPlayer mediaPlayer = null;
    private AudioManager audioManager;
    /**
     * Holds the music-stream volume that start captured before raising it. -1 means nothing was
     * saved, so pause and release leave the volume alone.
     */
    private int savedVolume = -1;
    private Context context;
    private String filePath;

    /**
     * setDataSource throws IOException for an unreadable path, and the exception reaches the
     * caller before any listener is attached.
     */
    public AudioPlayerControl(Context context, String path, CallPlayerActivity activity) throws IOException {
        this.filePath = path;
        this.context = context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(filePath);
        mediaPlayer.setOnPreparedListener(activity);
        mediaPlayer.setOnInfoListener(activity);
        mediaPlayer.setOnErrorListener(activity);
        mediaPlayer.setOnCompletionListener(activity);
        mediaPlayer.prepareAsync();
    }

    /**
     * Stops, resets and frees the player and drops the reference so later calls do nothing, then
     * restores the saved volume if start raised it.
     */
    public void release() {
        Log.e("CallRecorder", "Error in AudioPlayerControl destroy");
        if (mediaPlayer != null) {
            // stop before prepare completes can throw IllegalStateException, which is caught so
            // the player is still released.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioManager != null) {
            try {
                if (savedVolume != -1) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        int position = 0;
        if (mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;
        if (mediaPlayer != null) {
            playing = mediaPlayer.isPlaying();
        }
        return playing;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (audioManager != null) {
            try {
                if (savedVolume != -1) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }
    }

    @Override
    public void start() {
        // PREF_INCREASE_CALL_VOLUME defaults to true, so playback raises the volume unless the
        // user has turned the option off.
        boolean increaseVolume = Prefs.getBoolean(context, "PREF_INCREASE_CALL_VOLUME", true);
        if (increaseVolume) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }

        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * Reports the whole file as buffered, since the data source is a local path.
     */
    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
