/*
 * Describes one ad placement; every field has a default, so AdProfile() builds an empty profile.
 */
package unnamed

data class AdProfile(
    val id: String = "",
    val provider: String = "",
    val adSize: String = "",
    val adUnitId: String = "",
    var zone: String = "",
    val adTimeout: Long = 3600000
)
