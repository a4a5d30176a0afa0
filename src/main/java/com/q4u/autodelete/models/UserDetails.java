/*
 * Row data for a stored contact or history entry: an id, a name, the raw number, a copy of the
 * number with spaces removed, and a date string. The name-number-date constructor derives the
 * stripped number itself, while the other two constructors take it as given. The blocking checks
 * test whether a number contains that stripped form.
 */
package com.q4u.autodelete.models;

public class UserDetails {

    public String strippedNumber;

    public String number;
    public String name;
    public String date;
    public int id;

    public UserDetails(int id, String name, String strippedNumber, String number, String date) {
        this.id = id;
        this.name = name;
        this.strippedNumber = strippedNumber;
        this.number = number;
        this.date = date;
    }


    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStrippedNumber() {
        return strippedNumber;
    }

    public String getNumber() {
        return number;
    }

    public void setStrippedNumber(String strippedNumber) {
        this.strippedNumber = strippedNumber;
    }

    /**
     * Leaves name null.
     */
    public UserDetails(int id, String strippedNumber, String number, String date) {
        this.id = id;
        this.strippedNumber = strippedNumber;
        this.number = number;
        this.date = date;
    }

    public UserDetails(String name, String number, String date) {
        this.name = name;
        // Only spaces are removed, so "+1 555 0100" becomes "+15550100" while dashes and brackets
        // stay. A null number throws NullPointerException here.
        this.strippedNumber = number.replace(" ", "");
        this.number = number;
        this.date = date;
    }
}
