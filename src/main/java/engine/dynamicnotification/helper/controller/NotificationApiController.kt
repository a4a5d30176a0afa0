/*
 * Fetches notification data and hands it to a NotificationFoundData listener. callNotificationData
 * stores the listener, builds a NotificationDataRequest on a background coroutine and sends it
 * through NetworkHelper with this controller as the OnNetworkListener and request code 10. The
 * result comes back to onSuccess or onError, which act only on code 10: a NotificationDataResponse
 * is parsed by NotificationDataHandler, while any error triggers onNotificationError.
 */
package engine.dynamicnotification.helper.controller

import android.content.Context
import android.util.Log
import engine.dynamicnotification.helper.encryption.NotificationDataHandler
import engine.dynamicnotification.helper.request.NotificationDataRequest
import engine.dynamicnotification.helper.request.NotificationRequest
import engine.dynamicnotification.helper.response.ErrorResponse
import engine.dynamicnotification.helper.response.NotificationDataResponse
import engine.dynamicnotification.listener.NotificationFoundData
import engine.dynamicnotification.listener.OnNetworkListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationApiController(context: Context) :
    OnNetworkListener {
    var context: Context = context
        private set
    private val TAG: String = "NotificationApiController"
    /**
     * Holds the listener of the latest callNotificationData call; a new call replaces it, so
     * overlapping requests all report to the most recent listener.
     */
    private var listener: NotificationFoundData? = null


    override fun onSuccess(statusCode: Int, data: Any?, requestCode: Int) {
        Log.e(TAG, "onSuccess: " + statusCode + " " + requestCode)

        if (requestCode == 10) {

            // Retrofit delivers callbacks on the Android main thread, so parsing moves to a
            // Default-dispatcher coroutine; a body of any other type is ignored without notifying
            // the listener.
            CoroutineScope(Dispatchers.Default).launch {
                if (data is NotificationDataResponse) {
                    NotificationDataHandler(context).parseNotificationData(
                        data,
                        listener!!
                    )
                }
            }

        }
    }

    override fun onError(statusCode: Int, data: Any?, requestCode: Int) {
        Log.e(TAG, "onError: " + statusCode + " " + requestCode)
        if (requestCode == 10) {
            listener?.onNotificationError()
        }
    }


    fun callNotificationData(
        request: NotificationRequest,
        notificationFoundData: NotificationFoundData
    ) {
        this.listener = notificationFoundData

        CoroutineScope(Dispatchers.Default).launch {
            val notificationRequest = NotificationDataRequest()
            val notificationDataHandler = NotificationDataHandler(context)
            notificationDataHandler.getJsonObject(notificationRequest, request)

            val callNotificationData =
                APIClient.getApiService().getNotificationData(notificationRequest)
            NetworkHelper.makeAPICall(
                context, callNotificationData, this@NotificationApiController,
                ErrorResponse::class.java, 10
            )
        }
    }
}
