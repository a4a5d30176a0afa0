/*
 * Settings for one ad provider: a required app id and a slot id that may be null.
 */
package com.pelririx.adssdk.ads.model.config.providers

data class AmazonConfig(
    val appId: String,
    val slotId: String?
)
