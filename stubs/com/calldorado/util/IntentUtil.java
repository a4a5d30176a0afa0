// Stand-in for com.calldorado.util.IntentUtil (the caller-ID SDK's helpers, not served): the SDK passes events on to the
// host app's analytics by broadcast; the stand-in only writes them to the log.
package com.calldorado.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class IntentUtil {
    public enum EXTERNAL_BROADCAST_TYPE {
        firebase
    }

    public static void k(Context context, String event, EXTERNAL_BROADCAST_TYPE type, String extra, Bundle bundle) {
        Log.d("IntentUtil", type + " " + event + " " + bundle);
    }
}
