/*
 * Holds the body for updating a user: device and app details plus old_user and the new user value.
 */
package engine.app.retrofit.model.request

/**
 * Gson writes the fields by name, so this order has no effect on the JSON sent.
 */
data class UserUpdateRequest(
    private val app_id: String,
    private val country: String,
    private val dversion: String,
    private val launchcount: String,
    private val old_user: String,
    private val os: String,
    private val osversion: String,
    private val screen: String,
    private val unique_id: String,
    private val user: String,
    private val version: String)
