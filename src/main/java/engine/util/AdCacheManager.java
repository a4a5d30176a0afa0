package engine.util;

import com.vungle.ads.VungleBannerView;

/**
 * Ad views kept after they loaded, so a later request whose load fails or times out can be
 * given the last good one.
 */
public class AdCacheManager {
    /**
     * Null until it is first assigned. It is shared by every caller in the process.
     */
    public static VungleBannerView cachedVungleBanner;
}
