// Stand-in for com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData (Pangle SDK, not served): a loaded native
// ad's content. The stand-in loads none, so nothing implements it.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

public interface PAGNativeAdData {
    String getTitle();

    String getDescription();

    PAGImageItem getIcon();

    String getButtonText();

    View getMediaView();
}
