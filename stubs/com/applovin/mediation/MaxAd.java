// Stand-in for com.applovin.mediation.MaxAd (AppLovin MAX, not served): a loaded ad. The stand-in loads none, so
// nothing implements it; the code reads these members in its "loaded" callbacks.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    Object getWaterfall();

    String getAdUnitId();

    double getRevenue();

    String getRevenuePrecision();
}
