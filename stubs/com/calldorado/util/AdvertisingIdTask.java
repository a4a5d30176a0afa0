// Stand-in for the older caller-ID SDK version's advertising-id task (com.calldorado.util.AdvertisingIdTask), which no
// registry serves: no id is fetched, so the callback is not called.
package com.calldorado.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdTask {
    public interface Callback {
        void onResult(AdvertisingIdClient.Info info);
    }

    public AdvertisingIdTask(Context context, String tag, Callback callback) {
    }

    public void execute() {
    }
}
