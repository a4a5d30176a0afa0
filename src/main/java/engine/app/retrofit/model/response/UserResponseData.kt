/*
 * Parsed user reply: userid and total_coin are readable, while message and status stay private.
 */
package engine.app.retrofit.model.response

data class UserResponseData(
    private var message: String,
    private var status: String,
    var userid: String,
    var total_coin: String
)
