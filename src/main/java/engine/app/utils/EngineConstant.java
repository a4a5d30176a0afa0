package engine.app.utils;

import android.app.Activity;
import android.app.AlertDialog;

import app.pnd.adshandler.R;
import engine.app.fcm.GCMPreferences;
import engine.app.listener.DialogEventListner;

/**
 * The credit system's prompts: unlock a feature by spending credits, and the in-house offer that
 * leads there. Each button reports to the listener; the prompts cannot be cancelled otherwise.
 */
public class EngineConstant {

    /** Asks whether to spend credits on the feature; shows the user's balance. */
    public static void showDeductionDialog(Activity activity, DialogEventListner listener) {
        int coins = new GCMPreferences(activity).getCreditCoins();
        showPrompt(activity, activity.getString(R.string.credit_deduction_title),
                activity.getString(R.string.credit_deduction_message, coins), listener);
    }

    /** The in-house offer for an event of a screen: accept to unlock it with credits. */
    public static void showInhousePrompt(String cls, String eventId, Activity activity, DialogEventListner listener) {
        showPrompt(activity, activity.getString(R.string.credit_inhouse_title),
                activity.getString(R.string.credit_inhouse_message), listener);
    }

    private static void showPrompt(Activity activity, String title, String message, DialogEventListner listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.credit_accept, (dialog, which) -> listener.onAccept())
                .setNegativeButton(R.string.credit_decline, (dialog, which) -> listener.onDecline())
                .show();
    }
}
