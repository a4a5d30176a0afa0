package engine.app.retrofit.model.response

/**
 * One entry of the user's credit history as the server lists it.
 */
data class CreditHistory(
    val id: String?,
    val coins: String?,
    val detail: String?,
    val status: String?
)
