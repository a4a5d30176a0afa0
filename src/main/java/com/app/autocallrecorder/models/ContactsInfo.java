package com.app.autocallrecorder.models;

import java.io.Serializable;

public class ContactsInfo implements Serializable {
    public String name;
    public String number;
    public transient boolean selected;

    @Override
    public boolean equals(Object obj) {
        // Spaces are stripped and only the last 10 characters are compared, so "+91 98765 43210"
        // equals "9876543210". A null number or a non-ContactsInfo argument throws.
        String contact1 = this.number.replace(" ", "");
        String contact2 = ((ContactsInfo) obj).number;
        contact2 = contact2.replace(" ", "");
        int contact1Length = contact1.length();
        int contact2Length = contact2.length();

        // Compare only the last 10 digits of longer numbers
        if (contact1Length > 10) {
            contact1 = contact1.substring(contact1Length - 10);
        }
        if (contact2Length > 10) {
            contact2 = contact2.substring(contact2Length - 10);
        }

        return contact1.equals(contact2);
    }

    @Override
    public int hashCode() {
        // Hashes the same space-stripped last 10 characters that equals compares, so equal
        // contacts hash alike in hash-based sets and maps.
        String contact = this.number.replace(" ", "");
        if (contact.length() > 10) {
            contact = contact.substring(contact.length() - 10);
        }
        return contact.hashCode();
    }


}
