/*
 * Picks ad unit ids and providers for the incoming call screen placement and assembles them into
 * an AdManagerConfig. setAdZones caches the server zones, saves them as JSON in SharedPreferences
 * and copies four in-app placements into hostAppConfig. getAdZones and getInAppZones reload from
 * those stores whenever their in-memory lists are empty. When the debug config is active, its
 * sources and unit ids take priority; otherwise values come from the profile list of the incoming
 * zone. Reads and writes of the zone lists and bpid are guarded by synchronized on this instance.
 */
package unnamed

import android.content.SharedPreferences

import com.pelririx.adssdk.ads.model.ads.Parallel
import com.pelririx.adssdk.ads.model.ads.Sequential
import com.pelririx.adssdk.ads.model.config.AdManagerConfig
import com.pelririx.adssdk.ads.model.config.BackFillDelayConfig
import com.pelririx.adssdk.ads.model.config.providers.AdMobConfig
import com.pelririx.adssdk.ads.model.config.providers.AmazonConfig
import com.pelririx.adssdk.ads.model.config.providers.ApplovinConfig
import com.pelririx.adssdk.ads.model.config.providers.GamConfig
import com.calldorado.CalldoradoApplication
import com.calldorado.configs.AdViewFactory
import com.calldorado.configs.AdLoadingConfig
import com.calldorado.configs.DebugLogger2
import unnamed.AdUtils.CallScreenPlacement

import org.json.JSONArray
import org.json.JSONObject

/**
 * Resolves zone IDs based on:
 * - debug config
 * - server zones
 */
