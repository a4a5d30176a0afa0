/*
 * Holds the body for recording a credit entry: device and app details plus user, credit status and
 * type, coin amount and claim date, all as strings.
 */
package engine.app.retrofit.model.request

/**
 * Gson reads private fields by reflection and uses each property name as the JSON key, so renaming
 * a property changes the key.
 */
data class AddCreditHistoryRequest(
    private val app_id: String,
    private val country: String,
    private val dversion: String,
    private val launchcount: String,
    private val os: String,
    private val osversion: String,
    private val screen: String,
    private val unique_id: String,
    private val version: String,
    private val user: String,
    private val credit_status: String,
    private val credit_type: String,
    private val coin: String,
    private val claim_date: String)
