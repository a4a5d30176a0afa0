/*
 * Posts a high-importance notification that, when tapped, opens the activity registered for
 * DataHubConstant.APP_LAUNCH_ACTION, with extras that mark it as an install deeplink for a
 * package. Each call draws a random id and uses it both as the notification id and as the
 * PendingIntent request code. On Android O and later the channel is created before the
 * notification is built, and its id is shared with the builder. The app's status icon serves as
 * the small icon and, through drawableToBitmap, as the large icon.
 */
package com.galrifen.callerid.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.galrifen.callerid.R

import engine.app.analytics.logAnalyticsEvent
import engine.app.server.v2.DataHubConstant

import java.util.Random

object NotificationView {
    private var channelId = "910"

    /**
     * nextInt(90) returns 0 to 89, so the id falls between 10 and 99. Two calls can draw the same
     * id, and the later notification then replaces the earlier one.
     */
    private fun randomId(): Int {
        val rand = Random()
        return 10 + rand.nextInt(90)
    }

    // Shows a notification that opens the install deeplink for the given package
    fun showInstallNotification(
        ctx: Context,
        title: String?,
        text: String?,
        packageName: String?
    ) {
        val notificationId = randomId()
        val mNotificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(DataHubConstant.APP_LAUNCH_ACTION)
        notificationIntent.addCategory("android.intent.category.DEFAULT")
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        notificationIntent.putExtra("click_type", "deeplink")
        notificationIntent.putExtra("click_value", "DL_KEY_INSTALL_APP")
        notificationIntent.putExtra("PackageName", packageName)
        val intent: PendingIntent
        // From Android S a mutability flag is required. In both cases, FLAG_UPDATE_CURRENT makes a
        // matching PendingIntent take the new extras.
        intent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(ctx, notificationId, notificationIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                PendingIntent.getActivity(ctx, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(createChannel())
        }
        val notificationBuilder = NotificationCompat.Builder(ctx, channelId)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle())
            .setSmallIcon(R.drawable.status_app_icon)

        val drawable = ctx.resources.getDrawable(R.drawable.status_app_icon)

        notificationBuilder.setLargeIcon(drawableToBitmap(drawable))
            .setContentIntent(intent)

        val notif = notificationBuilder.build()
        // FLAG_AUTO_CANCEL removes the notification when it is tapped, and sound and vibration are
        // added to the defaults.
        notif.contentIntent = intent
        notif.flags = notif.flags or Notification.FLAG_AUTO_CANCEL
        notif.defaults = notif.defaults or Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE
        // Each call logs this analytics event before the notification is posted.
        logAnalyticsEvent(ctx, "FIREBASE_SELECT_CONTACT_BLOCK")
        mNotificationManager.notify(notificationId, notif)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(): NotificationChannel {
        val name: CharSequence = "Update Software Latest"
        val description = "Update Software Notification"
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(channelId, name, importance)
        mChannel.description = description
        return mChannel
    }

    /**
     * Requires a drawable with a positive intrinsic width and height; otherwise createBitmap
     * throws IllegalArgumentException, and nothing here catches it.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
