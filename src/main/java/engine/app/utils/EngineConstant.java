package engine.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.pnd.adshandler.R;
import engine.app.creditsystem.CreditSystemEventCallBack;
import engine.app.creditsystem.notification.WorkManagerTask;
import engine.app.creditsystem.utils.TimerPrefs;
import engine.app.fcm.GCMPreferences;
import engine.app.listener.DialogEventListner;
import engine.app.server.v2.Slave;
import engine.login.helper.LoginHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The credit system's prompts: unlock a feature by spending credits, and the in-house offer that
 * leads there. Each button reports to the listener; the prompts cannot be cancelled otherwise.
 */
public class EngineConstant {

    /** Asks whether to spend credits on the feature; shows the user's balance. */
    public static void showDeductionDialog(Activity activity, DialogEventListner listener) {
        // The balance is read when the prompt is built and does not change while it shows.
        int coins = new GCMPreferences(activity).getCreditCoins();
        showPrompt(activity, activity.getString(R.string.credit_deduction_title),
                activity.getString(R.string.credit_deduction_message, coins), listener);
    }

    /** The in-house offer for an event of a screen: accept to unlock it with credits. */
    public static void showInhousePrompt(String cls, String eventId, Activity activity, DialogEventListner listener) {
        // cls and eventId do not change the text, so every event gets the same offer.
        showPrompt(activity, activity.getString(R.string.credit_inhouse_title),
                activity.getString(R.string.credit_inhouse_message), listener);
    }

    /** Credits from a notification: accepting adds Slave.notificationCoinValue to the balance. */
    public static void showCoinRewardDialog(Activity activity, DialogEventListner listener) {
        showPrompt(activity, activity.getString(R.string.credit_reward_title),
                activity.getString(R.string.credit_reward_message, Slave.notificationCoinValue), R.string.eng_claim, new DialogEventListner() {
                    @Override
                    public void onAccept() {
                        // Credits are added before the caller hears of the accept, so the listener
                        // sees the new balance.
                        new GCMPreferences(activity).updateCreditCoins(Slave.notificationCoinValue, "Notification bonus", "claim", null);
                        listener.onAccept();
                    }

                    @Override
                    public void onDecline() {
                        listener.onDecline();
                    }
                });
    }

    /** Asks to sign out of the credit account; accepting signs out (LoginHelper). */
    public static void showLogoutDialog(Activity activity, DialogEventListner listener) {
        showPrompt(activity, activity.getString(R.string.credit_logout_title),
                activity.getString(R.string.credit_logout_message), R.string.credit_logout_title, new DialogEventListner() {
                    @Override
                    public void onAccept() {
                        // Signs out before onAccept, so the caller already sees the signed-out
                        // state.
                        new LoginHelper().signOut(activity);
                        listener.onAccept();
                    }

                    @Override
                    public void onDecline() {
                        listener.onDecline();
                    }
                });
    }

    /** Why the credit system wants a sign-in (the reason the caller names); accept to sign in. */
    public static void showLoginDialog(Activity activity, String type, DialogEventListner listener) {
        showPrompt(activity, activity.getString(R.string.credit_login_title),
                activity.getString(R.string.credit_login_message), R.string.credit_login_title, listener);
    }

    // ========== Credit timers ==========
    private static final String TIMER_PREFS = "engine_credit_timers";
    private static final String KEY_DAILY_END = "daily_credit_end_time";
    private static final long WELCOME_MILLIS = TimeUnit.DAYS.toMillis(1);

    /** When today's daily credit expires if not claimed. */
    public static void setDailyCreditEndTime(Context context, long endTime) {
        // apply writes to disk later, but a tick reading right after sees the new value.
        context.getSharedPreferences(TIMER_PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_DAILY_END, endTime).apply();
    }

