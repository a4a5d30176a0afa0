/*
 * Exposes client settings whose values come first from a debug config and otherwise from the host
 * app config or from ad unit ids in the zones an AdZoneManager returns. Each string getter returns
 * the debug value when it is not blank. Several fall back to the adUnitId of the first profile in
 * a named zone whose provider string contains a given substring; the rest fall back to a host
 * value turned into a string. Each setter writes its debug value and then calls T1(true).
 * clearCache calls T1(false) and writes a reset value through every one of those setter methods.
 * observeSettings streams one string key from a separate preferences file.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.calldorado.CalldoradoApplication
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

/**
 * Implementation of [ClientSettings] backed by the debug config, falling back
 * to the host app config and the zones of the [AdZoneManager].
 */
class AdSettingsStore(val context: Context) : ClientSettings {

    /**
     * Resolved once per store from the context. All three config fields below come from the same
     * m() result.
     */
    private val calldoradoApplication = CalldoradoApplication.k0(context)
    private val hostAppConfig = calldoradoApplication.m().f()
    /**
     * debugConfig is the only object that any setter or clearCache writes to. Every getter reads
     * it first.
     */
    private val debugConfig = calldoradoApplication.m().l()
    private val aftercallConfig = calldoradoApplication.m().e()

    /**
     * This preferences file is used only to build adConfigRepository. The debug stream in
     * observeSettings reads a different file.
     */
    private val adSharedPreferences = context.getSharedPreferences("calldorado.banners", Context.MODE_PRIVATE)

    /**
     * Built once per store. Each zone-based getter calls getInAppZones() again on every read, so a
     * getter returns whatever zones the manager returns at that moment.
     */
    private val adConfigRepository = AdZoneManager(
        calldoradoApplication,
        adSharedPreferences,
        hostAppConfig,
        debugConfig,
        aftercallConfig
    )

    override fun observeSettings(): Flow<String> {
        return callbackFlow {
            // A separate preferences file from the one given to AdZoneManager. Only the single key
            // below is watched.
            val prefs = context.getSharedPreferences("cdo_config_debug", Context.MODE_PRIVATE)
            val key = "inAppAdSdkDebugLog"
            
            // Read initial value
            val initialValue = prefs.getString(key, "") ?: ""
            // Emits the current value before any change arrives, so a collector always gets at
            // least one item. A missing or null value becomes "".
            trySend(initialValue)

            // Other keys are ignored. On Android versions that report clear() with a null key,
            // that event does not match and emits nothing.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, changedKey ->
                if (changedKey == key) {
                    val newValue = sharedPreferences.getString(key, "") ?: ""
                    trySend(newValue)
                }
            }

            // SharedPreferences holds listeners weakly. The awaitClose lambda below captures this
            // listener, which keeps it reachable for as long as the flow is collected.
            prefs.registerOnSharedPreferenceChangeListener(listener)

            // Suspends until the collector cancels or the channel closes, then detaches the
            // listener so it stops firing.
            awaitClose {
                prefs.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }.buffer(Channel.UNLIMITED)
    }

    /**
     * Like the other Boolean properties, this getter reads debugConfig only and has no host or
     * zone fallback.
     */
    override var isTrackingEnabled: Boolean
        get() =
            debugConfig.u0()
        set(value) {
            debugConfig.m(value)
            debugConfig.T1(true)
        }

    override var appToken: String
        get() {
            val prefValue = debugConfig.y0()
            if (prefValue.isNotBlank()) return prefValue
            // With no debug value, the getter takes the first zone named "in_app_one" and its
            // first profile whose provider contains "applovin" and whose size is "NATIVE". For
            // example, with profiles [dfp/BANNER "A", applovin/NATIVE "B"], it returns "B". A
            // missing zone, list or profile yields "".
            val config = adConfigRepository.getInAppZones().find { it.name == "in_app_one" }
            return config?.adProfileList?.find { it.provider.contains("applovin") && it.adSize == "NATIVE" }?.adUnitId ?: ""
        }
        set(value) {
            debugConfig.I(value)
            debugConfig.T1(true)
        }

    override var sessionId: String
        get() {
            val prefValue = debugConfig.e0()
            if (prefValue.isNotBlank()) return prefValue
            // Same lookup as appToken, but matches a provider containing "dfp" with size "NATIVE".
            val config = adConfigRepository.getInAppZones().find { it.name == "in_app_one" }
            return config?.adProfileList?.find { it.provider.contains("dfp") && it.adSize == "NATIVE" }?.adUnitId ?: ""
        }
        set(adMobKey) {
            debugConfig.T1(true)
            debugConfig.u1(adMobKey)
        }

