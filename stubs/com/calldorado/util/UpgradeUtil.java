// Stand-in for the caller-ID SDK's upgrade helper (com.calldorado.util.UpgradeUtil), which no registry serves: no
// upgrade work and no workers are started.
package com.calldorado.util;

import android.content.Context;

public class UpgradeUtil {
    public static void startWorker(Context context, String tag) {
    }

    public static void checkUpgrade(Context context, String tag) {
    }
}
