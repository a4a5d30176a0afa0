/*
 * Gson fills these private fields by JSON key, but no code outside the class can read them.
 */
package engine.app.retrofit.model.response

data class DataX(
    private var credit_history: List<*>,
    private var message: String,
    private var status: String,
    private var total_coin: String)
