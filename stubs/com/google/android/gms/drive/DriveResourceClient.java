// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): the client
// for files and folders. The service can't be had: every call fails.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Every call returns an already-failed Task holding an ApiException with status API_NOT_CONNECTED,
 * unlike the real client, which reaches Drive; openFile also calls the callback's onError at once,
 * before returning.
 */
public class DriveResourceClient {
    DriveResourceClient() {
    }

    static <T> Task<T> unavailable() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Drive is not available")));
    }

    public Task<DriveFolder> getRootFolder() {
        return unavailable();
    }

    public Task<MetadataBuffer> query(Query query) {
        return unavailable();
    }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        return unavailable();
    }

    public Task<Metadata> getMetadata(DriveFile file) {
        return unavailable();
    }

    public Task<DriveContents> createContents() {
        return unavailable();
    }

    public Task<DriveFile> createFile(DriveFolder folder, MetadataChangeSet changeSet, DriveContents contents) {
        return unavailable();
    }

    public Task<DriveFolder> createFolder(DriveFolder folder, MetadataChangeSet changeSet) {
        return unavailable();
    }

    public Task<Void> openFile(DriveFile file, int mode, OpenFileCallback callback) {
        callback.onError(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Drive is not available")));
        return unavailable();
    }

    public Task<Void> discardContents(DriveContents contents) {
        return unavailable();
    }

    public Task<Void> delete(DriveFile file) {
        return unavailable();
    }
}
