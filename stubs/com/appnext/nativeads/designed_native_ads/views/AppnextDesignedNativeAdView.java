// Stand-in for Appnext's designed native ad view (the ad SDK is not served): a plain view group.
package com.appnext.nativeads.designed_native_ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppnextDesignedNativeAdView extends FrameLayout {
    public AppnextDesignedNativeAdView(Context context) {
        super(context);
    }

    public AppnextDesignedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
