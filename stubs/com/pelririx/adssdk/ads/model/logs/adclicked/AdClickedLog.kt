// Stand-in for com.pelririx.adssdk.ads.model.logs.adclicked.AdClickedLog (the ads SDK, not in the tree): a click on an ad.
package com.pelririx.adssdk.ads.model.logs.adclicked

class AdClickedLog(val provider: String, val format: String, val adUnit: String)
