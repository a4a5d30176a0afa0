// Stand-in for the Pangle SDK's shared ad interaction callbacks (com.bytedance.sdk.openadsdk.api; not served).
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
