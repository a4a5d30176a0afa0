/*
 * Builds and posts an ongoing notification with a custom layout showing a title, a message, button
 * text and an optional image. One random id in 10..99 serves as the notification id, as the
 * request code of both PendingIntents and as an extra, so the intents and the posted notification
 * stay tied together. Tapping the body or the main button opens SplashActivity with deeplink
 * extras; a third view sends a broadcast to NotificationActionReceiver. The channelId field is
 * shared by the channel and both builders, and the channel is registered before notify on Android
 * O and later.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.notifcation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.app.autocallrecorder.R
import com.galrifen.callerid.activities.SplashActivity
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logEvent2
import java.util.Random
import unnamed.ChannelFactory
import unnamed.ChannelSetup
import unnamed.NotificationBuilderHelper
import unnamed.NotificationBuilders

object NotificationView {
    /**
     * The channel and the builders must use this same id, or the notification would target a
     * channel that was never registered.
     */
    private var channelId = "910"

    // Random id in the range 10..99
    private fun randomNotificationId(): Int {
        val r = Random()
        // nextInt(90) yields 0..89, so adding 10 gives 10..99; with only 90 values, a later call
        // can draw an id still in use and replace that notification.
        return r.nextInt(100 - 10) + 10
    }

    fun showNotification(ctx: Context, title: String?, msg: String?, img: Int, buttontext: String?, mapperType: String) {
        val notificationId = randomNotificationId()
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationBack = Intent(ctx,SplashActivity::class.java)
        // NEW_TASK is needed to start an activity from outside one, and CLEAR_TASK makes the
        // splash screen start a fresh task.
        notificationBack.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // These extras pass the mapperType and the notification id on to the launched activity.
        notificationBack.putExtra("click_type", "deeplink")
        notificationBack.putExtra("click_value", mapperType)
        notificationBack.putExtra("keynotiId", notificationId)


        // From Android 12 (S) every PendingIntent needs an explicit mutability flag. In both cases,
        // FLAG_UPDATE_CURRENT makes a matching PendingIntent take the new extras.
        val pendingIntentCancel: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // notificationId is used as the request code, so notifications with different ids get
            // separate PendingIntents rather than sharing one.
            PendingIntent.getActivity(ctx, notificationId, notificationBack, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            PendingIntent.getActivity(ctx, notificationId, notificationBack, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        // The action, the package category and the TYPE_4 id let the receiver tell which button of
        // which notification was pressed.
        val snoozeIntent = Intent(ctx, NotificationActionReceiver::class.java)
        snoozeIntent.addCategory(ctx.packageName)
        snoozeIntent.action = "btn_action"
        snoozeIntent.putExtra("click_value", "gcm_applaunch")
        snoozeIntent.putExtra("TYPE_4", notificationId)
        snoozeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val snoozePendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(ctx, notificationId, snoozeIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            PendingIntent.getBroadcast(ctx, notificationId, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        // Separate collapsed and expanded layouts; both use the same view ids for title and
        // message.
        val contentView = RemoteViews(ctx.packageName, R.layout.T)
        val expandedView = RemoteViews(ctx.packageName, R.layout.U)



        // On O and later a channel must exist before notify; registering an existing id again does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(createNotificationChannel())
        }


        contentView.setTextViewText(R.id.u0, title)
        contentView.setTextViewText(R.id.t0, msg)

        expandedView.setTextViewText(R.id.u0, title)
        expandedView.setTextViewText(R.id.t0, msg)
        expandedView.setTextViewText(R.id.g0, buttontext)
        // Both h0 and g0 open the activity, while f0 alone sends the broadcast.
        expandedView.setOnClickPendingIntent(R.id.h0, pendingIntentCancel)
        expandedView.setOnClickPendingIntent(R.id.g0, pendingIntentCancel)
        expandedView.setOnClickPendingIntent(R.id.f0, snoozePendingIntent)

        // A resource id of 0 means no image, so the layout's default stays in place.
        if (img != 0) {
            expandedView.setImageViewResource(R.id.r2, img)
        }
        val notification: Notification

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(createNotificationChannel())

            NotificationBuilderHelper.prepare()
            val builder : Notification.Builder=  NotificationBuilders.createBuilder(ctx, channelId)
                .setOngoing(true)
                .setContentText(title)
                .setCustomContentView(contentView)
                .setCustomBigContentView(expandedView)
            builder.setSmallIcon(app.pnd.adshandler.R.drawable.u)
            notification = builder.build()
        } else {

            // Before O, NotificationCompat ignores the channel id.
            val builder = NotificationCompat.Builder(ctx, channelId)
                .setOngoing(true)
                .setContentText(title)
                .setCustomContentView(contentView)
                .setCustomBigContentView(expandedView)
                .setSmallIcon(app.pnd.adshandler.R.drawable.u)

            builder.setContentIntent(pendingIntentCancel)
            builder.setSmallIcon(app.pnd.adshandler.R.drawable.u)
            notification = builder.build()
        }
        // Set after build so that a body tap opens the activity in both branches.
        notification.contentIntent = pendingIntentCancel
        // Assigning replaces any flags the builder set, leaving the notification ongoing and not
        // clearable by the user.
        notification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        // On O and later, sound and vibration follow the channel's settings instead of these
        // defaults.
        notification.defaults = notification.defaults or Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE
        // The analytics event is logged just before the notification is posted.
        ctx.logEvent2(EngineAnalyticsConstant.Companion.notificationEvent)
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Returns an unregistered high-importance channel under channelId; the caller must pass it to
     * NotificationManager.createNotificationChannel.
     */
    fun createNotificationChannel(): NotificationChannel {
        ChannelSetup.init()
        val c: NotificationChannel = ChannelFactory.createChannel(
            channelId,
            "CallerID ACR", NotificationManager.IMPORTANCE_HIGH
        )
        c.setDescription("CallerID ACR Notification")

        return c
    }
}
