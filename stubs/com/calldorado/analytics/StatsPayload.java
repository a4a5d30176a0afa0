// Stand-in for the older caller-ID SDK version's stats payload (com.calldorado.analytics.StatsPayload), which no
// registry serves: empty.
package com.calldorado.analytics;

public class StatsPayload {
    public String getData() {
        return "";
    }

    public int size() {
        return 0;
    }
}
