// Stand-in for com.pelririx.adssdk.ads.model.ads.NativeAdModel (the ads SDK, not in the tree): a loaded native or
// MREC ad of one ad unit.
package com.pelririx.adssdk.ads.model.ads

open class NativeAdModel(val adUnitID: String, open val timeStamp: Long) : AdModel()
