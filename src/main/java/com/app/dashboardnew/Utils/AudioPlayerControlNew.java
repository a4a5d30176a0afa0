/*
 * Adapts one MediaPlayer to MediaController's control interface so a controller can drive playback
 * of a single audio file. The constructor loads and prepares the file synchronously and routes
 * prepared, info, error and completion events to the player activity. start may first push the
 * music stream to full volume, depending on a preference, and keeps the old level; pause and
 * release put it back. After release the player is null and every query returns a neutral value.
 */
package com.app.dashboardnew.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.MediaController;

import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.activity.CallPlayerActivityNew;

import java.io.IOException;

public class AudioPlayerControlNew implements MediaController.MediaPlayerControl {

    /**
     * Null after release; each method checks it so late controller calls do nothing.
     */
    private MediaPlayer mediaPlayer = null;
    private AudioManager audioManager;
    /**
     * Music stream volume captured by start before it is maxed; -1 means nothing was captured, so
     * nothing is restored.
     */
    private int savedVolume = -1;
    private String filePath;
    private Context context;

    /**
     * Blocks until prepare finishes; a bad path or unreadable file throws IOException here, before
     * any listener has fired.
     */
    public AudioPlayerControlNew(Context context, String filePath, CallPlayerActivityNew cpac) throws IOException {
        this.filePath = filePath;
        Log.d("AudioPlayerControlNew","Test AudioPlayerControlNew "+filePath);
        this.context=context;
        mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        this.mediaPlayer.setDataSource(filePath);
        mediaPlayer.setOnPreparedListener(cpac);
        mediaPlayer.setOnInfoListener(cpac);
        mediaPlayer.setOnErrorListener(cpac);
        mediaPlayer.setOnCompletionListener(cpac);
        mediaPlayer.prepare();
    }

    /**
     * Stops and frees the player, then restores the music volume if start raised it. After this,
     * only the null-safe getters stay usable.
     */
    public void release() {
        Log.e("CallRecorder", "Error in AudioPlayerControl destroy");
        if (mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        if (audioManager != null) {
            try {
                if (this.savedVolume != -1) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            savedVolume, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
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
     * Zero means no session id is exposed to the controller.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * The file is local, so it is always reported as fully buffered.
     */
    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return this.mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return this.mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return this.mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Restores the saved volume so full-volume playback does not outlast the pause.
     */
    @Override
    public void pause() {
        if (mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
        if (audioManager != null) {
            try {
                if (this.savedVolume != -1) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            savedVolume, 0);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            this.mediaPlayer.seekTo(i);
        }
    }

    @Override
    public void start() {
        // The preference defaults to true, so volume is boosted unless the user turned it off.
        boolean isVolume = Prefs.getBoolean2(context, "PREF_INCREASE_CALL_VOLUME", true);
        if (isVolume) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Saved before the change so pause and release can restore it. For example, level 5 of
            // max 15 is raised to 15, then set back to 5.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0);
        }
        {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }
}
