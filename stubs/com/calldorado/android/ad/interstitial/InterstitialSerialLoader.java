// Stand-in for the caller-ID SDK's InterstitialSerialLoader (com.calldorado.android.ad.interstitial.InterstitialSerialLoader), which no registry serves.
package com.calldorado.android.ad.interstitial;

public class InterstitialSerialLoader {
}
