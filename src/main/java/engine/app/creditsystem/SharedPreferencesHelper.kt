/*
 * Opens the private "credit_history_prefs" preferences file and creates one Gson instance for each
 * helper.
 */
package engine.app.creditsystem

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

class SharedPreferencesHelper(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("credit_history_prefs", Context.MODE_PRIVATE)
    private val gson = Gson()

    companion object
}
