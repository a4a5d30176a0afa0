/*
 * Resets the daily count kept in GCMPreferences to zero when the calendar day changes. A
 * date-changed broadcast always resets it, while a time or timezone change resets it only when
 * today's yyMMdd date differs from the date remembered from the previous handled broadcast.
 */
package engine.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import engine.app.fcm.GCMPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DayChangedBroadcastReceiver: BroadcastReceiver() {
  companion object {
    private fun createDateFormat(): SimpleDateFormat {
      val format = "yyMMdd"
      return SimpleDateFormat(format, Locale.getDefault())
    }
  }

  private val dateFormat = lazy { createDateFormat() }
  private fun getDateFormat(): SimpleDateFormat = dateFormat.value

  /**
   * Set when the receiver object is created and replaced after each time, timezone or date action,
   * so every comparison is against the last handled broadcast.
   */
  private var lastDate: Date = Date()

  private fun isSameDay(date: Date): Boolean {
    return getDateFormat().format(date) == getDateFormat().format(lastDate)
  }

  override fun onReceive(context: Context, intent: Intent?) {
    val action = intent?.action
    val currentDate = Date()
    println("Lumo DayChangedBroadcastReceiver.onReceive ${isSameDay(currentDate)}")
    if (action == Intent.ACTION_TIME_CHANGED
      || action == Intent.ACTION_TIMEZONE_CHANGED
      || action == Intent.ACTION_DATE_CHANGED) {
      if (action == Intent.ACTION_DATE_CHANGED || !isSameDay(currentDate)) {
        println("Lumo DayChangedBroadcastReceiver.onReceive ")
        GCMPreferences(context).setDailyCount(0)

      }
      lastDate = currentDate
    }
  }
}
