// Stand-in for com.pelririx.adssdk.ads.model.logs.adfailed.AdFailedLoadLog (the ads SDK, not in the tree): an ad that did
// not load, with the provider's own error.
package com.pelririx.adssdk.ads.model.logs.adfailed

import com.pelririx.adssdk.ads.model.logs.adfailed.providers.AdFailedItemLog

class AdFailedLoadLog(val provider: String, val format: String, val adUnit: String, val data: AdFailedItemLog?)
