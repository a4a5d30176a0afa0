// Stand-in for the caller-ID SDK's chain helper (com.calldorado.receivers.chain.ChainHelper), which no registry
// serves: no update is requested from the SDK's server.
package com.calldorado.receivers.chain;

import android.content.Context;

public class ChainHelper {
    public static void triggerUpdate(Context context) {
    }
}
