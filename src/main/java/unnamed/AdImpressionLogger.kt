/*
 * Turns ad impression callbacks from AppLovin MAX and Google ads into Bundles of revenue fields
 * and forwards them. logAppLovinImpression and logGoogleImpression build one Bundle through
 * buildAdBundle and then check the revenue precision. A valid precision fires five numbered events
 * through IntentUtil.k plus an av_ad_impression call to StatsReceiver.v. Otherwise they make only
 * an av_ad_impression_error call. logAppLovinRevenue builds its own smaller Bundle and sends a
 * single ad_impression event, while every Bundle handed to StatsReceiver.v is a copy without
 * pelririx_version.
 */
package unnamed

import android.content.Context
import android.os.Bundle

import com.applovin.mediation.MaxAd
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.IntentUtil
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAd

object AdImpressionLogger {

    // ── Public entry points ───────────────────────────────────────────────────

    @JvmStatic
    fun logAppLovinImpression(context: Context, ad: MaxAd) {
        val revenue = ad.revenue
        val precision = ad.revenuePrecision
        // Any network name containing admob in any letter case collapses to the single value
        // admob, so "Google AdMob" and "ADMOB" both log as admob; other names pass through
        // unchanged.
        val adSource = ad.networkName.let {
            if (it.contains("admob", ignoreCase = true)) "admob" else ad.networkName
        }
        val bundle = buildAdBundle(
            adPlatform = "appLovin",
            adSource = adSource,
            adFormat = ad.format.label,
            adUnit = ad.adUnitId,
            revenue = revenue,
            precision = ad.revenuePrecision,
            currency = "USD"
        )

        // Revenue counts as valid only with a non-null, non-blank precision other than the text
        // undefined and a revenue not below zero; precision "exact" with revenue 0.0 passes, while
        // revenue -1.0 goes to the error branch.
        if (precision != null && precision.isNotBlank() && precision != "undefined" && !(revenue < 0)) {
            sendImpressionEvents(context, bundle)
            StatsReceiver.v(context, "av_ad_impression", bundle.stripVersion())
        } else {
            StatsReceiver.v(context, "av_ad_impression_error", bundle.stripVersion())
        }
    }

    @JvmStatic
    fun logGoogleImpression(
        context: Context,
        googleAdType: AdProvider2,
        adValue: AdValue?,
        nativeAd: NativeAd?,
        adUnit: String?,
        adFormat: String?
    ) {
        // Without an AdValue there is no revenue to report, so nothing at all is logged.
        adValue ?: return
        // The loaded adapter's source name from the native ad wins; when there is no native ad or
        // any link in that chain is null, a fixed name per Google provider is used instead.
        val adSource = nativeAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
            ?: when (googleAdType) {
                AdProvider2.GAM -> "Gam Network"
                AdProvider2.ADMOB -> "AdMob Network"
            }
        // An unmapped precision code yields UNKNOWN, which routes this impression to the error
        // event below.
        val precision = precisionLabel(adValue.precisionType)
        // Revenue arrives in micros and is divided by one million, so 1_250_000 micros logs as
        // 1.25 in the ad's own currency code.
        val bundle = buildAdBundle(
            adPlatform = googleAdType.label,
            adSource = adSource,
            adFormat = adFormat ?: "",
            adUnit = adUnit ?: "",
            revenue = adValue.valueMicros / 1_000_000.0,
            precision = precision,
            currency = adValue.currencyCode
        )
        if (precision == "UNKNOWN") {
            StatsReceiver.v(context, "av_ad_impression_error", bundle.stripVersion())
        } else {
            sendImpressionEvents(context, bundle)
            StatsReceiver.v(context, "av_ad_impression", bundle.stripVersion())
        }
    }

    @JvmStatic
    fun logAppLovinRevenue(context: Context, ad: MaxAd) {
        // Negative revenue is clamped to 0.0 here rather than being sent to an error event as
        // logAppLovinImpression does.
        val revenue = if (ad.revenue < 0) 0.0 else ad.revenue
        val bundle = Bundle().apply {
            putString("ad_platform",  "appLovin")
            putString("ad_source",    if (ad.networkName.contains("admob", true)) "admob" else ad.networkName)
            putString("ad_format",    ad.format.label)
            putString("ad_unit_name", ad.adUnitId)
            putDouble("value",        revenue)
            putString("currency",     "USD")
        }
        IntentUtil.k(context, "ad_impression", IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase, null, bundle)
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    @JvmStatic
    fun buildAdBundle(
        adPlatform: String,
        adSource: String,
        adFormat: String,
        adUnit: String,
        revenue: Double,
        precision: String,
        currency: String
    ) = Bundle().apply {
        putString("ad_platform",          adPlatform)
        putString("ad_source",            adSource)
        putString("ad_format",            adFormat)
        putString("ad_unit_name",         adUnit)
        putDouble("value",                revenue)
        putDouble("av_revenue",           revenue)
        putString("precision",            precision)
        putString("currency",             currency)
        putString("av_currency",          currency)
        // value and av_revenue, and currency and av_currency, carry the same data under two keys
        // each; the version key below is the one stripVersion removes.
        putString("pelririx_source",     "caller_sdk")
        putString("pelririx_version",    "8.8.2.4026")
    }

    /**
     * Copies the Bundle before removing the key, so the caller's Bundle, still passed to the
     * IntentUtil.k events, keeps pelririx_version.
     */
    private fun Bundle.stripVersion() = Bundle(this).also { it.remove("pelririx_version") }

    private fun sendImpressionEvents(context: Context, bundle: Bundle) {
        // Sends the same Bundle five times as av_ad_impression, av_ad_impression_2,
        // av_ad_impression_3, av_ad_impression_4 and av_ad_impression_5; index 0 gets no suffix
        // and later indexes use i + 1.
        repeat(5) { i ->
            val eventName = if (i == 0) "av_ad_impression" else "av_ad_impression_${i + 1}"
            IntentUtil.k(context, eventName, IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase, null, bundle)
        }
    }

    /**
     * Maps AdValue.PrecisionType codes 1 to 3 to names; 0 and any other value become UNKNOWN.
     */
    @JvmStatic
    fun precisionLabel(type: Int): String = when (type) {
        1    -> "ESTIMATED"
        2    -> "PUBLISHER_PROVIDED"
        3    -> "PRECISE"
        else -> "UNKNOWN"
    }
}
