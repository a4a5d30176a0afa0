/*
 * Mutable holder for one call entry, with a number, name, label, note, date, blocked flag and
 * formatted time. Values are filled through setters and read back through getters.
 */
package com.q4u.autodelete.models;

import java.util.Date;

public class Bean {
    public String number;
    String name;
    String label;
    String note;
    Date date;
    /**
     * This is a boxed Boolean, and isBlocked unboxes it. Calling isBlocked before setBlocked
     * therefore throws NullPointerException.
     */
    Boolean blocked;
    String formattedTime;

    /**
     * Returns the primitive value of the boxed field, so it needs setBlocked to have run first.
     */
    public boolean isBlocked() {
        return blocked;
    }

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
