// Stand-in for com.pelririx.adssdk.ads.model.logs.adshown.ApplovinAdLog (the ads SDK, not in the tree): a paid AppLovin
// ad, with the AppLovin ad itself.
package com.pelririx.adssdk.ads.model.logs.adshown

import com.applovin.mediation.MaxAd

class ApplovinAdLog(provider: String, format: String, adUnit: String, val data: MaxAd) :
    AdRevenuePaidLog(provider, format, adUnit)
