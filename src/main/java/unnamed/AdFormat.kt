/*
 * Lists ad formats per network, each with a display label that findByLabel maps back to its
 * constant.
 */
package unnamed

enum class AdFormat(val label: String) {
    APPLOVIN_NATIVE("Applovin Native"),
    APPLOVIN_MREC("Applovin Mrec"),
    APPLOVIN_BANNER("Applovin Banner"),
    GAM_NATIVE("Gam Native"),
    GAM_MREC("Gam Mrec"),
    GAM_BANNER("Gam Banner"),
    ADMOB_NATIVE("AdMob Native"),
    Null("Null");

    companion object {
        @JvmStatic
        fun findByLabel(name: String): AdFormat? {
            // The match is exact and case-sensitive; an unknown label returns null, not the Null
            // constant.
            return entries.firstOrNull { it.label == name }
        }
    }

}
