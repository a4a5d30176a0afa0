/*
 * Lists ad source kinds with display labels; toAdSourceType returns the entry whose label exactly
 * matches the name, else null.
 */
package unnamed

enum class AdSourceType(val label: String) {
    APPLOVIN_NATIVE("Applovin Native"),
    APPLOVIN_MREC("Applovin Mrec"),
    GAM_NATIVE("Gam Native"),
    GAM_MREC("Gam Mrec"),
    AdMob("AdMob"),
    Null("Null"),
    ;

    companion object {
        @JvmStatic
        fun toAdSourceType(name: String): AdSourceType? =
            entries.find { it.label == name }
    }
}
