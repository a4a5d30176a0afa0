package com.galrifen.callerid.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Wraps the default shared preferences. One editor is reused for every write.
 */
class Prefs(con: Context) {
    private var context: Context?
    private lateinit var preferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    init {
        this.context = con
        preferences = PreferenceManager.getDefaultSharedPreferences(con)
        editor = preferences.edit()
    }

    fun setGrantDefault(grantDefault: Boolean) {
        editor.putBoolean(grantDefaultKey, grantDefault)
        // commit writes synchronously, and its result is ignored.
        editor.commit()
    }

    public fun setPosition(position: Int) {
        editor.putInt(positionKey, position)
        editor.commit()
    }

    fun isGrantDefault(): Boolean {
        // Returns false until set.
        return preferences.getBoolean(grantDefaultKey, false)
    }

    fun getPosition(): Int {
        // Returns 0 until set.
        return preferences.getInt(positionKey, 0)
    }

    // Settings of the older call-log screens (com.teltetro...): reminder notifications, the
    // tutorial, the block list and the always-running blocking service.
    fun isNotificationEnabled(): Boolean {
        // Reminders are on until the user turns them off.
        return preferences.getBoolean(notificationKey, true)
    }

    fun setNotificationEnabled(enabled: Boolean) {
        editor.putBoolean(notificationKey, enabled)
        editor.commit()
    }

    fun setTutorialComplete(complete: Boolean) {
        editor.putBoolean("TUTORIAL_COMPLETE", complete)
        editor.commit()
    }

    /**
     * Set when a number is added to the block list, so the list screens know to reload.
     */
    fun setBlockListUpdated(updated: Boolean) {
        editor.putBoolean("BLOCK_LIST_UPDATED", updated)
        editor.commit()
    }

    fun isServiceRunning(): Boolean {
        return preferences.getBoolean(serviceRunningKey, false)
    }

    fun setServiceRunning(running: Boolean) {
        editor.putBoolean(serviceRunningKey, running)
        editor.commit()
    }

    companion object {
        private var positionKey = "KEY_POSITION"
        private var grantDefaultKey = "PREF_GRANT_DEFAULT"
        private var notificationKey = "PREF_NOTIFICATION_ENABLED"
        private var serviceRunningKey = "ALL_RUNNING_SERVICE"
    }
}
