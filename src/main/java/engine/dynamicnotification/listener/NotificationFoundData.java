package engine.dynamicnotification.listener;

import java.util.List;

import engine.dynamicnotification.helper.response.NotificationListResponse;

/**
 * Outcome of one notification request: a list, none, a server error, or no network.
 */
public interface NotificationFoundData {

    /**
     * Receives the notifications to show. The other three report why there are none.
     */
    void onNotificationFound(List<NotificationListResponse> notificationList);

    void onNotificationNotFound();

    void onNotificationError();

    void onNotificationNetworkError();
}