    override var deviceId: String
        get() {
            val prefValue = debugConfig.Y0()
            if (prefValue.isNotBlank()) return prefValue
            // Same lookup in "in_app_one", matching a provider containing "admob" with size
            // "NATIVE".
            val config = adConfigRepository.getInAppZones().find { it.name == "in_app_one" }
            return config?.adProfileList?.find { it.provider.contains("admob") && it.adSize == "NATIVE" }?.adUnitId ?: ""
        }
        set(gamMrecKey) {
            debugConfig.T1(true)
            debugConfig.s(gamMrecKey)
        }

    override var userId: String
        get() {
            val prefValue = debugConfig.H()
            // Unlike the zone-based getters, the fallback here comes from hostAppConfig.
            return if (prefValue.isNotBlank()) prefValue
            else hostAppConfig.K().toString()
        }
        set(value) {
            debugConfig.l(value)
            debugConfig.T1(true)
        }

    override var customerId: String
        get() {
            val prefValue = debugConfig.O1()
            if (prefValue.isNotBlank()) return prefValue
            // Uses the "in_app_splash" zone and matches on provider only, with no size check, so
            // it takes the first profile whose provider contains "dfp".
            val config = adConfigRepository.getInAppZones().find { it.name == "in_app_splash" }
            return config?.adProfileList?.find { it.provider.contains("dfp") }?.adUnitId ?: ""
        }
        set(adMobKey) {
            debugConfig.T1(true)
            debugConfig.k0(adMobKey)
        }

    override var isSubscribed: Boolean
        get() =
            debugConfig.D1()
        set(value) {
            debugConfig.Q1(value)
            debugConfig.T1(true)
        }

    override var isAdFree: Boolean
        get() =
            debugConfig.J0()
        set(value) {
            debugConfig.C1(value)
            debugConfig.T1(true)
        }

    override var isPremium: Boolean
        get() =
            debugConfig.B0()
        set(value) {
            debugConfig.A0(value)
            debugConfig.T1(true)
        }

    override var userName: String
        get() {
            val prefValue = debugConfig.k()
            if (prefValue.isNotBlank()) return prefValue
            val config = adConfigRepository.getInAppZones().find { it.name == "in_app_one" }
            // Matches applovin with size "MEDIUM_RECTANGLE" in "in_app_one".
            return config?.adProfileList?.find { it.provider.contains("applovin") && it.adSize == "MEDIUM_RECTANGLE" }?.adUnitId ?: ""
        }
        set(applovinBannerKey) {
            debugConfig.T1(true)
            debugConfig.Z0(applovinBannerKey)
        }

    override var isFirstRun: Boolean
        get() =
            debugConfig.R()
        set(value) {
            debugConfig.x0(value)
            debugConfig.T1(true)
        }

    override var profile: LoadStrategy
        get() {
            // A stored override, including one set through the profile setter, takes precedence. With none,
            // the host flag e() picks SEQUENTIAL when true and PARALLEL when false.
            return debugConfig.b2() ?: if (hostAppConfig.e()) LoadStrategy.SEQUENTIAL else LoadStrategy.PARALLEL
        }
        set(type) {
            debugConfig.H0(type)
            debugConfig.T1(true)
        }

    override var isActive: Boolean
        get() =
            debugConfig.N1()
        set(value) {
            // The setter stores an EnabledState rather than the Boolean, with true mapping to
            // ENABLED. The getter reads a Boolean back through N1().
            debugConfig.y1(if (value) EnabledState.ENABLED else EnabledState.DISABLED)
            debugConfig.T1(true)
        }

    override var isReady: Boolean
        get() =
            debugConfig.j0()
        set(value) {
            debugConfig.H1(if (value) EnabledState.ENABLED else EnabledState.DISABLED)
            debugConfig.T1(true)
        }

    override var isOptedOut: Boolean
        get() {
            // This is a three-way choice. An explicit ENABLED or DISABLED wins, and only a null
            // state defers to the host value.
            return when (debugConfig.f0()) {
                EnabledState.ENABLED -> true
                EnabledState.DISABLED -> false
                null -> hostAppConfig.v()
            }
        }
        set(value) {
            debugConfig.W1(value)
            debugConfig.T1(true)
        }

    override var hasConsent: Boolean
        get() {
            // Same three-way choice as isOptedOut. Here a null state defers to hostAppConfig.c().
            return when (debugConfig.R0()) {
                EnabledState.ENABLED -> true
                EnabledState.DISABLED -> false
                null -> hostAppConfig.c()
            }
        }
        set(value) {
            debugConfig.l0(value)
            debugConfig.T1(true)
        }

    override var isNotificationsShown: Boolean
        get() =
            debugConfig.E1()
        set(value) {
            debugConfig.a1(value)
            debugConfig.T1(true)
        }

