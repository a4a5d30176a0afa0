/*
 * Handles the boot broadcast only. The master alarm is set straight away in onReceive, while the
 * next notification alarm, which needs the stored list, is set from an IO coroutine.
 */
package engine.dynamicnotification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import engine.dynamicnotification.utils.NotificationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Alarms do not survive a reboot: sets the master alarm and the next stored notification's alarm
 * again.
 */
class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) {
            return
        }
        NotificationUtils.scheduleMasterAlarm(context)
        // goAsync keeps the broadcast alive after onReceive returns, and finish in the finally
        // releases it even when setting the alarm throws.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                NotificationUtils.setupNextNotificationAlarm(context)
            } finally {
                pendingResult.finish()
            }
        }
    }
}
