// Stand-in for com.vungle.ads.InterstitialAd (Vungle SDK, not served); loads report "no fill".
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId);
    }
}
