/*
 * Plain holder for one call-log entry, filled through setters and read by ListCallAdapter. number
 * is also public, and the adapter reads it directly for the contact-image lookup. date may be
 * null, in which case the adapter shows no date text.
 */
package com.app.autocallrecorder.callblocker.callblocking;

import java.util.Date;

public class Bean {

    String name;
    String callType;
    String duration;
    public String number;
    Date date;

    public Date getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getCallType() {
        return callType;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
