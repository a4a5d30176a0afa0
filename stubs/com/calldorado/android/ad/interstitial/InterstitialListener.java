// Stand-in for the caller-ID SDK's InterstitialListener (com.calldorado.android.ad.interstitial.InterstitialListener), which no registry serves.
package com.calldorado.android.ad.interstitial;

public class InterstitialListener {
}
