// Stand-in for the older caller-ID SDK version's interstitial manager
// (com.calldorado.android.ad.interstitial.InterstitialManager), which no registry serves: no loaders (the SDK's ads
// are not rebuilt).
package com.calldorado.android.ad.interstitial;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class InterstitialManager {
    private static final InterstitialManager INSTANCE = new InterstitialManager();
    private final Map<String, InterstitialSerialLoader> loaders = new HashMap<>();

    public static InterstitialManager getInstance(Context context) {
        return INSTANCE;
    }

    public Map<String, InterstitialSerialLoader> getLoaders() {
        return loaders;
    }
}
