package engine.dynamicnotification.helper.response

import com.google.gson.annotations.SerializedName

/**
 * Data class for Error Response
 * */
 data class ErrorResponse(
    @SerializedName("code")
    var errorCode: Int,
    @SerializedName("msz")
    var message: String,
    @SerializedName("data")
    var data: String
)
