package engine.app.listener;

/**
 * Result of a banner request.
 */
public interface OnBannerAdsIdLoaded {

    void onAdsIdLoaded();

    /**
     * Ends a banner request that produced no banner.
     */
    void onAdsIdFailed();
}
