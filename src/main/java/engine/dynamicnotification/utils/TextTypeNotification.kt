/*
 * Posts a text notification drawn from a custom layout for one NotificationListResponse, showing
 * the heading, subheading and an optional button label and colour. A tap opens MapperActivity with
 * the response's type and redirect value as extras, through a PendingIntent keyed by a random id.
 * Two RemoteViews are filled from the same layout, one for the collapsed view and one for the
 * expanded view. On Android O and later the channel is registered and the platform
 * Notification.Builder is used; earlier versions use NotificationCompat.Builder. Both paths then
 * apply the same flag rule and post.
 */
package engine.dynamicnotification.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.pnd.adshandler.R
import engine.app.server.v2.DataHubConstant
import engine.app.ui.MapperActivity
import engine.dynamicnotification.helper.response.NotificationListResponse
import java.util.Random

internal class TextTypeNotification(context: Context) {
    private val context = context
    private val appName = DataHubConstant(context).getAppName()
    private val channelDescription = "$appName  Notification"

    /**
     * nextInt(90) yields 0 to 89, so ids run from 10 to 99. Reusing an id that is still shown
     * replaces that notification.
     */
    private fun randomNotificationId(): Int {
        return Random().nextInt(90) + 10
    }

    fun showNotification(data: NotificationListResponse) {
        val notificationId = randomNotificationId()
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                ?: return

        val i = Intent(context, MapperActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // These extras are put as the response's own field values, with no toString conversion.
        i.putExtra("click_type", data.type)
        i.putExtra("click_value", data.redirectValue)

        val intent: PendingIntent
        // Using the notification id as the request code keeps each notification's PendingIntent
        // and its extras separate, because extras play no part in PendingIntent matching.
        // FLAG_MUTABLE meets Android 12's requirement to declare mutability.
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

        // Both RemoteViews get the same heading, subheading and button settings, so the collapsed
        // and expanded views show identical text.
        val remoteViewsSmall =
            RemoteViews(context.packageName, R.layout.engine_text_notification)
        remoteViewsSmall.setTextViewText(R.id.e2, data.heading)
        remoteViewsSmall.setTextViewText(R.id.H, data.subHeading)
        // The button text and colour are set only when there is button text. A malformed colour
        // string leaves the layout's default text colour.
        val buttonTextColor: Int? = try {
            // For example, "#FF0000" parses to opaque red and is applied. "#12" has neither seven
            // nor nine characters, so it throws IllegalArgumentException and yields null.
            Color.parseColor(data.buttonTextColor)
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: IndexOutOfBoundsException) {
            null
        }
        // The parsed colour is applied only inside this check, so a valid colour with an empty
        // button text is never used.
        if (data.buttonText.isNotEmpty()) {
            remoteViewsSmall.setTextViewText(R.id.A, data.buttonText)
            buttonTextColor?.let { remoteViewsSmall.setTextColor(R.id.A, it) }
        }

        val remoteViewsLarge = RemoteViews(
            context.packageName, R.layout.engine_text_notification
        )
        remoteViewsLarge.setTextViewText(R.id.e2, data.heading)
        remoteViewsLarge.setTextViewText(R.id.H, data.subHeading)
        if (data.buttonText.isNotEmpty()) {
            remoteViewsLarge.setTextViewText(R.id.A, data.buttonText)
            buttonTextColor?.let { remoteViewsLarge.setTextColor(R.id.A, it) }
        }


        // Android O and later need a channel before posting. Creating one whose id already exists
        // only updates its name and description.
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

            // The platform builder takes the channel id directly. The custom views replace the
            // standard layout, and the content title is still set alongside them.
            val notificationBuilder = Notification.Builder(
                context,
                context.resources
                    .getString(R.string.h)
            )
            notificationBuilder.setContentTitle(data.heading)
            notificationBuilder.setCustomContentView(remoteViewsSmall)
            notificationBuilder.setCustomBigContentView(remoteViewsLarge)
            notificationBuilder.setContentIntent(intent)
            notificationBuilder.setSmallIcon(R.drawable.u)

            val notification = notificationBuilder.build()
            // The tap intent is assigned again on the built object, on top of the builder's
            // content intent.
            notification.contentIntent = intent
            // "yes" in any case adds FLAG_NO_CLEAR and FLAG_AUTO_CANCEL, and any other value adds
            // only FLAG_AUTO_CANCEL. Both are ORed onto the builder's own flags.
            if (data.cancelable.equals("yes", ignoreCase = true)) {
                notification.flags = notification.flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_AUTO_CANCEL
            } else {
                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            }
            mNotificationManager.notify(notificationId, notification)

        } else {
            // Below Android O no channel is created, and the channel id given to
            // NotificationCompat.Builder has no effect there.
            val notificationBuilder = NotificationCompat.Builder(
                context,
                context.resources
                    .getString(R.string.h)
            )
            notificationBuilder.setContentTitle(data.heading)
            notificationBuilder.setCustomContentView(remoteViewsSmall)
            notificationBuilder.setCustomBigContentView(remoteViewsLarge)
            notificationBuilder.setContentIntent(intent)
            notificationBuilder.setSmallIcon(R.drawable.u)

            val notification = notificationBuilder.build()
            notification.contentIntent = intent
            // This applies the same flag rule as the newer branch, so cancel behaviour does not
            // depend on the Android version.
            if (data.cancelable.equals("yes", ignoreCase = true)) {
                notification.flags = notification.flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_AUTO_CANCEL
            } else {
                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            }
            mNotificationManager.notify(notificationId, notification)
        }

    }
}
