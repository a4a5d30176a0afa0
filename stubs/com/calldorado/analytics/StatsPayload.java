// Stand-in for the caller-ID SDK's StatsPayload (com.calldorado.analytics.StatsPayload), which no registry serves.
package com.calldorado.analytics;

public class StatsPayload {
}
