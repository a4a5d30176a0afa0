// Stand-in for the InsightCore network-insight SDK (com.jalralin.InsightCore), which no registry serves: the SDK is not
// bundled, so it never initializes and its switches do nothing.
package com.jalralin;

import android.content.Context;

public class InsightCore {
    /** The SDK's settings. */
    public static class InsightSettings {
        public void setConnectivityTestTracerouteEnabled(boolean enabled) {
        }
    }

    private static final InsightSettings SETTINGS = new InsightSettings();

    public static void init(Context context, byte[] config) {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static String getGUID() {
        return "";
    }

    public static InsightSettings getInsightSettings() {
        return SETTINGS;
    }

    public static void setConnectivityTestEnabled(boolean enabled) {
    }

    public static void setCoverageMapperServiceEnabled(boolean enabled) {
    }

    public static void setVoiceServiceEnabled(boolean enabled) {
    }

    public static void setAppUsageServiceEnabled(boolean enabled) {
    }

    public static void setTrafficAnalyzerEnabled(boolean enabled) {
    }

    public static void setWifiScanServiceEnabled(boolean enabled) {
    }

    public static void setBackgroundTestServiceEnabled(boolean enabled) {
    }
}
