// Stand-in for the Pangle SDK's entry class com.bytedance.sdk.openadsdk.api.init.PAGSdk; the SDK is not served.
// Ad services are not rebuilt: initialisation succeeds on the main thread, and every ad request reports "no fill".
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PAGSdk {
    private static boolean initSuccess;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    /**
     * Never calls fail here; the SDK does when initialisation fails.
     */
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = true;
            callback.success();
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
