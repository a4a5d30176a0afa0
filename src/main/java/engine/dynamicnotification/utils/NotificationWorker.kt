/*
 * Runs a background WorkManager job that asks NotificationUtils for notifications, stores any that
 * arrive in NotificationDatabase and then sets up the next notification alarm. The request reports
 * back through a NotificationFoundData callback, and a cancellable continuation turns that
 * callback into the result of the suspending doWork. The worker succeeds only on the found path,
 * and only after both the insert and the alarm setup finish. The network-error, not-found and
 * error callbacks end the run with failure.
 */
package engine.dynamicnotification.utils

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import engine.dynamicnotification.database.NotificationDatabase
import engine.dynamicnotification.helper.response.NotificationListResponse
import engine.dynamicnotification.listener.NotificationFoundData
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class NotificationWorker(private val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // Suspends until a callback resumes the continuation. If WorkManager cancels the worker,
        // this wait is cancelled too.
        return suspendCancellableCoroutine { continuation ->
            fun resumeSafely(result: Result) {
                // A continuation can be resumed only once, and a second resume throws
                // IllegalStateException. The isActive check skips a late resume after completion
                // or cancellation.
                if (continuation.isActive) continuation.resume(result)
            }

            println("Notification Meenu Worker started to call API")

            NotificationUtils.sendNotificationRequest(context.applicationContext, object : NotificationFoundData {
                override fun onNotificationNetworkError() {
                    Log.d("NotificationWorker", "onNotificationNetworkError")
                    // Failure, unlike retry, tells WorkManager that this run is finished without a
                    // backoff rerun.
                    resumeSafely(Result.failure())
                }

                override fun onNotificationFound(notificationList: List<NotificationListResponse>) {
                    Log.d("NotificationWorker", "onNotificationFound: ${notificationList.size}")
                    println("Notification Meenu.onHandleWork onNotificationFound ${notificationList.size}")

                    // The database insert and alarm setup run in a new coroutine on the Default
                    // dispatcher rather than on the callback's thread.
                    CoroutineScope(Dispatchers.Default).launch {
                        try {
                            val database = NotificationDatabase.getDatabase(context.applicationContext)
                            val dao = database.notificationDao()
                            dao.insertNotifications(notificationList)
                            // Runs only after the insert returns. An exception from either step is
                            // caught below and reported as failure instead of success.
                            NotificationUtils.setupNextNotificationAlarm(context.applicationContext)
                            resumeSafely(Result.success())
                        } catch (e: Exception) {
                            Log.e("NotificationWorker", "Error setting up next alarm: ${e.message}", e)
                            resumeSafely(Result.failure())
                        }
                    }
                }

                override fun onNotificationNotFound() {
                    Log.d("NotificationWorker", "onNotificationNotFound")
                    resumeSafely(Result.failure())
                }

                override fun onNotificationError() {
                    Log.d("NotificationWorker", "onNotificationError")
                    resumeSafely(Result.failure())
                }
            })
        }
    }
}
