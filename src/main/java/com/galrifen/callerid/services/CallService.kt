/*
 * Acts as the in-call service: when the telecom system adds a call it opens CallActivity, gives
 * the call, the call list and itself to CallManager, and once CallManager returns the caller's
 * contact it starts a BlockTask for the number, loads a circular photo and posts an ongoing call
 * notification. The contact and photo fields are filled in those steps and then read by
 * showNotification. showNotification runs again on every state change through callStateCallback
 * and reuses one notification id. When a call is removed, the service either switches to the next
 * remaining call or clears CallManager and cancels the notification.
 */
package com.galrifen.callerid.services

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.telecom.Call
import android.telecom.InCallService
import android.util.Size
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.galrifen.callerid.R
import com.galrifen.callerid.activities.CallActivity
import com.galrifen.callerid.helpers.CallManager
import com.galrifen.callerid.listener.BlockNumberListener
import com.galrifen.callerid.models.CallContact
import com.galrifen.callerid.receivers.CallActionReceiver
import com.galrifen.callerid.utils.BlockTask
import com.simplemobiletools.commons.extensions.notificationManager
import com.simplemobiletools.commons.extensions.setText
import com.simplemobiletools.commons.extensions.setVisibleIf
import com.simplemobiletools.commons.helpers.isOreoPlus
import com.simplemobiletools.commons.helpers.isQPlus

