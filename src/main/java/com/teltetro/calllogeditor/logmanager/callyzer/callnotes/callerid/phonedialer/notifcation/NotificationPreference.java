/*
 * Writes long values into the app's default SharedPreferences under fixed keys.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.notifcation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NotificationPreference {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;

    public NotificationPreference(Context context) {
        this.context = context;
        sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is made here and reused by every setter; apply() writes to disk
        // asynchronously, so each setter returns before the write finishes.
        editor = sharedPreferences.edit();
    }

    public void setLastToolsPosition(long value) {
        editor.putLong("KEY_LAST_TOOLS_POS", value);
        editor.apply();
    }

    public void setAllToolsList(long value) {
        editor.putLong("KEY_ALL_TOOLS_LIST", value);
        editor.apply();
    }
}
