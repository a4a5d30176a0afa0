package com.app.dashboardnew.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * Plays a voice recording; the "key_file_path" extra is the file's path.
 * The button pauses and resumes; playback stops when the screen closes.
 */
public class PlayerActivity extends BaseActivity {
    private MediaPlayer mediaPlayer;
    /** Index of the playing file in a player list (PlayerAdapter); this player plays one file, so none. */
    public int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recorder_player);
        String filePath = getIntent().getStringExtra("key_file_path");
        // A missing extra becomes an empty path instead of a NullPointerException in the File
        // constructor.
        File file = new File(filePath == null ? "" : filePath);
        ((TextView) findViewById(R.id.recorder_player_title)).setText(file.getName());
        final Button playButton = findViewById(R.id.recorder_player_play);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare() blocks until the source is ready; start() is only valid after it returns.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            // RuntimeException also covers IllegalStateException and IllegalArgumentException from
            // setDataSource, so any failure closes the screen.
            showToast(getString(R.string.s0));
            finish();
            return;
        }
        playButton.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setText(R.string.c0);
            } else {
                mediaPlayer.start();
                playButton.setText(R.string.recorder_pause);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is created before the try, so it exists here even after the failure path
        // finished the screen.
        mediaPlayer.release();
    }
}
