/*
 * Wraps an AdMob LoadAdError so it can be logged as an AdFailedItemLog.
 */
package com.pelririx.adssdk.ads.model.logs.adfailed.providers

import com.google.android.gms.ads.LoadAdError

data class AdMobFailedLog(val data: LoadAdError) : AdFailedItemLog
