// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): a file's contents.
package com.google.android.gms.drive;

import java.io.InputStream;
import java.io.OutputStream;

public interface DriveContents {
    InputStream getInputStream();

    OutputStream getOutputStream();
}
