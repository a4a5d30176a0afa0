// Stand-in for com.applovin.mediation.ads.MaxAppOpenAd (AppLovin MAX, not served); loads report "no fill".
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        showAd(null);
    }
}
