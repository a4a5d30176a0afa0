/*
 * Parsed reply: credit_history and total_coin are public, while message and status stay private.
 */
package engine.app.retrofit.model.response

data class FetchUserDetailsResponse(
    var credit_history: List<CreditHistory>,
    private var message: String,
    private var status: String,
    var total_coin: String
)
