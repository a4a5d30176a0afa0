/*
 * Backs a debug screen for ad settings. It keeps an in-memory copy of the values stored in
 * AdDebugPreferences and exposes that copy, merged with the repository's log text, as uiState. On
 * creation, refresh loads the stored settings into state. After that, each setting action handled
 * by onAction updates state through a private setter and writes the same value to the repository,
 * so the screen and the stored settings change together. Reset clears the repository and reloads
 * state from it. Sharing logs and opening the two debug views are handed to callbacks passed into
 * the constructor.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The repository is both read from and written to. The three lambdas are called only from
 * onAction, which lets the host perform sharing and navigation without this class holding any view
 * reference.
 */
class DebugViewModel(
    private val repository: AdDebugPreferences,
    private val onOpenApplovinDebug: () -> Unit,
    private val onOpenApplovinCreativeDebug: () -> Unit,
    private val onShareLogs: (String) -> Unit
) : ViewModel(), ViewModelProvider.Factory {
    /**
     * Only the private setters write this value. Each one replaces the whole snapshot with a copy,
     * so collectors always receive a new object. The logText field in this snapshot is never
     * shown, because uiState overwrites it with the repository's log text.
     */
    private val state = MutableStateFlow(AdsSdkDebugState())
    
    /**
     * Recomputed whenever either state or repository.logText emits, so new log text reaches the UI
     * without going through onAction. Because combine waits until both sources have emitted once,
     * and WhileSubscribed() runs it only while there is a collector, value stays the default
     * AdsSdkDebugState() until the first combined result arrives. It does not start out as the
     * refreshed state.
     */
    val uiState: StateFlow<AdsSdkDebugState> = combine(
        state,
        repository.logText
    ) { currentState, logText -> 
        currentState.copy(logText = logText)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), AdsSdkDebugState())

    /**
     * These two are passed straight through from the repository and are not part of uiState, so
     * the UI has to collect them separately.
     */
    val adUnits = repository.adUnits
    val networks = repository.networks

    /**
     * This must come after the declaration of state. Property initializers and init blocks run in
     * declaration order, so if refresh ran earlier, the setters would read a state that is still
     * null.
     */
    init {
        refresh()
    }

    /**
     * Handles one UI event. Setting branches update state first and then the repository, and no
     * value is validated or converted. For example, FlagSigma(true) sets shouldApplovinNativeFill
     * to true in both places, and ValueText("30") stores the string "30" as adMobReloadDelay
     * without parsing it.
     */
    fun onAction(actions: UiParam) {
        when (actions) {
            is UiParam.FlagSigma -> {
                setTestMode(actions.isEnabled)
                repository.shouldApplovinNativeFill = actions.isEnabled
            }
            is UiParam.ValueText -> {
                setAppId(actions.value)
                repository.adMobReloadDelay = actions.value
            }
            is UiParam.ValueCode -> {
                setCountry(actions.value)
                repository.initialBackFillDelay = actions.value
            }
            is UiParam.ValueToken -> {
                setVersion(actions.value)
                repository.failThreshold = actions.value
            }
            is UiParam.ValueLabel -> {
                setBuildName(actions.value)
                repository.preloadAmount = actions.value
            }
            is UiParam.FlagBeta -> {
                setCrashReporting(actions.isEnabled)
                repository.shouldAdMobMrecFill = actions.isEnabled
            }
            is UiParam.TypeWrapper -> {
                setPrimaryColors(actions.typeValue)
                repository.primaryAdProviderType = actions.typeValue
            }
            is UiParam.TypeOption -> {
                setSecondaryColors(actions.typeValue)
                repository.secondaryAdProviderType = actions.typeValue
            }
            is UiParam.FlagOmega -> {
                setVerbose(actions.isEnabled)
                repository.shouldApplovinMrecFill = actions.isEnabled
            }
            is UiParam.FlagDelta -> {
                setPrivacyFlag(actions.isEnabled)
                repository.shouldAmazonFill = actions.isEnabled
            }
            is UiParam.KeyCode -> {
                setAdFormatLabel(actions.keyValue)
                repository.gamMrecKey = actions.keyValue
            }
            is UiParam.KeyName -> {
                setDeviceId(actions.keyValue)
                repository.adMobMrecKey = actions.keyValue
            }
            is UiParam.KeyLabel -> {
                setMediationId(actions.keyValue)
                repository.adMobNativeKey = actions.keyValue
            }
            is UiParam.KeyToken -> {
                setSearchQuery(actions.keyValue)
                repository.applovinNativeKey = actions.keyValue
            }
            is UiParam.KeyOption -> {
                setSdkKey(actions.keyValue)
                repository.applovinMrecKey = actions.keyValue
            }
            is UiParam.FlagGamma -> {
                setAnalyticsEnabled(actions.isEnabled)
                repository.shouldAdMobNativeFill = actions.isEnabled
            }
            is UiParam.ValueOption -> {
                setNetworkName(actions.value)
                repository.backFillDelay = actions.value
            }
            is UiParam.KeyRef -> {
                setRegion(actions.keyValue)
                repository.adMobDynamicKey = actions.keyValue
            }
            is UiParam.IdRef -> {
                setTimezone(actions.idValue)
                repository.amazonSlotId = actions.idValue
            }
            is UiParam.FlagKappa -> {
                setCacheEnabled(actions.isEnabled)
                repository.shouldGamNativeFill = actions.isEnabled
            }
            is UiParam.FlagTheta -> {
                setDebugEnabled(actions.isEnabled)
                repository.shouldGamMrecFill = actions.isEnabled
            }
            is UiParam.KeyHint -> {
                setLocale(actions.keyValue)
                repository.gamNativeKey = actions.keyValue
            }
            // clear must run before refresh so that state is rebuilt from whatever the repository
            // returns once it has been cleared. Reversing the two calls would reload the old
            // values into state and then wipe only the stored copy.
            UiParam.DefaultArg -> {
                repository.clear()
                refresh()
            }
            is UiParam.FlagAlpha -> {
                setConsent(actions.isEnabled)
                repository.shouldAdMobDynamicFill = actions.isEnabled
            }
            is UiParam.TypeRef -> {
                setFormat(actions.type)
                repository.selectedAdLoadingType = actions.type
            }
            is UiParam.LogText -> {
                // Only forwards the text carried by the action. Neither state nor the repository
                // changes here, and the log shown on screen still comes from repository.logText.
                onShareLogs(actions.logs)
            }
            is UiParam.FlagVisible -> {
                setLoading(actions.isVisible)
                repository.isPreloadEnabled = actions.isVisible
            }
            // Only invokes the host's callback; no setting is read or changed.
            UiParam.EmptyArg -> {
                onOpenApplovinDebug()
            }
            is UiParam.FlagEnabled -> {
                setDarkMode(actions.isEnabled)
                repository.isAdMobReloadEnabled = actions.isEnabled
            }
            is UiParam.NoneArg -> {
                // Like EmptyArg, this only invokes a host callback and leaves all settings
                // untouched.
                onOpenApplovinCreativeDebug()
            }
        }
    }

    /**
     * Each private setter below copies state with exactly one field replaced and assigns the
     * result back. StateFlow drops a value equal to the current one, so writing an unchanged field
     * produces no new emission.
     */
    private fun setPrivacyFlag(flag: Boolean) {
        state.value = state.value.copy(shouldAmazonFill = flag)
    }

    private fun setTestMode(testMode: Boolean) {
        state.value = state.value.copy(shouldApplovinNativeFill = testMode)
    }

    private fun setAppId(appId: String) {
        state.value = state.value.copy(adMobReloadDelay = appId)
    }

    private fun setCountry(country: String) {
        state.value = state.value.copy(initialBackFillDelay = country)
    }

    private fun setVersion(version: String) {
        state.value = state.value.copy(failThreshold = version)
    }

    private fun setAnalyticsEnabled(enabled: Boolean) {
        state.value = state.value.copy(shouldAdMobNativeFill = enabled)
    }

    private fun setBuildName(name: String) {
        state.value = state.value.copy(preloadAmount = name)
    }

    private fun setCrashReporting(enabled: Boolean) {
        state.value = state.value.copy(shouldAdMobMrecFill = enabled)
    }

    /**
     * Stores the AdSourceType as given. The value comes from the TypeWrapper action or from
     * resolveConfig during refresh.
     */
    private fun setPrimaryColors(value: AdSourceType) {
        state.value = state.value.copy(primaryAdProviderType = value)
    }

    private fun setSecondaryColors(value: AdSourceType) {
        state.value = state.value.copy(secondaryAdProviderType = value)
    }

    private fun setVerbose(verbose: Boolean) {
        state.value = state.value.copy(shouldApplovinMrecFill = verbose)
    }

    private fun setSdkKey(sdkKey: String) {
        state.value = state.value.copy(applovinMrecKey = sdkKey)
    }

    private fun setDeviceId(deviceId: String) {
        state.value = state.value.copy(adMobMrecKey = deviceId)
    }

    private fun setSearchQuery(query: String) {
        state.value = state.value.copy(applovinNativeKey = query)
    }

    private fun setDebugEnabled(enabled: Boolean) {
        state.value = state.value.copy(shouldGamMrecFill = enabled)
    }

    private fun setCacheEnabled(enabled: Boolean) {
        state.value = state.value.copy(shouldGamNativeFill = enabled)
    }

    private fun setAdFormatLabel(label: String) {
        state.value = state.value.copy(gamMrecKey = label)
    }

    private fun setMediationId(mediationId: String) {
        state.value = state.value.copy(adMobNativeKey = mediationId)
    }

    private fun setLoading(loading: Boolean) {
        state.value = state.value.copy(isPreloadEnabled = loading)
    }

    /**
     * Stores the LoadStrategy from TypeRef, or the repository's selectedAdLoadingType during
     * refresh.
     */
    private fun setFormat(format: LoadStrategy) {
        state.value = state.value.copy(selectedAdLoadingType = format)
    }

    private fun setRegion(region: String) {
        state.value = state.value.copy(adMobDynamicKey = region)
    }

    private fun setLocale(locale: String) {
        state.value = state.value.copy(gamNativeKey = locale)
    }

    private fun setDarkMode(darkMode: Boolean) {
        state.value = state.value.copy(isAdMobReloadEnabled = darkMode)
    }

    private fun setConsent(consent: Boolean) {
        state.value = state.value.copy(shouldAdMobDynamicFill = consent)
    }

    private fun setNetworkName(name: String) {
        state.value = state.value.copy(backFillDelay = name)
    }

    private fun setTimezone(timezone: String) {
        state.value = state.value.copy(amazonSlotId = timezone)
    }

    /**
     * Copies the stored settings into state one field at a time, 26 writes in all. It is called
     * from init and again after clear. Each write is a separate StateFlow update, so a collector
     * running at the same time may see a snapshot in which some fields are already reloaded and
     * others are not. Later writes still overwrite earlier ones, so the final snapshot holds every
     * reloaded field.
     */
    private fun refresh() {
        setBuildName(repository.preloadAmount)
        setVersion(repository.failThreshold)
        setNetworkName(repository.backFillDelay)
        setCountry(repository.initialBackFillDelay)
        setLoading(repository.isPreloadEnabled)
        setDarkMode(repository.isAdMobReloadEnabled)
        setAppId(repository.adMobReloadDelay)
        setFormat(repository.selectedAdLoadingType)
        setSearchQuery(repository.applovinNativeKey)
        setSdkKey(repository.applovinMrecKey)
        setTimezone(repository.amazonSlotId)
        setLocale(repository.gamNativeKey)
        setAdFormatLabel(repository.gamMrecKey)
        setMediationId(repository.adMobNativeKey)
        setRegion(repository.adMobDynamicKey)
        setDeviceId(repository.adMobMrecKey)
        setTestMode(repository.shouldApplovinNativeFill)
        setVerbose(repository.shouldApplovinMrecFill)
        setPrivacyFlag(repository.shouldAmazonFill)
        setCacheEnabled(repository.shouldGamNativeFill)
        setDebugEnabled(repository.shouldGamMrecFill)
        setAnalyticsEnabled(repository.shouldAdMobNativeFill)
        setConsent(repository.shouldAdMobDynamicFill)
        setCrashReporting(repository.shouldAdMobMrecFill)
        // The two provider types are read through resolveConfig with a ButtonVariant, not through
        // the primaryAdProviderType and secondaryAdProviderType properties that onAction writes.
        // What appears on screen after a reload therefore depends on what resolveConfig returns
        // for PRIMARY and SECONDARY.
        setPrimaryColors(repository.resolveConfig(ButtonVariant.PRIMARY))
        setSecondaryColors(repository.resolveConfig(ButtonVariant.SECONDARY))
    }
}
