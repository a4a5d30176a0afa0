package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Each ad slot has a key getter and setter and, where it can be switched off, an enabled flag, so
 * a slot can be disabled without losing its key.
 */
interface AdDebugPreferences {
    fun isAdsEnabled(): Boolean

    fun setConfig(value: String)

    fun setLoadStrategy(strategy: LoadStrategy)

    fun getConfig(): String

    fun setSplashConfig(value: String)

    fun setNativeSplashAdKey(key: String)

    /**
     * Returns an untyped list, so callers must check or cast its elements before use.
     */
    fun getDisabledNativeKeys(): List<*>

    fun getSplashConfig(): String

    fun getDisabledInterstitialKeys(): List<*>

    fun setNativeHomeAdKey(key: String)

    fun isDebugMode(): Boolean

    fun setAdsEnabled(enabled: Boolean)

    fun getNativeSplashAdKey(): String

    fun setDebugMode(enabled: Boolean)

    fun setNativeSplashEnabled(enabled: Boolean)

    fun getNativeHomeAdKey(): String

    fun getNativeAdKey(): String

    fun setNativeHomeEnabled(enabled: Boolean)

    fun isNativeSplashEnabled(): Boolean

    fun isNativeHomeEnabled(): Boolean

    fun getBannerAdKey(): String

    fun getLoadStrategy(): LoadStrategy

    /**
     * The selection for an AdKeyType is changed through addSelection and removeSelection.
     */
    fun getSelection(type: AdKeyType): AdKeySelection

    fun setNativeAdKey(key: String)

    fun setBannerEnabled(enabled: Boolean)

    fun setBannerAdKey(key: String)

    fun isBannerEnabled(): Boolean

    fun setBannerSplashEnabled(enabled: Boolean)

    fun setBannerSplashAdKey(key: String)

    fun addSelection(selection: AdKeySelection)

    fun getBannerSplashAdKey(): String

    fun removeSelection(selection: AdKeySelection)

    fun getApplovinAdKey(): String

    fun setApplovinEnabled(enabled: Boolean)

    fun getGamAdKey(): String

    fun getNativeOptions1Key(): String

    fun isBannerSplashEnabled(): Boolean

    fun isApplovinEnabled(): Boolean

    fun setGamEnabled(enabled: Boolean)

    fun setApplovinAdKey(key: String)

    /**
     * Emits with an untyped payload, so collectors should use emissions as a signal to re-read
     * values.
     */
    fun observeChanges(): Flow<*>

    fun setGamAdKey(key: String)

    fun setNativeSplashRejected(rejected: Boolean)

    fun setNativeOptions1Key(key: String)

    fun getNativeOptions2Key(): String

    /**
     * Clears the settings in a single call.
     */
    fun reset()

    fun getNativeOptions3Key(): String

    fun setNativeOptions2Key(key: String)

    fun isGamEnabled(): Boolean

    fun isNativeSplashRejected(): Boolean

    fun setNativeOptions3Key(key: String)

    fun setInterstitialAdKey(key: String)

    fun setNativeHomeRejected(rejected: Boolean)

    fun getInterstitialAdKey(): String

    fun isNativeHomeRejected(): Boolean
}
