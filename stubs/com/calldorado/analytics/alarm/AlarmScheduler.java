// Stand-in for the caller-ID SDK's AlarmScheduler (com.calldorado.analytics.alarm.AlarmScheduler), which no registry serves.
package com.calldorado.analytics.alarm;

public class AlarmScheduler {
}