    /**
     * The daily credit card. While today's credit is unclaimed, the claim view takes it
     * (onEventSuccess) and the remaining view counts down, once a second, to the end time set by
     * setDailyCreditEndTime; at the end it expires (onEventFailure). Claimed or expired, the
     * credit is gone until the day changes (GCMPreferences' daily count) and the next-available
     * view says so.
     */
    public static void startDailyCreditTimer(Context context, TextView nextAvailable, TextView remaining, TextView claim,
                                             CreditSystemEventCallBack callback) {
        GCMPreferences preferences = new GCMPreferences(context);
        // If today's credit is already claimed or expired, the claim stays disabled and no timer
        // starts.
        if (!preferences.isDailyCoinAvailable()) {
            claim.setEnabled(false);
            nextAvailable.setText(R.string.credit_daily_next);
            return;
        }
        // Uses the main looper, so the ticks may update the views.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Stops once the credit is gone or the activity is finishing, so no callback
                // reaches a closed screen.
                if (!preferences.isDailyCoinAvailable() || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                // With no stored end time this reads 0, so left is negative and the credit expires
                // on the first tick.
                long left = context.getSharedPreferences(TIMER_PREFS, Context.MODE_PRIVATE).getLong(KEY_DAILY_END, 0L)
                        - System.currentTimeMillis();
                if (left <= 0) {
                    // Counts today's credit as taken, the same as a claim does.
                    preferences.setDailyCount(1);
                    claim.setEnabled(false);
                    nextAvailable.setText(R.string.credit_daily_next);
                    callback.onEventFailure();
                    return;
                }
                remaining.setText(formatTime(left));
                handler.postDelayed(this, 1000L);
            }
        };
        // The first tick runs at once, not a second later.
        handler.post(tick);
        claim.setOnClickListener(v -> {
            // The pending tick is dropped first, so expiry cannot fire after a claim.
            handler.removeCallbacks(tick);
            preferences.setDailyCount(1);
            claim.setEnabled(false);
            nextAvailable.setText(R.string.credit_daily_next);
            callback.onEventSuccess();
        });
    }

    /**
     * The welcome credit's countdown: a day from when it was first offered (TimerPrefs), told to
     * onTick once a second as "HH:mm:ss" until it reaches zero.
     */
    public static void startWelcomeCreditTimer(Context context, Function1<String, Unit> onTick) {
        // A stored start of 0 means the timer was never started. Saving now makes later calls
        // count from the same start.
        long start = TimerPrefs.INSTANCE.getTimerState(context).getFirst();
        if (start == 0L) {
            start = System.currentTimeMillis();
            TimerPrefs.INSTANCE.saveTimer(context, start, "welcome");
        }
        long end = start + WELCOME_MILLIS;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clamped at 0, so the last tick shows "00:00:00".
                long left = Math.max(0L, end - System.currentTimeMillis());
                onTick.invoke(formatTime(left));
                // Stops at zero or when the activity finishes. With a non-activity context it
                // ticks until zero.
                if (left > 0 && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                    handler.postDelayed(this, 1000L);
                }
            }
        });
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Example: 3,725,000 ms is 3725 s, giving "01:02:05". Hours are not capped at 24.
        // Locale.US keeps ASCII digits.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** The credit reminder: runs WorkManagerTask once, the given number of hours from now. */
    public static void scheduleNotification(Context context, long hours) {
        // Each call enqueues a new request and leaves earlier ones in place.
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(WorkManagerTask.class)
                .setInitialDelay(hours, TimeUnit.HOURS).build());
    }

    private static void showPrompt(Activity activity, String title, String message, DialogEventListner listener) {
        showPrompt(activity, title, message, R.string.credit_accept, listener);
    }

    private static void showPrompt(Activity activity, String title, String message, int acceptText, DialogEventListner listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(acceptText, (dialog, which) -> listener.onAccept())
                .setNegativeButton(R.string.credit_decline, (dialog, which) -> listener.onDecline())
                .show();
    }
}
