// Stand-in for the caller-ID SDK's entry class (com.calldorado.Calldorado), which no registry serves.
// It keeps the members the app calls; the SDK's own caller-ID service is not rebuilt.
package com.calldorado;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import com.calldorado.search.manual_search.CDOPhoneNumber;
import com.calldorado.search.manual_search.CDOSearchProcessListener;

public class Calldorado {
    /** Starts the SDK. The stand-in has nothing to start. */
    public static void p(Context context) {
    }

    /** The terms a user accepts before the caller-ID service runs. */
    public enum Condition { EULA, PRIVACY_POLICY }

    /** Where the SDK's opt-in page was opened from. */
    public enum OptinSource { APP_OPEN, RE_OPTIN_DIALOG, RE_OPTIN_NOTIFICATION, SETTINGS }

    /** Told the call's number once it is known. */
    public interface OnPhoneReadyCallback {
        void onPhoneReady(String number);
    }

    /** Told the user's answer on the US-state privacy screen (true: data sale accepted). */
    public interface USALegislationDialogResult {
        void onResult(boolean accepted);
    }

    /** The SDK's user settings: its re-opt-in and call-reminder notifications are off. */
    public static class UserSettings {
        public boolean isReoptinAllowed() {
            return false;
        }

        public boolean isCallReminderEnabled() {
            return false;
        }
    }

    public static UserSettings getSettings(Context context) {
        return new UserSettings();
    }

    /** The SDK's screens use their dark theme. */
    public static boolean isWhiteTheme(Context context) {
        return false;
    }

    public static void acceptConditions(Context context, Map<Condition, Boolean> conditions) {
        a(context, conditions);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("calldorado_conditions", Context.MODE_PRIVATE);
    }

    /** Records the user's answer for each condition given. */
    public static void a(Context context, Map<Condition, Boolean> conditions) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<Condition, Boolean> entry : conditions.entrySet()) {
            editor.putBoolean(entry.getKey().name(), entry.getValue());
        }
        editor.apply();
    }

    /** Every condition with its recorded answer; one never answered is not accepted. */
    public static Map<Condition, Boolean> f(Context context) {
        Map<Condition, Boolean> accepted = new HashMap<>();
        for (Condition condition : Condition.values()) {
            accepted.put(condition, prefs(context).getBoolean(condition.name(), false));
        }
        return accepted;
    }

    /** Marks the user as premium (the SDK then shows no ads of its own). */
    public static void q(Context context, boolean premium) {
        prefs(context).edit().putBoolean("premium", premium).apply();
    }

    /** Whether the app holds a permission; the overlay settings action stands for "draw over other apps". */
    public static boolean h(Context context, String permission) {
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(permission)) {
            return Settings.canDrawOverlays(context);
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Told that the overlay permission is granted. The stand-in has no overlay of its own to start. */
    public static void j(Context context) {
    }

    /**
     * Manual number search. The caller-ID search server can't be had, so no request is sent: the search fails, on the
     * main looper, as a search that could not reach its server does.
     */
    public static void l(Context context, CDOPhoneNumber number, CDOSearchProcessListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.x0("ERROR_SEARCH_SERVER_UNAVAILABLE"));
    }

    // The other SDK version's names for the members above (the older call-log screens call these).
    // j(Context), start in that version, is the no-op j above.

    /** Every condition with its recorded answer, as f(Context). */
    public static Map<Condition, Boolean> c(Context context) {
        return f(context);
    }

    /** Marks the user as premium, as q. */
    public static void k(Context context, boolean premium) {
        q(context, premium);
    }

    /** Manual number search, as l: there is no search server, so the search fails on the main looper. */
    public static void f(Activity activity, CDOPhoneNumber number, CDOSearchProcessListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.z0("ERROR_SEARCH_SERVER_UNAVAILABLE"));
    }

    /** Opens the SDK's own settings screen. The stand-in has none, so nothing opens. */
    public static void b(Context context) {
    }
}