class CallService : InCallService(), BlockNumberListener {
    /**
     * Circular contact picture used as the notification thumbnail; null when the contact has no
     * usable photo or loading failed.
     */
    private var photo: Bitmap? = null
    /**
     * Contact of the current call as last returned by CallManager; its name feeds the notification
     * title and its photoUri feeds loadContactPhoto.
     */
    private var contact: CallContact? = null
    /**
     * Fixed id, so each showNotification call replaces the same notification and onCallRemoved can
     * cancel it.
     */
    private val notificationId = 1
    /**
     * Registered per call in onCallAdded and unregistered in onCallRemoved; it rebuilds the
     * notification text and buttons for each new state.
     */
    private val callStateCallback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            showNotification(state)
        }
    }

    /**
     * Returns null when there is no contact, the photo URI is null or empty, or decoding throws;
     * any exception is swallowed, so a bad URI only means no thumbnail.
     */
    private fun loadContactPhoto(): Bitmap? {
        if (contact != null && contact?.photoUri != null) {
            val sourcePath = contact!!.photoUri ?: return null
            if (sourcePath.isNotEmpty()) {
                val uri = Uri.parse(sourcePath)
                return try {
                    // On Android Q and later, loadThumbnail asks the resolver for a square image
                    // of the configured dimension; older versions decode the full image.
                    val bitmap = if (isQPlus()) {
                        val imageSize =
                            resources.getDimension(R.dimen.caller_id_contact_photo_size).toInt()
                        contentResolver.loadThumbnail(
                                uri,
                                Size(imageSize, imageSize),
                                null
                        )
                    } else {
                        MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    }
                    toCircularBitmap(bitmap)
                } catch (e: Exception) {
                    null
                }
            }
        }
        return null
    }

    /**
     * Draws an opaque circle, then draws the source with SRC_IN so only pixels inside the circle
     * survive and the rest stays transparent. For a 200 by 200 bitmap the circle is centred at
     * (100, 100) with radius 100. The output is square and sized from the width.
     */
    private fun toCircularBitmap(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.width, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)

        paint.isAntiAlias = true
        // Clears the new bitmap to fully transparent so the corners outside the circle have no
        // colour.
        canvas.drawARGB(0, 0, 0, 0)

        canvas.drawCircle(
                bitmap.width / 2.0f, bitmap.width / 2.0f,
                bitmap.width / 2.0f, paint
        )

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Using the same rect for source and destination copies the bitmap onto the output at 1:1
        // scale.
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    @SuppressLint("NewApi")
    private fun showNotification(
            callState: Int
    ) {

        // On Oreo and later the channel decides the sound, so it is created silent here; creating
        // it again on each call reuses the existing CallerID channel instead of adding a new one.
        if (isOreoPlus()) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(
                    "CallerID",
                    "call_notification_channel",
                    importance
            )
            notificationChannel.setSound(
                null, null
            )

            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Tapping the notification brings CallActivity to the front.
        val fullScreenIntent = Intent(this, CallActivity::class.java)
        fullScreenIntent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        val openCallApp = PendingIntent.getActivity(
            this, 0, fullScreenIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

        val acceptCallIntent =
            Intent(this, CallActionReceiver::class.java).apply {
                action = "com.galrifen.callerid.action.accept_call"
            }
        // FLAG_CANCEL_CURRENT replaces any earlier accept intent each time the notification is
        // rebuilt; accept and decline use different actions and request codes, so they stay
        // separate.
        val acceptPendingIntent: PendingIntent =
                PendingIntent.getBroadcast(
                        this, 0,
                        acceptCallIntent, PendingIntent.FLAG_CANCEL_CURRENT or
                        PendingIntent.FLAG_MUTABLE
                )



        val declineCallIntent =
            Intent(this, CallActionReceiver::class.java).apply {
                action = "com.galrifen.callerid.action.decline_call"
            }
        val declinePendingIntent: PendingIntent =
                PendingIntent.getBroadcast(
                        this, 1,
                        declineCallIntent, PendingIntent.FLAG_CANCEL_CURRENT or
                        PendingIntent.FLAG_MUTABLE
                )

        // Falls back to the unknown caller string when there is no contact or its name is empty.
        val contactName = if (contact != null && contact!!.name.isNotEmpty()) {
            contact!!.name
        } else {
            getString(R.string.unknown_caller)
        }

        // Maps the telecom state to the status line; for example STATE_RINGING shows
        // incoming_call, while STATE_ACTIVE, STATE_HOLDING and any other unlisted state fall to
        // ongoing_call.
        val text = when (callState) {
            Call.STATE_RINGING -> {
                R.string.incoming_call
            }
            Call.STATE_DISCONNECTED -> {
                R.string.call_ended
            }
            Call.STATE_DISCONNECTING -> {
                R.string.call_ending
            }
            Call.STATE_DIALING  -> {
                R.string.dialing
            }
            else -> R.string.ongoing_call
        }

        val customView =
            RemoteViews(packageName, R.layout.item_call_notification)
        customView.setText(R.id.notification_caller_name, contactName)
        customView.setText(R.id.notification_call_status, getString(text))
        // The accept button is shown only while the call is ringing.
        customView.setVisibleIf(R.id.notification_accept_call, callState == Call.STATE_RINGING)
        // Click actions are attached to the buttons only when CallManager reports that it can
        // handle call actions.
        if (CallManager.canHandleCallActions()) {
            customView.setOnClickPendingIntent(R.id.notification_decline_call, declinePendingIntent)
            customView.setOnClickPendingIntent(R.id.notification_accept_call, acceptPendingIntent)
        }

        if (photo != null) {
            customView.setImageViewBitmap(R.id.notification_thumbnail, toCircularBitmap(photo!!))
        }

        // setOngoing keeps the notification from being swiped away, and the chronometer is used
        // only while the call is STATE_ACTIVE.
        val builder = NotificationCompat.Builder(this, "CallerID")
            .setSmallIcon(R.drawable.ic_call_android)
            .setContentIntent(openCallApp)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setCustomContentView(customView)
            .setOngoing(true)
            .setSound(null)
            .setUsesChronometer(callState == Call.STATE_ACTIVE)
            .setChannelId("CallerID")
            .setStyle(
                NotificationCompat.DecoratedCustomViewStyle()
            )
        val notification = builder.build()
        notificationManager.notify(notificationId, notification)
    }

    /**
     * The notification is posted only after the contact lookup returns; later state changes
     * re-post it through callStateCallback.
     */
    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        // The activity is started from a service context, which requires FLAG_ACTIVITY_NEW_TASK.
        val intent = Intent(this, CallActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        // Gives the call, this service and the current call list to CallManager before the contact
        // lookup starts.
        CallManager.setCall(call)
        CallManager.setInCallService(this)
        CallManager.setCalls(getCalls())
        CallManager.getCallContact(applicationContext) { c ->
            println("CallService.onCallAdded ${c!!.name} ${c.number}")
            // BlockTask gets this service as both context and BlockNumberListener, together with
            // the caller's number.
            BlockTask(this, this, c.number).execute()
            this.contact = c
            // The photo is loaded after the contact is assigned because loadContactPhoto reads the
            // contact field.
            this.photo =  loadContactPhoto()
            showNotification(
                    call.state
            )
            // State callbacks are delivered through a Handler on the main looper.
            call.registerCallback(callStateCallback, Handler(Looper.getMainLooper()))
        }
    }

    /**
     * When no call is left, clears the shared call state so CallManager no longer points at this
     * call or service.
     */
    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        // Stops the removed call from triggering further notification updates.
        call.unregisterCallback(callStateCallback)
        val remaining = getCalls().firstOrNull()
        CallManager.setCalls(getCalls())
        // If another call is still present, it becomes CallManager's current call, and its contact
        // and photo replace the old ones before the notification is posted again with that call's
        // state.
        if (remaining != null) {
            CallManager.setCall(remaining)
            CallManager.getCallContact(applicationContext) { c ->
                this.contact = c
                this.photo = loadContactPhoto()
                showNotification(remaining.state)
            }
            return
        }
        CallManager.setCall(null)
        CallManager.setInCallService(null)
        CallManager.setCallActive(false)
        // Removes the call notification posted under notificationId.
        notificationManager.cancel(notificationId)
    }

    /**
     * If the number is reported as blocked, CallManager rejects the current call; a not-blocked
     * result changes nothing.
     */
    override fun onBlockNumberChanged(isBlocked: Boolean, number: String) {
        if (isBlocked) {
            CallManager.reject()
        }
    }
}
