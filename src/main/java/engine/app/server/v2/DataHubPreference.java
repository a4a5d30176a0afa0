package engine.app.server.v2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The engine's own stored values about the user and the server.
 */
public class DataHubPreference {

    private final SharedPreferences preferences;

    public DataHubPreference(Context context) {
        preferences = context.getSharedPreferences("data_hub_preference", Context.MODE_PRIVATE);
    }

    /** The signed-in user's name ("" before any sign-in). */
    public String getUserName() {
        return preferences.getString("user_name", "");
    }

    public void setUserName(String name) {
        preferences.edit().putString("user_name", name).apply();
    }
}
