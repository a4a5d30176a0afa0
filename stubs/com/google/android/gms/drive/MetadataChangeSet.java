// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): the metadata
// of a file or folder to create.
package com.google.android.gms.drive;

public class MetadataChangeSet {
    private MetadataChangeSet() {
    }

    public static class Builder {
        public Builder setTitle(String title) {
            return this;
        }

        public Builder setMimeType(String mimeType) {
            return this;
        }

        public Builder setStarred(boolean starred) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet();
        }
    }
}
