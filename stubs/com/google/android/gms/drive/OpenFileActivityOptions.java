// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): the file
// picker's options.
package com.google.android.gms.drive;

public class OpenFileActivityOptions {
    private OpenFileActivityOptions() {
    }

    public static class Builder {
        public Builder setActivityStartFolder(DriveId folder) {
            return this;
        }

        public OpenFileActivityOptions build() {
            return new OpenFileActivityOptions();
        }
    }
}
