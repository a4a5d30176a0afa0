package engine.dynamicnotification.helper.response

/**
 * The decrypted answer of the notification call: its status ("success") and the notifications.
 */
data class NotificationResponse(
    val status: String,
    val data: List<NotificationListResponse>
)
