// Stand-in for the ads SDK's set-up (com.pelririx.adssdk.ads.model.config, not in the tree): what an ad manager is
// built with. The stand-in SDK loads nothing, so nothing reads them.
package com.pelririx.adssdk.ads.model.config

import com.pelririx.adssdk.ads.model.ads.AdProvider
import com.pelririx.adssdk.ads.model.ads.LoadingStrategy
import com.pelririx.adssdk.ads.model.config.providers.AdMobConfig
import com.pelririx.adssdk.ads.model.config.providers.AmazonConfig
import com.pelririx.adssdk.ads.model.config.providers.ApplovinConfig
import com.pelririx.adssdk.ads.model.config.providers.GamConfig

class BackFillDelayConfig(delayMs: Int, timeoutMs: Int)

class AdManagerConfig(
    maxAdsPerLoad: Int,
    retryLimit: Int,
    backFillDelay: BackFillDelayConfig,
    applovin: ApplovinConfig,
    gam: GamConfig,
    adMob: AdMobConfig,
    amazon: AmazonConfig,
    otherProvider1: Any?,
    otherProvider2: Any?,
    enabled: Boolean,
    debugLogging: Boolean,
    autoRefresh: Boolean,
    primaryProvider: AdProvider?,
    secondaryProvider: AdProvider?,
    loadingStrategy: LoadingStrategy,
    name: String
)
