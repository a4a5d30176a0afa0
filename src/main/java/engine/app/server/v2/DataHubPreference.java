package engine.app.server.v2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The engine's own stored values about the user and the server.
 */
public class DataHubPreference {

    private final SharedPreferences preferences;

    public DataHubPreference(Context context) {
        // One private file. Renaming the file or any key loses every stored value.
        preferences = context.getSharedPreferences("data_hub_preference", Context.MODE_PRIVATE);
    }

    /** The signed-in user's name ("" before any sign-in). */
    public String getUserName() {
        return preferences.getString("user_name", "");
    }

    public void setUserName(String name) {
        preferences.edit().putString("user_name", name).apply();
    }

    // The dynamic notifications' settings from the master config. No master fetch is built (its
    // request is not in the tree), so they keep these defaults.

    /** "true" once a master fetch has given new settings, so the master alarm is set again. */
    public String getMasterApiStatus() {
        // A string, not a boolean. Compare it with "true"; any other text counts as false.
        return preferences.getString("master_api_status", "false");
    }

    public void setMasterApiStatus(String status) {
        preferences.edit().putString("master_api_status", status).apply();
    }

    /** The random window after the master start time, in hours when getMasterNotificationLive() is "true", else minutes. */
    public String getMasterInterval() {
        // Text, so parse it before use. With the live flag at its default "false", the default "1"
        // gives a one-minute window.
        return preferences.getString("master_interval", "1");
    }

    public String getMasterNotificationLive() {
        return preferences.getString("master_notification_live", "false");
    }

    /** The master alarm's time of day, "HH:mm:ss". */
    public String getMasterStartTime() {
        // Defaults to midnight.
        return preferences.getString("master_start_time", "00:00:00");
    }

    /** How far ahead notifications are asked for and the master alarm repeats (days, or hours when the live flag is not "true"). */
    public String getNotificationRepeatAfter() {
        // With both defaults, "1" and a live flag of "false", the repeat is one hour.
        return preferences.getString("notification_repeat_after", "1");
    }
}
