package unnamed;

import android.app.Notification;
import android.content.Context;

/**
 * Factory for notification builders bound to a channel id.
 */
public abstract class NotificationBuilders {
    /**
     * Uses the Notification.Builder constructor that takes a channel id, which is only available
     * on API 26 and above.
     */
    public static Notification.Builder createBuilder(Context ctx, String channel) {
        return new Notification.Builder(ctx, channel);
    }
}
