// Stand-in for the older caller-ID SDK version's notification bookkeeping (com.calldorado.util.NotificationStateHelper),
// which no registry serves: nothing is kept.
package com.calldorado.util;

import android.content.Context;

public class NotificationStateHelper {
    public static void removeNotification(Context context, int notificationId) {
    }

    public static void setNotificationState(Context context, String state, int notificationId) {
    }
}
