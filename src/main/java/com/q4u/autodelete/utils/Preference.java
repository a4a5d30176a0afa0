/*
 * Thin wrapper over the app's default SharedPreferences. It reads and writes an auto-delete
 * setting and its last-run time, and writes two boolean flags. One editor is created in the
 * constructor and reused. Each setter puts a value and commits synchronously, so the write is on
 * disk when the call returns.
 */
package com.q4u.autodelete.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preference {
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public Preference(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    public int getAutoDelete() {
        // Returns 0 when the setting was never saved.
        return sharedPreferences.getInt("AUTO_DELETE", 0);

    }

    public void setAutoDelete(int autoDelete) {
        editor.putInt("AUTO_DELETE", autoDelete);
        editor.commit();
    }

    /**
     * Only setters exist for the two flags here, so readers elsewhere must use the same keys.
     */
    public void setCallLogShown(boolean callLogShown) {
        editor.putBoolean("key_call_log_shown", callLogShown);
        editor.commit();
    }

    public void setFirstTime(boolean isFirstTime) {
        editor.putBoolean("key_first_time", isFirstTime);
        editor.commit();
    }

    public Long getLastAutoDelete() {
        // Returns 0 when no auto-delete time was ever saved.
        return sharedPreferences.getLong("LAST_AUTO_DELETE", 0L);

    }
    public void setLastAutoDelete(Long lastAutoDelete) {
        // Unboxes the Long, so passing null throws NullPointerException.
        editor.putLong("LAST_AUTO_DELETE", lastAutoDelete);
        editor.commit();
    }

}
