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
 * Implementation of [AdDebugPreferences] that reads and writes the Calldorado
 * debug config and falls back to the incoming ad zone and the host, ad and
 * aftercall configs when no debug value is set.
 */
class AdSettingsRepository(val context: Context) : AdDebugPreferences {


    private val application = CalldoradoApplication.k0(context)
    private val hostAppConfig = application.m().f()
    private val debugConfig = application.m().l()
    private val adConfig = application.m().b()
    private val aftercallConfig = application.m().e()
    private val adPreferences = context.getSharedPreferences(
        "calldorado.banners",
        Context.MODE_PRIVATE
    )


    /**
     * The zone name that every incoming-screen lookup below matches against.
     */
    private val incomingTypeKey = CallScreenPlacement.INCOMING.label
    /**
     * Loads the ad zones from the "calldorado.banners" preferences. The string getters and
     * resolveConfig call getAdZones on each read.
     */
    private val adLoader = AdZoneManager(
        application,
        adPreferences,
        hostAppConfig,
        debugConfig,
        aftercallConfig
    )


    /**
     * A non-blank debug value wins. Otherwise this takes the first "dfp" NATIVE profile of the
     * incoming zone, which is only used when the zone has at least two profiles. The result is ""
     * when nothing matches.
     */
    override fun getPhoneNumber(): String {
        return (
            debugConfig.t1()

                .takeIf { it.isNotBlank() }
                ?: adLoader.getAdZones()

                    .firstOrNull { it.name == incomingTypeKey }

                    ?.adProfileList

                    ?.takeIf { it.size >= 2 }

                    ?.firstOrNull { it.provider.contains("dfp") && it.extractMargins() == "NATIVE" }

                    ?.adUnitId

            ?: ""

            )
    }

    /**
     * Same fallback as getPhoneNumber, but for the first "applovin" NATIVE profile. It also needs
     * two or more profiles in the zone.
     */
    override fun getPinCode(): String {
        return (
            debugConfig.j1()

                .takeIf { it.isNotBlank() }
                ?: adLoader.getAdZones()

                    .firstOrNull { it.name == incomingTypeKey }

                    ?.adProfileList

                    ?.takeIf { it.size >= 2 }

                    ?.firstOrNull { it.provider.contains("applovin") && it.extractMargins() == "NATIVE" }

                    ?.adUnitId

            ?: ""

            )
    }

    /**
     * Falls back to the first "admob" profile with format "ADAPTIVE", only when the zone has at
     * least two profiles.
     */
    override fun getDisplayName(): String {
        return (
            debugConfig.C0()

                .takeIf { it.isNotBlank() }
                ?: adLoader.getAdZones()

                    .firstOrNull { it.name == incomingTypeKey }

                    ?.adProfileList

                    ?.takeIf { it.size >= 2 }

                    ?.firstOrNull { it.provider.contains("admob") && it.extractMargins() == "ADAPTIVE" }

                    ?.adUnitId

            ?: ""

            )
    }

    /**
     * Falls back to the first "dfp" MEDIUM_RECTANGLE profile, only when the zone has at least two
     * profiles.
     */
    override fun getSessionId(): String {
        return (
            debugConfig.v0()

                .takeIf { it.isNotBlank() }
                ?: adLoader.getAdZones()

                    .firstOrNull { it.name == incomingTypeKey }

                    ?.adProfileList

                    ?.takeIf { it.size >= 2 }

                    ?.firstOrNull { it.provider.contains("dfp") && it.extractMargins() == "MEDIUM_RECTANGLE" }

                    ?.adUnitId

            ?: ""

            )
    }

    /**
     * Falls back to the first "admob" profile of any format, only when the zone has at least two
     * profiles.
     */
    override fun getRegion(): String {
        return (
            debugConfig.w1()

                .takeIf { it.isNotBlank() }
                ?: adLoader.getAdZones()

                    .firstOrNull { it.name == incomingTypeKey }

                    ?.adProfileList

                    ?.takeIf { it.size >= 2 }

                    ?.firstOrNull { it.provider.contains("admob") }

                    ?.adUnitId

            ?: ""

            )
    }

