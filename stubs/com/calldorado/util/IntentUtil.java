// Stand-in for the caller-ID SDK's intent helper (com.calldorado.util.IntentUtil), which no registry serves: the SDK's
// broadcasts to its crash and analytics reporters are dropped; links open in the browser.
package com.calldorado.util;

import android.content.Context;
import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {
    public enum EXTERNAL_BROADCAST_TYPE { firebase, crashlytics }

    public static void sendExternalBroadcast(Context context, String event, EXTERNAL_BROADCAST_TYPE type, String value) {
    }

    public static void j(Context context, String event, EXTERNAL_BROADCAST_TYPE type, String value) {
        sendExternalBroadcast(context, event, type, value);
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void m(Context context, String url) {
        openUrl(context, url);
    }

    public static void k(Context context, String event, EXTERNAL_BROADCAST_TYPE type, String extra, Bundle bundle) {
        sendExternalBroadcast(context, event, type, extra);
    }
}
