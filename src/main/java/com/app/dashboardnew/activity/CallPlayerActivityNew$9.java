package com.app.dashboardnew.activity;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.autocallrecorder.R;

/**
 * Volume slider for the music stream.
 */
class CallPlayerActivityNew$9 implements SeekBar.OnSeekBarChangeListener {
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
      // 3 is AudioManager.STREAM_MUSIC and flag 1 is FLAG_SHOW_UI. The progress value is used
      // directly as a stream volume index, yet labelled as a percent.
      CallPlayerActivityNew.getAudioManager((this.activity)).setStreamVolume(3, progress, 1);
      System.out.println("CallPlayerActivityNew.onProgressChanged " + progress + "  " + CallPlayerActivityNew.getAudioManager((this.activity)).getStreamVolume(3));
      this.percentLabel.setText(progress + "%");
   }

   @Override
   public void onStopTrackingTouch(SeekBar bar) {
      this.container.setBackgroundTintList(this.context.getResources().getColorStateList(R.color.b));
      this.colorLabel.setTextColor(this.activity.getResources().getColor(R.color.l));
   }
}
