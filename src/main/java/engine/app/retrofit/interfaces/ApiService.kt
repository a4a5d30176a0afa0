package engine.app.retrofit.interfaces

import engine.app.retrofit.model.request.CommonDataRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The credit system's server calls: each posts the encrypted request in a CommonDataRequest and
 * gets the encrypted answer back in one.
 */
interface ApiService {

    /**
     * Paths are relative to the Retrofit base URL. An answer with no body comes back as null,
     * hence the nullable type.
     */
    @POST("fetchUserCreditDetails")
    fun fetchUserCreditDetails(@Body request: CommonDataRequest): Call<CommonDataRequest?>

    @POST("addCreditHistory")
    fun addCreditHistory(@Body request: CommonDataRequest): Call<CommonDataRequest?>

    @POST("updateUser")
    fun updateUser(@Body request: CommonDataRequest): Call<CommonDataRequest?>
}
