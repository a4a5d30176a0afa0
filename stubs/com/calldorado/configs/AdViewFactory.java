// Stand-in for the caller-ID SDK's host-app ads settings (com.calldorado.configs.AdViewFactory), which no registry
// serves: the in-app ad zones last stored (JSON) and the in-app ads' load settings (one provider after the other, no
// preloading, 2 ads a load, 1 retry, waits in milliseconds) under the SDK's obfuscated getters.
package com.calldorado.configs;

public class AdViewFactory {
    private String inAppAdsSdkAdZone = "";

    public String getInAppAdsSdkAdZone() {
        return inAppAdsSdkAdZone;
    }

    public void setInAppAdsSdkAdZone(String zonesJson) {
        inAppAdsSdkAdZone = zonesJson;
    }

    public boolean e() {
        return true;
    }

    public boolean c() {
        return false;
    }

    public boolean v() {
        return false;
    }

    public int t() {
        return 2;
    }

    public int K() {
        return 1;
    }

    public int l() {
        return 1000;
    }

    public int x() {
        return 3000;
    }
}
