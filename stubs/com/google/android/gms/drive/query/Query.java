// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): a query.
package com.google.android.gms.drive.query;

public class Query {
    private Query() {
    }

    public static class Builder {
        public Builder addFilter(Filter filter) {
            return this;
        }

        public Builder setSortOrder(SortOrder sortOrder) {
            return this;
        }

        public Query build() {
            return new Query();
        }
    }
}
