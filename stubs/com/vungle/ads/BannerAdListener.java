// Stand-in for com.vungle.ads.BannerAdListener (Vungle SDK, not served).
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
