/*
 * Stores the "delete" flag in the app's default shared preferences, where ListRecent reads it to
 * decide whether a tapped call opens the block dialog. The flag is false until it is set.
 */
package com.app.dashboardnew.callblocker.callblocking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MediaPreferences {

    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public MediaPreferences(Context context) {

        setPreferences(PreferenceManager.getDefaultSharedPreferences(context));
        // One editor is created here and reused for every later write.
        editor = getPreferences().edit();
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    private void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }


    public boolean isDeleteEnabled() {
        return getPreferences().getBoolean("delete", false);
    }

    public void setDeleteEnabled(boolean isEnabled) {
        editor.putBoolean("delete", isEnabled);
        // commit writes synchronously and its success result is ignored.
        editor.commit();
    }
}
