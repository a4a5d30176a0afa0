/*
 * Backs an in-app ads debug screen by keeping an InAppAdsSdkDebugState in a MutableStateFlow,
 * seeding it from ClientSettings at construction and merging in the repository's log text to form
 * uiState. User actions arrive as SettingValue cases in dispatch. Most cases copy the new value
 * into local state through a one-field reducer in the companion, then write it to a repository
 * property or setter. A few cases instead call the injected callbacks, or clear the cache and
 * reload every field. Each field is tied to one repository member in three places (the reducer,
 * the dispatch write and buildInitialState), so those three must change together.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Takes the settings store plus three callbacks that dispatch invokes for the two AppLovin debug
 * actions and for sharing logs; this class only calls them and does no navigation or sharing
 * itself.
 */
class InAppAdsDebugViewModel(
    private val repository: ClientSettings,
    private val onOpenApplovinDebug: () -> Unit,
    private val onOpenApplovinCreativeDebug: () -> Unit,
    private val onShareLogs: (String) -> Unit,
) : ViewModel(), ViewModelProvider.Factory {
  /**
   * Source of truth for every field except logText; whatever logText it holds is replaced in
   * uiState by the latest value from observeSettings.
   */
  private val mutableState = MutableStateFlow(InAppAdsSdkDebugState())

  // Local state merged with the log text emitted by the repository.
  val uiState =
      mutableState
          .combine(repository.observeSettings()) { state, logs -> state.copy(logText = logs) }
          .stateIn(
              scope = viewModelScope,
              started = SharingStarted.WhileSubscribed(),
              initialValue = InAppAdsSdkDebugState(),
          )

  /**
   * These three expose repository members as they are, outside uiState, so refresh does not
   * rebuild them.
   */
  val appInfoItems = repository.adZones
  val adUnitItems = repository.blockedNumbers
  val logEntries = repository.cachedNews

  /**
   * Loads stored values before any collector subscribes. Collectors of uiState still see the
   * default initialValue until observeSettings has emitted at least once, because combine waits
   * for both flows to emit.
   */
  init {
    refresh()
  }

  // Each setting change updates the displayed state first, then stores the value in the repository.
  fun dispatch(actions: SettingValue) {
    // Each branch runs the reducer first and the repository write second, so if a repository write
    // throws, the screen already shows the new value.
    when (actions) {
      is SettingValue.EnabledSetting -> {
        // Names differ across the layers: EnabledSetting sets shouldAdMobBannerFill and is stored
        // in isFirstRun, which buildInitialState reads back into shouldAdMobBannerFill, so a
        // reload shows the same value.
        updateState { reduceSetVerboseLogging(actions, it) }
        repository.isFirstRun = actions.value
      }
      is SettingValue.VisibleSetting -> {
        updateState { reduceSetAdLoading(actions, it) }
        repository.isEmailVerified = actions.value
      }
      is SettingValue.AutoStartSetting -> {
        updateState { reduceSetAnalyticsOptIn(actions, it) }
        repository.isSubscribed = actions.value
      }
      is SettingValue.VibrateSetting -> {
        updateState { reduceSetSdkVersion(actions, it) }
        repository.isNotificationsShown = actions.value
      }
      is SettingValue.SoundSetting -> {
        updateState { reduceSetCrashReporting(actions, it) }
        repository.isAdFree = actions.value
      }
      is SettingValue.NotifySetting -> {
        updateState { reduceSetDeviceId(actions, it) }
        repository.isActive = actions.value
      }
      is SettingValue.LocationSetting -> {
        updateState { reduceSetRemoteConfig(actions, it) }
        repository.isNotificationEnabled = actions.value
      }
      is SettingValue.ContactSetting -> {
        updateState { reduceSetCacheEnabled(actions, it) }
        repository.isPremium = actions.value
      }
      is SettingValue.CallerIdSetting -> {
        updateState { reduceSetUserToken(actions, it) }
        repository.isReady = actions.value
      }
      is SettingValue.OverlaySetting -> {
        updateState { reduceSetTimeout(actions, it) }
        repository.isDebugMode = actions.value
      }
      is SettingValue.DebugSetting -> {
        updateState { reduceSetRetryCount(actions, it) }
        repository.isTrackingEnabled = actions.value
      }
      is SettingValue.HintSetting -> {
        // String settings carry keyValue; HintSetting, for example, fills applovinNativeKey and is
        // persisted as appToken.
        updateState { reduceSetBuildNumber(actions, it) }
        repository.appToken = actions.keyValue
      }
      is SettingValue.ButtonSetting -> {
        updateState { reduceSetRegion(actions, it) }
        repository.userName = actions.keyValue
      }
      is SettingValue.SummarySetting -> {
        updateState { reduceSetThemeMode(actions, it) }
        repository.userEmail = actions.keyValue
      }
      is SettingValue.CaptionSetting -> {
        updateState { reduceSetLanguage(actions, it) }
        repository.lastSyncDate = actions.keyValue
      }
      is SettingValue.LabelSetting -> {
        updateState { reduceSetLogLevel(actions, it) }
        repository.sessionId = actions.keyValue
      }
      is SettingValue.IconSetting -> {
        updateState { reduceSetMaxCacheSize(actions, it) }
        repository.countryName = actions.keyValue
      }
      is SettingValue.NameSetting -> {
        updateState { reduceSetNetworkStatus(actions, it) }
        repository.deviceId = actions.keyValue
      }
      is SettingValue.StringKeySetting -> {
        updateState { reduceSetCustomerId(actions, it) }
        repository.customerId = actions.keyValue
      }
      is SettingValue.TitleSetting -> {
        updateState { reduceSetOrientation(actions, it) }
        repository.appVersion = actions.keyValue
      }
      is SettingValue.LinkSetting -> {
        updateState { reduceSetPrivacyMode(actions, it) }
        repository.sessionToken = actions.keyValue
      }
      is SettingValue.ImageSetting -> {
        updateState { reduceSetCountry(actions, it) }
        repository.refreshToken = actions.keyValue
      }
      is SettingValue.CategorySetting -> {
        updateState { reduceSetSessionId(actions, it) }
        // Provider types are written through setter methods and read back by createRequest with
        // ButtonVariant.PRIMARY or SECONDARY, so the variant read there must match the setter used
        // here.
        repository.setPrimaryAdProviderType(actions.typeValue)
      }
      is SettingValue.GroupSetting -> {
        updateState { reduceSetSecondaryAdProvider(actions, it) }
        repository.setSecondaryAdProviderType(actions.typeValue)
      }
      is SettingValue.DividerItem -> onOpenApplovinCreativeDebug()
      is SettingValue.SpacerItem -> onOpenApplovinDebug()
      is SettingValue.LogSetting -> onShareLogs(actions.logs)
      is SettingValue.SeparatorItem -> {
        // Clear first, then refresh, so every field is reloaded from the repository after the
        // clear; the reverse order would show pre-clear values. logText is not touched here and
        // keeps following observeSettings.
        repository.clearCache()
        refresh()
      }
      is SettingValue.TypeSetting -> {
        updateState { reduceSetProxyHost(actions, it) }
        // TypeSetting uses its type property rather than value, and round-trips through
        // repository.profile into selectedAdLoadingType.
        repository.profile = actions.type
      }
      is SettingValue.ValueSetting -> {
        // ValueSetting through ToggleSetting carry value; for example, ValueSetting fills
        // backFillDelay and is stored as accessToken.
        updateState { reduceSetAppName(actions, it) }
        repository.accessToken = actions.value
      }
      is SettingValue.ColorSetting -> {
        updateState { reduceSetCacheDir(actions, it) }
        repository.userId = actions.value
      }
      is SettingValue.TextSetting -> {
        updateState { reduceSetPlatform(actions, it) }
        repository.region = actions.value
      }
      is SettingValue.FlagSetting -> {
        updateState { reduceSetBundleId(actions, it) }
        repository.hasConsent = actions.value
      }
      is SettingValue.PathSetting -> {
        updateState { reduceSetEnvironment(actions, it) }
        repository.countryCode = actions.value
      }
      is SettingValue.ToggleSetting -> {
        updateState { reduceSetFlag(actions, it) }
        repository.isOptedOut = actions.value
      }
    }
  }

  /**
   * Rebuilds state via buildInitialState, which copies the current state, so logText survives the
   * reload.
   */
  private fun refresh() {
    updateState { buildInitialState(it) }
  }

  /**
   * Applies transform to the current value and stores the result. MutableStateFlow skips emission
   * when the new state equals the old one, so re-sending an unchanged setting produces no UI
   * update.
   */
  private fun updateState(transform: (InAppAdsSdkDebugState) -> InAppAdsSdkDebugState) {
    mutableState.value = transform(mutableState.value)
  }

  /**
   * Pure reducers: each returns a copy of the state with one field replaced by the setting's
   * payload. Go by the field in each copy call, not by the function name.
   */
  private companion object {
    /**
     * ImageSetting.keyValue goes to gamInterstitialKey; dispatch stores the same value in
     * refreshToken, which buildInitialState reads back into this field.
     */
    private fun reduceSetCountry(
      setting: SettingValue.ImageSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(gamInterstitialKey = setting.keyValue)

    private fun reduceSetSecondaryAdProvider(
      setting: SettingValue.GroupSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(secondaryAdProviderType = setting.typeValue)

    private fun reduceSetMaxCacheSize(
      setting: SettingValue.IconSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(gamBannerKey = setting.keyValue)

    private fun reduceSetSessionId(
      setting: SettingValue.CategorySetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(primaryAdProviderType = setting.typeValue)

    /**
     * backFillDelay pairs with repository.accessToken in both dispatch and buildInitialState.
     */
    private fun reduceSetAppName(setting: SettingValue.ValueSetting, state: InAppAdsSdkDebugState) =
        state.copy(backFillDelay = setting.value)

    private fun reduceSetAnalyticsOptIn(
      setting: SettingValue.AutoStartSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(shouldAppOpenFill = setting.value)

    private fun reduceSetAdLoading(
      setting: SettingValue.VisibleSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(shouldAdMobNativeFill = setting.value)

    private fun reduceSetBundleId(setting: SettingValue.FlagSetting, state: InAppAdsSdkDebugState) =
        state.copy(isPreloadEnabled = setting.value)

    private fun reduceSetBuildNumber(
      setting: SettingValue.HintSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(applovinNativeKey = setting.keyValue)

    private fun reduceSetCacheEnabled(
      setting: SettingValue.ContactSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(shouldGamBannerFill = setting.value)

    private fun reduceSetCacheDir(setting: SettingValue.ColorSetting, state: InAppAdsSdkDebugState) =
        state.copy(failThreshold = setting.value)

    private fun reduceSetCustomerId(
      setting: SettingValue.StringKeySetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(adMobBannerKey = setting.keyValue)

    private fun reduceSetCrashReporting(
      setting: SettingValue.SoundSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(shouldApplovinInterstitialFill = setting.value)

    private fun reduceSetDeviceId(setting: SettingValue.NotifySetting, state: InAppAdsSdkDebugState) =
        state.copy(shouldApplovinMrecFill = setting.value)

    /**
     * preloadAmount pairs with repository.countryCode in both dispatch and buildInitialState.
     */
    private fun reduceSetEnvironment(
      setting: SettingValue.PathSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(preloadAmount = setting.value)

    private fun reduceSetFlag(setting: SettingValue.ToggleSetting, state: InAppAdsSdkDebugState) =
      state.copy(isInterstitialPreloadEnabled = setting.value)

    private fun reduceSetLanguage(
      setting: SettingValue.CaptionSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(gamMrecKey = setting.keyValue)

    private fun reduceSetLogLevel(
      setting: SettingValue.LabelSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(gamNativeKey = setting.keyValue)

    private fun reduceSetNetworkStatus(
      setting: SettingValue.NameSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(adMobNativeKey = setting.keyValue)

    private fun reduceSetOrientation(
      setting: SettingValue.TitleSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(appOpenKey = setting.keyValue)

    private fun reduceSetPlatform(setting: SettingValue.TextSetting, state: InAppAdsSdkDebugState) =
        state.copy(initialBackFillDelay = setting.value)

    private fun reduceSetPrivacyMode(
      setting: SettingValue.LinkSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(applovinInterstitialKey = setting.keyValue)

    /**
     * selectedAdLoadingType comes from TypeSetting.type and pairs with repository.profile.
     */
    private fun reduceSetProxyHost(
      setting: SettingValue.TypeSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(selectedAdLoadingType = setting.type)

    private fun reduceSetRegion(setting: SettingValue.ButtonSetting, state: InAppAdsSdkDebugState) =
        state.copy(applovinMrecKey = setting.keyValue)

    private fun reduceSetRemoteConfig(
      setting: SettingValue.LocationSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(shouldApplovinNativeFill = setting.value)

    /**
     * DebugSetting sets shouldGamNativeFill and is persisted as isTrackingEnabled.
     */
    private fun reduceSetRetryCount(setting: SettingValue.DebugSetting, state: InAppAdsSdkDebugState) =
        state.copy(shouldGamNativeFill = setting.value)

    private fun reduceSetSdkVersion(setting: SettingValue.VibrateSetting, state: InAppAdsSdkDebugState) =
        state.copy(shouldApplovinBannerFill = setting.value)

    private fun reduceSetThemeMode(
      setting: SettingValue.SummarySetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(applovinBannerKey = setting.keyValue)

    /**
     * OverlaySetting pairs shouldGamMrecFill with repository.isDebugMode.
     */
    private fun reduceSetTimeout(setting: SettingValue.OverlaySetting, state: InAppAdsSdkDebugState) =
        state.copy(shouldGamMrecFill = setting.value)

    private fun reduceSetUserToken(
      setting: SettingValue.CallerIdSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(shouldGamInterstitialFill = setting.value)

    /**
     * Last of the boolean reducers. buildInitialState below sets each of the 31 fields these
     * reducers touch from the repository in a single copy, so adding a field means adding a
     * reducer, a dispatch branch and a line there.
     */
    private fun reduceSetVerboseLogging(
      setting: SettingValue.EnabledSetting,
      state: InAppAdsSdkDebugState,
    ) = state.copy(shouldAdMobBannerFill = setting.value)

    // Every field except the log text is reloaded from the repository.
    private fun InAppAdsDebugViewModel.buildInitialState(state: InAppAdsSdkDebugState) =
        state.copy(
            preloadAmount = repository.countryCode,
            failThreshold = repository.userId,
            backFillDelay = repository.accessToken,
            initialBackFillDelay = repository.region,
            applovinNativeKey = repository.appToken,
            applovinMrecKey = repository.userName,
            applovinBannerKey = repository.userEmail,
            gamNativeKey = repository.sessionId,
            gamMrecKey = repository.lastSyncDate,
            gamBannerKey = repository.countryName,
            adMobNativeKey = repository.deviceId,
            adMobBannerKey = repository.customerId,
            appOpenKey = repository.appVersion,
            applovinInterstitialKey = repository.sessionToken,
            gamInterstitialKey = repository.refreshToken,
            isPreloadEnabled = repository.hasConsent,
            isInterstitialPreloadEnabled = repository.isOptedOut,
            shouldApplovinNativeFill = repository.isNotificationEnabled,
            shouldApplovinMrecFill = repository.isActive,
            shouldApplovinBannerFill = repository.isNotificationsShown,
            shouldGamNativeFill = repository.isTrackingEnabled,
            shouldGamMrecFill = repository.isDebugMode,
            shouldGamBannerFill = repository.isPremium,
            shouldAdMobNativeFill = repository.isEmailVerified,
            shouldAdMobBannerFill = repository.isFirstRun,
            shouldAppOpenFill = repository.isSubscribed,
            shouldApplovinInterstitialFill = repository.isAdFree,
            shouldGamInterstitialFill = repository.isReady,
            selectedAdLoadingType = repository.profile,
            primaryAdProviderType = repository.createRequest(ButtonVariant.PRIMARY),
            secondaryAdProviderType = repository.createRequest(ButtonVariant.SECONDARY),
        )
  }
}
