// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): a file's id
// (the file picker returns it as a Parcelable extra).
package com.google.android.gms.drive;

import android.os.Parcelable;

public abstract class DriveId implements Parcelable {
    public abstract DriveFile asDriveFile();

    public abstract DriveFolder asDriveFolder();
}
