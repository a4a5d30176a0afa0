// Stand-in for com.calldorado.configs.FeatureConfig (the caller-ID SDK's feature settings, not served): no games URL
// is configured.
package com.calldorado.configs;

public class FeatureConfig {
    public String getGameZopUrl() {
        return "";
    }
}
