// Stand-in for com.calldorado.configs.Configs (the caller-ID SDK's server-fed settings, not served): plain defaults.
package com.calldorado.configs;

public class Configs {
    private final FeatureConfig featureConfig = new FeatureConfig();

    public FeatureConfig getFeatureConfig() {
        return featureConfig;
    }
}
