package unnamed;

import java.time.Duration;

/**
 * Static helper for building Durations.
 */
public abstract class DurationUtil {
    /**
     * Creates a Duration of the given milliseconds.
     */
    public static Duration fromMillis(long millis) {
        // Negative values give a negative Duration.
        return Duration.ofMillis(millis);
    }
}
