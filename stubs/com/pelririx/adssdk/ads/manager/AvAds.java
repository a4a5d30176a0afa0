// Stand-in for the ads SDK's ad manager (com.pelririx.adssdk.ads.manager.AvAds), which no registry serves: no ad
// network is reached, so loads fill nothing, the ad list stays empty and the native ad asked for is "no ad available".
package com.pelririx.adssdk.ads.manager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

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
}
