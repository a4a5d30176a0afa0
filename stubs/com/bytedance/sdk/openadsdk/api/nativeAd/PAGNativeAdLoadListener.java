// Stand-in for com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener (Pangle SDK, not served).
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGNativeAdLoadListener extends PAGLoadListener<PAGNativeAd> {
}
