/*
 * Encrypted reply envelope; NotificationDataHandler decrypts its data field.
 */
package engine.dynamicnotification.helper.response

import com.google.gson.annotations.SerializedName

data class NotificationDataResponse(@SerializedName("data") var data: String? = null)
