// Stand-in for com.bytedance.sdk.openadsdk.api.PAGRequest (Pangle SDK, not served): an ad request. Ad services are
// not rebuilt: every request of this stand-in ends in "no fill", reported on the main thread.
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

public class PAGRequest {
    /** The stand-in's own: reports "no fill" to the load's listener. */
    public void noFill(PAGLoadListener<?> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "No fill"));
    }
}
