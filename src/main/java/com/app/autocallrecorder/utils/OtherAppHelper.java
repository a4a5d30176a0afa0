/*
 * Finds other installed apps that look like call recorders and passes them to a listener.
 * scanOtherRecordingApps starts the scan on the shared thread pool. doInBackground keeps
 * non-system apps whose label suggests calls or recording and that have both the microphone and
 * phone-state permissions granted. onPostExecute then hands the result to the listener on the main
 * thread.
 */
package com.app.autocallrecorder.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class OtherAppHelper {
    public static void scanOtherRecordingApps(Context context, OtherAppScanListener listener) {
        GetOtherRecordingAppAsyncTask appAsyncTask = new GetOtherRecordingAppAsyncTask(listener);
        appAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
    }

    public interface OtherAppScanListener {
        /**
         * Receives null, not an empty list, when no app matches.
         */
        void onAppsFound(List<ApplicationInfo> list);
    }

    /**
     * Holds the listener strongly until the scan finishes.
     */
    private static class GetOtherRecordingAppAsyncTask extends AsyncTask<Context, Void, List<ApplicationInfo>> {
        private OtherAppScanListener listener;

        private GetOtherRecordingAppAsyncTask(OtherAppScanListener listener) {
            this.listener = listener;
        }

        @Override
        protected List<ApplicationInfo> doInBackground(Context... args) {
            Context context = args[0];
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> recordingApps = null;
            String[] permissions;
            for (ApplicationInfo app : pm.getInstalledApplications(128)) {
                // skip system apps
                if ((app.flags & 1) == 0) {
                    String appName = app.loadLabel(pm).toString().toLowerCase();
                    // The label is lowercased first, so "Call Recorder" matches; "acr" must be the
                    // whole label, while "call" and "record" may appear anywhere in it.
                    if (appName.contains("call") || appName.contains("record") || appName.equals("acr")) {
                        PackageInfo packageInfo = null;
                        try {
                            // 4096 is PackageManager.GET_PERMISSIONS, which fills
                            // requestedPermissions and requestedPermissionsFlags; a package that
                            // cannot be found is logged and skipped.
                            packageInfo = pm.getPackageInfo(app.packageName, 4096);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (packageInfo != null) {
                            permissions = packageInfo.requestedPermissions;
                            String packageName = packageInfo.packageName;
                            // Excludes this app's own package and any package that requests no
                            // permissions.
                            if (permissions != null && !packageName.equals(context.getPackageName())) {
                                boolean recordAuido = false;
                                boolean readPhone = false;
                                // requestedPermissionsFlags lines up with requestedPermissions
                                // index by index, so i selects the flag for permName.
                                for (int i = 0; i < permissions.length; i++) {
                                    String permName = permissions[i];

                                    if (android.Manifest.permission.RECORD_AUDIO.equals(permName)
                                            || android.Manifest.permission.READ_PHONE_STATE.equals(permName)) {
                                        // A permission the system cannot resolve is skipped by
                                        // continue before its grant flag is read.
                                        int protectionLevel = 0;
                                        try {
                                            protectionLevel = pm.getPermissionInfo(permName, 0).protectionLevel;
                                        } catch (PackageManager.NameNotFoundException e2) {
                                            DebugLogger.logError("GetOtherRecordingAppAsyncTask", "Error in getGrantedPermissions");
                                            continue;
                                        }
                                        // permission is granted
                                        if ((packageInfo.requestedPermissionsFlags[i] & 2) != 0) {
                                            if (android.Manifest.permission.RECORD_AUDIO.equals(permName)) {
                                                recordAuido = true;
                                            }
                                            if (android.Manifest.permission.READ_PHONE_STATE.equals(permName)) {
                                                readPhone = true;
                                            }
                                        }
                                    }
                                }
                                // Both permissions must be granted; an app granted only
                                // RECORD_AUDIO is left out. The list is created at the first
                                // match.
                                if (recordAuido && readPhone) {
                                    if (recordingApps == null) {
                                        recordingApps = new ArrayList();
                                    }
                                    recordingApps.add(app);
                                }
                            }
                        }
                    }
                }
            }
            return recordingApps;
        }

        @Override
        protected void onPostExecute(List<ApplicationInfo> recordingApps) {
            super.onPostExecute(recordingApps);
            // With a null listener the result is simply dropped.
            if (this.listener != null) {
                this.listener.onAppsFound(recordingApps);
            }
        }
    }
}
