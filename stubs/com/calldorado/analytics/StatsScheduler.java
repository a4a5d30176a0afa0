// Stand-in for the caller-ID SDK's StatsScheduler (com.calldorado.analytics.StatsScheduler), which no registry serves.
package com.calldorado.analytics;

public class StatsScheduler {
}
