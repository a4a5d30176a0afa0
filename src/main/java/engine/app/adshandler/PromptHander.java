package engine.app.adshandler;

import android.app.Activity;
import android.content.Intent;

import engine.app.creditsystem.RateUsActivity;

/**
 * The engine's prompts that the app opens from its own menus.
 */
public class PromptHander {

    /**
     * The rate-us prompt. RateUsActivity hosts the dialog: a high rating opens the store page, a
     * low one the feedback mail. fromUser is true when the user asked for it (every menu and
     * button), false when the launch flow shows it.
     */
    public void showRateDialog(boolean fromUser, Activity activity) {
        // Started without asking for a result, so the caller never learns which rating was chosen.
        activity.startActivity(new Intent(activity, RateUsActivity.class));
    }
}
