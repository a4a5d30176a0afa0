/*
 * Holds the body for fetching a user's credit details: the same device and app fields as the other
 * requests, plus the user.
 */
package engine.app.retrofit.model.request

/**
 * Property names double as JSON keys under Gson, so they keep their snake_case spelling.
 */
data class FetchUserCreditDetailsRequest(
    private val app_id: String,
    private val country: String,
    private val dversion: String,
    private val launchcount: String,
    private val os: String,
    private val osversion: String,
    private val screen: String,
    private val unique_id: String,
    private val version: String,
    private val user: String)
