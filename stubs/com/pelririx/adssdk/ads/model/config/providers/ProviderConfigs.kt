// Stand-in for the ads SDK's per-network ad unit ids (com.pelririx.adssdk.ads.model.config.providers, not in the
// tree); a null id means no unit of that format. The stand-in SDK loads nothing, so nothing reads them.
package com.pelririx.adssdk.ads.model.config.providers

class ApplovinConfig(sdkKey: String, nativeId: String?, bannerId: String?, mrecId: String?)

class GamConfig(nativeId: String?, bannerId: String?, mrecId: String?)

class AdMobConfig(
    nativeId: String?,
    bannerId: String?,
    mrecId: String?,
    adaptiveId: String?,
    interstitialId: String?
)
