/*
 * Holds a contact's name, raw and space-free numbers, date text and row id; each of the three
 * constructors sets a different subset.
 */
package com.app.autocallrecorder.callblocker.callblocking;

public class UserDetails {

    public String name;
    public String normalizedNumber;
    public String number;
    public String date;
    public int rowId;

    public UserDetails(int rowId,String name, String normalizedNumber, String number, String date) {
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

    public String getNumber() {
        return number;
    }

    public void setNormalizedNumber(String normalizedNumber) {
        this.normalizedNumber = normalizedNumber;
    }

    /**
     * Leaves name null, unlike the other constructors.
     */
    public UserDetails(int rowId,String normalizedNumber, String number, String date) {
        this.rowId = rowId;
        this.normalizedNumber = normalizedNumber;
        this.number = number;
        this.date = date;
    }

    /**
     * Sets no row id, so rowId stays 0; the normalized form only removes spaces, e.g. "98 76 54"
     * becomes "987654", while dashes and other characters are kept.
     */
    public UserDetails(String name, String number, String date) {
        this.name = name;
        this.normalizedNumber = number.replace(" ", "");
        this.number = number;
        this.date = date;
    }
}
