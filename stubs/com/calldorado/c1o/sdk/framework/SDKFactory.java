// Stand-in for the Tutela network-quality SDK's entry (com.calldorado.c1o.sdk.framework.SDKFactory), which no registry
// serves: the SDK is not bundled, so its service never runs and every call does nothing.
package com.calldorado.c1o.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class SDKFactory {
    private static final SDKFactory SDK = new SDKFactory();

    public static SDKFactory getTheSDK() {
        return SDK;
    }

    public boolean isAnaServiceActive(Context context) {
        return false;
    }

    public void stopAnaService() {
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    }

    public void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
    }

    public void initializeWithApiKey(String apiKey, Context context) {
    }

    public void setAaid(String advertisingId, Context context) {
    }
}
