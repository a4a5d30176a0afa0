// Stand-in for com.google.android.gms.ads.AdapterResponseInfo (Google Mobile Ads, not served): one ad source's answer.
package com.google.android.gms.ads;

public interface AdapterResponseInfo {
    String getAdSourceName();
}
