/*
 * Sends a Retrofit call asynchronously and turns its outcome into a callback on an
 * OnNetworkListener, tagged with the caller's requestCode so one listener can serve several
 * requests. Success passes the HTTP code and body; an HTTP error passes the code and the error
 * body parsed into the given class; a transport failure passes -1 with the exception message.
 */
package engine.dynamicnotification.helper.controller

import android.content.Context
import app.pnd.adshandler.R
import com.google.gson.Gson
import engine.dynamicnotification.listener.OnNetworkListener
import engine.dynamicnotification.utils.NotificationUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NetworkHelper {
    fun <T> makeAPICall(
        context: Context,
        requestCall: Call<T>,
        listener: OnNetworkListener?,
        error: Class<*>,
        requestCode: Int
    ) {
        // With no network, the listener gets code -3 and the string resource R.string.no_internet_connection, and no
        // request is sent.
        if (!NotificationUtils.isNetworkAvailable(context)) {
            // No network available
            if (listener != null) {
                listener.onError(
                    -3,
                    context.resources.getString(R.string.no_internet_connection),
                    requestCode
                )
            }
            return  // Stop further execution
        }
        // With no listener nothing would receive the result, so the call is never enqueued and no
        // request is made.
        if (listener == null) {
            return
        }
        requestCall.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    listener.onSuccess(response.code(), response.body(), requestCode)
                } else {
                    var errorModel: Any? = null
                    // If the error body cannot be parsed into the error class, the exception is
                    // printed and onError still runs with a null model.
                    try {
                        errorModel =
                            Gson().fromJson(response.errorBody()?.string(), error)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    listener.onError(
                        response.code(),
                        errorModel,
                        requestCode
                    )
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                listener.onError(-1, t.message, requestCode)
            }
        })
    }
}
