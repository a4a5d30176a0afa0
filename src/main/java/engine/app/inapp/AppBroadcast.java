/*
 * Holds one eagerly created instance, and the private constructor blocks any other.
 */
package engine.app.inapp;

public final class AppBroadcast {
    public static final AppBroadcast instance;

    static {
        instance = new AppBroadcast();
    }

    private AppBroadcast() {
    }
}
