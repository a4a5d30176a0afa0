// Stand-in for the Google Drive API for Android (com.google.android.gms.drive, retired and not served): the client
// for sync and the file picker. The service can't be had: every call fails.
package com.google.android.gms.drive;

import android.content.IntentSender;

import com.google.android.gms.tasks.Task;

public class DriveClient {
    DriveClient() {
    }

    public Task<IntentSender> newOpenFileActivityIntentSender(OpenFileActivityOptions options) {
        return DriveResourceClient.unavailable();
    }

    public Task<Void> requestSync() {
        return DriveResourceClient.unavailable();
    }
}
