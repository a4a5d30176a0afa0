/*
 * Stores a single boolean "delete" flag in the app's default shared preferences.
 */
package com.app.autocallrecorder.callblocker.callblocking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MediaPreferences {
    private SharedPreferences prefs;
    /**
     * One editor is created in the constructor and reused for every write.
     */
    private SharedPreferences.Editor editor;

    private Context context;
    public MediaPreferences(Context context) {
        setPrefs(PreferenceManager.getDefaultSharedPreferences(context));
        editor = getPrefs().edit();
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    private void setPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }




    public boolean isDelete() {
        // Reads false until setDelete has stored a value.
        return getPrefs().getBoolean("delete", false);
    }

    public void setDelete(boolean delete) {
        editor.putBoolean("delete", delete);
        // commit writes synchronously, so a read right after setDelete sees the new value.
        editor.commit();
    }


}
