/*
 * Runs as a WorkManager job that reads the optional "wasClicked" input (false when absent) and
 * prints it. It then cancels any unique work named "PeriodicWork" and asks
 * EngineConstant.scheduleNotification to schedule the next notification with 3L.
 */
package engine.app.creditsystem.notification

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import engine.app.utils.EngineConstant

class WorkManagerTask(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): ListenableWorker.Result {
        // Retrieve input data
        val wasClicked = inputData.getBoolean("wasClicked", false)

        // Log for debugging
        println("WorkManager Triggered at: ${System.currentTimeMillis()}, Button Clicked: $wasClicked")

        // Stop the "PeriodicWork" work
        WorkManager.getInstance(applicationContext).cancelUniqueWork("PeriodicWork")

        // Schedule the next notification
        EngineConstant.scheduleNotification(applicationContext, 3L)

        // Success is returned unconditionally, so WorkManager never retries this job.
        return ListenableWorker.Result.success()
    }
}
