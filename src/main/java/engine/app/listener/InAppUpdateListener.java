package engine.app.listener;

/**
 * Result of the in-app update check.
 */
public interface InAppUpdateListener {

    void onUpdateAvailable();

    /**
     * Also called when Play cannot be reached or the update screen fails to start.
     */
    void onUpdateNotAvailable();
}
