// Stand-in for the older caller-ID SDK version's interstitial loader
// (com.calldorado.android.ad.interstitial.InterstitialSerialLoader), which no registry serves: the SDK's ads are not
// rebuilt, so a loader has no ad (no fill) and shows nothing.
package com.calldorado.android.ad.interstitial;

public class InterstitialSerialLoader {
    /** A loaded interstitial. */
    public static class Result {
        public boolean isShown() {
            return false;
        }
    }

    public Result getResult() {
        return null;
    }

    public boolean hasResult() {
        return false;
    }

    public void setListener(InterstitialListener listener) {
    }

    public void show() {
    }
}
