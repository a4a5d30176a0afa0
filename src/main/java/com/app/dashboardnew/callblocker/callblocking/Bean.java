/*
 * Mutable holder for one call record: name, date, number, call type and duration, each null until
 * set, with plain getters and setters. ListCallAdapter reads all of them through the getters and
 * also reads number directly, since number alone is public; the other fields are package-visible.
 */
package com.app.dashboardnew.callblocker.callblocking;

import java.util.Date;

public class Bean {
     String name;
     Date date;
     public String number;
     String callType;
     String duration;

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

    public void setDuration(String duration) {
        this.duration = duration;
    }
    public void setDate(Date date) {
        this.date = date;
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
