// Stand-in for com.vungle.ads.BaseAd (Vungle SDK, not served): an ad for one placement. Ad services are not
// rebuilt: a load reports "no fill" on the main thread, so no ad can be played.
package com.vungle.ads;

import android.content.Context;

public abstract class BaseAd {
    final String placementId;
    BaseAdListener adListener;

    BaseAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean canPlayAd() {
        return false;
    }

    public void load(String adMarkup) {
        VungleAds.post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(this, new VungleError("No fill"));
        });
    }

    /** Only a loaded ad plays; none is. */
    public void play(Context context) {
        VungleAds.post(() -> {
            if (adListener != null) adListener.onAdFailedToPlay(this, new VungleError("Ad not loaded"));
        });
    }
}
