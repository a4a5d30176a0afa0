/*
 * Runs a foreground service whose notification shows the current network and the upload and
 * download speeds. onCreate makes the channel, a Timer and a TrafficSpeedMeasurer that has this
 * service as its listener. onStartCommand posts the notification in the foreground and runs the
 * measurer every 20 seconds, and each measurement calls onSpeedChanged, which rewrites and reposts
 * the same notification id. The notificationBuilder field is filled only when the builder lazy is
 * first read, so that read has to come before updateNotification.
 */
package com.tools.wifi.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.tools.wifi.R
import com.tools.wifi.trafficspeed.ITrafficSpeedListener
import com.tools.wifi.trafficspeed.TrafficSpeedMeasurer
import com.tools.wifi.trafficspeed.TrafficUtils
import com.tools.wifi.utils.AppUtils
import engine.app.ui.MapperActivity
import java.util.Timer
import java.util.TimerTask

class TrafficStatusService : Service(), ITrafficSpeedListener {

    /**
     * Created on first use, so the system lookup happens only when a channel or notification is
     * needed.
     */
    private val notificationManagerLazy = lazy { getSystemService(NOTIFICATION_SERVICE) as NotificationManager }

    /**
     * The block stores the builder in notificationBuilder and evaluates to that same builder,
     * because each setter returns its receiver; the field stays null until this lazy is first read
     * through builder.
     */
    private val notificationBuilderLazy = lazy {
        notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder?.setSmallIcon(R.drawable.ic_notification)
        notificationBuilder?.setOngoing(false)
        notificationBuilder?.setOnlyAlertOnce(true)
        notificationBuilder?.setShowWhen(true)
        notificationBuilder?.setContentTitle(resources.getString(R.string.notification_title))
        notificationBuilder?.setContentIntent(getContentIntent())
    }

    /**
     * Created in onCreate and cancelled in onDestroy; its single thread runs every measurement.
     */
    private var timer: Timer? = null

    /**
     * Keeps a second task off the Timer when onStartCommand runs again for the same service
     * instance.
     */
    private var isTimerScheduled = false

    private var measurer: TrafficSpeedMeasurer? = null

    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * Shared by startForeground and every notify call, so each update replaces the foreground
     * notification rather than adding a new one.
     */
    private val notificationId: Int = 22062021
    private val channelId = "traffic_service"


    /**
     * Called only on API 26 and later, where notifications need a channel; creating a channel
     * whose id already exists does not add a second one.
     */
    @RequiresApi(26)
    private fun createNotificationChannel2() {
        val channel = NotificationChannel(channelId, "Traffic Status Service", NotificationManager.IMPORTANCE_DEFAULT).apply {
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Builds the tap action that opens MapperActivity as a fresh launcher task with the Wi-Fi
     * deeplink extras; the PendingIntent flag value depends on whether the SDK is 31 or later.
     */
    private fun getContentIntent(): PendingIntent {
        val contentIntent: PendingIntent
        val contentIntent1 = Intent(this, MapperActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            putExtra("click_type", "deeplink")
            putExtra("click_value", "DL_WIFI")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        if (Build.VERSION.SDK_INT >= 31) {
            contentIntent = PendingIntent.getActivity(this, 0, contentIntent1, 33554432)
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, contentIntent1, 134217728)
        }
        return contentIntent
    }

    /**
     * Picks the title from connectivity. With Wi-Fi enabled it shows the network name, unless the
     * name is null or contains "unknown ssid". With Wi-Fi off but still connected it shows the
     * gateway IP. When offline or when the name is unknown, it falls back to the default title.
     * The speeds go into the content text and the notification is reposted.
     */
    private fun updateNotification(downloadText: String, uploadText: String) {
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var isConnected = AppUtils.isNetworkConnected(this)

        if (isConnected) {

            if (wifiManager.isWifiEnabled) {
                var wifiName = AppUtils.getWifiName(this)
                var isUnknown = wifiName?.contains("unknown ssid") ?: false
                if (wifiName == null || isUnknown) {
                    notificationBuilder?.setContentTitle(resources.getString(R.string.notification_title))
                } else {
                    notificationBuilder?.setContentTitle("Connected to ${wifiName}")


                }
            } else {
                var gatewayIp = AppUtils.getGatewayIp(this)
                notificationBuilder?.setContentTitle("Connected to ${gatewayIp}")
            }
        } else {
            notificationBuilder?.setContentTitle(resources.getString(R.string.notification_title))
        }
        notificationBuilder?.setContentText(
                resources.getString(
                        R.string.notification_speed_format,
                        downloadText,
                        uploadText
                )
        )
        lastUploadText = uploadText
        lastDownloadText = downloadText
        // The setters above take effect only after the first read of builder has set
        // notificationBuilder, and onStartCommand does that read before it schedules the Timer.
        notificationManager.notify(notificationId, builder?.build())
    }

    /**
     * Returns null, so clients can start this service but cannot bind to it.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Speeds are cut to whole numbers and formatted in base 1024, with download passed first to
     * match the string's argument order. Any exception is only printed, so it does not leave run()
     * and end the Timer's thread.
     */
    override fun onSpeedChanged(uploadSpeed: Double, downloadSpeed: Double) {

        try {
            updateNotification(
                    TrafficUtils.formatBytes(downloadSpeed.toLong(), false),
                    TrafficUtils.formatBytes(uploadSpeed.toLong(), false)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2()
        }

        timer = Timer()
        // The measurer keeps this service as its listener until stop clears it.
        measurer = TrafficSpeedMeasurer(TrafficSpeedMeasurer.TrafficType.ALL, this@TrafficStatusService)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling first stops further ticks; stop then detaches the listener, so its final
        // sample posts no notification.
        timer?.cancel()
        stopForeground(true)
        measurer?.stop(this@TrafficStatusService)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2()
        }

        // Reading builder here also sets the notificationBuilder field that updateNotification
        // writes to.
        startForeground(notificationId, builder?.build())
        // Runs on the Timer's thread, first immediately and then every 20000 ms. The first tick
        // reports 0.0 because there is no earlier sample. Only the first start command adds a task
        // to this one Timer.
        if (!isTimerScheduled) {
            isTimerScheduled = true
            timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    measurer?.measureTraffic(this@TrafficStatusService)
                }
            }, 0, 20000)
        }

        // Asks the system to recreate the service after it is killed; the new instance runs
        // onCreate again, and its first start schedules the Timer again.
        return START_STICKY
    }

    private val builder: NotificationCompat.Builder?
        get() = notificationBuilderLazy.value

    private val notificationManager: NotificationManager
        get() = notificationManagerLazy.value

    /**
     * These values live in the companion, so they outlive a single service instance.
     */
    companion object {
        private var lastUploadText: String = ""
        private var lastDownloadText: String = ""
    }
}
