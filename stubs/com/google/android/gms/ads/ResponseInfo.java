// Stand-in for com.google.android.gms.ads.ResponseInfo (Google Mobile Ads, not served): which adapter filled an ad.
package com.google.android.gms.ads;

public interface ResponseInfo {
    AdapterResponseInfo getLoadedAdapterResponseInfo();
}