    /**
     * Unlike the others, this accepts a zone with a single profile and needs an exact "amazon"
     * provider match. It returns the ad unit id up to the first "&". For example, "abc&x=1" gives
     * "abc", and an id with no "&" is returned whole.
     */
    override fun getLocale(): String {
        return (
            debugConfig.K()

                .takeIf { it.isNotBlank() }
                ?: adLoader.getAdZones()

                    .firstOrNull { it.name == CallScreenPlacement.INCOMING.label }

                    ?.adProfileList

                    ?.firstOrNull { it.provider == "amazon" }

                    ?.adUnitId

                    ?.split("&")

                    ?.getOrNull(0)

            ?: ""

            )
    }

    /**
     * Falls back to the first "admob" MEDIUM_RECTANGLE profile, only when the zone has at least
     * two profiles.
     */
    override fun getEmail(): String {
        return (
            debugConfig.F1()

                .takeIf { it.isNotBlank() }
                ?: adLoader.getAdZones()

                    .firstOrNull { it.name == incomingTypeKey }

                    ?.adProfileList

                    ?.takeIf { it.size >= 2 }

                    ?.firstOrNull { it.provider.contains("admob") && it.extractMargins() == "MEDIUM_RECTANGLE" }

                    ?.adUnitId

            ?: ""

            )
    }

    override fun getAccountId(): String {
        return debugConfig.c().takeIf { it.isNotBlank() } ?: aftercallConfig.o().toString()
    }

    /**
     * Falls back to the first "applovin" MEDIUM_RECTANGLE profile, only when the zone has at least
     * two profiles.
     */
    override fun getCountryCode(): String {
        return (
            debugConfig.R1()

                .takeIf { it.isNotBlank() }
                ?: adLoader.getAdZones()

                    .firstOrNull { it.name == incomingTypeKey }

                    ?.adProfileList

                    ?.takeIf { it.size >= 2 }

                    ?.firstOrNull { it.provider.contains("applovin") && it.extractMargins() == "MEDIUM_RECTANGLE" }

                    ?.adUnitId

            ?: ""

            )
    }

    override fun getUserName(): String {
        return debugConfig.t().takeIf { it.isNotBlank() } ?: adConfig.u().toString()
    }

    override fun getLanguage(): String = debugConfig.f().takeIf { it.isNotBlank() } ?: aftercallConfig.P().toString()

    override fun getDeviceId(): String = debugConfig.X().takeIf { it.isNotBlank() } ?: aftercallConfig.x0().toString()

    override fun getAuthToken(): String {
        return debugConfig.m1().takeIf { it.isNotBlank() } ?: aftercallConfig.r0().toString()
    }

    /**
     * A null debug value means no override. Then the aftercall flag e0 chooses SEQUENTIAL when
     * true and PARALLEL when false.
     */
    override fun getProfile(): LoadStrategy {
        return debugConfig.U0() ?: if (aftercallConfig.e0()) LoadStrategy.SEQUENTIAL else LoadStrategy.PARALLEL
    }

    override fun isSyncEnabled(): Boolean = debugConfig.X1()

    /**
     * Every setter here also sets l1 to true, and clear() is the only place that sets it back to
     * false. Some setters set l1 before writing the value and others after.
     */
    override fun setSyncEnabled(value: Boolean) {
        debugConfig.h(value)
        debugConfig.l1(true)
    }

    override fun setHapticEnabled(value: Boolean) {
        debugConfig.t0(value)
        debugConfig.l1(true)
    }

    override fun setCountryCode(adMobNativeKey: String) {
        debugConfig.l1(true)
        debugConfig.x1(adMobNativeKey)
    }

    override fun setEmail(value: String) {
        debugConfig.u(value)
        debugConfig.l1(true)
    }

    override fun setDeviceId(value: String) {
        debugConfig.Y(value)
        debugConfig.l1(true)
    }

