// Stand-in for the caller-ID SDK's stat-name check (com.calldorado.stats.StatEventUtil), which no registry serves: a
// stat is valid when it has a name.
package com.calldorado.stats;

public class StatEventUtil {
    public static boolean isValid(String event) {
        return event != null && !event.isEmpty();
    }
}
