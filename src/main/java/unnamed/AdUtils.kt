/*
 * Converts ad zone and profile settings between JSON and model objects, resolves ad settings
 * against debug overrides, and builds displayable views for native, MREC and banner ads from
 * several SDKs. Two zone shapes are read: parseZone and parseZoneList take zones holding full
 * profile objects, the shape zoneToJson writes, while parseZones and loadAdZones take profiles
 * that carry a semicolon-separated config string. Each setting getter returns a fixed default when
 * either argument is null. Otherwise it returns the config value unless both debug flags are on,
 * in which case a usable debug override takes precedence. View building starts in
 * createProviderAdView, which branches on the model type and, for native ads, picks a layout from
 * the media aspect ratio.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.pelririx.adssdk.ads.manager.AvAds
import com.pelririx.adssdk.ads.model.ads.ADMOB_NATIVE
import com.pelririx.adssdk.ads.model.ads.APPLOVIN_MREC
import com.pelririx.adssdk.ads.model.ads.APPLOVIN_NATIVE
import com.pelririx.adssdk.ads.model.ads.AdMobBannerAdModel
import com.pelririx.adssdk.ads.model.ads.AdMobNativeAdModel
import com.pelririx.adssdk.ads.model.ads.AdModel
import com.pelririx.adssdk.ads.model.ads.AdProvider
import com.pelririx.adssdk.ads.model.ads.ApplovinMrecAdModel
import com.pelririx.adssdk.ads.model.ads.ApplovinNativeAdModel
import com.pelririx.adssdk.ads.model.ads.GAM_MREC
import com.pelririx.adssdk.ads.model.ads.GAM_NATIVE
import com.pelririx.adssdk.ads.model.ads.GamMrecAdModel
import com.pelririx.adssdk.ads.model.ads.GamNativeAdModel
import com.calldorado.CalldoradoApplication
import com.calldorado.android.R
import com.calldorado.configs.AdConfig
import com.calldorado.configs.AdLoadingConfig
import com.calldorado.configs.DebugLogger2
import com.calldorado.util.CustomizationUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AdUtils {
    /**
     * Writes the profile under the same keys that parseProfile reads, so a profile survives a
     * round trip through the pair. A null profile gives an empty object rather than null.
     */
    fun profileToJson(profile: AdProfile?): JSONObject {
        val jsonObject = JSONObject()
        if (profile == null) {
            return jsonObject
        }
        jsonObject.put("name", profile.id)
        jsonObject.put("sdk-provider", profile.provider)
        jsonObject.put("adsize", profile.adSize)
        jsonObject.put("adunitid", profile.adUnitId)
        jsonObject.put("zone", profile.zone)
        jsonObject.put("ad-timeout", profile.adTimeout)
        return jsonObject
    }

    /**
     * Null entries are dropped rather than written as empty objects. Each zone nests its profiles
     * as full objects through zoneToJson.
     */
    fun zonesToJson(zones: List<AdZone?>?): JSONArray {
        val res = JSONArray()
        if (zones == null || zones.isEmpty()) {
            return res
        }
        zones.filterNotNull().forEach {
            res.put(zoneToJson(it))
        }
        return res
    }

    fun profilesToJson(adProfiles: List<AdProfile>?): JSONArray {
        val res = JSONArray()
        if (adProfiles == null) {
            return res
        }
        adProfiles.forEach {
            res.put(profileToJson(it))
        }
        return res
    }

    /**
     * Reads full profile objects, not ids. A non-object entry makes getJSONObject throw, and the
     * catch ends the loop there. The result keeps the profiles before the bad entry and loses all
     * after it; for example, [obj, 5, obj] yields one profile.
     */
    fun parseProfileList(profileListJson: JSONArray?): List<AdProfile> {
        val res = mutableListOf<AdProfile>()
        if (profileListJson == null) {
            return res
        }
        try {
            for (i in 0 until profileListJson.length()) {
                val json = profileListJson.getJSONObject(i)
                res.add(parseProfile(json))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return res
    }

    fun zoneToJson(zone: AdZone?): JSONObject {
        val jsonObject = JSONObject()
        if (zone == null) {
            return jsonObject
        }
        jsonObject.put("name", zone.name)
        jsonObject.put("profiles", profilesToJson(zone.adProfileList))
        return jsonObject
    }

    /**
     * Reads the keys written by profileToJson, and missing string keys become empty strings. A
     * null object gives a profile of empty strings with a 3600000 ms timeout.
     */
    fun parseProfile(profileListJson: JSONObject?): AdProfile {
        var profileName = ""
        var zoneName = ""
        var adTimeout = 3600000L
        var provider = ""
        var adSize = ""
        var adUnitId = ""
        if (profileListJson != null) {
            profileName = profileListJson.optString("name", "")
            provider = profileListJson.optString("sdk-provider", "")
            adTimeout = profileListJson.optLong("ad-timeout")
            adSize = profileListJson.optString("adsize", "")
            adUnitId = profileListJson.optString("adunitid", "")
            zoneName = profileListJson.optString("zone", "")
        }

        return AdProfile(
            id = profileName,
            provider = provider,
            adSize = adSize,
            adUnitId = adUnitId,
            zone = zoneName,
            adTimeout = adTimeout,
        )
    }

    /**
     * Maps the source enum to the provider constants one to one, with AdMob going to the native
     * AdMob provider. Null or any other value gives null.
     */
    fun mapToProvider(adSourceType: AdSourceType?): AdProvider? {
        return when (adSourceType) {
            AdSourceType.APPLOVIN_NATIVE -> APPLOVIN_NATIVE
            AdSourceType.APPLOVIN_MREC -> APPLOVIN_MREC
            AdSourceType.GAM_NATIVE -> GAM_NATIVE
            AdSourceType.GAM_MREC -> GAM_MREC
            AdSourceType.AdMob -> ADMOB_NATIVE

            else -> null
        }
    }

    /**
     * Reads a profile from the global list, where the unit id and size sit inside the config
     * string rather than under their own keys. The profile is stamped with the caller's zone name
     * instead of any zone key in the JSON, and the timeout defaults to 3600000 ms when absent.
     */
    fun parseProfileWithZone(profileListJson: JSONObject?, zone: String?): AdProfile {
        if (profileListJson == null) {
            return AdProfile()
        }
        val config = profileListJson.optString("config") ?: return AdProfile()
        var adUnitId = ""
        var adSizeString = ""

        // sample = adunitid=<ad-unit-id>;adsize=NATIVE
        val configSplit = config.split(";")
        // Each segment must split into exactly two parts, so 'adsize' with no '=' or
        // 'adunitid=a=b' with three parts is skipped. Unknown keys are ignored, keys match
        // case-sensitively, and a repeated key keeps its last value. For example,
        // 'adunitid=123;adsize=NATIVE' gives unit 123 and size NATIVE.
        configSplit.forEach {
            val configEntry = it.split("=")
            if (configEntry.size == 2) {
                val key = configEntry[0]
                val value = configEntry[1]

                if (key == "adunitid") {
                    adUnitId = value
                }else if (key == "adsize"){
                    adSizeString = value
                }
            }
        }

        val profileName = profileListJson.optString("name", "")
        val provider = profileListJson.optString("sdk-provider", "")
        val zoneName = zone?: ""
        val adTimeout = profileListJson.optLong("ad-timeout", 3600000L)

        return AdProfile(
            id = profileName,
            provider = provider,
            adSize = adSizeString,
            adUnitId = adUnitId,
            zone = zoneName,
            adTimeout = adTimeout,
        )
    }

    /**
     * Builds one zone by resolving the ids in its profiles array against the global profile list.
     * The result follows the order of the zone's id list, not the global list. An id with no match
     * is dropped, a duplicated global id resolves to its first entry, and an id listed twice in
     * the zone yields that profile twice.
     */
    fun parseZoneWithProfiles(zoneJSON: JSONObject?, profilesListJson: JSONArray?): AdZone {
        val zone = AdZone()
        zone.name = zoneJSON?.optString("name") ?: ""

        val profileIdsInThisZone = mutableListOf<String>()
        val zoneJSONProfileArray = zoneJSON?.optJSONArray("profiles")
        if (zoneJSONProfileArray != null) {
            for (j in 0 until zoneJSONProfileArray.length()) {
                // optString returns an empty string for a missing or null slot, which takeIf turns
                // into null so that blank ids are skipped.
                val profileId = zoneJSONProfileArray.optString(j)?.takeIf { it.isNotBlank() }
                if (profileId != null) {
                    profileIdsInThisZone.add(profileId)
                }
            }
        }

        val profileList = mutableListOf<AdProfile>()
        if (profilesListJson != null) {
            // Every global profile is parsed again for each zone and stamped with this zone's
            // name. A non-object entry throws JSONException out of this method, since nothing here
            // catches it.
            for (i in 0 until profilesListJson.length()) {
                val profileJSONObject = profilesListJson.getJSONObject(i) //Ensure Object exists
                val adProfile = parseProfileWithZone(profileJSONObject, zone.name)
                profileList.add(adProfile)
            }
        }

        val profiles = mutableListOf<AdProfile>()
        profileIdsInThisZone.forEach { profileId ->
            val p = profileList.firstOrNull { it.id == profileId }
            if (p != null) {
                profiles.add(p)
            }
        }

        zone.adProfileList = profiles

        return zone
    }

    /**
     * Needs the top-level object to hold both a zones array and a global profiles array. If either
     * is missing, no zone is returned even when the other is present. Zones keep the order of the
     * zones array.
     */
    fun parseZones(mainObj: JSONObject?): List<AdZone> {
        val zones = mutableListOf<AdZone>()
        if (mainObj == null) {
            return zones
        }

        val zonesJsonArray = mainObj.optJSONArray("zones")
        val profilesListJson = mainObj.optJSONArray("profiles") // <-- GLOBAL PROFILES

        //Parse zones
        if (zonesJsonArray != null && profilesListJson != null) {
            for (i in 0 until zonesJsonArray.length()) {
                val zone = parseZoneWithProfiles(zonesJsonArray.getJSONObject(i), profilesListJson)
                zones.add(zone)
            }
        }
        return zones
    }

    /**
     * Reads the nested shape written by zoneToJson, with full profile objects rather than ids. A
     * null object gives a fresh AdZone with its defaults untouched.
     */
    fun parseZone(zoneJSON: JSONObject?): AdZone {
        val zone = AdZone()
        if (zoneJSON != null) {
            zone.name = zoneJSON.optString("name")
            zone.adProfileList = parseProfileList(zoneJSON.optJSONArray("profiles"))
        }
        return zone
    }

    /**
     * As in parseProfileList, a non-object entry stops the loop and the zones read so far are
     * returned.
     */
    fun parseZoneList(zoneListJson: JSONArray?): List<AdZone> {
        val res = mutableListOf<AdZone>()
        if (zoneListJson == null) {
            return res
        }
        try {
            for (i in 0 until zoneListJson.length()) {
                val json = zoneListJson.getJSONObject(i)
                val z = parseZone(json)
                res.add(z)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return res
    }

    /**
     * Returns false when either argument is null. The debug override applies only while
     * isDebugConfigActive holds; ENABLED or DISABLED there wins, and any other state defers to the
     * config.
     */
    fun isAdEnabled(
        dLog: DebugLogger2?,
        adConfig: AdConfig?
    ): Boolean {
        dLog?: return false
        adConfig?: return false

        if (!isDebugConfigActive(dLog))
            return adConfig.isAdsEnabled()

        return when (dLog.adsEnabledOverride()) {
            EnabledState.ENABLED -> true
            EnabledState.DISABLED -> false
            else -> adConfig.isAdsEnabled()
        }
    }

    /**
     * Null arguments default to sequential loading. With debug active, SEQUENTIAL and PARALLEL
     * override the config, and any other strategy falls back to it.
     */
    fun isSequentialLoading(
        dLog: DebugLogger2?,
        adConfig: AdLoadingConfig?
    ): Boolean {
        dLog?: return true
        adConfig?: return true

        if (!isDebugConfigActive(dLog))
            return adConfig.isSequentialLoading()

        return when (dLog.loadStrategyOverride()) {
            LoadStrategy.SEQUENTIAL -> true
            LoadStrategy.PARALLEL -> false
            else -> adConfig.isSequentialLoading()
        }
    }

    /**
     * An override string is used only when it parses as an Int. With debug active, '4' gives 4,
     * while '' or 'four' falls back to the config value. Null arguments give 2.
     */
    fun getMaxAdsPerLoad(
        dLog: DebugLogger2?,
        adConfig: AdLoadingConfig?
    ): Int {
        dLog?: return 2
        adConfig?: return 2

        if (!isDebugConfigActive(dLog))
            return adConfig.getMaxAdsPerLoad()

        return dLog.maxAdsPerLoadOverride()?.takeIf { it.isNotBlank() }?.toIntOrNull()
            ?: adConfig.getMaxAdsPerLoad()
    }

    /**
     * Resolves like getMaxAdsPerLoad, with 1 as the result for null arguments.
     */
    fun getRetryLimit(
        dLog: DebugLogger2?,
        adConfig: AdLoadingConfig?
    ): Int {
        dLog?: return 1
        adConfig?: return 1

        if (!isDebugConfigActive(dLog))
            return adConfig.getRetryLimit()

        return dLog.retryLimitOverride()?.takeIf { it.isNotBlank() }?.toIntOrNull()
            ?: adConfig.getRetryLimit()
    }

    /**
     * Resolves like getMaxAdsPerLoad, with 3000 for null arguments. The parsed override is
     * returned without any unit conversion, so '5000' gives 5000.
     */
    fun getTimeoutMs(
        dLog: DebugLogger2?,
        adConfig: AdLoadingConfig?
    ): Int {
        dLog?: return 3000
        adConfig?: return 3000

        if (!isDebugConfigActive(dLog))
            return adConfig.getTimeoutMs()

        return dLog.timeoutOverride()?.takeIf { it.isNotBlank() }?.toIntOrNull()
            ?: adConfig.getTimeoutMs()
    }

    /**
     * Null arguments turn auto refresh off. With debug active, ENABLED or DISABLED wins and any
     * other state defers to the loading config.
     */
    fun isAutoRefreshEnabled(
        dLog: DebugLogger2?,
        adConfig: AdLoadingConfig?
    ): Boolean {
        dLog?: return false
        adConfig?: return false

        if (!isDebugConfigActive(dLog))
            return adConfig.isAutoRefreshEnabled()

        return when (dLog.autoRefreshOverride()) {
            EnabledState.ENABLED -> true
            EnabledState.DISABLED -> false
            else -> adConfig.isAutoRefreshEnabled()
        }
    }

    /**
     * Unlike the other numeric getters, this one reads the general AdConfig rather than the
     * loading config. Null arguments give 60000.
     */
    fun getRefreshIntervalMs(
        dLog: DebugLogger2?,
        adConfig: AdConfig?
    ): Int {
        dLog?: return 60000
        adConfig?: return 60000

        if (!isDebugConfigActive(dLog))
            return adConfig.getRefreshIntervalMs()

        return dLog.refreshIntervalOverride()?.takeIf { it.isNotBlank() }?.toIntOrNull()
            ?: adConfig.getRefreshIntervalMs()
    }

    /**
     * Null arguments give 1000. An override such as '250' replaces the config value only while
     * debug is active.
     */
    fun getDelayMs(
        dLog: DebugLogger2?,
        adConfig: AdLoadingConfig?
    ): Int {
        dLog?: return 1000
        adConfig?: return 1000

        if (!isDebugConfigActive(dLog))
            return adConfig.getDelayMs()

        return dLog.delayOverride()?.takeIf { it.isNotBlank() }?.toIntOrNull()
            ?: adConfig.getDelayMs()
    }

    //Used for DebugConfig
    fun isDebugConfigActive(debugConfig: DebugLogger2): Boolean {
        // Both the general debug flag and the ad debug flag must be on. With only one of them set,
        // every getter above returns its config value.
        return debugConfig.isDebugEnabled() && debugConfig.isAdDebugEnabled()
    }

    /**
     * Finds the zone with the given name in the zone list, or returns an empty zone if none matches.
     */
    fun findZone(
        zones: List<AdZone?>?,
        zoneId: String?
    ): AdZone {
        // A null or empty list, or a null or blank id, gives a fresh empty zone, so callers never
        // receive null. Otherwise the first zone whose name equals the id exactly wins, and null
        // entries never match.
        if (zones.isNullOrEmpty() || zoneId.isNullOrBlank()) {
            return AdZone()
        }
        return zones.firstOrNull { it?.name == zoneId } ?: AdZone()
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
     */
    private fun hideView(adBackground: ImageView){
        adBackground.visibility = View.GONE
    }

    /**
     * TEMPLATE1 and TEMPLATE13 fit text of 2 or 3 lines, since the range excludes 4, while
     * TEMPLATE05 and TEMPLATE19 fit exactly 2. The when is exhaustive over NativeTemplate, so any
     * new template needs a branch here.
     */
    private fun fitsTemplate(numberOfLines: Int, template: NativeTemplate): Boolean {
        return when (template) {
            NativeTemplate.TEMPLATE1, NativeTemplate.TEMPLATE13 -> {
                if(numberOfLines in 2..<4) true else false
            }
            NativeTemplate.TEMPLATE05, NativeTemplate.TEMPLATE19 -> {
                if(numberOfLines == 2) true else false
            }
        }
    }

    // Once laid out, adjusts line spacing for the template and cuts long text to 99 characters.
    private fun addEllipsizeListener(view: TextView?, template: NativeTemplate, context: Context?) {
        // Does nothing unless both the view and the context exist; the context is needed for the
        // dp conversion.
        if (context != null && view != null) {
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first makes the body run only once. Setting the text
                    // below triggers another layout pass, which would otherwise call this again.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // lineCount is only meaningful after layout, which is why this waits for the
                    // global layout callback. Text that fits the template gets 9 dp of extra line
                    // spacing.
                    if (fitsTemplate(view.lineCount, template)) {
                        view.setLineSpacing(CustomizationUtil.dpToPx(9, context).toFloat(), 1F)
                    }

                    // Text over 99 characters is cut to its first 99 plus an ellipsis, so 150
                    // characters become 100. The line count checked above is the one from before
                    // the cut.
                    if (view.text.length > 99) {
                        val textSpan = view.text.subSequence(0, 99)
                        view.text = textSpan.toString() + "…"
                    }
                }
            })
        }
    }

    // <editor-fold desc="Native-Ad utility functions">
    fun inflateGamNativeAd(inflater: LayoutInflater?, ad: NativeAd?): View? {
        // Serves both GAM and AdMob native ads. The layout is picked from the media aspect ratio
        // rounded to three decimals; for example, 1.3333 becomes 1.333 and selects the 1.3 layout.
        if (inflater == null || ad == null) return null

        val adView: NativeAdView
        val adBackground: ImageView
        val adHeading: TextView
        val adTextSnippet: TextView
        val adRating: Button
        val adMedia: MediaView

        // A missing media content gives a ratio of 0, which matches none of the ranges and lands
        // in the 1.9 default, as do ratios above 1.4. Rounding closes the gaps between ranges; for
        // example, 1.2004 becomes 1.2 and takes the 1.0 layout.
        val rounded = Math.round((ad.mediaContent?.aspectRatio ?: 0F) * 1000.0) / 1000.0
        Logger.e("AdUtils", "setGamAd: rounded ratio = " + rounded)

        val templateToUse: Int = if (1.201 <= rounded && rounded <= 1.4) {
            Logger.e("AdUtils", "getDynamicAdViewFromRation: template 1.3");
            //1.3 template
            R.layout.cdo_gam_native_ad_13
        } else if (0.7 <= rounded && rounded <= 1.2) {
            Logger.e("AdUtils", "getDynamicAdViewFromRation: template 1");
            //1.0 template
            R.layout.cdo_gam_native_ad_10
        } else if (0.001 <= rounded && rounded <= 0.699) {
            Logger.e("AdUtils", "getDynamicAdViewFromRation: template 0.5");
            //0.5 template
            R.layout.cdo_gam_native_ad_05
        } else {
            Logger.e("AdUtils", "getDynamicAdViewFromRation: template default, 1.91");
            //1.9 template
            R.layout.cdo_gam_native_ad_19
        }
        // All four layouts must provide views under these same ids, because the lookups do not
        // depend on which layout was chosen.
        val adLayout = inflater.inflate(templateToUse, null)
        adView = adLayout.findViewById(R.id.A3)

        adBackground = adLayout.findViewById(R.id.d3)
        adHeading = adLayout.findViewById(R.id.V4)
        adTextSnippet = adLayout.findViewById(R.id.x)
        adRating = adLayout.findViewById(R.id.E1)
        adMedia = adLayout.findViewById(R.id.v3)

        //Make the MediaView follow aspect ratio provided by ad.
        val mediaParams = adMedia.layoutParams as? ConstraintLayout.LayoutParams

        if (mediaParams != null) {
            mediaParams.dimensionRatio = rounded.toString()
            adMedia.layoutParams = mediaParams;
        }
        val icon = ad.icon
        // The icon is drawn into adBackground. With no icon, that view is hidden so it takes no
        // space.
        if (icon != null) {
            adBackground.visibility = View.VISIBLE
            adBackground.setImageDrawable(icon.drawable)
        } else {
            hideView(adBackground)
        }
        // The asset views are registered with the NativeAdView before setNativeAd, so the SDK
        // knows which views show the headline, call to action, media and body when the ad is
        // attached.
        adView.headlineView = adHeading
        adView.callToActionView = adRating
        adView.mediaView = adMedia
        adView.bodyView = adTextSnippet

        // Set the text views.
        adHeading.text = ad.headline
        adRating.text = ad.callToAction
        adTextSnippet.text = ad.body
        adView.setNativeAd(ad)

        return adLayout
    }

    /**
     * Builds an AppLovin MAX native view whose layout and binder follow the media aspect ratio. It
     * returns null if there is no ad or the ad holds no native content. The chosen NativeTemplate
     * also drives the line-spacing rule in addEllipsizeListener.
     */
    fun createMaxNativeAdView(context: Context?, newAd: MaxAd?): MaxNativeAdView? {
        if (newAd == null) {
            return null
        }

        val nativeAd = newAd.nativeAd ?: return null

        // MAX reports NaN or 0 when it has no media ratio; the fallback is main image width/height
        // (e.g. 600x300 gives 2.0), else 1.9. A NaN ratio would otherwise fail every range and
        // reach the default only by accident.
        val aspectRatio = if (nativeAd.mediaContentAspectRatio.isNaN() || nativeAd.mediaContentAspectRatio == 0f) {
            val mainImage = nativeAd.mainImage
            if (mainImage != null) {
                val drawable = mainImage.drawable
                if (drawable != null && drawable.intrinsicHeight > 0 && drawable.intrinsicWidth > 0) {
                    drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
                } else {
                    1.9f // Default 1.9 ratio
                }
            } else {
                1.9f // Default 1.9 ratio
            }
        } else {
            nativeAd.mediaContentAspectRatio
        }
        // Rounds to three decimals, so 1.7777 becomes 1.778. These ranges differ from the GAM
        // ones: 1.001 to 1.499 goes to the 1.3 layout, 1.0 itself to the 1.0 layout, and anything
        // from 1.5 up, or 0 and below, falls through to the 1.9 default.
        val rounded = Math.round(aspectRatio * 1000.0) / 1000.0

        val nativeAdViewBinder: MaxNativeAdViewBinder?
        val nativeTemplate: NativeTemplate

        // Every branch assigns nativeTemplate and the binder and yields the layout id. The binders
        // differ only in layout and share the same view ids, so the lookups after this work for
        // any branch.
        val templateToUse: Int = if (1.001 <= rounded && rounded <= 1.499) {
            Logger.e("AdUtils", "getDynamicAdViewFromRation: template 1.3");
            //1.3 template
            nativeTemplate = NativeTemplate.TEMPLATE13
            nativeAdViewBinder = MaxNativeAdViewBinder.Builder(R.layout.cdo_max_native_ad_13)
                .setOptionsContentViewGroupId(R.id.i)
                .setTitleTextViewId(R.id.V4)
                .setBodyTextViewId(R.id.x)
                .setAdvertiserTextViewId(R.id.k)
                .setIconImageViewId(R.id.d3)
                .setMediaContentViewGroupId(R.id.v3)
                .setCallToActionButtonId(R.id.E1)
                .setStarRatingContentViewGroupId(R.id.v4)
                .build();

            R.layout.cdo_max_native_ad_13
        } else if (0.7 <= rounded && rounded <= 1.0) {
            Logger.e("AdUtils", "getDynamicAdViewFromRation: template 1");
            //1.0 template
            nativeTemplate = NativeTemplate.TEMPLATE1
            nativeAdViewBinder = MaxNativeAdViewBinder.Builder(R.layout.cdo_max_native_ad_10)
                .setOptionsContentViewGroupId(R.id.i)
                .setTitleTextViewId(R.id.V4)
                .setBodyTextViewId(R.id.x)
                .setAdvertiserTextViewId(R.id.k)
                .setIconImageViewId(R.id.d3)
                .setMediaContentViewGroupId(R.id.v3)
                .setCallToActionButtonId(R.id.E1)
                .setStarRatingContentViewGroupId(R.id.v4)
                .build();

            R.layout.cdo_max_native_ad_10
        } else if (0.001 <= rounded && rounded <= 0.699) {
            Logger.e("AdUtils", "getDynamicAdViewFromRation: template 0.5");
            //0.5 template
            nativeTemplate = NativeTemplate.TEMPLATE05
            nativeAdViewBinder = MaxNativeAdViewBinder.Builder(R.layout.cdo_max_native_ad_05)
                .setOptionsContentViewGroupId(R.id.i)
                .setTitleTextViewId(R.id.V4)
                .setBodyTextViewId(R.id.x)
                .setAdvertiserTextViewId(R.id.k)
                .setIconImageViewId(R.id.d3)
                .setMediaContentViewGroupId(R.id.v3)
                .setCallToActionButtonId(R.id.E1)
                .setStarRatingContentViewGroupId(R.id.v4)
                .build();

            R.layout.cdo_max_native_ad_05
        } else {
            Logger.e("AdUtils", "getDynamicAdViewFromRation: template default, 1.91");
            //1.9 template
            nativeTemplate = NativeTemplate.TEMPLATE19
            nativeAdViewBinder = MaxNativeAdViewBinder.Builder(R.layout.cdo_max_native_ad_19)
                .setOptionsContentViewGroupId(R.id.i)
                .setTitleTextViewId(R.id.V4)
                .setBodyTextViewId(R.id.x)
                .setAdvertiserTextViewId(R.id.k)
                .setIconImageViewId(R.id.d3)
                .setMediaContentViewGroupId(R.id.v3)
                .setCallToActionButtonId(R.id.E1)
                .setStarRatingContentViewGroupId(R.id.v4)
                .build();

            R.layout.cdo_max_native_ad_19
        }

        // The binder's layout is inflated here, but the ad content is not yet bound.
        // createProviderAdView does that afterwards by passing this view to renderCustomTemplate.
        val binderView = MaxNativeAdView(nativeAdViewBinder, context)
        val body = nativeAd.body
        val icon = nativeAd.icon

        //Manually deal with template variation here.
        val mediaContainer = binderView.findViewById<LinearLayout>(R.id.v3)
        val starRatingView = binderView.findViewById<View>(R.id.v4)
        val maxBodyPercent = binderView.findViewById<Guideline>(R.id.H2)
        val descriptionView = binderView.findViewById<TextView>(R.id.x)
        val titleView = binderView.findViewById<TextView>(R.id.V4)
        val iconView = binderView.findViewById<ImageView>(R.id.d3)

        //Fix colors
        if(context != null) {
            titleView.setTextColor(context.getColor(R.color.cdo_native_ad_text))
            descriptionView.setTextColor(context.getColor(R.color.cdo_native_ad_text))
        }

        val starRating = nativeAd.starRating

        // The description is shown unless the body is blank and the rating is at least 3.0. A body
        // of 'Fast app' shows the description, and a blank body with rating 4.5 shows stars. A
        // blank body with rating 2.0 or no rating hides the description and leaves the star view
        // as the layout sets it.
        if (body.isNullOrBlank().not() || starRating == null || starRating < 3.0) {
            //Show description, hide stars.

            if (body.isNullOrBlank().not()) {
                //Description not hidden.
                addEllipsizeListener(descriptionView, nativeTemplate, context)
            }else{
                // With the description gone, the H2 guideline is set to 0 percent. Only the 1.0
                // layout also re-anchors the icon to sit 10 dp above the call-to-action button.
                descriptionView.visibility = View.GONE
                maxBodyPercent.setGuidelinePercent(0F)

                if(templateToUse == R.layout.cdo_max_native_ad_10){
                    val nativeLayout = binderView.findViewById<ConstraintLayout>(R.id.n4)
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(nativeLayout)
                    constraintSet.clear(R.id.d3, ConstraintSet.TOP)
                    constraintSet.connect(R.id.d3, ConstraintSet.BOTTOM, R.id.E1, ConstraintSet.TOP, CustomizationUtil.dpToPx(10, context))
                    constraintSet.applyTo(nativeLayout)
                }
            }
        } else {
            //Show stars, and hide description.
            descriptionView.visibility = View.GONE
            starRatingView.visibility = View.VISIBLE

            // In the 1.0 layout, the top constraints of the rating and the icon are cleared, and
            // the icon is anchored 10 dp above the rating.
            if(templateToUse == R.layout.cdo_max_native_ad_10){
                val nativeLayout = binderView.findViewById<ConstraintLayout>(R.id.n4)
                val constraintSet = ConstraintSet()
                constraintSet.clone(nativeLayout)

                constraintSet.clear(R.id.v4, ConstraintSet.TOP)

                constraintSet.clear(R.id.d3, ConstraintSet.TOP)

                // Connect icon bottom to rating top
                constraintSet.connect(R.id.d3, ConstraintSet.BOTTOM, R.id.v4, ConstraintSet.TOP, CustomizationUtil.dpToPx(10, context))

                constraintSet.applyTo(nativeLayout)
            }
        }

        if (icon == null) {
            iconView.visibility = View.GONE
        }

        //Make the MediaView follow aspect ratio provided by ad.
        val mediaParams = mediaContainer.layoutParams as ConstraintLayout.LayoutParams

        mediaParams.dimensionRatio = rounded.toString()
        mediaContainer.layoutParams = mediaParams
        return binderView
    }
    // </editor-fold>

    fun createProviderAdView(context: Context?, ads: AvAds?, adModel: AdModel?): ProviderAdView? {
        if (context == null || ads == null || adModel == null) {
            return null
        }

        val inflater = LayoutInflater.from(context)

        return when (adModel) {
            is ApplovinNativeAdModel -> {
                //Applovin native ad
                if (adModel.view == null) {
                    val newApplovinAd = adModel.ad ?: return null
                    val adView = createMaxNativeAdView(context, newApplovinAd) ?: return null
                    ads.renderCustomTemplate(adView, newApplovinAd)
                    ProviderAdView(adView, "applovin_open_bidding")
                } else {
                    val mnaView = adModel.view
                    ProviderAdView(mnaView, "applovin_open_bidding")
                }
            }

            is ApplovinMrecAdModel -> {
                ProviderAdView(adModel.adView, "applovin_open_bidding")
            }

            is GamNativeAdModel -> {
                //GAM native ad
                ProviderAdView(
                    inflateGamNativeAd(inflater, adModel.ad),
                    "dfp"
                )
            }

            is GamMrecAdModel -> {
                ProviderAdView(adModel.adManagerAdView, "dfp")
            }

            is AdMobNativeAdModel -> ProviderAdView(
                inflateGamNativeAd(inflater, adModel.ad),
                "admob"
            )

            is AdMobBannerAdModel -> ProviderAdView(adModel.adView, "admob")

            else -> null
        }
    }

    /**
     * Reads zones saved as a JSON array in a private preferences file and hands them to the zone
     * manager. An empty string, malformed JSON, or zones that end up with no usable profile leave
     * the manager untouched rather than clearing it.
     */
    fun loadAdZones(context: Context){
        val jsonString = context.getSharedPreferences("calldorado.banners", Context.MODE_PRIVATE)
            .getString("adZones", "")

        if (jsonString.isNullOrBlank()) return

        val jsonArray = try {
            JSONArray(jsonString)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        } ?: return

        val adZones = mutableListOf<AdZone>()
        for (i in 0 until jsonArray.length()) {
            // A zone is skipped when it is not an object, has no profiles array, or has a blank
            // name.
            val zoneJson = jsonArray.optJSONObject(i) ?: continue

            //Find array of profiles
            val profilesArray = zoneJson.optJSONArray("profiles") ?: continue
            val zoneName = zoneJson.optString("name")?.takeIf { it.isNotBlank() } ?: continue

            val adProfiles = mutableListOf<AdProfile>()

            for (j in 0 until profilesArray.length()) {
                val subProfileJson = profilesArray.optJSONObject(j) ?: continue

                val profileConfig = subProfileJson.optString("config") ?: continue
                val provider = subProfileJson.optString("sdk-provider") ?: continue
                val zone = subProfileJson.optString("zone") ?: continue

                // Parse config="adunitid=<ad-unit-id>;adsize=NATIVE"
                var adUnitId = ""
                var adSizeString = ""

                val configSplit = profileConfig.split(";")
                configSplit.forEach {
                    val configEntry = it.split("=")
                    if (configEntry.size == 2) {
                        val key = configEntry[0]
                        val value = configEntry[1]

                        // Uses the same config rules as parseProfileWithZone: pairs are split on
                        // ';', entries without exactly one '=' are ignored, and the last repeat of
                        // a key wins.
                        when (key) {
                            "adunitid" -> adUnitId = value
                            "adsize" -> adSizeString = value
                        }
                    }
                }

                // Profiles without a non-blank unit id are dropped, so a config of just
                // 'adsize=NATIVE' adds nothing.
                if (adUnitId.isBlank()) continue

                // Unlike parseProfileWithZone, the zone comes from the profile's own zone key
                // rather than the enclosing zone's name, and no timeout is read.
                val adProfile = AdProfile(
                    id = subProfileJson.optString("name", "") ?: "",
                    provider = provider,
                    adUnitId = adUnitId,
                    adSize = adSizeString,
                    zone = zone,
                )

                adProfiles.add(adProfile)
            }

            if (adProfiles.isNotEmpty()) {
                adZones.add(AdZone().apply {
                    name = zoneName
                    adProfileList = adProfiles
                })
            }
        }

        // Only a non-empty result replaces the manager's zones.
        if (adZones.isNotEmpty()) {
            CalldoradoApplication.getInstance(context).getAdZoneManager().setAdZones(adZones)
        }
    }

    /**
     * Matches the provider by prefix and the size by exact, case-sensitive text. Provider
     * 'applovin_open_bidding' with size 'NATIVE' gives the AppLovin native provider, with
     * 'MEDIUM_RECTANGLE' the MREC one, and with 'native' null. Any 'admob' provider gives the
     * AdMob native provider whatever its size, and unknown prefixes give null.
     */
    fun resolveProvider(profile: AdProfile?): AdProvider? {
        if (profile == null || profile.provider == null)
            return null

        val res = when {
            profile.provider!!.startsWith("applovin") -> {
                if (profile.adSize?.equals("NATIVE") == true) {
                    APPLOVIN_NATIVE
                } else if (profile.adSize?.equals("MEDIUM_RECTANGLE")==true) {
                    APPLOVIN_MREC
                } else
                    null //Something is wrong with the profile-config
            }
            profile.provider!!.startsWith("dfp") -> {
                if (profile.adSize?.equals("NATIVE")==true) {
                    GAM_NATIVE
                } else if (profile.adSize?.equals("MEDIUM_RECTANGLE")==true) {
                    GAM_MREC
                } else
                    null //Something is wrong with the profile-config
            }
            profile.provider!!.startsWith("admob") -> {
                ADMOB_NATIVE
            }
            else -> {
                null
            }
        }

        return res
    }

    /**
     * Fetches the advertising id info on the IO dispatcher, so the listener runs on a background
     * thread and must switch threads itself before touching views. Any exception during the lookup
     * is reported to the listener as a null result.
     */
    fun getAdvertisingId(context: Context?, listener: ((AdvertisingIdClient.Info?)->Unit)?) {
        if(context == null || listener == null) return
        CoroutineScope(Dispatchers.IO).launch {
            var idInfo: AdvertisingIdClient.Info?
            try {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: Exception) {
                idInfo = null
                e.printStackTrace()
            }
            listener(idInfo)
        }
    }

    /**
     * Pairs a built ad view with the provider name string chosen in createProviderAdView. adView
     * is null when a GAM or AdMob native model has no ad to inflate.
     */
    data class ProviderAdView(
        val adView: View?,
        val providerName: String
    ) {
        override fun toString(): String {
            return "AdManagerAd(adView=" + adView + ", providerName=" + providerName + ")"
        }
    }

    enum class AdSlotType() {
        APPLOVIN_NATIVE, APPLOVIN_BANNER, APPLOVIN_MREC, APPLOVIN_INTERSTITIAL, GAM_NATIVE, GAM_MREC, GAM_BANNER, GAM_INTERSTITIAL, ADMOB_NATIVE, ADMOB_SPLASH, ADMOB_APP_OPEN
    }

    enum class CallScreenPlacement(val label: String) {
        WEATHER_PLACEMENT("weather_placement"), NEWS_PLACEMENT("live_news_placement"), INCOMING("completed_in_phonebook_business_bottom"), OTHER("missed_not_in_phonebook_unknown_bottom")
    }

    /**
     * Chosen in createMaxNativeAdView from the aspect ratio, and read only by fitsTemplate to
     * decide the line-spacing rule.
     */
    private enum class NativeTemplate {
        TEMPLATE1,
        TEMPLATE05,
        TEMPLATE13,
        TEMPLATE19
    }
}
