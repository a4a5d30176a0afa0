/*
 * Talks to the server for the credit system and user login. Each call fills a request model from
 * RestUtils device data and GCMPreferences ids, turns it into JSON with Gson, encrypts it through
 * encrypt into a CommonDataRequest, and decrypts and parses the payload of the reply. The two
 * suspend functions run a blocking execute() on Dispatchers.IO, while makeApiCallAddHistory
 * enqueues and answers through a callback. showDialog and dismissDialog share a request counter so
 * that one progress dialog spans overlapping credit-history fetches.
 */
package engine.app.retrofit.api

import android.app.Dialog
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.pnd.adshandler.R
import com.google.gson.Gson
import engine.app.PrintLog
import engine.app.creditsystem.CreditSystemCoinRefreshCallback
import engine.app.ecrypt.MCrypt
import engine.app.fcm.GCMPreferences
import engine.app.rest.rest_utils.RestUtils
import engine.app.retrofit.client.RetrofitClient
import engine.app.retrofit.interfaces.ApiService
import engine.app.retrofit.model.request.AddCreditHistoryRequest
import engine.app.retrofit.model.request.CommonDataRequest
import engine.app.retrofit.model.request.FetchUserCreditDetailsRequest
import engine.app.retrofit.model.request.UserUpdateRequest
import engine.app.retrofit.model.response.AddCreditHistoryResponse
import engine.app.retrofit.model.response.FetchUserDetailsResponse
import engine.app.retrofit.model.response.UserResponseData
import engine.app.server.v2.DataHubConstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ApiHelper {

    /**
     * Returns the MCrypt-encrypted, encoded text, or an empty string if encryption throws, so
     * callers send an empty payload instead of failing.
     */
    private fun encrypt(plaintext: String): String {
        val mCrypt = MCrypt()
        return try {
            val encrypted = mCrypt.encrypt(plaintext)
            MCrypt.encodeBytes(encrypted)
        } catch (e: Exception) {
            PrintLog.print("exception encryption $e")
            e.printStackTrace()
            ""
        }
    }

    /**
     * Shows the progress dialog on the caller's dispatcher before switching to IO, and calls
     * dismissDialog on every outcome. Returns the parsed details, or null for an HTTP error, a
     * missing body or any exception, including decryption or JSON failures.
     */
    suspend fun fetchUserCreditHistoryAPI(context: Context): FetchUserDetailsResponse? {
        val apiService = RetrofitClient.retrofit.create(ApiService::class.java)
        showDialog(context)
        val request = FetchUserCreditDetailsRequest(
            DataHubConstant.APP_ID,
            RestUtils.getCountryCode(context),
            RestUtils.getDeviceVersion(context),
            RestUtils.getAppLaunchCount(),
            "1",
            RestUtils.getOSVersion(context),
            RestUtils.getScreenDimens(context),
            GCMPreferences(context).getUniqueId(),
            RestUtils.getVersion(context),
            GCMPreferences(context).getIAPuserID(),
        )

        // Only the encrypted text is wrapped in CommonDataRequest; the reply comes back in the
        // same wrapper type.
        val jsondata = Gson().toJson(request)
        val postData = encrypt(jsondata)
        val p = CommonDataRequest(postData)
        // execute() blocks the thread, hence Dispatchers.IO; the value of the try expression
        // becomes the function's return value.
        return withContext(Dispatchers.IO) {
            try {
                val call: Call<CommonDataRequest?> = apiService.fetchUserCreditDetails(p)
                val response: Response<CommonDataRequest?> = call.execute()
                if (response.isSuccessful) {
                    dismissDialog()
                    if (response.body() != null) {
                        val mCrypt = MCrypt()
                        // payload() is forced non-null; a null payload throws, and the catch below
                        // turns that into a null result.
                        val responsedata: ByteArray =
                            mCrypt.decrypt(response.body()?.payload()!!)
                        val responseData = String(responsedata)
                        val fetchUserDetailsResponse = Gson().fromJson(
                            responseData,
                            FetchUserDetailsResponse::class.java
                        )
                        fetchUserDetailsResponse
                    } else {
                        dismissDialog()
                        null
                    }

                } else {
                    dismissDialog()
                    null
                }
            } catch (e: Exception) {
                dismissDialog()
                null
            }
        }
    }

    /**
     * Raised by showDialog and lowered by dismissDialog; the dialog closes only when it falls to
     * zero or below.
     */
    private var activeRequests = 0
    /**
     * Shared by all callers; while it is non-null showDialog only counts the request and does not
     * build a second dialog.
     */
    private var progressDialog: Dialog? = null

    /**
     * Example: two overlapping fetches raise the counter to 2; the first dismissDialog lowers it
     * to 1 and returns, the second reaches 0 and closes the dialog.
     */
    fun dismissDialog() {
        activeRequests -= 1

        // keep the dialog open while other requests are still running
        if (activeRequests > 0) {
            return
        }

        try {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
        // Cleared even when dismiss threw, so the next showDialog builds a fresh dialog.
        progressDialog = null
    }


    /**
     * Records a credit change on the server without showing a dialog. credit_status, credit_type
     * and coin are sent as given, together with a timestamp from RestUtils.getFormattedDate.
     */
    fun makeApiCallAddHistory(
        context: Context,
        credit_status: String,
        credit_type: String,
        coin: String,
        creditSystemEventCallBack: CreditSystemCoinRefreshCallback
    ) {

        val apiService = RetrofitClient.retrofit.create(ApiService::class.java)
        val request = AddCreditHistoryRequest(
            DataHubConstant.APP_ID,
            RestUtils.getCountryCode(context),
            RestUtils.getDeviceVersion(context),
            RestUtils.getAppLaunchCount(),
            "1",
            RestUtils.getOSVersion(context),
            RestUtils.getScreenDimens(context),
            GCMPreferences(context).getUniqueId(),
            RestUtils.getVersion(context),
            GCMPreferences(context).getIAPuserID(),
            credit_status,
            credit_type,
            coin,
            RestUtils.getFormattedDate()
        )

        val jsondata = Gson().toJson(request)
        val postData = encrypt(jsondata)
        val p = CommonDataRequest(postData)
        apiService.addCreditHistory(p).enqueue(object : Callback<CommonDataRequest?> {
            override fun onResponse(
                call: Call<CommonDataRequest?>,
                response: Response<CommonDataRequest?>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        val mCrypt = MCrypt()
                        val responseData = String(mCrypt.decrypt(it.payload()))
                        val creditSystemResponse = Gson().fromJson(
                            responseData,
                            AddCreditHistoryResponse::class.java
                        )

                        // For the status "expire" the stored coin total is kept, but the callback
                        // below still fires; any other status stores the coins from the response.
                        if (credit_status != "expire") {
                            GCMPreferences(context).setCreditCoins(
                                creditSystemResponse.details().coins()
                            )
                        }

                        creditSystemEventCallBack.onCoinsRefreshed()
                    } ?: println("Response body is null")
                } else {
                    println("Error: ${response.code()} - ${response.message()}")
                }
            }

            // Network failures are only printed; creditSystemEventCallBack is not told, and the
            // same holds for non-success HTTP codes above.
            override fun onFailure(call: Call<CommonDataRequest?>, t: Throwable) {
                println("API call failed: ${t.message}")
            }
        })
    }

    /**
     * Counts every request, even when a dialog already exists, so that dismissDialog can match
     * each call; only the first call in a run creates and shows the dialog.
     */
    fun showDialog(context: Context) {
        activeRequests++
        if (progressDialog != null) {
            return
        }
        // Errors while building or showing the dialog are printed and the request goes on without
        // it.
        try {
            progressDialog =
                Dialog(context, R.style.DialogTheme)
            progressDialog?.setTitle("Checking Connection...")
            progressDialog?.setContentView(R.layout.progress_dialog)
            progressDialog?.setCancelable(true)
            progressDialog?.show()

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Sends the login user to the server along with the previous IAP id from getIAPuserIDOLD, then
     * stores the returned id and coin total. Returns nothing; HTTP errors and exceptions are only
     * printed.
     */
    suspend fun updateUserLoginAPI(context: Context, user: String) {
        val apiService = RetrofitClient.retrofit.create(ApiService::class.java)
        val request = UserUpdateRequest(
            DataHubConstant.APP_ID,
            RestUtils.getCountryCode(context),
            RestUtils.getDeviceVersion(context),
            RestUtils.getAppLaunchCount(),
            GCMPreferences(context).getIAPuserIDOLD(),
            "1",
            RestUtils.getOSVersion(context),
            RestUtils.getScreenDimens(context),
            GCMPreferences(context).getUniqueId(),
            user,
            RestUtils.getVersion(context),

        )

        val jsondata = Gson().toJson(request)
        val postData = encrypt(jsondata)
        val p = CommonDataRequest(postData)
        withContext(Dispatchers.IO) {
            try {
                val call: Call<CommonDataRequest?> = apiService.updateUser(p)
                val response: Response<CommonDataRequest?> = call.execute()
                if (response.isSuccessful) {
                    response.body()?.let {
                        val mCrypt = MCrypt()
                        val responseData = String(mCrypt.decrypt(it.payload()))
                        val responseData1 = Gson().fromJson(
                            responseData,
                            UserResponseData::class.java
                        )

                        // A non-empty userid becomes the stored IAP id, and a non-empty current id
                        // is first moved to the old slot. Example: stored "A", response "B" gives
                        // old "A" and current "B".
                        if (responseData1.userid != null) {
                            if (responseData1.userid != "") {
                                if (GCMPreferences(context).getIAPuserID() != "") {
                                    GCMPreferences(context).setIAPuserIDOLD(
                                        GCMPreferences(context).getIAPuserID()
                                    )
                                }
                                GCMPreferences(context).setIAPuserID(
                                    responseData1.userid
                                )
                            }
                        }

                        // A non-empty total_coin replaces the stored coin count; a non-numeric
                        // value makes parseInt throw, and the catch then skips the broadcast.
                        if (responseData1.total_coin != null) {
                            if (responseData1.total_coin != "") {
                                GCMPreferences(context)
                                    .setCreditCoins(Integer.parseInt(responseData1.total_coin))
                            }
                        }



                        // Sent whenever the steps above complete, even if neither field changed,
                        // so local receivers for this action can reread the stored id and coins.
                        val intent = Intent("TestCreditSystem")

                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

                    }
                } else {
                    println("Error: ${response.code()} - ${response.message()}")
                }
            } catch (e: Exception) {
                println("API call failed: ${e.message}")
            }
        }
    }

}
