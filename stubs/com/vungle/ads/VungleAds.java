// Stand-in for the Vungle (Liftoff) SDK's entry class com.vungle.ads.VungleAds; the SDK is not served.
// Ad services are not rebuilt: initialisation succeeds on the main thread, and every ad of this stand-in reports
// "no fill".
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VungleAds {
    private static boolean initialized;

    public static void init(Context context, String appId, InitializationListener listener) {
        post(() -> {
            initialized = true;
            listener.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
