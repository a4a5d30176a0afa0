/*
 * Turns the master alarm broadcast into background work and a data refresh. onReceive enqueues a
 * one-time NotificationWorker through WorkManager and then calls updateMasterData.
 * updateMasterData fetches master data through EngineHandler and passes isFromNotificationApi =
 * true to NotificationUtils.updateMasterAlarm.
 */
package engine.dynamicnotification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import engine.app.adshandler.EngineHandler
import engine.dynamicnotification.utils.NotificationUtils
import engine.dynamicnotification.utils.NotificationWorker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MasterAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        println("Notification Alex MasterAlarmReceiver.onReceive")
        Log.d("Notification Alex MasterAlarmReceiver", "onReceive: ")
        // The request has no constraints or input data, so each broadcast enqueues one more
        // independent worker run.
        val workRequest = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
            .build()
        WorkManager.getInstance(context).enqueue(workRequest)
        updateMasterData(context)
    }

    private fun updateMasterData(context: Context) {
        println(
            "EngineHandler. Notification Alex MasterAlarmReceiver.onUpdateMasterData  " + SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS",
                Locale.getDefault()
            ).format(Date())
        )
        // The callback only logs; nothing else waits on it.
        EngineHandler(context).fetchMasterData(true) {
            onParsingComplete() // This will be called when fetchMasterData finishes
        }
        // This call is not placed inside the fetch callback, so it does not depend on
        // onParsingComplete having run.
        NotificationUtils.updateMasterAlarm(context,isFromNotificationApi = true)
    }
    private fun onParsingComplete() {
        println("Notification Alex MasterAlarmReceiver.onReceive parsing complete")
    }
}