class AdZoneManager(
    private val application: CalldoradoApplication,
    private val preferences: SharedPreferences,
    private val hostAppConfig: AdViewFactory,
    private val debugConfig: DebugLogger2,
    private val aftercallConfig: AdLoadingConfig,
) {

    /**
     * In-memory cache of server zones; an empty list means not loaded, so getAdZones goes to
     * preferences.
     */
    private var adZones: List<AdZone> = listOf()
    /**
     * Cache of the four in-app zones, filled by storeInAppZones or lazily by getInAppZones from
     * hostAppConfig.
     */
    private var inAppZones: List<AdZone> = listOf()
    /**
     * Written by setBpid, though getBpid reads the stored preference rather than this field.
     */
    private var bpid = "0"

    /**
     * Null or empty input returns before anything is written, so previously stored in-app zones
     * stay in place.
     */
    private fun storeInAppZones(zones: List<AdZone>?) {
        if (zones.isNullOrEmpty())
            return

        val zoneNames1 = listOf("in_app_one", "in_app_interstitial", "in_app_open_app", "in_app_splash")
        val zonesList = mutableListOf<AdZone>()
        val inAppZonesJson = JSONObject()

        // Each of the four placement names adds one list entry and one JSON key, in this fixed
        // order; a failed put only drops that JSON key, not the list entry.
        for (inAppPlacement in zoneNames1) {
            zonesList.add(AdUtils.findZone(zones, inAppPlacement)
                .also { putSafely(inAppZonesJson, inAppPlacement, AdUtils.zoneToJson(it)) })
        }

        // The JSON string is saved before inAppZones is replaced and before
        // application.A.complete(null) runs, and all three happen only when at least one key went
        // in.
        if (inAppZonesJson.length() != 0) {
            hostAppConfig.setInAppAdsSdkAdZone(inAppZonesJson.toString())
            inAppZones = zonesList
            application.A.complete(null)
        }
    }

    /**
     * Prints and swallows any error from put, so one failing zone does not stop the remaining
     * placements.
     */
    private fun putSafely(json: JSONObject, key: String, value: Any) {
        try {
            json.put(key, value)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun getPrimaryProvider(): com.pelririx.adssdk.ads.model.ads.AdProvider? {
        // A debug primary source, when set, overrides the server profile; a null one falls through
        // to the zones.
        if (AdUtils.isDebugConfigActive(debugConfig)) {
            debugConfig.getPrimaryAdSource()?.let { return AdUtils.mapToProvider(it) }
        }

        val zones = getAdZones()
        val incomingZone = AdUtils.findZone(
            zones, CallScreenPlacement.INCOMING.label
        )
        // The first profile entry of the incoming zone becomes the primary provider, and an empty
        // list gives null.
        val profile = incomingZone.adProfileList

        if (profile.isEmpty()
        ) {
            return null
        }

        return AdUtils.resolveProvider(profile[0])
    }

    private fun getAmazonSlotId(): String {
        val zones = getAdZones()
        // Unlike the other lookups this uses firstOrNull, so a missing incoming zone yields an
        // empty id; for example adUnitId "slot&unit" returns "slot", while "slot" alone returns an
        // empty string.
        val incomingZone = zones.firstOrNull {
            it.name == CallScreenPlacement.INCOMING.label
        }

        // Search for the Amazon profile in the list
        val amazonProfile = incomingZone?.adProfileList?.firstOrNull {
            // The provider must equal amazon exactly, whereas resolveZoneId matches providers by
            // substring.
            it.provider == "amazon"
        }

        /*
         * Split the ad unit id by "&" and take the first element
         * when there are at least two parts
         */
        return amazonProfile?.adUnitId
            ?.split("&")
            ?.takeIf { it.size > 1 }
            ?.first()
            ?: ""
    }

    private fun getSecondaryProvider(): com.pelririx.adssdk.ads.model.ads.AdProvider? {
        if (AdUtils.isDebugConfigActive(debugConfig)) {
            debugConfig.getSecondaryAdSource()?.let { return AdUtils.mapToProvider(it) }
        }

        val zones = getAdZones()
        val incomingZone = AdUtils.findZone(
            zones, CallScreenPlacement.INCOMING.label
        )
        val profile = incomingZone.adProfileList

        // At least two entries are needed before any secondary provider can exist.
        if (profile.size < 2
        ) {
            return null
        }

        // If the priority(list) contains Amazon, a secondary provider will be used at index 2 (3rd element)
        val secondaryIndex = if (profile.any { it.provider == "amazon" }) 2 else 1
        // With Amazon in the list the secondary is the third entry: [applovin, amazon, dfp] picks
        // dfp, while [applovin, amazon] returns null here.
        if (secondaryIndex >= profile.size) return null
        return AdUtils.resolveProvider(profile[secondaryIndex])
    }

    fun getAdZones(): List<AdZone> {
        synchronized(this) {
            // Only an empty cache triggers a read, so a stored empty list is read again on every
            // call; a blank stored string leaves the cache empty, and a malformed one makes
            // JSONArray throw out of this method.
            if (adZones.isEmpty()) {
                preferences.getString("adZones", "")?.takeIf { it.isNotBlank() }?.let { json ->
                    adZones = AdUtils.parseZoneList(JSONArray(json))
                }
            }
            return adZones
        }
    }

    fun setBpid(value: String) {
        synchronized(this) {
            bpid = value
            // apply() writes in the background, so the value may not be on disk yet when this
            // returns.
            with(preferences.edit()) { putString("bpid", value); apply() }
        }
    }

    fun setAdZones(zones: List<AdZone>) {
        synchronized(this) {
            // Memory, then preferences, then the in-app copy are updated inside one lock, so
            // getAdZones and getInAppZones callers on this instance cannot observe a half-finished
            // update.
            adZones = zones
            with(preferences.edit()) {
                putString("adZones", AdUtils.zonesToJson(zones).toString())
                apply()
            }
            storeInAppZones(zones)
        }
    }

    fun getInAppZones(): List<AdZone> {
        synchronized(this) {
            if (inAppZones.isEmpty()) {
                // A parse failure is printed and leaves inAppZones empty, so the next call tries
                // again; the list order follows the JSON object's key iteration.
                if (hostAppConfig.getInAppAdsSdkAdZone().isNotBlank()) {
                    val json = try {
                        JSONObject(hostAppConfig.getInAppAdsSdkAdZone())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    }

                    json?.let { obj ->
                        val zones = mutableListOf<AdZone>()
                        obj.keys().forEach { key ->
                            zones.add(AdUtils.parseZone(obj.optJSONObject(key)))
                        }
                        inAppZones = zones
                    }
                }
            }
            return inAppZones
        }
    }

    /**
     * Reads the stored value every time, with "0" as the fallback for a missing or null entry.
     */
    fun getBpid(): String = synchronized(this) {
        preferences.getString("bpid", "0") ?: "0"
    }

    /**
     * Each resolveZoneId and provider lookup goes through getAdZones, so after the first load the
     * cached zones are reused; Sequential is chosen when AdUtils.isSequentialLoading returns true,
     * otherwise Parallel.
     */
    fun buildAdManagerConfig(): AdManagerConfig {
        return AdManagerConfig(
            AdUtils.getMaxAdsPerLoad(debugConfig, aftercallConfig),
            AdUtils.getRetryLimit(debugConfig, aftercallConfig),
            BackFillDelayConfig(
                AdUtils.getDelayMs(debugConfig, aftercallConfig),
                AdUtils.getTimeoutMs(debugConfig, aftercallConfig)
            ),
            ApplovinConfig(
                "YOUR_APPLOVIN_SDK_KEY",
                resolveZoneId(AdKind.APPLOVIN_NATIVE),
                null,
                resolveZoneId(AdKind.APPLOVIN_MREC),
            ),

            GamConfig(
                resolveZoneId(AdKind.GAM_NATIVE),
                null,
                resolveZoneId(AdKind.GAM_MREC),
            ),
            AdMobConfig(
                resolveZoneId(AdKind.ADMOB_NATIVE),
                null,
                resolveZoneId(AdKind.ADMOB_MREC),
                resolveZoneId(AdKind.ADMOB_ADAPTIVE),
                null,
            ),
            AmazonConfig(
                getAmazonSlotId(), resolveZoneId(AdKind.APPLOVIN_AMAZON)
            ),
            null,
            null,
            true,
            debugConfig.isDebugLoggingEnabled(),
            AdUtils.isAutoRefreshEnabled(debugConfig, aftercallConfig),
            getPrimaryProvider(),
            getSecondaryProvider(),
            if (AdUtils.isSequentialLoading(debugConfig, aftercallConfig)) Sequential else Parallel,
            "cdo config"
        )
    }

    /**
     * One value for each unit id that resolveZoneId can look up.
     */
    private enum class AdKind {
        APPLOVIN_NATIVE, APPLOVIN_MREC,
        GAM_NATIVE, GAM_MREC,
        ADMOB_NATIVE, ADMOB_ADAPTIVE, ADMOB_MREC,
        APPLOVIN_AMAZON
    }

    private fun resolveZoneId(kind: AdKind): String {
        // In debug mode a disabled kind returns the literal "nofilll" at once, an enabled kind
        // with a non-empty unit id returns that id, and an empty id falls through to the server
        // zones.
        if (AdUtils.isDebugConfigActive(debugConfig)) {
            val debugUnitId = when (kind) {
                AdKind.APPLOVIN_NATIVE -> debugConfig.getApplovinNativeUnitId()
                    .also { if (!debugConfig.isApplovinNativeEnabled()) return "nofilll" }
                AdKind.APPLOVIN_MREC -> debugConfig.getApplovinMrecUnitId()
                    .also { if (!debugConfig.isApplovinMrecEnabled()) return "nofilll" }
                AdKind.GAM_NATIVE-> debugConfig.getGamNativeUnitId()
                    .also { if (!debugConfig.isGamNativeEnabled()) return "nofilll" }
                AdKind.GAM_MREC -> debugConfig.getGamMrecUnitId()
                    .also { if (!debugConfig.isGamMrecEnabled()) return "nofilll" }
                AdKind.ADMOB_NATIVE -> debugConfig.getAdmobNativeUnitId()
                    .also { if (!debugConfig.isAdmobNativeEnabled()) return "nofilll" }
                AdKind.APPLOVIN_AMAZON -> debugConfig.getApplovinAmazonUnitId()
                    .also { if (!debugConfig.isApplovinAmazonEnabled()) return "nofilll" }
                AdKind.ADMOB_ADAPTIVE -> debugConfig.getAdmobAdaptiveUnitId()
                    .also { if (!debugConfig.isAdmobAdaptiveEnabled()) return "nofilll" }
                AdKind.ADMOB_MREC -> debugConfig.getAdmobMrecUnitId()
                    .also { if (!debugConfig.isAdmobMrecEnabled()) return "nofilll" }
            }
            if (debugUnitId!!.isNotEmpty()) return debugUnitId
        }

        val zones = getAdZones()
        val incomingZone = AdUtils.findZone(zones, CallScreenPlacement.INCOMING.label)
        val profile = incomingZone.adProfileList

        if (profile.isEmpty()) return ""

        // 1. Determine the target type prefix
        val targetType = when (kind) {
            AdKind.APPLOVIN_NATIVE, AdKind.APPLOVIN_MREC -> "applovin"
            AdKind.GAM_NATIVE, AdKind.GAM_MREC -> "dfp"
            AdKind.ADMOB_NATIVE, AdKind.ADMOB_ADAPTIVE, AdKind.ADMOB_MREC -> "admob"
            AdKind.APPLOVIN_AMAZON -> "amazon"
        }

        // 2. Dynamic index calculation
        val hasAmazon = profile.any { it.provider == "amazon" }
        // Amazon takes one of the top slots, so the search window grows from two entries to three
        // when it is present.
        val maxIndex = if (hasAmazon) 3 else 2
        // For [amazon, applovin NATIVE, dfp MEDIUM_RECTANGLE, admob NATIVE] endIndex is 3, so
        // GAM_MREC returns the dfp id at index 2 while ADMOB_NATIVE finds nothing in range and
        // gets an empty string.
        val endIndex = kotlin.math.min(maxIndex, profile.size)

        // 3. Iterate over the first entries of the profile list
        for (i in 0 until endIndex) {
            val current = profile[i]

            // Providers match by substring, so any provider name containing the target text
            // counts; a match whose size is wrong for this kind moves on to the next entry through
            // continue.
            if (current.provider.contains(targetType)) {
                val size = current.adSize

                return when (targetType) {
                    "applovin" -> {
                        if ((kind == AdKind.APPLOVIN_NATIVE && size == "NATIVE") ||
                            (kind == AdKind.APPLOVIN_MREC && size == "MEDIUM_RECTANGLE")) {
                            current.adUnitId
                        } else continue
                    }
                    "dfp" -> {
                        if ((kind == AdKind.GAM_NATIVE && size == "NATIVE") ||
                            (kind == AdKind.GAM_MREC && size == "MEDIUM_RECTANGLE")) {
                            current.adUnitId
                        } else continue
                    }
                    "admob" -> {
                        if ((kind == AdKind.ADMOB_NATIVE && size == "NATIVE") ||
                            (kind == AdKind.ADMOB_MREC && size == "MEDIUM_RECTANGLE") ||
                            (kind == AdKind.ADMOB_ADAPTIVE && size == "ADAPTIVE")) {
                            current.adUnitId
                        } else continue
                    }
                    "amazon" -> {
                        // The split part is not used; the search goes on with the next profile
                        current.adUnitId.split("&").last()
                        continue
                    }
                    else -> current.adUnitId
                }
            }
        }
        // Reached when no entry inside the window has both a matching provider and size.
        return ""
    }
}
