/*
 * Lazily builds a single Retrofit ApiService against EngineApiController.BASE_URL, using Gson for
 * bodies and an OkHttp client whose timeouts come from NotificationUtils. getApiService creates it
 * on the first call and returns the cached instance afterwards, so the timeout values are read
 * only once per process.
 */
package engine.dynamicnotification.helper.controller

import engine.app.socket.EngineApiController
import engine.dynamicnotification.utils.NotificationUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {
    private var apiService: ApiService? = null

    private fun buildOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        configureTimeouts(builder) // all timeouts here and singleton for everywhere
        return builder.build()
    }

    private fun configureTimeouts(builder: OkHttpClient.Builder) {
        // Connect, read and write timeouts each take a separate NotificationUtils value in
        // milliseconds, and retryOnConnectionFailure lets OkHttp retry some connection-level
        // failures on its own.
        builder.connectTimeout(
            NotificationUtils.getTimeoutMillis(),
            TimeUnit.MILLISECONDS
        )
            .readTimeout(
                NotificationUtils.getIntervalMillis(),
                TimeUnit.MILLISECONDS
            )
            .writeTimeout(
                NotificationUtils.getDelayMillis(),
                TimeUnit.MILLISECONDS
            )
            .retryOnConnectionFailure(true)
    }

    private fun createApiService(): ApiService {
        val retrofit = Retrofit.Builder()
            .baseUrl(EngineApiController.BASE_URL)
            .client(buildOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(ApiService::class.java)
    }

    fun getApiService(): ApiService {
        if (apiService == null) {
            synchronized(APIClient::class.java) {
                // The second check inside the lock keeps two threads that both saw null from each
                // creating a service.
                if (apiService == null) {
                    apiService = createApiService()
                }
            }
        }
        return apiService!!
    }
}
