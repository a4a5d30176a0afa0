/*
 * Holds one block-list contact: the name, the number as entered, a space-free form of the number,
 * a date string and a row id. The three-argument constructor derives the space-free number, the
 * four-argument one leaves the name null, and only the five-argument one sets every field from its
 * arguments.
 */
package com.app.dashboardnew.callblocker.callblocking;

public class UserDetails {
    /**
     * The row id stays 0 when the three-argument constructor is used.
     */
    public int rowId;
    public String name;
    public String normalizedNumber;
    public String number;
    public String date;

    public UserDetails(int rowId, String name, String normalizedNumber, String number, String date) {
        this.rowId = rowId;
        this.name = name;
        this.normalizedNumber = normalizedNumber;
        this.number = number;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getNormalizedNumber() {
        return normalizedNumber;
    }

    public void setNormalizedNumber(String normalizedNumber) {
        this.normalizedNumber = normalizedNumber;
    }

    public String getNumber() {
        return number;
    }

    /**
     * This constructor leaves the name null, so getName returns null for objects built with it.
     */
    public UserDetails(int rowId, String normalizedNumber, String number, String date) {
        this.rowId = rowId;
        this.normalizedNumber = normalizedNumber;
        this.number = number;
        this.date = date;
    }

    public UserDetails(String name, String callNumber, String date) {
        this.name = name;
        // Only space characters are removed: "+1 555 0100" becomes "+15550100", while dashes and
        // brackets stay.
        this.normalizedNumber = callNumber.replace(" ", "");
        this.number = callNumber;
        this.date = date;
    }
}
