// Stand-in for com.vungle.ads.RewardedAd (Vungle SDK, not served); loads report "no fill".
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends BaseAd {
    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId);
    }
}
