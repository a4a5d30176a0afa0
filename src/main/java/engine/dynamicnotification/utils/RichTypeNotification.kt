/*
 * Shows a big-picture notification for one NotificationListResponse once its image has been
 * downloaded. showRichNotification stores the response in the data field and starts LoadImage with
 * this object as the listener. onImagesDownloaded then looks up the bitmap under the response's
 * image key and hands it to showNotification. showNotification reads the title, text, click extras
 * and cancelable setting back from that same field. The field holds only the latest response, and
 * whichever download finishes reads it. On Android O and later a notification channel is
 * registered before posting.
 */
package engine.dynamicnotification.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.pnd.adshandler.R
import engine.app.fcm.imageparser.ImageDownloader
import engine.app.fcm.imageparser.LoadImage
import engine.app.server.v2.DataHubConstant
import engine.app.ui.MapperActivity
import engine.dynamicnotification.helper.response.NotificationListResponse
import java.util.Random

internal class RichTypeNotification(context: Context): ImageDownloader {
    private val context = context
    private val appName = DataHubConstant(context).getAppName()
    private val channelDescription = "$appName  Notification"
    private var data: NotificationListResponse? = null

    /**
     * nextInt(90) gives 0 to 89, and adding 10 gives an id from 10 to 99. Posting with an id that
     * is already showing replaces that notification.
     */
    private fun randomNotificationId(): Int {
        return Random().nextInt(90) + 10
    }

    /**
     * Nothing is shown when the map is null or holds no bitmap under the current image key.
     */
    override fun onImagesDownloaded(imageMap: Map<String, Bitmap>?) {
        val bmp = imageMap?.get(data?.image)
        bmp?.let {
            showNotification(it)
        }
    }

    fun showRichNotification(data: NotificationListResponse) {
        this.data = data
        LoadImage(context, data.image, this).startLoading()
    }

    fun showNotification(mBitmap: Bitmap) {
        val title = data?.heading ?: ""
        val msg = data?.subHeading ?: ""
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_launcher)


        // The launcher drawable is drawn into a bitmap for the expanded view's large icon.
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so each side is raised to at least 1 pixel.
        val w = icon!!.intrinsicWidth
        val h = icon.intrinsicHeight
        val mIcon = Bitmap.createBitmap(
            w.coerceAtLeast(1), h.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val c = Canvas(mIcon)
        icon.setBounds(0, 0, c.width, c.height)
        icon.draw(c)

        val notificationId = randomNotificationId()
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                ?: return

        val i = Intent(context, MapperActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // When data is null, toString turns the missing value into the text "null" rather than
        // leaving the extra out.
        i.putExtra("click_type", data?.type.toString())
        i.putExtra("click_value", data?.redirectValue.toString())

        val intent: PendingIntent
        // The notification id doubles as the request code, so each notification gets its own
        // PendingIntent. PendingIntent matching ignores extras, so a shared code would reuse one
        // intent. Android 12 and later require a mutability flag; older versions use
        // FLAG_UPDATE_CURRENT, which refreshes the extras of a matching intent.
        intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context, notificationId, i,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context, notificationId, i,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val notification: Notification
        // Both branches build the same style and content. Only the newer branch registers the
        // channel first, which Android O requires before posting to it. Re-registering an existing
        // id updates only its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = context.resources
                .getString(R.string.h)
            val channel = NotificationChannel(
                channelId,
                appName, NotificationManager.IMPORTANCE_DEFAULT
            )
            // Configure the notification channel.
            channel.description = channelDescription
            mNotificationManager.createNotificationChannel(channel)
            val notificationBuilder = NotificationCompat.Builder(
                context,
                context.resources
                    .getString(R.string.h)
            )

            val notiStyle = NotificationCompat.BigPictureStyle()
            notiStyle.bigPicture(mBitmap)
            notiStyle.setBigContentTitle(title)
            notiStyle.setSummaryText(msg)
            // When expanded, the launcher bitmap is the large icon and the downloaded picture
            // fills the body. When collapsed, the downloaded picture itself is the large icon, set
            // below.
            notiStyle.bigLargeIcon(mIcon)
            notificationBuilder.setStyle(notiStyle)

            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(msg)
            notificationBuilder.setLargeIcon(mBitmap)
            notificationBuilder.setContentIntent(intent)
            notificationBuilder.priority = NotificationCompat.PRIORITY_DEFAULT
            notificationBuilder.setSmallIcon(R.drawable.u)
            notification = notificationBuilder.build()

        } else {
            val notificationBuilder = NotificationCompat.Builder(
                context,
                context.resources
                    .getString(R.string.h)
            )
            val notiStyle = NotificationCompat.BigPictureStyle()
            notiStyle.bigPicture(mBitmap)
            notiStyle.setBigContentTitle(title)
            notiStyle.setSummaryText(msg)
            notiStyle.bigLargeIcon(mIcon)
            notificationBuilder.setStyle(notiStyle)

            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(msg)
            notificationBuilder.setLargeIcon(mBitmap)
            notificationBuilder.setContentIntent(intent)
            notificationBuilder.priority = Notification.PRIORITY_DEFAULT
            notificationBuilder.setSmallIcon(R.drawable.u)
            notification = notificationBuilder.build()
        }

        // A cancelable value of "yes", in any letter case, adds FLAG_NO_CLEAR together with
        // FLAG_AUTO_CANCEL. Any other value, including null, adds only FLAG_AUTO_CANCEL. Both are
        // ORed onto the flags the builder already set.
        if (data?.cancelable.equals("yes", ignoreCase = true)) {
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_AUTO_CANCEL
        } else {
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        }
        mNotificationManager.notify(notificationId, notification)
    }
}
