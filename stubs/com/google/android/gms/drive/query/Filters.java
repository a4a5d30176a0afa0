// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): query filters.
package com.google.android.gms.drive.query;

public final class Filters {
    private Filters() {
    }

    public static Filter eq(String field, Object value) {
        return new Filter() {
        };
    }

    public static Filter and(Filter... filters) {
        return new Filter() {
        };
    }
}
