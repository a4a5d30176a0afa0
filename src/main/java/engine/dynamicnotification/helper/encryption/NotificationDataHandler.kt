/*
 * Wraps outgoing notification requests in an encrypted envelope and unpacks encrypted notification
 * replies. A request object is turned into JSON, then encrypted and encoded into the data field of
 * a NotificationDataRequest, which is itself turned into JSON. A reply's data field is decrypted,
 * parsed as a NotificationResponse, and the outcome is reported to a NotificationFoundData
 * listener.
 */
package engine.dynamicnotification.helper.encryption

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import engine.app.ecrypt.MCrypt
import engine.dynamicnotification.helper.request.NotificationDataRequest
import engine.dynamicnotification.helper.response.NotificationDataResponse
import engine.dynamicnotification.helper.response.NotificationResponse
import engine.dynamicnotification.listener.NotificationFoundData
import org.json.JSONObject

class NotificationDataHandler(private var context: Context) {
    private val tag: String = "NotificationDataHandler"
    private val gson = Gson()
    /**
     * Shared cipher used only for decryption; encryptString builds its own instance for each call.
     */
    private val crypt = MCrypt()


    /**
     * Returns the encoded ciphertext of the given text, or an empty string when encryption or
     * encoding throws, so callers never see the exception.
     */
    private fun encryptString(preEncryptedString: String): String {
        //Encrypted String
        var encryptedString = ""
        try {
            //Encrypt the string with a fresh cipher instance and encode the result
            encryptedString = MCrypt.encodeBytes(MCrypt().encrypt(preEncryptedString))
        } catch (e: Exception) {
            Log.d(tag, "getEncryptedString: " + e.message)
            e.printStackTrace()
        }
        return encryptedString
    }
    /**
     * obj must be a NotificationDataRequest or the cast throws; it is changed in place, with its
     * data set to the encrypted JSON of request, and the returned JSONObject holds that single
     * data key.
     */
    fun getJsonObject(obj: Any, request: Any): JSONObject {
        val gson = Gson()
        val gsonObj = gson.toJson(request)
        (obj as NotificationDataRequest).data = encryptString(gsonObj!!.toString())
        val jsonRequest = gson.toJson(obj)
        Log.d(this.tag, "getJsonObject:  $jsonRequest")

        return JSONObject(jsonRequest)
    }
    
    /**
     * Does nothing for values that are not a NotificationDataResponse; a failure in decryption or
     * JSON parsing is printed and swallowed, so the listener then gets no callback.
     */
    fun parseNotificationData(any: Any?, notificationFoundData: NotificationFoundData) {
        if (any is NotificationDataResponse) {
            Log.d(tag, "parseNotificationData: " + any.data)
            try {
                val decrypt = crypt.decrypt(any.data)
                val decryptString = String(decrypt)
                Log.d(tag, "parseNotificationData: decrypt $decryptString")
                println("Notification Dana DataHandler.parseNotificationData " + decryptString)
                parseDecryptNotificationData(decryptString, notificationFoundData)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Reports found only when status is exactly "success" and the data list is non-empty; a failed
     * status or an empty list reports not found, and a null string reports nothing.
     */
    private fun parseDecryptNotificationData(decryptString: String?, notifyFoundListener: NotificationFoundData) {
        if (decryptString != null) {
            val notificationResponse = gson.fromJson(decryptString, NotificationResponse::class.java)
            if (notificationResponse.status == "success") {
                if (!notificationResponse.data.isEmpty()) {
                    Log.d(
                        tag,
                        "parseDecryptNotificationData: Data " + notificationResponse.data.size
                    )
                    notifyFoundListener.onNotificationFound(notificationResponse.data)
                }else{
                    notifyFoundListener.onNotificationNotFound()
                }
            }else{
                notifyFoundListener.onNotificationNotFound()
            }
        }

    }


}
