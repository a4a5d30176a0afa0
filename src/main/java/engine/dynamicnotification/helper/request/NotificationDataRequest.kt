/*
 * Envelope whose single data field carries the encrypted request JSON.
 */
package engine.dynamicnotification.helper.request

import com.google.gson.annotations.SerializedName

data class NotificationDataRequest(@SerializedName("data") var data: String?=null)
