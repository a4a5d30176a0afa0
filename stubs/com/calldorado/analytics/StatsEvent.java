// Stand-in for the caller-ID SDK's StatsEvent (com.calldorado.analytics.StatsEvent), which no registry serves.
package com.calldorado.analytics;

public class StatsEvent {
}
