// Stand-in for com.vungle.ads.FullscreenAdListener (Vungle SDK, not served).
package com.vungle.ads;

public interface FullscreenAdListener extends BaseAdListener {
}
