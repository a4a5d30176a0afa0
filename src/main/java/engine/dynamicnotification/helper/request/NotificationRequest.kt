/*
 * Request body describing the app and device, with each value read once when the object is built.
 * Gson writes the private fields under their serialized names, so renaming a property leaves the
 * JSON keys unchanged, while changing an annotation changes them.
 */
package engine.dynamicnotification.helper.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import engine.app.fcm.GCMPreferences
import engine.app.rest.rest_utils.RestUtils
import engine.app.server.v2.DataHubConstant

class NotificationRequest(context: Context, start_date: String, end_date: String){

    @SerializedName("app_id")
    private var appID: String = DataHubConstant.APP_ID

    @SerializedName("start_date")
    private var start_date: String? = start_date


    @SerializedName("end_date")
    private var end_date: String? = end_date

    @SerializedName("version")
    private var version: String = RestUtils.getVersion(context)

    @SerializedName("unique_id")
    private var unique_id: String = GCMPreferences(context).getUniqueId()

    @SerializedName("country")
    private var country: String = RestUtils.getCountryCode(context)

    @SerializedName("screen")
    private var screen: String = RestUtils.getScreenDimens(context)

    @SerializedName("osversion")
    private var osVersion: String = RestUtils.getOSVersion(context)

    @SerializedName("dversion")
    private var deviceVersion: String =  RestUtils.getDeviceVersion(context)

    @SerializedName("launchcount")
    private var launchCount: String = RestUtils.getAppLaunchCount()

    /**
     * Fixed value; unlike the other fields, it is not taken from the context or the constructor.
     */
    @SerializedName("os")
    private var os: String = "1"


}