    override fun setDefaultConfig(typeValue: AdSourceType) {
        debugConfig.D0(typeValue)
        debugConfig.l1(true)
    }

    override fun setAuthToken(amazonSlotId: String) {
        debugConfig.l1(true)
        debugConfig.S1(amazonSlotId)
    }

    override fun setProfile(type: LoadStrategy) {
        debugConfig.F(type)
        debugConfig.l1(true)
    }

    override fun setRegion(applovinNativeKey: String) {
        debugConfig.l1(true)
        debugConfig.L0(applovinNativeKey)
    }

    override fun setSessionId(gamMrecKey: String) {
        debugConfig.l1(true)
        debugConfig.V0(gamMrecKey)
    }

    override fun setDisplayName(gamKey: String) {
        debugConfig.l1(true)
        debugConfig.n1(gamKey)
    }

    override fun setAccountId(adMobDynamicKey: String) {
        debugConfig.l1(true)
        debugConfig.E0(adMobDynamicKey)
    }

    override fun setUserName(adMobMrecKey: String) {
        debugConfig.l1(true)
        debugConfig.G1(adMobMrecKey)
    }

    override fun setNotificationsEnabled(value: Boolean) {
        debugConfig.v(value)
        debugConfig.l1(true)
    }

    override fun setVibrateEnabled(value: Boolean) {
        debugConfig.o1(value)
        debugConfig.l1(true)
    }

    override fun setLanguage(value: String) {
        debugConfig.d(value)
        debugConfig.l1(true)
    }

    override fun setCustomValue(value: String) {
        debugConfig.s0(value)
        debugConfig.l1(true)
    }

    override fun setPinCode(value: String) {
        debugConfig.g(value)
        debugConfig.l1(true)
    }

    override fun setAdsEnabled(value: Boolean) {
        debugConfig.W0(value)
        debugConfig.l1(true)
    }

    override fun setLocale(applovinMrecKey: String) {
        debugConfig.l1(true)
        debugConfig.k1(applovinMrecKey)
    }

    override fun isReady(): Boolean = debugConfig.p()

    override fun isAdsEnabled(): Boolean = debugConfig.i1()

    override fun setConfig(typeValue: AdSourceType) {
        debugConfig.y(typeValue)
        debugConfig.l1(true)
    }

    /**
     * A null debug state falls back to adConfig.z(). The method is true only when the resolved
     * state is ENABLED.
     */
    override fun isTrialActive(): Boolean {
        return (debugConfig.r0() ?: if (adConfig.z()) EnabledState.ENABLED else EnabledState.DISABLED) == EnabledState.ENABLED
    }

    override fun isActive(): Boolean = debugConfig.o0()

    override fun isLoggedIn(): Boolean = debugConfig.V()

    override fun isFirstRun(): Boolean {
        // A null debug state falls back to aftercallConfig.w0(), mapped to ENABLED or DISABLED.
        return when (debugConfig.Y1() ?: if (aftercallConfig.w0()) EnabledState.ENABLED else EnabledState.DISABLED) {
            EnabledState.ENABLED -> true
            EnabledState.DISABLED -> false
        }
    }

    override fun setActive(value: Boolean) {
        // A Boolean is stored as EnabledState here, so clear() can reset it to null, which means
        // no override.
        debugConfig.E(if (value) EnabledState.ENABLED else EnabledState.DISABLED)
        debugConfig.l1(true)
    }

    override fun setEnabledState(value: Boolean) {
        debugConfig.G0(if (value) EnabledState.ENABLED else EnabledState.DISABLED)
        debugConfig.l1(true)
    }

    override fun isOnboarded(): Boolean = debugConfig.j()

    override fun setTutorialShown(value: Boolean) {
        debugConfig.Z(value)
        debugConfig.l1(true)
    }

    override fun isRegistered(): Boolean = debugConfig.n()

    override fun setSilentMode(value: Boolean) {
        debugConfig.a2(value)
        debugConfig.l1(true)
    }

    override fun isDebugMode(): Boolean = debugConfig.o()

