/*
 * Lists ad networks and ad kinds, each with a display label.
 */
package unnamed

enum class AdNetworkType(val label: String) {
    APPLOVIN("Applovin"),
    GAM("Gam"),
    ADMOB("AdMob"),
    APP_OPEN("AppOpen"),
    INTERSTITIAL("Interstitial");

    companion object
}
