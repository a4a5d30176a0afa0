/*
 * A single notification record that Room stores in the notifications table, keyed by id. Gson
 * fills it from JSON, and Parcelize makes it Parcelable.
 */
package engine.dynamicnotification.helper.response

import android.annotation.SuppressLint
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Properties without SerializedName, such as button_bg_color and noti_buffer_time, take their JSON
 * keys from the property names; every value apart from id is a string.
 */
@Entity(tableName = "notifications")
@SuppressLint("ParcelCreator")
@Parcelize
data class NotificationListResponse(
@PrimaryKey
    val id: Int,
    @SerializedName("noti_type") val notiType: String,
    val heading: String,
    @SerializedName("sub_heading") val subHeading: String,
    @SerializedName("button_text") val buttonText: String,
    @SerializedName("button_text_color") val buttonTextColor: String,
    val button_bg_color: String,
    val image: String,
    val type: String,
    @SerializedName("redirect_value") val redirectValue: String,
    @SerializedName("start_date") val startDate: String,
    @SerializedName("start_time") val startTime: String,
    val cancelable: String,
    val noti_buffer_time: String
) : Parcelable
