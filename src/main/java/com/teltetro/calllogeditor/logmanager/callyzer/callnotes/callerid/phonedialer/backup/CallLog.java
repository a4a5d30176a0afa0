package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One call-log row as it is written to and kept in a backup: the row id, the cached name, the
 * number, the call type (CallLog.Calls.TYPE), the duration in seconds and the date in epoch
 * milliseconds (both as the call log gives them, in text) and the contact photo URI.
 */
public class CallLog {
    private final String id;
    private final String name;
    private final String number;
    /**
     * The type is an int, unlike the text fields next to it.
     */
    private final int type;
    private final String duration;
    private final String date;
    private final String photoUri;

    public CallLog(String id, String name, String number, int type, String duration, String date, String photoUri) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.type = type;
        this.duration = duration;
        this.date = date;
        this.photoUri = photoUri;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public String getDuration() {
        return duration;
    }

    public String getDate() {
        return date;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    /** The call's time of day (HH:mm) from its date, or null when the date is not a number. */
    public String getCallTime() {
        try {
            // 24-hour time in the device's time zone. A new formatter per call, since
            // SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(date)));
        } catch (NumberFormatException e) {
            // A null date also ends here, because Long.parseLong(null) throws
            // NumberFormatException.
            return null;
        }
    }
}
