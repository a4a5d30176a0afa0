/*
 * Shows one stored notification when its alarm fires, then schedules the next one. The receiver
 * reads the notification_id extra and loads that row through notificationDao on the IO dispatcher.
 * It builds a text or rich notification on the main dispatcher and then calls
 * NotificationUtils.setupNextNotificationAlarm. goAsync keeps the broadcast open while the
 * coroutine runs.
 */
package engine.dynamicnotification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import engine.dynamicnotification.database.NotificationDatabase
import engine.dynamicnotification.helper.response.NotificationListResponse
import engine.dynamicnotification.utils.NotificationUtils
import engine.dynamicnotification.utils.RichTypeNotification
import engine.dynamicnotification.utils.TextTypeNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The finally block calls finish on every path, including early returns and exceptions, so
        // the pending broadcast is always released.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A missing extra yields -1, which the next check treats as invalid.
                val notificationId =intent.getIntExtra("notification_id", -1)
                Log.d("NotificationAlarmReceiver", "onReceive: notificationId $notificationId")

                // Check if notificationId is valid
                if (notificationId == -1) {
                    // Both early returns skip setupNextNotificationAlarm, so the chain of alarms
                    // stops when the id is missing or its row is not found.
                    return@launch
                }
                val database = NotificationDatabase.getDatabase(context)
                val notificationDao = database.notificationDao()
                val nextUpdate: NotificationListResponse? =
                    notificationDao.getNotificationById(notificationId)
                if (nextUpdate != null) {
                    Log.d("NotificationAlarmReceiver", "onReceive: " + nextUpdate.notiType)
                } else {
                    Log.e("NotificationAlarmReceiver", "Notification data is null in onReceive!")
                    return@launch
                }
                // Only the display step runs on Main; the database read above stays on IO.
                withContext(Dispatchers.Main) {
                    // Any notiType other than "text" or "rich" shows nothing but still goes on to
                    // schedule the next alarm.
                    if (nextUpdate.notiType == "text") {
                        val textTypeNotification = TextTypeNotification(context)
                        textTypeNotification.showNotification(nextUpdate)
                    } else if (nextUpdate.notiType == "rich") {
                        val notificationRichType = RichTypeNotification(context)
                        notificationRichType.showRichNotification(nextUpdate)
                    }
                }
                // Runs back on IO after withContext returns; an exception thrown earlier skips it.
                NotificationUtils.setupNextNotificationAlarm(context)

            } catch (e: Exception) {
                Log.e("NotificationAlarmReceiver", "Error in async operation: ${e.message}", e)
            } finally {
                pendingResult.finish()
            }
        }
    }
}
