/*
 * Wraps the app's default SharedPreferences. It stores string lists as Gson JSON under a key and
 * plain strings, and reads back a "first" marker.
 */
package com.app.dashboardnew.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Prefrences {
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public Prefrences(Context context){
        this.context=context;
        preferences= PreferenceManager.getDefaultSharedPreferences(context);
        editor=preferences.edit();
    }
    /**
     * Parses the stored JSON as a list of strings. Gson returns null for a null string, so an
     * absent key yields null, not an empty list.
     */
    public ArrayList getList(String key) {
        Gson gson = new Gson();
        String json = preferences.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }
    public String getFirst(){
        // Returns the literal "first" when the key was never written.
        return preferences.getString("first","first");
    }

    /**
     * Uses a fresh editor and apply, so the write finishes in the background.
     */
    public void saveList(ArrayList list, String key) {
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }
    /**
     * Goes through the shared editor and commit, which writes synchronously.
     */
    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
