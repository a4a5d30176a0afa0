/*
 * Starts CustomPromptActivity with the prompt text, subtext, button label and event string, using
 * the extra keys that the activity reads back.
 */
package com.app.dashboardnew.custom_prompt;

import android.content.Context;
import android.content.Intent;

public class CustomPromptUtil {

    public static void startCustomPrompt(Context context, String prompt_text, String prompt_subtext, String prompt_button, String custom_event) {
        // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity, such as
        // a service or the application context.
        context.startActivity(new Intent(context, CustomPromptActivity.class)
                .putExtra("custom_prompt_text", prompt_text)
                .putExtra("custom_prompt_subtext", prompt_subtext)
                .putExtra("custom_prompt_button", prompt_button)
                .putExtra("custom_event", custom_event)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
