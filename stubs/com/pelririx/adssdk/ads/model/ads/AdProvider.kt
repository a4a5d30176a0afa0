// Stand-in for com.pelririx.adssdk.ads.model.ads.AdProvider and its kinds (the ads SDK, not in the tree): the ad
// network and format a load asks for first or second.
package com.pelririx.adssdk.ads.model.ads

sealed interface AdProvider

object APPLOVIN_NATIVE : AdProvider

object APPLOVIN_MREC : AdProvider

object GAM_NATIVE : AdProvider

object GAM_MREC : AdProvider

object ADMOB_NATIVE : AdProvider