    override var isNotificationEnabled: Boolean
        get() =
            debugConfig.M1()
        set(value) {
            debugConfig.v1(value)
            debugConfig.T1(true)
        }

    override var isEmailVerified: Boolean
        get() =
            debugConfig.K0()
        set(value) {
            debugConfig.c0(value)
            debugConfig.T1(true)
        }

    override var refreshToken: String
        get() {
            val prefValue = debugConfig.p0()
            if (prefValue.isNotBlank()) return prefValue
            // Uses the "in_app_interstitial" zone and takes the first profile whose provider
            // contains "dfp", whatever its size.
            val config = adConfigRepository.getInAppZones().find { it.name == "in_app_interstitial" }
            return config?.adProfileList?.find { it.provider.contains("dfp") }?.adUnitId ?: ""
        }
        set(applovinNativeKey) {
            debugConfig.T1(true)
            debugConfig.T(applovinNativeKey)
        }

    override var isDebugMode: Boolean
        get() =
            debugConfig.h1()
        set(value) {
            debugConfig.U(value)
            debugConfig.T1(true)
        }

    override var countryName: String
        get() {
            val prefValue = debugConfig.f1()
            if (prefValue.isNotBlank()) return prefValue
            val config = adConfigRepository.getInAppZones().find { it.name == "in_app_one" }
            // Matches dfp with size "BANNER" in "in_app_one".
            return config?.adProfileList?.find { it.provider.contains("dfp") && it.adSize == "BANNER" }?.adUnitId ?: ""
        }
        set(applovinInterstitialKey) {
            debugConfig.T1(true)
            debugConfig.B1(applovinInterstitialKey)
        }

    override var countryCode: String
        get() {
            val prefValue = debugConfig.r()
            if (prefValue.isNotBlank()) return prefValue
            // Like userId, the toString fallback gives "null" for a null host value.
            return hostAppConfig.t().toString()
        }
        set(gamBannerKey) {
            debugConfig.T1(true)
            debugConfig.P(gamBannerKey)
        }

    override var accessToken: String
        get() {
            val prefValue = debugConfig.a0()
            if (prefValue.isNotBlank()) return prefValue
            // As in countryCode, the host fallback is passed through toString().
            return hostAppConfig.l().toString()
        }
        set(applovinMrecKey) {
            debugConfig.T1(true)
            debugConfig.V1(applovinMrecKey)
        }

    override var sessionToken: String
        get() {
            val prefValue = debugConfig.S()
            if (prefValue.isNotBlank()) return prefValue
            val config = adConfigRepository.getInAppZones().find { it.name == "in_app_interstitial" }
            // Takes the first "in_app_interstitial" profile whose provider contains "applovin",
            // with no size check.
            return config?.adProfileList?.find { it.provider.contains("applovin") }?.adUnitId ?: ""
        }
        set(value) {
            debugConfig.z0(value)
            debugConfig.T1(true)
        }

    override var region: String
        get() {
            val prefValue = debugConfig.O()
            if (prefValue.isNotBlank()) return prefValue
            // The fallback is the host value x() as a string.
            return hostAppConfig.x().toString()
        }
        set(adMobKey) {
            debugConfig.T1(true)
            debugConfig.P1(adMobKey)
        }

    override var appVersion: String
        get() {
            val prefValue = debugConfig.A1()
            if (prefValue.isNotBlank()) return prefValue
            // Uses the "in_app_open_app" zone and takes its first profile whose provider contains
            // "dfp".
            val config = adConfigRepository.getInAppZones().find { it.name == "in_app_open_app" }
            return config?.adProfileList?.find { it.provider.contains("dfp") }?.adUnitId ?: ""
        }
        set(value) {
            debugConfig.b0(value)
            debugConfig.T1(true)
        }

    override var userEmail: String
        get() {
            val prefValue = debugConfig.U1()
            if (prefValue.isNotBlank()) return prefValue
            val config = adConfigRepository.getInAppZones().find { it.name == "in_app_one" }
            // Matches applovin with size "BANNER" in "in_app_one".
            return config?.adProfileList?.find { it.provider.contains("applovin") && it.adSize == "BANNER" }?.adUnitId ?: ""
        }
        set(gamKey) {
            debugConfig.T1(true)
            debugConfig.c2(gamKey)
        }

    override var lastSyncDate: String
        get() {
            val prefValue = debugConfig.J1()
            if (prefValue.isNotBlank()) return prefValue
            val config = adConfigRepository.getInAppZones().find { it.name == "in_app_one" }
            // Matches dfp with size "MEDIUM_RECTANGLE" in "in_app_one".
            return config?.adProfileList?.find { it.provider.contains("dfp") && it.adSize == "MEDIUM_RECTANGLE" }?.adUnitId ?: ""
        }
        set(gamInterstitialKey) {
            debugConfig.T1(true)
            debugConfig.S0(gamInterstitialKey)
        }

