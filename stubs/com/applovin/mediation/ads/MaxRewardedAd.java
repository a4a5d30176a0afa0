// Stand-in for com.applovin.mediation.ads.MaxRewardedAd (AppLovin MAX, not served): one rewarded ad per ad unit;
// loads report "no fill".
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> ADS = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd ad = ADS.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            ADS.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }
}
