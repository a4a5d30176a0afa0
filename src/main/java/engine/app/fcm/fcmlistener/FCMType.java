package engine.app.fcm.fcmlistener;

import android.content.Context;

import engine.app.fcm.NotificationUIResponse;

/**
 * What a tap on a push notification of one type does.
 */
public interface FCMType {

    /**
     * Gets the whole response, so one handler can read both type and click_value.
     */
    void handleClick(Context context, NotificationUIResponse notificationUIResponse);
}
