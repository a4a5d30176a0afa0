/*
 * Runs as a sticky foreground service that shows an "App running in background" notification and,
 * while running, receives package added, install, replaced and removed broadcasts through
 * AppRecoveryReceiver. onCreate and onStartCommand create the notification channel on Oreo and
 * later. onStartCommand then builds the notification lazily, goes foreground and registers the
 * receiver, and onDestroy unregisters the receiver and removes the notification. Tapping the
 * notification opens MapperActivity as a new launcher task.
 */
package com.galrifen.callerid.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.galrifen.callerid.R
import com.galrifen.callerid.receivers.AppRecoveryReceiver

import engine.app.ui.MapperActivity

class NotificationInstallService : Service() {
    private val notificationId = 30062022
    private val channelId = "install_service"
    /**
     * Lazy because a Service has no usable context during construction, so getSystemService cannot
     * run in a field initializer.
     */
    private val notificationManagerLazy = lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    private val notificationManager get() = notificationManagerLazy.value
    /**
     * Builds the notification once on first use and stores the builder in the builder field; the
     * lazy value is the builder returned by the last setter.
     */
    private val builderLazy = lazy {
        builder = NotificationCompat.Builder(this, channelId)
        builder?.setSmallIcon(R.drawable.ic_splash)
        builder?.setOngoing(false)
        builder?.setOnlyAlertOnce(true)
        builder?.setAutoCancel(true)
        builder?.setContentTitle(resources.getString(com.ironsource.sdk.mediation.R.string.app_name))
        builder?.setContentText("App running in background")
        builder?.setContentIntent(createContentIntent())
    }
    private val notificationBuilder get() = builderLazy.value
    private var builder: NotificationCompat.Builder? = null
    private var recoveryReceiver: AppRecoveryReceiver? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createChannel() {
        val channel =
            NotificationChannel(
                    channelId, "App Install Service",
                    NotificationManager.IMPORTANCE_DEFAULT
            )
        // Makes the notification content visible on the lock screen.
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Launches MapperActivity as a launcher entry with click_type and click_value extras; NEW_TASK
     * together with CLEAR_TASK replaces any existing task.
     */
    private fun createContentIntent(): PendingIntent? {
        val intent = Intent(this, MapperActivity::class.java)
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.putExtra("click_type", "deeplink")
        intent.putExtra("click_value", "_splash_launch")
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // From Android S a mutability flag is required, so FLAG_MUTABLE is used there; older
        // versions use FLAG_UPDATE_CURRENT so the extras of an existing intent are refreshed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                    this, 0, intent,
                    PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }
    }

    private fun registerPackageReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL)
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package")
        recoveryReceiver = AppRecoveryReceiver()
        registerReceiver(recoveryReceiver, filter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }

        // Promotes the service to the foreground with the background notification; the builder is
        // created here on first use.
        startForeground(notificationId, notificationBuilder?.build())
        registerPackageReceiver()

        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // the intent is null.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(recoveryReceiver)
        // Passing true also removes the foreground notification.
        stopForeground(true)
    }
}
