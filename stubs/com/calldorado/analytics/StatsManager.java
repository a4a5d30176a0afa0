// Stand-in for the caller-ID SDK's StatsManager (com.calldorado.analytics.StatsManager), which no registry serves.
package com.calldorado.analytics;

public class StatsManager {
}
