// Stand-in for the caller-ID SDK's ad config (com.calldorado.configs.AdConfig), which no registry serves: the SDK's
// ads are off.
package com.calldorado.configs;

public class AdConfig {
    public boolean shouldShowAds() {
        return false;
    }

    public int getAdLoadType() {
        return 0;
    }

    /** Accidental-click thresholds, in milliseconds. */
    public int getAccidentalClickMs() {
        return 1000;
    }

    public int getUpperThresholdMs() {
        return 2000;
    }

    public int getLowerThresholdMs() {
        return 500;
    }

    public boolean isAdsEnabled() {
        return false;
    }

    /** Ad refresh interval, in milliseconds. */
    public int getRefreshIntervalMs() {
        return 60000;
    }
}
