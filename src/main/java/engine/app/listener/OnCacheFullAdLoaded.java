package engine.app.listener;

/**
 * Result of caching a full-screen ad ahead of time (the splash waits on it).
 */
public interface OnCacheFullAdLoaded {

    void onCacheFullAdLoaded();

    /**
     * The splash waits for one of these two calls, so a failure must still be reported or the
     * splash keeps waiting.
     */
    void onCacheFullAdFailed();
}
