// Stand-in for the ads SDK's loaded ads of each provider (com.pelririx.adssdk.ads.model.ads, not in the tree). The
// stand-in SDK fills no ad, so nothing makes one; the ad code reads these members when an ad is filled.
package com.pelririx.adssdk.ads.model.ads

import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.nativead.NativeAd

class ApplovinNativeAdModel(val view: MaxNativeAdView?, val ad: MaxAd?) : AdModel()

class GamNativeAdModel(val ad: NativeAd?) : AdModel()

class GamMrecAdModel(val adManagerAdView: View?) : AdModel()

class AdMobNativeAdModel(val ad: NativeAd?) : AdModel()

class AdMobBannerAdModel(val adView: View?) : AdModel()
