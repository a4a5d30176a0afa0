// Stand-in for the ads SDK's load order (com.pelririx.adssdk.ads.model.ads Sequential / Parallel, not in the tree):
// ask the providers one after the other, or all at once.
package com.pelririx.adssdk.ads.model.ads

sealed interface LoadingStrategy

object Sequential : LoadingStrategy

object Parallel : LoadingStrategy
