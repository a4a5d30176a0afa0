// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): a query's order.
package com.google.android.gms.drive.query;

public class SortOrder {
    private SortOrder() {
    }

    public static class Builder {
        public Builder addSortDescending(String field) {
            return this;
        }

        public SortOrder build() {
            return new SortOrder();
        }
    }
}
