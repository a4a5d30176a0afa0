package engine.dynamicnotification.helper.response

import android.annotation.SuppressLint
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Stored in the Room "notifications" table keyed by id, so rows that share an id take the same
 * key; all fields, including dates and colors, are kept as strings.
 */
@Entity(tableName = "notifications")
@SuppressLint("ParcelCreator")
@Parcelize
data class NotificationListResponse(
@PrimaryKey
    val id: Int,
    val noti_type: String,
    val heading: String,
    val sub_heading: String,
    val button_text: String,
    val button_text_color: String,
    val button_bg_color: String,
    val image: String,
    val type: String,
    val redirect_value: String,
    val start_date: String,
    val start_time: String,
    val cancelable: String,
    val noti_buffer_time: String
) : Parcelable
