// Stand-in for the caller-ID SDK's StatsSyncHelper (com.calldorado.analytics.StatsSyncHelper), which no registry serves.
package com.calldorado.analytics;

public class StatsSyncHelper {
}
