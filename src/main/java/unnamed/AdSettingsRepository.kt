/*
 * Exposes ad debug settings as read-write properties backed by debugConfig. Each getter returns
 * the stored debug value when it is non-blank or non-null. Otherwise it derives a default from the
 * incoming-call ad zone that adLoader returns, or from adConfig or aftercallConfig. Every setter
 * writes its value and calls l1(true). clear() calls l1(false) and resets each of those values to
 * blank, true or null, so the getters fall back again. resolveConfig maps a zone profile's
 * provider and size to an AdSourceType, and logText streams one preference string as it changes.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import com.calldorado.CalldoradoApplication
import unnamed.AdUtils.CallScreenPlacement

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
    /**
     * In this class these preferences are only handed to AdZoneManager; nothing here reads or
     * writes them directly.
     */
    private val adPreferences = context.getSharedPreferences(
        "calldorado.banners",
        Context.MODE_PRIVATE
    )


    /**
     * Zone names are compared against this label to pick the incoming-call zone; amazonSlotId uses
     * CallScreenPlacement.INCOMING.label directly, which is the same value.
     */
    private val incomingTypeKey = CallScreenPlacement.INCOMING.label
    /**
     * getAdZones() is called afresh on every fallback read below, so these getters reflect
     * whatever zones the manager holds at that moment rather than a cached copy.
     */
    private val adLoader = AdZoneManager(
        application,
        adPreferences,
        hostAppConfig,
        debugConfig,
        aftercallConfig
    )


    override var gamNativeKey: String
        get() {
            // A blank debug value falls through to the zone lookup, which needs at least two
            // profiles. With profiles [admob ADAPTIVE, dfp NATIVE] this returns the dfp unit id.
            // With a lone dfp NATIVE profile, takeIf yields null and the result is "".
            return (
                debugConfig.t1()

                    .takeIf { it.isNotBlank() }
                    ?: adLoader.getAdZones()

                        .firstOrNull { it.name == incomingTypeKey }

                        ?.adProfileList

                        ?.takeIf { it.size >= 2 }

                        ?.firstOrNull { it.provider.contains("dfp") && it.adSize == "NATIVE" }

                        ?.adUnitId

                ?: ""

                )
        }
        set(gamKey) {
            debugConfig.l1(true)
            debugConfig.n1(gamKey)
        }

    /**
     * Same fallback as gamNativeKey, but for the first "applovin" NATIVE profile. It also needs
     * two or more profiles in the zone.
     */
    override var applovinNativeKey: String
        get() {
            return (
                debugConfig.j1()

                    .takeIf { it.isNotBlank() }
                    ?: adLoader.getAdZones()

                        .firstOrNull { it.name == incomingTypeKey }

                        ?.adProfileList

                        ?.takeIf { it.size >= 2 }

                        ?.firstOrNull { it.provider.contains("applovin") && it.adSize == "NATIVE" }

                        ?.adUnitId

                ?: ""

                )
        }
        set(applovinNativeKey) {
            debugConfig.l1(true)
            debugConfig.L0(applovinNativeKey)
        }

    override var adMobDynamicKey: String
        get() {
            // Matches admob profiles of size "ADAPTIVE" rather than "NATIVE", under the same
            // two-profile rule.
            return (
                debugConfig.C0()

                    .takeIf { it.isNotBlank() }
                    ?: adLoader.getAdZones()

                        .firstOrNull { it.name == incomingTypeKey }

                        ?.adProfileList

                        ?.takeIf { it.size >= 2 }

                        ?.firstOrNull { it.provider.contains("admob") && it.adSize == "ADAPTIVE" }

                        ?.adUnitId

                ?: ""

                )
        }
        set(adMobDynamicKey) {
            debugConfig.l1(true)
            debugConfig.E0(adMobDynamicKey)
        }

    override var gamMrecKey: String
        get() {
            // Same lookup as gamNativeKey, but for a dfp profile whose size is "MEDIUM_RECTANGLE".
            return (
                debugConfig.v0()

                    .takeIf { it.isNotBlank() }
                    ?: adLoader.getAdZones()

                        .firstOrNull { it.name == incomingTypeKey }

                        ?.adProfileList

                        ?.takeIf { it.size >= 2 }

                        ?.firstOrNull { it.provider.contains("dfp") && it.adSize == "MEDIUM_RECTANGLE" }

                        ?.adUnitId

                ?: ""

                )
        }
        set(gamMrecKey) {
            debugConfig.l1(true)
            debugConfig.V0(gamMrecKey)
        }

    override var adMobNativeKey: String
        get() {
            // Unlike the other admob lookups there is no size check, so the first admob profile of
            // any size is returned, including an ADAPTIVE or MEDIUM_RECTANGLE one.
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
        set(adMobNativeKey) {
            debugConfig.l1(true)
            debugConfig.x1(adMobNativeKey)
        }

    override var amazonSlotId: String
        get() {
            // Needs an exact "amazon" provider, with no two-profile minimum, and keeps only the
            // text before the first "&". For example "slotA&x" gives "slotA", while a unit id with
            // no "&" is returned whole, since split always yields at least one element.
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
        set(amazonSlotId) {
            debugConfig.l1(true)
            debugConfig.S1(amazonSlotId)
        }

    override var adMobMrecKey: String
        get() {
            return (
                debugConfig.F1()

                    .takeIf { it.isNotBlank() }
                    ?: adLoader.getAdZones()

                        .firstOrNull { it.name == incomingTypeKey }

                        ?.adProfileList

                        ?.takeIf { it.size >= 2 }

                        ?.firstOrNull { it.provider.contains("admob") && it.adSize == "MEDIUM_RECTANGLE" }

                        ?.adUnitId

                ?: ""

                )
        }
        set(adMobMrecKey) {
            debugConfig.l1(true)
            debugConfig.G1(adMobMrecKey)
        }

    override var preloadAmount: String
        get() {
            // A blank stored string means unset; the fallback is aftercallConfig.o() rendered as
            // text.
            return debugConfig.c().takeIf { it.isNotBlank() } ?: aftercallConfig.o().toString()
        }
        set(value) {
            debugConfig.u(value)
            debugConfig.l1(true)
        }

    override var applovinMrecKey: String
        get() {
            return (
                debugConfig.R1()

                    .takeIf { it.isNotBlank() }
                    ?: adLoader.getAdZones()

                        .firstOrNull { it.name == incomingTypeKey }

                        ?.adProfileList

                        ?.takeIf { it.size >= 2 }

                        ?.firstOrNull { it.provider.contains("applovin") && it.adSize == "MEDIUM_RECTANGLE" }

                        ?.adUnitId

                ?: ""

                )
        }
        set(applovinMrecKey) {
            debugConfig.l1(true)
            debugConfig.k1(applovinMrecKey)
        }

    override var adMobReloadDelay: String
        get() {
            // Falls back to adConfig, not aftercallConfig, converted to a string the same way.
            return debugConfig.t().takeIf { it.isNotBlank() } ?: adConfig.u().toString()
        }
        set(value) {
            debugConfig.g(value)
            debugConfig.l1(true)
        }

    /**
     * Both failThreshold and backFillDelay treat a blank debug string as unset and fall back to
     * aftercallConfig values as text.
     */
    override var failThreshold: String
        get() = debugConfig.f().takeIf { it.isNotBlank() } ?: aftercallConfig.P().toString()
        set(value) {
            debugConfig.d(value)
            debugConfig.l1(true)
        }

    override var backFillDelay: String
        get() = debugConfig.X().takeIf { it.isNotBlank() } ?: aftercallConfig.x0().toString()
        set(value) {
            debugConfig.Y(value)
            debugConfig.l1(true)
        }

    override var initialBackFillDelay: String
        get() {
            return debugConfig.m1().takeIf { it.isNotBlank() } ?: aftercallConfig.r0().toString()
        }
        set(value) {
            debugConfig.s0(value)
            debugConfig.l1(true)
        }

    override var selectedAdLoadingType: LoadStrategy
        get() {
            // A null stored strategy means unset: aftercallConfig.e0() true gives SEQUENTIAL,
            // false gives PARALLEL.
            return debugConfig.U0() ?: if (aftercallConfig.e0()) LoadStrategy.SEQUENTIAL else LoadStrategy.PARALLEL
        }
        set(type) {
            debugConfig.F(type)
            debugConfig.l1(true)
        }

    /**
     * The fill flags read debugConfig directly with no fallback; clear() sets each of them back to
     * true.
     */
    override var shouldAdMobNativeFill: Boolean
        get() = debugConfig.X1()
        set(value) {
            debugConfig.h(value)
            debugConfig.l1(true)
        }

    override var shouldApplovinMrecFill: Boolean
        get() = debugConfig.p()
        set(value) {
            debugConfig.t0(value)
            debugConfig.l1(true)
        }

    /**
     * Reading goes through resolveConfig, so an unset secondary type is derived from the zone's
     * second profile.
     */
    override var secondaryAdProviderType: AdSourceType
        get() = resolveConfig(ButtonVariant.SECONDARY)
        set(typeValue) {
            debugConfig.D0(typeValue)
            debugConfig.l1(true)
        }

    override var shouldAdMobDynamicFill: Boolean
        get() = debugConfig.o0()
        set(value) {
            debugConfig.v(value)
            debugConfig.l1(true)
        }

    override var shouldGamMrecFill: Boolean
        get() = debugConfig.V()
        set(value) {
            debugConfig.o1(value)
            debugConfig.l1(true)
        }

    override var shouldGamNativeFill: Boolean
        get() = debugConfig.i1()
        set(value) {
            debugConfig.W0(value)
            debugConfig.l1(true)
        }

    override var primaryAdProviderType: AdSourceType
        get() = resolveConfig(ButtonVariant.PRIMARY)
        set(typeValue) {
            debugConfig.y(typeValue)
            debugConfig.l1(true)
        }

    override var isAdMobReloadEnabled: Boolean
        get() {
            // A null EnabledState means unset and is derived from adConfig.z(); the result is true
            // only when the resolved state is ENABLED.
            return (debugConfig.r0() ?: if (adConfig.z()) EnabledState.ENABLED else EnabledState.DISABLED) == EnabledState.ENABLED
        }
        set(value) {
            debugConfig.G0(if (value) EnabledState.ENABLED else EnabledState.DISABLED)
            debugConfig.l1(true)
        }

    override var isPreloadEnabled: Boolean
        get() {
            // The when has no else branch, so it must cover every EnabledState constant; adding a
            // constant stops this from compiling until it is handled.
            return when (debugConfig.Y1() ?: if (aftercallConfig.w0()) EnabledState.ENABLED else EnabledState.DISABLED) {
                EnabledState.ENABLED -> true
                EnabledState.DISABLED -> false
            }
        }
        set(value) {
            debugConfig.E(if (value) EnabledState.ENABLED else EnabledState.DISABLED)
            debugConfig.l1(true)
        }

    override var shouldAmazonFill: Boolean
        get() = debugConfig.j()
        set(value) {
            debugConfig.Z(value)
            debugConfig.l1(true)
        }

    override var shouldApplovinNativeFill: Boolean
        get() = debugConfig.n()
        set(value) {
            debugConfig.a2(value)
            debugConfig.l1(true)
        }

    override var shouldAdMobMrecFill: Boolean
        get() = debugConfig.o()
        set(value) {
            debugConfig.e(value)
            debugConfig.l1(true)
        }

    /**
     * Stored keys and delays become "", and the enum settings become null. That makes every getter
     * take its fallback path again, while the boolean fill flags return to true.
     */
    override fun clear() {
        debugConfig.l1(false)
        debugConfig.a2(true)
        debugConfig.W0(true)
        debugConfig.o1(true)
        debugConfig.h(true)
        debugConfig.v(true)
        debugConfig.e(true)
        debugConfig.t0(true)
        debugConfig.Z(true)
        debugConfig.L0("")
        debugConfig.n1("")
        debugConfig.V0("")
        debugConfig.x1("")
        debugConfig.E0("")
        debugConfig.G1("")
        debugConfig.k1("")
        debugConfig.S1("")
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
     * A stored provider type for the variant wins outright; only null leads on to the zone lookup.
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
        // A missing zone, or a zone with too few profiles for the index, yields AdSourceType.Null.
        // For example, a single profile gives PRIMARY a result and SECONDARY Null. There is no
        // two-profile minimum here.
        val adProfile = adLoader.getAdZones()
            .firstOrNull { it.name == incomingTypeKey }
            ?.adProfileList
            ?.getOrNull(profileIndex) ?: return AdSourceType.Null

        val provider = adProfile.provider
        val format = adProfile.adSize
        // Checks run in order applovin, dfp, admob, so a provider string containing more than one
        // of these takes the first match. Any admob profile maps to AdMob whatever its size, while
        // unknown sizes for the other two give Null.
        return when {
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
     * entries lists every enum constant in declaration order, so the choices offered follow the
     * enum definitions.
     */
    override val networks: List<LoadStrategy>
        get() = LoadStrategy.entries

    override val adUnits: List<AdSourceType>
        get() = AdSourceType.entries

    override val logText: Flow<String>
        get() = callbackFlow {
            // Each collection of logText builds its own flow, opening these preferences and
            // registering a separate listener.
            val prefs = context.getSharedPreferences("cdo_config_debug", Context.MODE_PRIVATE)

            // The current value is emitted first, so a collector gets output before any change
            // occurs; a missing key yields "".
            trySend(prefs.getString("adSdkDebugLog", "") ?: "")

            // The listener fires for every key in this file, so it forwards only changes to
            // "adSdkDebugLog".
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
                if (key == "adSdkDebugLog") {
                    trySend(sharedPreferences.getString(key, "") ?: "")
                }
            }
            prefs.registerOnSharedPreferenceChangeListener(listener)
            // SharedPreferences keeps registered listeners only weakly. The awaitClose lambda
            // holds listener until collection is cancelled, then unregisters it.
            awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        }.buffer(Channel.UNLIMITED)
}
