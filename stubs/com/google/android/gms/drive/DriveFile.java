// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): a file.
package com.google.android.gms.drive;

public interface DriveFile {
    int MODE_READ_ONLY = 268435456;
}
