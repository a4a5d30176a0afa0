/*
 * Keeps a timer's start time and mode in the private "timer_prefs" SharedPreferences file:
 * saveTimer writes both asynchronously via apply, getTimerState reads them back, and clearTimer
 * wipes the whole file.
 */
package engine.app.creditsystem.utils

import android.content.Context

object TimerPrefs {

    fun saveTimer(context: Context, startTime: Long, mode: String) {
        val prefs = context.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE)
        prefs.edit()
            .putLong("start_time", startTime)
            .putString("mode", mode)
            .apply()
    }

    fun getTimerState(context: Context): Pair<Long, String?> {
        val prefs = context.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE)
        // With nothing saved, or after clearTimer, the result is (0L, null).
        val startTime = prefs.getLong("start_time", 0L)
        val mode = prefs.getString("mode", null)
        return Pair(startTime, mode)
    }

    fun clearTimer(context: Context) {
        val prefs = context.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE)
        prefs.edit().clear().apply()
    }
}
