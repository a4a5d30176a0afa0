package engine.dynamicnotification.helper.controller

import engine.dynamicnotification.helper.request.NotificationDataRequest
import engine.dynamicnotification.helper.response.NotificationDataResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The dynamic notifications' server call: the encrypted request in, the encrypted list out.
 */
interface ApiService {

    /**
     * The path is relative to the Retrofit base URL. The returned Call does nothing until it is
     * executed or enqueued.
     */
    @POST("getNotificationData")
    fun getNotificationData(@Body request: NotificationDataRequest): Call<NotificationDataResponse>
}
