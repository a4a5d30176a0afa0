// Stand-in for the ads SDK's ad manager (com.pelririx.adssdk.ads.manager.AvAds), which no registry serves: no ad
// network is reached, so loads fill nothing, the ad list stays empty and the native ad asked for is "no ad available".
package com.pelririx.adssdk.ads.manager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.pelririx.adssdk.ads.model.ads.AdModel;
import com.pelririx.adssdk.ads.model.ads.NoAdAvailable;

import java.util.ArrayList;
import java.util.List;

public class AvAds {
    private final MutableLiveData<List<AdModel>> adList = new MutableLiveData<>(new ArrayList<>());

    public void loadNativeAd() {
    }

    public AdModel getNativeAd() {
        return new NoAdAvailable();
    }

    public LiveData<List<AdModel>> getAdList() {
        return adList;
    }

    public void destroyAd(AdModel ad) {
    }

    /** Draws a filled AppLovin native ad into the SDK's own template; no ad is filled here. */
    public void renderCustomTemplate(MaxNativeAdView adView, MaxAd ad) {
    }

    /** AppLovin's mediation and creative debuggers are not here: nothing opens. */
    public void showApplovinMediationDebugger() {
    }

    public void showApplovinCreativeDebugger() {
    }
}
