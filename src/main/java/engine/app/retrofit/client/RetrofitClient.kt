/*
 * Builds one shared Retrofit client on first use, with EngineApiController.BASE_URL as its base
 * and Gson for JSON bodies.
 */
package engine.app.retrofit.client

import engine.app.socket.EngineApiController
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build the client only
     * once.
     */
    private val retrofitLazy = lazy {
        Retrofit.Builder()
            .baseUrl(EngineApiController.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val retrofit: Retrofit
        get() = retrofitLazy.value
}
