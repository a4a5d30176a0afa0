// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): a folder.
package com.google.android.gms.drive;

public interface DriveFolder {
    String MIME_TYPE = "application/vnd.google-apps.folder";
}
