// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): a query filter.
package com.google.android.gms.drive.query;

public interface Filter {
}
