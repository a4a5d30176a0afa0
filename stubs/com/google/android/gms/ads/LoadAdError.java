// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads, not served): why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {
}
