/*
 * Static helpers for the backup code: building file paths under the app's external files
 * directory, turning null strings into empty ones, starting a service and showing short toasts.
 * The service and app-toast helpers go through BackupApplication.getContext, so they need the
 * application's onCreate to have run. DisplayToastInRunnable wraps showAppToast so that a message
 * can be posted as a Runnable.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class Utilities {
    public static String getDataFilePath(String fileName, Context context) {
        ContextWrapper contextWrapper = new ContextWrapper(context);
        Log.d("TAG", "getDataFilePathWithFolder12: ");
        File fileDir = new File(context.getExternalFilesDir("/bks").getPath());
        if (!fileDir.exists())
            fileDir.mkdirs();

        // Only the path is built here; the file itself is not created.
        File file = new File(fileDir, fileName);
        return file.getAbsolutePath();
    }

    public static String nullToEmpty(String value) {
        return (value != null ? value : "");
    }

    public static void startService2(Class serviceName) {
        Intent i = new Intent(BackupApplication.getContext(), serviceName);
        BackupApplication.getContext().startService(i);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showAppToast(String message) {
        showToast(BackupApplication.getContext(), message);
    }

    public static class DisplayToastInRunnable implements Runnable {
        String message;

        public DisplayToastInRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            showAppToast(message);
        }
    }
}
