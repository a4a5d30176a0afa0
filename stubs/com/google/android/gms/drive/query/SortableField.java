// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): the fields
// a query can sort on.
package com.google.android.gms.drive.query;

public final class SortableField {
    public static final String MODIFIED_DATE = "modifiedDate";

    private SortableField() {
    }
}
