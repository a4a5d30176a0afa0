/*
 * Reads and writes app settings through SharedPreferences. Plain values share one file,
 * "prefs_call_recorder". Each contact list lives in its own file, named by appending the key to
 * that name, and is stored under the same key as Gson JSON. Every write uses commit, which blocks
 * the calling thread until the write finishes.
 */
package com.app.autocallrecorder.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.autocallrecorder.models.ContactsInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Prefs {

    /**
     * A null context returns false whatever def is.
     */
    public static boolean getBoolean2(Context context, String key, boolean def) {
        if (context == null)
            return false;
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences sp = context.getSharedPreferences("prefs_call_recorder", 0);


        return sp.getBoolean(key, def);

    }

    /**
     * Needs a non-null context.
     */
    public static int getInt2(Context context, String key, int def) {
        SharedPreferences sp = context.getSharedPreferences("prefs_call_recorder", 0);


        return sp.getInt(key, def);
    }

    /**
     * Returns null when nothing is stored under key, since Gson turns a null string into null.
     * Example: key "k" reads file "prefs_call_recorderk".
     */
    public static ArrayList getContactsList(Context context, String key) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("prefs_call_recorder" + key, 0);
        Gson gson = new Gson();
        String jsonListString = mSharedPreferences.getString(key, null);
        Type type = new TypeToken<ArrayList<ContactsInfo>>() {
        }.getType();
        ArrayList<ContactsInfo> cocntactsList = gson.fromJson(jsonListString, type);
        return cocntactsList;
    }


    /**
     * A null context gives an empty string; otherwise a missing key falls back to the recording
     * directory from AppUtils.
     */
    public static String getStringOrDefault(Context context, String key) {
        if (context == null)
            return "";
        SharedPreferences sp = context.getSharedPreferences("prefs_call_recorder", 0);
        if (sp == null)
            return AppUtils.getRecordingDirectory(context);
        return sp.getString(key, AppUtils.getRecordingDirectory(context));
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = context.getSharedPreferences("prefs_call_recorder", 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getString2(Context context, String key, String def) {
        SharedPreferences sp = context.getSharedPreferences("prefs_call_recorder", 0);

        return sp.getString(key, def);
    }

    /**
     * Overwrites the whole stored list; saving an empty list stores "[]", which reads back as an
     * empty list, not null.
     */
    public static void setContactsList(Context context, String key, ArrayList cocntactsList) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("prefs_call_recorder" + key, 0);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(cocntactsList);
        mEditor.putString(key, jsonFavorites);
        mEditor.commit();
    }

    /**
     * Writes the same way as putStringPref and putStringPreference, except that a null context
     * returns without writing.
     */
    public static void putStringChecked(Context context, String key, String value) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = context.getSharedPreferences("prefs_call_recorder", 0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Needs a non-null context.
     */
    public static void putInt(Context context, String key, int value) {

        SharedPreferences.Editor editor = context.getSharedPreferences("prefs_call_recorder", 0).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putStringPref(Context context, String key, String value) {

        SharedPreferences.Editor editor = context.getSharedPreferences("prefs_call_recorder", 0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putStringPreference(Context context, String key, String value) {

        SharedPreferences.Editor editor = context.getSharedPreferences("prefs_call_recorder", 0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public interface SETTINGS {

    }

}
