/*
 * Opens the default SharedPreferences for the given context and keeps it, an editor obtained from
 * it, and the context in private fields for the life of the object.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefrences {

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;
    private Context context;

    public Prefrences(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }
}
