/*
 * Runs as a started foreground service whose only visible work is posting one notification about
 * call blocking. The notification manager and the builder are created lazily on first use, and on
 * Android O and later the channel is created before the notification is shown. Each start calls
 * startForeground with the same notification id. Tapping the notification launches MapperActivity
 * in a fresh task. Because it returns START_STICKY, the system recreates the service if it is
 * killed, and onDestroy removes the notification.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.galrifen.callerid.R

import engine.app.ui.MapperActivity

import unnamed.ChannelFactory
import unnamed.ChannelSetup

class AllTimeRunningService : Service() {

    /**
     * The same id is passed to startForeground and to cancel in onDestroy, so the two must stay
     * equal for the notification to be removed.
     */
    private val notificationId = 1405
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Serves both as the id of the channel created in createNotificationChannel2 and as the
     * builder's channel, so on O and later the notification only shows while both use this value.
     */
    private val channelId = "Call Logs Delete"

    /**
     * Deferred because getSystemService needs the base context, which a service does not have
     * while its fields are initialised; the first read happens in onCreate.
     */
    private val notificationManagerLazy = lazy { fetchNotificationManager(this) }
    /**
     * Built on the first read of foregroundBuilder, which is the first onStartCommand; later
     * starts reuse this same builder.
     */
    private val notificationBuilderLazy = lazy { buildNotification(this) }


    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel2() {
        ChannelSetup.init()
        val channel =
            ChannelFactory.createChannel(channelId, "Call Logs Delete Service", NotificationManager.IMPORTANCE_DEFAULT)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // Creating a channel whose id already exists does not add a second one, so the repeated
        // calls from onCreate and onStartCommand keep a single channel.
        notificationManager.createNotificationChannel(channel)
    }

    private fun createContentIntent(): PendingIntent {
        val i = Intent(this, MapperActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            putExtra("click_type", "deeplink")
            putExtra("click_value", "_splash_launch")
            // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
            // drops whatever was already in that task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // From S on, a PendingIntent must declare its mutability. Below S, FLAG_UPDATE_CURRENT
        // makes an existing PendingIntent with request code 0 take this intent's extras.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this,
                0,
                i,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                this,
                0,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    private val foregroundBuilder: NotificationCompat.Builder?
        get() = notificationBuilderLazy.value

    private val notificationManager: NotificationManager
        get() = notificationManagerLazy.value

    private fun fetchNotificationManager(context: AllTimeRunningService): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Also stores the builder in notificationBuilder. The service argument is the instance that
     * owns the lazy, so the content intent is created from this service.
     */
    private fun buildNotification(service: AllTimeRunningService): NotificationCompat.Builder? {
        notificationBuilder =
            NotificationCompat.Builder(this, channelId).apply {
                setSmallIcon(R.drawable.ic_notification)
                setOngoing(false)
                setOnlyAlertOnce(true)
                // With auto-cancel on, tapping the notification fires the content intent and
                // removes the notification.
                setAutoCancel(true)
                setContentTitle("Call blocking services are on")
                setContentText("App Services are on to block unwanted callers.")
                setContentIntent(service.createContentIntent())
            }
        return notificationBuilder
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2()
        }
    }

    @SuppressLint("ForegroundServiceType")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2()
        }
        // Must run after the channel exists on O and later, which is why the channel is created
        // again here in addition to onCreate.
        startForeground(notificationId, foregroundBuilder?.build())



        // After a restart, the system may call onStartCommand with a null intent. The intent is
        // never read, so that path behaves like a normal start.
        return START_STICKY
    }
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        Log.d("Robin ", "onDestroy: ")
        // Cancels the notification by id before stopForeground(true) detaches it from the service.
        notificationManager.cancel(notificationId)
        stopForeground(true)
        super.onDestroy()
    }
}
