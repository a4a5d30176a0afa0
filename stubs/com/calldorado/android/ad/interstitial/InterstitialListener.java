// Stand-in for the older caller-ID SDK version's interstitial callbacks
// (com.calldorado.android.ad.interstitial.InterstitialListener), which no registry serves.
package com.calldorado.android.ad.interstitial;

public interface InterstitialListener {
    void onAdFailed(int errorCode);

    void onAdShown();

    void onAdClosed();
}
