// Stand-in for com.pelririx.adssdk.ads.model.logs.adfailed.providers.AdFailedItemLog (the ads SDK, not in the tree): the
// provider-specific part of a failed-ad log entry.
package com.pelririx.adssdk.ads.model.logs.adfailed.providers

interface AdFailedItemLog
