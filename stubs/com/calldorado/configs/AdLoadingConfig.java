// Stand-in for the caller-ID SDK's news and ad-loading config (com.calldorado.configs.AdLoadingConfig), which no
// registry serves: news in the aftercall and ad auto-refresh are off.
package com.calldorado.configs;

public class AdLoadingConfig {
    public boolean isNewsInAppEnabled() {
        return false;
    }

    public boolean isAutoRefreshEnabled() {
        return false;
    }

    public boolean f0() {
        return false;
    }

    public String E() {
        return "";
    }

    public void i0(int cardId) {
    }

    /** How the aftercall's ads load: one provider after the other, 2 ads a load, 1 retry, waits in milliseconds. */
    public boolean isSequentialLoading() {
        return true;
    }

    public int getMaxAdsPerLoad() {
        return 2;
    }

    public int getRetryLimit() {
        return 1;
    }

    public int getTimeoutMs() {
        return 3000;
    }

    public int getDelayMs() {
        return 1000;
    }

    /** The same values under the SDK's obfuscated getters that the ads debug page reads, and no preloading. */
    public int o() {
        return getMaxAdsPerLoad();
    }

    public int P() {
        return getRetryLimit();
    }

    public int x0() {
        return getDelayMs();
    }

    public int r0() {
        return getTimeoutMs();
    }

    public boolean e0() {
        return isSequentialLoading();
    }

    public boolean w0() {
        return false;
    }
}
