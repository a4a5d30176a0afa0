/*
 * Declares the contract for a debug settings store for ads: readable and writable unit keys,
 * per-provider fill switches, delay, threshold and preload values typed as String, a load strategy
 * and primary and secondary provider types, plus read-only lists, a log stream and a reset through
 * clear().
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface AdDebugPreferences {
    var shouldApplovinNativeFill: Boolean

    var adMobReloadDelay: String

    var selectedAdLoadingType: LoadStrategy

    var initialBackFillDelay: String

    var failThreshold: String

    var preloadAmount: String

    val adUnits: List<AdSourceType>

    var backFillDelay: String

    val networks: List<LoadStrategy>

    var gamMrecKey: String

    var shouldAdMobMrecFill: Boolean

    var adMobMrecKey: String

    var shouldApplovinMrecFill: Boolean

    var adMobNativeKey: String

    var shouldAmazonFill: Boolean

    var applovinNativeKey: String

    fun resolveConfig(variant: ButtonVariant): AdSourceType

    var shouldAdMobNativeFill: Boolean

    var shouldGamNativeFill: Boolean

    var applovinMrecKey: String

    var primaryAdProviderType: AdSourceType

    var secondaryAdProviderType: AdSourceType

    var shouldGamMrecFill: Boolean

    var gamNativeKey: String

    var adMobDynamicKey: String

    var shouldAdMobDynamicFill: Boolean

    /**
     * Exposed as a Flow, so readers collect text updates over time instead of reading a single
     * value.
     */
    val logText: Flow<String>

    var isPreloadEnabled: Boolean

    var amazonSlotId: String

    fun clear()

    var isAdMobReloadEnabled: Boolean

}
