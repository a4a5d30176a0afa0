/*
 * Shows the name and details of a recording read from a list saved in Prefrences under "KEY",
 * along with a banner ad and a full-screen ad. The replay button ends the screen with RESULT_OK,
 * and the prompt button opens a rate dialog.
 */
package com.app.dashboardnew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.dashboardnew.Utils.Prefrences;

import engine.app.adshandler.AHandler;
import engine.app.adshandler.PromptHander;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;

import java.util.ArrayList;

public class CallPlayerCompleteNew extends BaseActivity {

    private ArrayList recordData;
    private Prefrences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.X);

        prefs = new Prefrences(this);
        // The list must hold at least four entries: index 0 is the name and indexes 1 to 3 are
        // joined as "1,2 3", so a shorter list throws when it is indexed.
        recordData = prefs.getList("KEY");
        Log.d("TAG", "recordData: " + recordData.get(0) + "," + recordData.get(1) + "," + recordData.get(2));

        LinearLayout bannerAdLayout = findViewById(R.id.D);
        bannerAdLayout.addView(getBannerAdView(EngineAnalyticsConstant.Companion.getBannerPageId()));
        TextView txtAudioName = findViewById(R.id.W2);
        TextView recordingName = findViewById(R.id.X2);
        TextView tvRecordingPrompt = findViewById(R.id.H4);
        TextView tvRecordingReplay = findViewById(R.id.I4);

        recordingName.setText((CharSequence) recordData.get(0));
        ((TextView) findViewById(R.id.E0)).setText((String) recordData.get(1) + "," + (String) recordData.get(2) + " " + (String) recordData.get(3));

        tvRecordingReplay.setOnClickListener(view -> { onReplayClicked(view);});
        tvRecordingPrompt.setOnClickListener(view -> {showPrompt(view);});

        // A full-screen ad is requested every time the screen is created.
        AHandler.getInstance().showFullAds(this, true);
    }
    private void showPrompt(View view) {
        PromptHander promptHander = new PromptHander();
        promptHander.showRateDialog(true, this);
    }

    private  void onReplayClicked(View view){
        // RESULT_OK tells the calling screen that replay was chosen, and the analytics event is
        // logged before the activity finishes.
        setResult(Activity.RESULT_OK);
        AppAnalyticsKt.logEvent(this, "Recording_Fragments", "Call_Player_Complete_Replay");
        finish();
    }

}
