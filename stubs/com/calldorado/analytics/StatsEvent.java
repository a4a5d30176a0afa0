// Stand-in for the older caller-ID SDK version's stat event (com.calldorado.analytics.StatsEvent), which no registry
// serves.
package com.calldorado.analytics;

public class StatsEvent {
    private final String name;
    private final long time;
    private final String value;
    private final String disposition;

    public StatsEvent(String name, long time, String value, String disposition) {
        this.name = name;
        this.time = time;
        this.value = value;
        this.disposition = disposition;
    }
}
