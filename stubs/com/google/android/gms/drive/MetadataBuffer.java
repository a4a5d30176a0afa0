// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): a query's results.
package com.google.android.gms.drive;

public abstract class MetadataBuffer implements Iterable<Metadata> {
}
