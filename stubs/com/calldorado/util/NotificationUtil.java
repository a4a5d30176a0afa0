// Stand-in for the caller-ID SDK's notification helper (com.calldorado.util.NotificationUtil), which no registry
// serves: the SDK's "call ended" notification is not posted.
package com.calldorado.util;

import android.content.Context;

public class NotificationUtil {
    public static void w(Context context) {
    }
}
