package com.galrifen.callerid.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import com.galrifen.callerid.room.SleepingAppRepository;
import com.galrifen.callerid.room.SleepingApps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Brings the app snapshots of the recovery list up to date in the background: every installed app
 * that has none yet gets one (its icon, name, version, size and install date can only be read
 * while it is installed). With markRemoved, snapshots of apps that are no longer installed are
 * marked sleeping, so they show in the restore list. The listener hears when this is done.
 */
public class LoadApplicationsForRecovery extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final SleepingAppsLoaded listener;
    private final boolean markRemoved;

    public LoadApplicationsForRecovery(Context context, SleepingAppsLoaded listener, boolean markRemoved) {
        // The task can outlive the screen that starts it, so it keeps the application context
        // rather than that screen.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.markRemoved = markRemoved;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SleepingAppRepository repository = new SleepingAppRepository(context);
        // Snapshots are keyed by package name; if two rows share a package, the later one wins.
        Map<String, SleepingApps> saved = new HashMap<>();
        List<SleepingApps> rows = repository.getAllApps();
        // A null result is treated as an empty list.
        if (rows != null) {
            for (SleepingApps row : rows) {
                saved.put(row.getPackageName(), row);
            }
        }
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            String pkg = info.packageName;
            // System apps and this app itself never get a snapshot.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || pkg.equals(context.getPackageName())) {
                continue;
            }
            SleepingApps row = saved.get(pkg);
            if (row == null || row.isSleeping()) {
                // New, or back again after a removal: a fresh snapshot that is not sleeping
                repository.insertApp(new SleepingApps(pkg, UpdateUtils.getAppLabel(context, pkg),
                        UpdateUtils.getAppCurrentVersion(context, pkg), UpdateUtils.getAppSize(context, pkg),
                        UpdateUtils.getAppInstallationDate(context, pkg),
                        UpdateUtils.saveDrawable(UpdateUtils.getAppIcon(context, pkg), context), false));
            }
        }
        // Only rows read before the loop are checked; a snapshot inserted in this run belongs to
        // an installed app anyway.
        if (markRemoved) {
            for (SleepingApps row : saved.values()) {
                // Rows already sleeping are skipped, so they are not rewritten.
                if (!row.isSleeping() && !UpdateUtils.isAppInstalled(context, row.getPackageName())) {
                    row.setSleeping(true);
                    repository.updateApp(row);
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        if (listener != null) {
            // Always false: the task reports only that loading has ended. The listener may be
            // null, as in updateAfterUninstall.
            listener.onLoadingChanged(false);
        }
    }
}
