// Stand-in for com.applovin.sdk.AppLovinSdkInitializationConfiguration (AppLovin SDK, not served): the SDK key and
// settings that initialisation is given.
package com.applovin.sdk;

import java.util.List;

/**
 * Holds the SDK key, mediation provider and test device ids; AppLovinSdk.initialize in this stub
 * ignores it and always completes.
 */
public class AppLovinSdkInitializationConfiguration {
    private final String sdkKey;
    private String mediationProvider;
    private List<String> testDeviceAdvertisingIds;

    private AppLovinSdkInitializationConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static Builder builder(String sdkKey) {
        return new Builder(sdkKey);
    }

    public static class Builder {
        private final AppLovinSdkInitializationConfiguration configuration;

        private Builder(String sdkKey) {
            configuration = new AppLovinSdkInitializationConfiguration(sdkKey);
        }

        public Builder setMediationProvider(String mediationProvider) {
            configuration.mediationProvider = mediationProvider;
            return this;
        }

        public Builder setTestDeviceAdvertisingIds(List<String> ids) {
            configuration.testDeviceAdvertisingIds = ids;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return configuration;
        }
    }
}
