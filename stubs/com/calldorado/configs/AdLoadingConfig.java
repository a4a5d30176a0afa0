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
}
