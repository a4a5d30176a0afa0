// Stand-in for the older caller-ID SDK version's client config (com.calldorado.android.ClientConfig), which no
// registry serves: no conditions accepted, every third-party library and debug option off, plain stored values.
package com.calldorado.android;

import com.calldorado.data.Search;

public class ClientConfig {
    private String advertisingId = "";
    private long optinCreatedTime;
    private long optinLoadedTime;
    private boolean firstCallLogShown;
    private boolean statsHalted;
    private boolean bypassStatTimeLimit;
    private boolean dispatchEvery15Min;
    private boolean showSentNotifications;

    public String getHostPackageName() {
        return "";
    }

    public String getAcceptedConditions() {
        return "";
    }

    public String getP3Conditions() {
        return "";
    }

    public String getTutelaConditions() {
        return "";
    }

    public String getTenjinConditions() {
        return "";
    }

    public boolean isThirdPartyEnabled() {
        return false;
    }

    public boolean isUmlautEnabled() {
        return false;
    }

    public boolean isTutelaEnabled() {
        return false;
    }

    public boolean isTenjinEnabled() {
        return false;
    }

    public boolean hasTenjinRun() {
        return false;
    }

    public void onTenjinSuccess() {
    }

    public void setTenjinCampaignId(String campaignId) {
    }

    public boolean isP3ConnectivityTestEnabled() {
        return false;
    }

    public boolean isP3CoverageMapperEnabled() {
        return false;
    }

    public boolean isP3VoiceServiceEnabled() {
        return false;
    }

    public boolean isP3AppUsageEnabled() {
        return false;
    }

    public boolean isP3TrafficAnalyzerEnabled() {
        return false;
    }

    public boolean isP3WifiScanEnabled() {
        return false;
    }

    public boolean isP3BackgroundTestEnabled() {
        return false;
    }

    public boolean isP3TracerouteEnabled() {
        return false;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setAdTrackingEnabled(boolean enabled) {
    }

    public boolean isNewUser() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }

    public boolean isEeaTermsAccepted() {
        return false;
    }

    public boolean isReoptinEnabled() {
        return false;
    }

    public boolean isFirstCallLogShown() {
        return firstCallLogShown;
    }

    public void markFirstCallLogShown() {
        firstCallLogShown = true;
    }

    public long getTimingStart() {
        return 0L;
    }

    public long getOptinCreatedTime() {
        return optinCreatedTime;
    }

    public void setOptinCreatedTime(long time) {
        this.optinCreatedTime = time;
    }

    public long getOptinLoadedTime() {
        return optinLoadedTime;
    }

    public void setOptinLoadedTime(long time) {
        this.optinLoadedTime = time;
    }

    public void setOptinVisible(boolean visible) {
    }

    public int getStatsRowLimit() {
        return 0;
    }

    public boolean isStatsHalted() {
        return statsHalted;
    }

    public void setStatsHalted(boolean statsHalted) {
        this.statsHalted = statsHalted;
    }

    public boolean isBypassStatTimeLimit() {
        return bypassStatTimeLimit;
    }

    public void setBypassStatTimeLimit(boolean bypassStatTimeLimit) {
        this.bypassStatTimeLimit = bypassStatTimeLimit;
    }

    public boolean isDispatchEvery15Min() {
        return dispatchEvery15Min;
    }

    public void setDispatchEvery15Min(boolean dispatchEvery15Min) {
        this.dispatchEvery15Min = dispatchEvery15Min;
    }

    public boolean isShowSentNotifications() {
        return showSentNotifications;
    }

    public void setShowSentNotifications(boolean showSentNotifications) {
        this.showSentNotifications = showSentNotifications;
    }

    public void updateSearch(Search search, String from) {
    }
}
