/*
 * Holds one immutable snapshot of ad-loading debug settings: preload and retry tuning, per-source
 * ad keys, per-source fill switches, and the loading strategy with its primary and secondary
 * sources.
 */
package unnamed

/**
 * Numeric settings are stored as text and need parsing before numeric use. The key fields default
 * to the literal text "null", not a Kotlin null. Since every field is a val, a changed state comes
 * from copy() rather than mutation.
 */
data class AdsSdkDebugState(
    val preloadAmount: String = "1",
    val failThreshold: String = "2",
    val backFillDelay: String = "1000",
    val initialBackFillDelay: String = "3000",
    val adMobReloadDelay: String = "60",
    val logText: String = "",

    val applovinNativeKey: String = "null",
    val applovinMrecKey: String = "null",
    val amazonSlotId: String = "null",
    val gamNativeKey: String = "null",
    val gamMrecKey: String = "null",
    val adMobNativeKey: String = "null",
    val adMobDynamicKey: String = "null",
    val adMobMrecKey: String = "null",

    val isPreloadEnabled: Boolean = true,
    val isAdMobReloadEnabled: Boolean = false,

    val shouldApplovinNativeFill: Boolean = true,
    val shouldApplovinMrecFill: Boolean = true,
    val shouldAmazonFill: Boolean = true,
    val shouldGamNativeFill: Boolean = true,
    val shouldGamMrecFill: Boolean = true,
    val shouldAdMobNativeFill: Boolean = true,
    val shouldAdMobDynamicFill: Boolean = true,
    val shouldAdMobMrecFill: Boolean = true,

    val selectedAdLoadingType: LoadStrategy = LoadStrategy.PARALLEL,
    val primaryAdProviderType: AdSourceType = AdSourceType.APPLOVIN_NATIVE,
    val secondaryAdProviderType: AdSourceType = AdSourceType.GAM_NATIVE
)
