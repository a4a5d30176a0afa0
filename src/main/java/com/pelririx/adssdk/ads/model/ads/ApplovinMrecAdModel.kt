/*
 * Holds a loaded MREC view with its ad, passing the view's ad unit id and the timestamp to
 * NativeAdModel.
 */
package com.pelririx.adssdk.ads.model.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView

data class ApplovinMrecAdModel(
    val adView: MaxAdView,
    val ad: MaxAd,
    override val timeStamp: Long
) : NativeAdModel(adUnitID = adView.adUnitId, timeStamp = timeStamp)
