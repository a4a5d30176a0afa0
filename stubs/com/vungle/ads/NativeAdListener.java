// Stand-in for com.vungle.ads.NativeAdListener (Vungle SDK, not served).
package com.vungle.ads;

public interface NativeAdListener extends BaseAdListener {
}
