package engine.app.retrofit.model.response

/**
 * The server's answer to a credit history entry: the user's balance after it.
 */
class AddCreditHistoryResponse(private val details: Details?) {

    /**
     * Throws NullPointerException when the answer has no details.
     */
    fun details(): Details = details!!

    class Details(private val coins: Int) {
        fun coins(): Int = coins
    }
}
