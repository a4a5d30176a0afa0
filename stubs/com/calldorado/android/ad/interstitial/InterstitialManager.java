// Stand-in for the caller-ID SDK's InterstitialManager (com.calldorado.android.ad.interstitial.InterstitialManager), which no registry serves.
package com.calldorado.android.ad.interstitial;

public class InterstitialManager {
}
