// Stand-in for com.vungle.ads.VungleBannerView (Vungle SDK, not served): a banner view. Ad services are not rebuilt:
// the view stays empty and a load reports "no fill" on the main thread.
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class VungleBannerView extends FrameLayout {
    private final String placementId;
    private final VungleAdSize adSize;
    private BannerAdListener adListener;

    public VungleBannerView(Context context, String placementId, VungleAdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(BannerAdListener adListener) {
        this.adListener = adListener;
    }

    public void load(String adMarkup) {
        VungleAds.post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(null, new VungleError("No fill"));
        });
    }
}
