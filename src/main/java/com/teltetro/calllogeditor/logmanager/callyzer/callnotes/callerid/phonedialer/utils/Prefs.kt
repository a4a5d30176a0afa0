/*
 * Reads and writes the app's flags, counters and two RecentCall lists in the default
 * SharedPreferences. The lists are stored as Gson JSON strings. One editor is made in init and
 * reused by every setter. Most setters call commit, but setEditCallCount and setLastStoredEditCall
 * call apply. Each getter returns the stored value, or a fixed default when nothing has been
 * saved.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.RecentCall

class Prefs(con: Context) {

    private var context: Context = con
    /**
     * Both are assigned in init before any method can run, and the single editor is shared by all
     * setters.
     */
    private lateinit var preferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(con)
        editor = preferences.edit()
    }

    companion object {
        /**
         * Key names for some entries; other keys are written as literals inside the methods.
         */
        private var keyPosition = "KEY_POSITION"
        private var keyBlockItem = "KEY_BLOCK_ITEM"
        private var keyGrantDefault = "PREF_GRANT_DEFAULT"
        private var keyGrantPermission = "PREF_GRANT_PERMISSION"
        private var keyAllRunningService = "ALL_RUNNING_SERVICE"
        private var keyFirstDashboardUser = "FIRST_DASHBOARD_USER"
    }

    fun isAllRunningService(): Boolean {
        return preferences.getBoolean(keyAllRunningService, false)
    }

    /**
     * If nothing is stored, json is null and Gson.fromJson returns null instead of an empty list.
     */
    fun getBlockCallList(): ArrayList<RecentCall>? {
        val gson = Gson()
        val json = preferences.getString(keyBlockItem, null)
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // RecentCall objects.
        val type = object : TypeToken<ArrayList<RecentCall?>?>() {}.type
        return gson.fromJson(json, type)
    }


    /**
     * getInt never gives null here, so the nullable return type only ever holds a number, 0 by
     * default.
     */
    fun getEditCallCount(): Int? {
        return preferences.getInt("EDIT_CALL_COUNT",0)
    }

    fun isFirstDashboardUser(): Boolean {
        // The default is true, so a fresh install counts as a first dashboard user until this is
        // set to false.
        return preferences.getBoolean(keyFirstDashboardUser, true)
    }


    fun isFirstTime(): Boolean {
        return preferences.getBoolean("FIRST_TIME_", false)
    }

    fun getLastStoredEditCall(): Long? {
        return preferences.getLong("LAST_STORED_EDIT_CALL", 0)
    }


    fun getList(): ArrayList<RecentCall>? {
        val gson = Gson()
        val json = preferences.getString("LIST", null)
        val type = object : TypeToken<ArrayList<RecentCall?>?>() {}.type
        return gson.fromJson(json, type)
    }


    fun isPermissionGranted(): Boolean {
        return preferences.getBoolean(keyGrantPermission, false)
    }

    fun getPosition(): Int {
        return preferences.getInt(keyPosition, 0)
    }


    fun isCallSingle(): Boolean? {
        return preferences.getBoolean("call_single", false)
    }

    fun getState(): Int? {
        return preferences.getInt("STATE", 0)
    }

    fun setAllRunningService(z: Boolean) {
        editor.putBoolean(keyAllRunningService, z)
        // commit writes to storage before returning, and its boolean result is ignored.
        editor.commit()
    }

    fun setBlockCallList(list: ArrayList<RecentCall>?) {
        val gson = Gson()
        // A null list turns into the JSON text "null", which getBlockCallList reads back as null.
        val json = gson.toJson(list)
        editor.putString(keyBlockItem, json)
        editor.commit()
    }


    fun setEditCallCount(integer: Int?) {
        // A null argument is stored as 0.
        editor.putInt("EDIT_CALL_COUNT", integer ?: 0)
        // apply saves in the background, unlike the commit calls in the other setters.
        editor.apply()
    }

    fun setFirstDashboardUser(z: Boolean) {
        editor.putBoolean(keyFirstDashboardUser, z)
        editor.commit()
    }

    fun setFirstTime(z: Boolean) {
        editor.putBoolean("FIRST_TIME_", z)
        editor.commit()
    }

    fun setLastStoredEditCall(l: Long?) {
        editor.putLong("LAST_STORED_EDIT_CALL", l ?: 0L)
        editor.apply()
    }



    fun setList(list: ArrayList<RecentCall>?) {
        val gson = Gson()
        val json = gson.toJson(list)
        // Overwrites the whole list under "LIST"; getList reads the same key.
        editor.putString("LIST", json)
        editor.commit()
    }


    fun setPermissionGranted(z: Boolean) {
        editor.putBoolean(keyGrantPermission, z)
        editor.commit()
    }



    fun setCallSingle(z: Boolean) {
        editor.putBoolean("call_single", z)
        editor.commit()

    }

    fun setState(state: Int) {
        editor.putInt("STATE", state)
        editor.commit()

    }

    fun setTutorialComplete(z: Boolean) {

        editor.putBoolean("TUTORIAL_COMPLETE", z)
        editor.commit()
    }

}
