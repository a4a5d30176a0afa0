// Stand-in for com.applovin.mediation.nativeAds.MaxNativeAdView (AppLovin MAX, not served): the view a native ad is
// rendered into with its binder's layout. The stand-in loads no ad, so it stays an empty container.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
    }
}
