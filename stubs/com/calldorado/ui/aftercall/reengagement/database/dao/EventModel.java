// Stand-in for the caller-ID SDK's re-engagement event (com.calldorado.ui.aftercall.reengagement.database.dao
// .EventModel), which no registry serves: the event's values.
package com.calldorado.ui.aftercall.reengagement.database.dao;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The constructor stores five values once and drops its three boolean arguments, and nothing reads
 * the fields back.
 */
public class EventModel {
    public enum CallerType { UNKNOWN }

    public enum EventType { PHONECALL }

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private final CallerType callerType;
    private final EventType eventType;
    private final String timeStamp;
    private final String name;
    private final String number;

    public EventModel(CallerType callerType, boolean a, boolean b, boolean c, EventType eventType, String timeStamp,
            String name, String number) {
        this.callerType = callerType;
        this.eventType = eventType;
        this.timeStamp = timeStamp;
        this.name = name;
        this.number = number;
    }
}
