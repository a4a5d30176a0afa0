// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): the fields
// a query can filter on.
package com.google.android.gms.drive.query;

public final class SearchableField {
    public static final String MIME_TYPE = "mimeType";
    public static final String TRASHED = "trashed";

    private SearchableField() {
    }
}
