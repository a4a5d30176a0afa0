// Stand-in for com.pelririx.adssdk.ads.model.AdManagerCallbacks (the ads SDK, not in the tree): what an ad manager
// reports about its loads. The stand-in SDK loads nothing, so only "no fill" would ever be reported.
package com.pelririx.adssdk.ads.model

import com.pelririx.adssdk.ads.model.logs.adclicked.AdClickedLog
import com.pelririx.adssdk.ads.model.logs.adfailed.AdFailedLoadLog
import com.pelririx.adssdk.ads.model.logs.adshown.AdRevenuePaidLog

interface AdManagerCallbacks {
    fun onAdLoadStarted(provider: String, format: String)

    fun onAdRevenuePaid(log: AdRevenuePaidLog)

    fun onAdFailedToLoad(log: AdFailedLoadLog)

    fun onAdClicked(log: AdClickedLog)
}
