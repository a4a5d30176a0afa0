// Stand-in for com.pelririx.adssdk.ads.model.logs.adshown.AdRevenuePaidLog (the ads SDK, not in the tree): an ad that
// was shown and paid.
package com.pelririx.adssdk.ads.model.logs.adshown

open class AdRevenuePaidLog(val provider: String, val format: String, val adUnit: String)
