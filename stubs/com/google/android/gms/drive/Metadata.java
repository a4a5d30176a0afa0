// Stand-in for Google Drive's file metadata (com.google.android.gms.drive.Metadata); the Drive API for Android
// is not served (and is retired): the type that recordings shared to Drive hold.
package com.google.android.gms.drive;

public abstract class Metadata {
    public abstract DriveId getDriveId();

    public abstract String getTitle();

    public abstract long getFileSize();

    public abstract boolean isFolder();
}