    override fun setDebugMode(value: Boolean) {
        debugConfig.e(value)
        debugConfig.l1(true)
    }

    /**
     * Resets every debug override. Flag l1 goes to false, the boolean toggles go back to true, and
     * the string keys become empty. The typed values become null, so the getters fall back to the
     * host, ad and aftercall configs.
     */
    override fun clear() {
        debugConfig.l1(false)
        debugConfig.a2(true)
        debugConfig.W0(true)
        debugConfig.o1(true)
        debugConfig.h(true)
        debugConfig.v(true)
        debugConfig.e(true)
        debugConfig.L0("")
        debugConfig.n1("")
        debugConfig.V0("")
        debugConfig.x1("")
        debugConfig.E0("")
        debugConfig.G1("")
        debugConfig.y(null)
        debugConfig.D0(null)
        debugConfig.F(null)
        debugConfig.s0("")
        debugConfig.g("")
        debugConfig.d("")
        debugConfig.u("")
        debugConfig.Y("")
        debugConfig.G0(null)
        debugConfig.E(null)
    }

    /**
     * A stored debug choice for the slot wins. Otherwise the type comes from the provider and
     * format of the incoming zone's profile at that slot's index. With no such profile, or an
     * unmatched provider or format, the result is AdSourceType.Null.
     */
    override fun resolveConfig(variant: ButtonVariant): AdSourceType {
        val configured = when (variant) {
            ButtonVariant.PRIMARY -> debugConfig.N()
            ButtonVariant.SECONDARY -> debugConfig.W()
        }
        configured?.let { return it }

        // The primary slot uses the first ad profile, the secondary slot the second one.
        val profileIndex = when (variant) {
            ButtonVariant.PRIMARY -> 0
            ButtonVariant.SECONDARY -> 1
        }
        val adProfile = adLoader.getAdZones()
            .firstOrNull { it.name == incomingTypeKey }
            ?.adProfileList
            ?.getOrNull(profileIndex) ?: return AdSourceType.Null

        val provider = adProfile.provider
        val format = adProfile.extractMargins()
        return when {
            // The order of checks matters, because a provider string containing several names
            // takes the first match. Admob maps to AdMob whatever its format.
            provider.contains("applovin") -> when (format) {
                "NATIVE" -> AdSourceType.APPLOVIN_NATIVE
                "MEDIUM_RECTANGLE" -> AdSourceType.APPLOVIN_MREC
                else -> AdSourceType.Null
            }
            provider.contains("dfp") -> when (format) {
                "NATIVE" -> AdSourceType.GAM_NATIVE
                "MEDIUM_RECTANGLE" -> AdSourceType.GAM_MREC
                else -> AdSourceType.Null
            }
            provider.contains("admob") -> AdSourceType.AdMob
            else -> AdSourceType.Null
        }
    }

    /**
     * Offers every LoadStrategy value as a choice, in declaration order.
     */
    override fun getBlockedNumbers(): List<LoadStrategy> = LoadStrategy.entries

    /**
     * Offers every AdSourceType value as a choice, including Null.
     */
    override fun getHistoryEntries(): List<AdSourceType> = AdSourceType.entries

    /**
     * Emits the current "adSdkDebugLog" value first, then every later change to that key. The
     * value is read from the "cdo_config_debug" preferences, not from the "calldorado.banners"
     * file used for ad zones. A missing value is sent as an empty string.
     */
    override fun observeState(): Flow<String> = callbackFlow {
        val prefs = context.getSharedPreferences("cdo_config_debug", Context.MODE_PRIVATE)

        trySend(prefs.getString("adSdkDebugLog", "") ?: "")

        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (key == "adSdkDebugLog") {
                // trySend never suspends inside the listener callback. With the unlimited buffer
                // below, no update is dropped while the collector is slow.
                trySend(sharedPreferences.getString(key, "") ?: "")
            }
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Keeps the listener registered until the collector cancels. Removing awaitClose would end
        // the flow right after the first value.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }.buffer(Channel.UNLIMITED)
}
