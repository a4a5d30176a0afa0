/*
 * Shows a prompt screen whose text and action-button label come from the launching Intent, with a
 * banner ad placed in the ads container. onCreate inflates the layout and then initViews reads the
 * extras and wires three buttons. The close icon and the cancel button only finish the activity.
 * The action button first sends a local broadcast carrying the event string and then finishes, so
 * any receiver registered with LocalBroadcastManager for the "custom-event-name" action gets the
 * event.
 */
package com.app.dashboardnew.custom_prompt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.R;
import com.app.dashboardnew.base.MainBaseActivity;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;

public class CustomPromptActivity extends MainBaseActivity {

    /**
     * Values copied from the launching Intent in initViews; promptText, promptSubtext, customEvent
     * and buttonText stay null when the Intent has no extras.
     */
    private String promptText, promptSubtext, customEvent, buttonText, renameFile;
    private TextView promptTextView, promptButton, closeButton;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_prompt);
        // Must run after setContentView, because every findViewById in initViews needs the
        // inflated layout.
        initViews();
    }

    private void initViews() {
        LinearLayout adContainer = findViewById(R.id.ads_container);
        // The banner is added before the extras are read, so it still shows when the extras are
        // missing and the try block below bails out.
        adContainer.addView(AHandler.getInstance().getBannerView(this, EngineAnalyticsConstant.Companion.getCustomPromptPage()));

        promptTextView = findViewById(R.id.tv_prompt_text);

        // getExtras() returns null when the Intent carries no extras, so the first getString
        // throws; the catch leaves all four values null and the prompt text unset.
        try {
            promptText = getIntent().getExtras().getString("custom_prompt_text");
            promptSubtext = getIntent().getExtras().getString("custom_prompt_subtext");
            customEvent = getIntent().getExtras().getString("custom_event");
            buttonText = getIntent().getExtras().getString("custom_prompt_button");

            if (promptTextView != null) {
                promptTextView.setText(promptText);
            }


        } catch (Exception e) {
            //do nothing
        }

        backButton = findViewById(R.id.iv_close);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        promptButton = findViewById(R.id.btn_prompt_action);
        // buttonText is null when the extras were missing, and TextView.setText(null) then shows
        // an empty label.
        promptButton.setText(buttonText);
        promptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event string goes out under "listenerEvent" before finish(), so the prompt's
                // choice reaches receivers in this process.
                sendLocalBroadcast(CustomPromptActivity.this, customEvent, renameFile);
                finish();
            }
        });

        closeButton = findViewById(R.id.btn_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Builds an Intent with action "custom-event-name", puts the event under "listenerEvent" and
     * the file name under "rename_file", and sends it through the process-local broadcast manager.
     * Null values go in as null extras rather than being skipped.
     */
    private void sendLocalBroadcast(Context context, String customEvent, String renameFile) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("listenerEvent", customEvent);
        intent.putExtra("rename_file", renameFile);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
