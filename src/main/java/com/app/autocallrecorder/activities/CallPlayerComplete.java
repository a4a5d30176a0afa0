/*
 * Shows a completion screen after call playback. It adds a banner view from the ad handler to a
 * container and requests a full-screen ad with a flag taken from a stored preference. The close
 * label ends the activity with a success result.
 */
package com.app.autocallrecorder.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autocallrecorder.R;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.server.v2.SlavePrefs;

public class CallPlayerComplete extends AppCompatActivity {

    /**
     * Sets RESULT_OK before finishing so the activity that launched this one gets a success
     * result; the clicked view is not used.
     */
    private void finishWithResult(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.W);

        ((LinearLayout) findViewById(R.id.D)).addView(
                AHandler.getInstance().getBannerView(this, EngineAnalyticsConstant.Companion.getCallPlayerCompletePage())
        );

        TextView tvSave = findViewById(R.id.W2);
        TextView tvClose = findViewById(R.id.X2);
        // Only an etc4 value of exactly "1" passes true to the full-ad call, and any other value
        // passes false.
        if (SlavePrefs.instance.getEtc4().equals("1")) {
            AHandler.getInstance().showFullAds(this, true);
        } else {
            AHandler.getInstance().showFullAds(this, false);
        }

        tvClose.setOnClickListener(v -> finishWithResult(v));
    }
}
