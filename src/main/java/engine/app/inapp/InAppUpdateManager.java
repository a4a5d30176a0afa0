package engine.app.inapp;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import engine.app.listener.InAppUpdateListener;

/**
 * Play in-app update for the activity that owns it. An update that Play offers runs as an
 * immediate update, whose result comes back to that activity under UPDATE_REQUEST_CODE; no update,
 * or no reachable Play Store, reports "not available" so the caller goes on with its launch.
 */
public class InAppUpdateManager {

    /**
     * Activities match this code in onActivityResult to see the update's outcome, so it must
     * differ from their other request codes.
     */
    public static final int UPDATE_REQUEST_CODE = 530;

    private final Activity activity;
    private final AppUpdateManager appUpdateManager;
    private boolean updateCancelled;

    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void checkForAppUpdate(InAppUpdateListener listener) {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    // Counts as available only when Play allows an immediate update and its screen
                    // actually started. A false from startUpdate reports not available.
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                            && startUpdate(info)) {
                        listener.onUpdateAvailable();
                    } else {
                        listener.onUpdateNotAvailable();
                    }
                })
                .addOnFailureListener(e -> listener.onUpdateNotAvailable());
    }

    /**
     * An immediate update keeps the app until it is done: one that was started and left (the
     * user went away) is resumed, unless the user cancelled it.
     */
    public void onResume() {
        // Once set, this stays set for this manager's life. A new manager resumes the update
        // again.
        if (updateCancelled) {
            return;
        }
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // Only an update this app started and left unfinished is picked up again.
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdate(info);
            }
        });
    }

    /** The user backed out of the update screen: it is not brought back on the next resume. */
    public void handleUpdateCancelled() {
        updateCancelled = true;
    }

    private boolean startUpdate(AppUpdateInfo info) {
        try {
            return appUpdateManager.startUpdateFlowForResult(info, activity,
                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            // An intent that cannot be sent ends the flow as not started.
            e.printStackTrace();
            return false;
        }
    }
}
