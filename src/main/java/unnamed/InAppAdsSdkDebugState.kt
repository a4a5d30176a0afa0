/*
 * Holds one immutable snapshot of ad SDK debug settings: tuning numbers, a log text, per-format ad
 * unit keys, per-format fill switches, and the load strategy with its primary and secondary
 * formats.
 */
package unnamed

/**
 * Being a data class, a changed state is made with copy, and equality compares every field.
 * Numeric settings are stored as strings, so callers must parse them. Keys default to the text
 * "null", not a Kotlin null, and every fill and preload flag starts true.
 */
data class InAppAdsSdkDebugState(
    val preloadAmount: String = "1",
    val failThreshold: String = "2",
    val backFillDelay: String = "1000",
    val initialBackFillDelay: String = "3000",

    val logText: String = "",

    val applovinNativeKey: String = "null",
    val applovinMrecKey: String = "null",
    val applovinBannerKey: String = "null",
    val gamNativeKey: String = "null",
    val gamMrecKey: String = "null",
    val gamBannerKey: String = "null",
    val adMobNativeKey: String = "null",
    val adMobBannerKey: String = "null",
    val appOpenKey: String = "null",
    val applovinInterstitialKey: String = "null",
    val gamInterstitialKey: String = "null",

    val isPreloadEnabled: Boolean = true,
    val isInterstitialPreloadEnabled: Boolean = true,

    val shouldApplovinNativeFill: Boolean = true,
    val shouldApplovinMrecFill: Boolean = true,
    val shouldApplovinBannerFill: Boolean = true,
    val shouldGamNativeFill: Boolean = true,
    val shouldGamMrecFill: Boolean = true,
    val shouldGamBannerFill: Boolean = true,
    val shouldAdMobNativeFill: Boolean = true,
    val shouldAdMobBannerFill: Boolean = true,
    val shouldAppOpenFill: Boolean = true,
    val shouldApplovinInterstitialFill: Boolean = true,
    val shouldGamInterstitialFill: Boolean = true,

    val selectedAdLoadingType: LoadStrategy = LoadStrategy.PARALLEL,
    val primaryAdProviderType: AdFormat = AdFormat.APPLOVIN_NATIVE,
    val secondaryAdProviderType: AdFormat = AdFormat.GAM_NATIVE
)
