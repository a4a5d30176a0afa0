package unnamed;

import android.app.NotificationChannel;

/**
 * Factory for notification channels, the channel-side twin of NotificationBuilders.
 */
public abstract class ChannelFactory {
    /**
     * NotificationChannel exists only from API 26, so callers check the SDK level first.
     */
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        // NotificationChannel is absent below API 26, so this line fails there.
        return new NotificationChannel(id, name, importance);
    }
}
