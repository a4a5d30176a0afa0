// Stand-in for com.google.android.gms.ads.AdValue (Google Mobile Ads, not served): the paid value of a shown ad. The
// stand-in shows no ads, so none is ever made.
package com.google.android.gms.ads;

public interface AdValue {
    int getPrecisionType();

    long getValueMicros();

    String getCurrencyCode();
}
