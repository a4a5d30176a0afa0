// Stand-in for the ads SDK's loaded ad (com.pelririx.adssdk.ads.model.ads.AdModel), which no registry serves: an ad's
// unit id.
package com.pelririx.adssdk.ads.model.ads;

public class AdModel {
    public String getAdUnit() {
        return "";
    }
}
