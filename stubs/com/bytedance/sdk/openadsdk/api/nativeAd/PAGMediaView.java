// Stand-in for com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView (Pangle SDK, not served): the container a
// native ad's media is shown in; a layout places it.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PAGMediaView extends FrameLayout {
    public PAGMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