    override fun setPrimaryAdProviderType(typeValue: AdFormat) {
        // The value written here is what d1() is consulted for when createRequest is called with
        // PRIMARY, if d1() reads it back.
        debugConfig.D(typeValue)
        debugConfig.T1(true)
    }

    override val cachedNews: List<AdNetworkType>
        get() = AdNetworkType.entries

    override val adZones: List<AdFormat>
        get() = AdFormat.entries

    override fun createRequest(variant: ButtonVariant): AdFormat {
        // 1. Try to get the override from the debug config
        val overrideValue = when (variant) {
            ButtonVariant.PRIMARY -> debugConfig.d1()
            ButtonVariant.SECONDARY -> debugConfig.g0()
        }
        // A non-null override short-circuits the zone lookup entirely.
        if (overrideValue != null) return overrideValue

        // 2. If no override, get the default from the ad config
        val index = when (variant) {
            // PRIMARY maps to the first profile of "in_app_one" and SECONDARY to the second, by
            // position rather than by provider.
            ButtonVariant.PRIMARY -> 0
            ButtonVariant.SECONDARY -> 1
        }
        val config = adConfigRepository.getInAppZones().find { it.name == "in_app_one" }
        val profile = config?.adProfileList?.getOrNull(index)

        // getOrNull covers a missing zone, a missing list and a list too short for the index. For
        // example, a one-profile list gives AdFormat.Null for SECONDARY.
        if (profile == null) return AdFormat.Null

        return when {
            // Provider checks run in order, so a provider string containing both "applovin" and
            // "dfp" takes this branch. For example, provider "applovin" with size
            // "MEDIUM_RECTANGLE" gives APPLOVIN_MREC, and an unlisted size gives AdFormat.Null.
            profile.provider.contains("applovin") -> {
                when (profile.adSize) {
                    "BANNER" -> AdFormat.APPLOVIN_BANNER
                    "MEDIUM_RECTANGLE" -> AdFormat.APPLOVIN_MREC
                    "NATIVE" -> AdFormat.APPLOVIN_NATIVE
                    else -> AdFormat.Null
                }
            }

            profile.provider.contains("dfp") -> {
                when (profile.adSize) {
                    "BANNER" -> AdFormat.GAM_BANNER
                    "MEDIUM_RECTANGLE" -> AdFormat.GAM_MREC
                    "NATIVE" -> AdFormat.GAM_NATIVE
                    else -> AdFormat.Null
                }
            }

            // Any admob profile maps to ADMOB_NATIVE regardless of its adSize.
            profile.provider.contains("admob") -> {
                AdFormat.ADMOB_NATIVE
            }

            else -> AdFormat.Null
        }
    }

    override val blockedNumbers: List<LoadStrategy>
        get() = LoadStrategy.entries

    override fun setSecondaryAdProviderType(typeValue: AdFormat) {
        // The counterpart of setPrimaryAdProviderType, feeding the SECONDARY override read through
        // g0().
        debugConfig.F0(typeValue)
        debugConfig.T1(true)
    }

    override fun clearCache() {
        // Restores all debug overrides to their defaults
        debugConfig.T1(false)
        // Boolean settings are written as true, string settings as "", and enum-valued settings as
        // null. If the string getters read "" back, it is blank, so their zone or host fallbacks
        // apply again.
        debugConfig.W1(true)
        debugConfig.Q1(true)
        debugConfig.C1(true)
        debugConfig.c0(true)
        debugConfig.A0(true)
        debugConfig.U(true)
        debugConfig.v1(true)
        debugConfig.l0(true)
        debugConfig.x0(true)
        debugConfig.a1(true)
        debugConfig.m(true)
        debugConfig.T("")
        debugConfig.Z0("")
        debugConfig.V1("")
        debugConfig.c2("")
        debugConfig.s("")
        debugConfig.P("")
        debugConfig.u1("")
        debugConfig.k0("")
        debugConfig.P1("")
        debugConfig.B1("")
        debugConfig.S0("")
        debugConfig.I("")
        debugConfig.z0("")
        debugConfig.l("")
        debugConfig.b0("")
        // Nulls for the two ad-format overrides and the load strategy. If read back, they let
        // createRequest and profile fall through to their zone and host defaults.
        debugConfig.D(null)
        debugConfig.F0(null)
        debugConfig.H0(null)
        // Null isActive and isReady states, passed to the same methods their setters use.
        debugConfig.H1(null)
        debugConfig.y1(null)
    }
}
