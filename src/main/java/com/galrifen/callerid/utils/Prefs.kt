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

    companion object {
        private var positionKey = "KEY_POSITION"
        private var grantDefaultKey = "PREF_GRANT_DEFAULT"
    }
}
