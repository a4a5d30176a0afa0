/*
 * Keeps one LoginData as a Gson JSON string under a single key in a private SharedPreferences
 * file. getLoginData parses that string back, and clear() removes every key in the file.
 */
package engine.login.pref

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import engine.login.response.LoginData

class LoginPreference(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("prefs_token_file", Context.MODE_PRIVATE)

    fun saveLoginData(loginData: LoginData?) {
        val editor = prefs.edit()
        val gson = Gson()
        // A null loginData serializes to "null", which getLoginData parses back to null.
        val jsonData = gson.toJson(loginData)
        editor.putString("KEY_LOGIN_DATA", jsonData)
        editor.apply()
    }

    fun getLoginData(): LoginData? {
        val gson = Gson()
        val jsonData = prefs.getString("KEY_LOGIN_DATA", null)
        // When the key is missing, jsonData is null and Gson returns null.
        return gson.fromJson(jsonData, LoginData::class.java)
    }

    fun clear() {
        val editor = prefs.edit()
        editor.clear().apply() // Clear and apply the changes
    }
}
