// Stand-in for com.applovin.mediation.MaxAd (AppLovin MAX, not served): a loaded ad. The stand-in loads none, so
// nothing implements it; the code reads these members in its "loaded" callbacks.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    Object getWaterfall();

    String getAdUnitId();

    double getRevenue();

    String getRevenuePrecision();

    /** The native ad's assets (null for other formats). */
    MaxNativeAd getNativeAd();
}
