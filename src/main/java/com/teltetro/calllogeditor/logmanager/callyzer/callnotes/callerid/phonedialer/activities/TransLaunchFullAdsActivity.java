/*
 * Routes the app after the splash through onboarding screens and an optional full-screen ad before
 * MainActivity. setupListeners, the tutorial's OK result and the tutorial broadcast apply the same
 * ordered checks: tutorial (only at startup), language, permissions, then either an ad intent
 * through adLauncher when AHandler.m0().B0 is true, or checkAdAndNavigate directly. Each
 * onboarding screen is started through an activity-result launcher, and its callback decides
 * whether the chain continues. Incoming extras are carried to MainActivity by
 * openActivityFromIntent.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.pnd.adshandler.R;

import com.application.appsrc.activity.LanguageActivity;
import com.application.tutorial.activity.TutorialActivityTutorial;
import com.application.tutorial.activity.Utils.TutorialUtils;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.Prefs;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.Slave;
import engine.app.serviceprovider.Utils;

import java.util.ArrayList;

public class TransLaunchFullAdsActivity extends BaseActivity {

    private AppMapperConstant appMapperConstant;
    private String fullAdsType;
    private ProgressBar progressBar;
    private GCMPreferences preferences;
    private boolean permissionsGranted;

    @Override
    protected void setupListeners() {
        appMapperConstant = AppMapperConstant.getInstance();

        // Registered before the checks below can launch the tutorial, so its broadcast can arrive
        // while this activity waits.
        registerTutorialReceiver();

        Intent intent = getIntent();
        if (intent != null) {
            // With no extra, fullAdsType stays null; launchValue.equalsIgnoreCase(null) is false,
            // so the launch-only branches are skipped.
            fullAdsType = intent.getStringExtra(appMapperConstant.adsTypeKey);
        }

        preferences = new GCMPreferences(this);
        progressBar = findViewById(com.galrifen.callerid.R.id.s3);
        // Read once here and reused by every later check in the launchers and the receiver.
        permissionsGranted = new Prefs(this).h();

        TutorialUtils tutorialUtils = new TutorialUtils(this);
        // Example: a() = 2 and G() = 1 with S() false opens the tutorial; otherwise each later
        // step runs only if every step before it is already satisfied.
        if (tutorialUtils.a() > preferences.G() && !preferences.S()) {
            openTutorialScreen();
        } else if (!preferences.T()) {
            openLanguageScreen();
        } else if (!permissionsGranted) {
            openPermissionScreen();
        } else if (AHandler.m0().B0(this)) {
            launchAdIntent();
        } else {
            checkAdAndNavigate();
        }

    }

    /**
     * Re-tags the intent with the launch ad type and copies keyCDOOPEN and the photo list
     * alongside the click pair.
     */
    private void startClickActivity(Class targetActivity, String clickType, String clickValue) {
        String keyCDOOPEN = getIntent().getStringExtra("keyCDOOPEN");
        ArrayList<String> photos = (ArrayList<String>) getIntent().getSerializableExtra("CONTACT_PHOTO_LIST");
        startActivity(new Intent(this, targetActivity).putExtra("click_type", clickType).putExtra("click_value", clickValue).putExtra("keyCDOOPEN", keyCDOOPEN).putExtra("CONTACT_PHOTO_LIST", photos).putExtra(AppMapperConstant.getInstance().adsTypeKey, AppMapperConstant.getInstance().launchValue));
    }

    private void openLanguageScreen() {
        Intent intent = new Intent(this, LanguageActivity.class);
        intent.putExtra("come_from", true);
        languageLauncher.launch(intent);
    }

    /**
     * Picks extras by priority: the click pair first, then the PARAM_FILE_PATH/PARAM_FILE_TYPE
     * pair written back under the keys they were read from, with PARAM_FROM_NOTI reduced to
     * whether it was present, else a bare intent. Any exception falls back to a bare intent.
     */
    private void openActivityFromIntent(final Class targetActivity) {
        Intent intent = getIntent();
        String clickType = intent.getStringExtra("click_type");
        String clickValue = intent.getStringExtra("click_value");
        String type = getIntent().getStringExtra("PARAM_FILE_PATH");
        String reason = getIntent().getStringExtra("PARAM_FILE_TYPE");
        boolean isFromNoti = getIntent().hasExtra("PARAM_FROM_NOTI");
        try {
            if (clickType != null && clickValue != null) {
                startClickActivity(targetActivity, clickType, clickValue);
            } else {
                if (type != null && reason != null) {
                    Intent startIntent = new Intent(this, targetActivity);
                    startIntent.putExtra("PARAM_FILE_TYPE", reason);
                    startIntent.putExtra("PARAM_FILE_PATH", type);
                    startIntent.putExtra("PARAM_FROM_NOTI", isFromNoti);
                    startActivity(startIntent);
                } else {
                    startActivity(new Intent(this, targetActivity));
                }
            }
        } catch (Exception e) {
            startActivity(new Intent(this, targetActivity));
        }
    }

    private void openPermissionScreen() {
        Intent intent = new Intent(this, PermissionActivity.class);
        intent.putExtra("come_from", true);
        permissionLauncher.launch(intent);
    }


    void openTutorialScreen() {
        Intent intent = new Intent(this, TutorialActivityTutorial.class);
        tutorialLauncher.launch(intent);
    }

    /**
     * When Utils.t is false, the ad is skipped and a toast is shown; otherwise the intent from s0
     * runs in adLauncher, whose OK result comes back to checkAdAndNavigate.
     */
    private void launchAdIntent() {
        if (!Utils.t(this)) {
            checkAdAndNavigate();
            Toast.makeText(this, getResources().getString(R.string.i), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = AHandler.m0().s0(this, "true", EngineAnalyticsConstant.a.z());
            adLauncher.launch(intent);
        }
    }

    private void registerTutorialReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(tutorialReceiver, new IntentFilter("Tutorial_Mapper_For_App"));
    }

    /**
     * Opens main right away when Slave.c is true or there is no network; otherwise a full ad runs
     * and main opens from its callback. Both paths need the launch ad type, otherwise nothing is
     * opened here and the activity just finishes.
     */
    private void checkAdAndNavigate() {
        if (Slave.c(this)) {
            finishAndOpenMain();
            return;
        }

        if (!Utils.t(this)) {


            finishAndOpenMain();
            return;
        }

        if (appMapperConstant.launchValue.equalsIgnoreCase(fullAdsType)) {
            // openMainFromAd runs only when u0 invokes this callback, so MainActivity is not
            // started on this path until then.
            AHandler.m0().u0(this, "TRANS_LAUNCH_PAGE", () -> openMainFromAd());
        } else {
            finishAndOpenMain();
        }


    }

    /**
     * Always finishes; MainActivity starts only for a launch-type entry, so a back press on any
     * other entry just closes this screen.
     */
    private void finishAndOpenMain() {
        if (appMapperConstant.launchValue.equalsIgnoreCase(fullAdsType)) {
            openActivityFromIntent(MainActivity.class);
        }
        finish();
    }

    private void openMainFromAd() {
        // finish only schedules the close, so the activity start below still runs from this
        // activity.
        finish();
        openActivityFromIntent(MainActivity.class);
    }

    /**
     * RESULT_OK resumes the chain at the language step; other result codes take no action.
     */
    ActivityResultLauncher tutorialLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (!preferences.T()) {
                            openLanguageScreen();
                        } else if (!permissionsGranted) {
                            openPermissionScreen();
                        } else if (AHandler.m0().B0(TransLaunchFullAdsActivity.this)) {
                            launchAdIntent();
                        } else {
                            checkAdAndNavigate();
                        }                    }
                }
            });


    ActivityResultLauncher languageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                switch (result.getResultCode()) {
                    case Activity.RESULT_OK:
                    case Activity.RESULT_CANCELED:
                        break;
                }
            });

    /**
     * On RESULT_OK, continues exactly like the last two branches of setupListeners; a cancelled
     * result takes no action.
     */
    ActivityResultLauncher permissionLauncher = registerForActivityResult(

            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                switch (result.getResultCode()) {
                    case Activity.RESULT_OK:
                        if (AHandler.m0().B0(TransLaunchFullAdsActivity.this)) {
                            launchAdIntent();
                        } else {
                            checkAdAndNavigate();
                        }
                        break;

                    case Activity.RESULT_CANCELED:

                        break;
                }
            });

    /**
     * An OK result from the ad screen goes to checkAdAndNavigate, which on a launch-type entry
     * that is online and has Slave.c false shows the TRANS_LAUNCH_PAGE ad through u0.
     */
    ActivityResultLauncher adLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                switch (result.getResultCode()) {
                    case Activity.RESULT_OK:
                        checkAdAndNavigate();
                        break;

                    case Activity.RESULT_CANCELED:

                        break;
                }
            });

    /**
     * Fired by the tutorial through a local broadcast and continues the chain after the tutorial.
     * It is registered in setupListeners and unregistered in onDestroy.
     */
    private BroadcastReceiver tutorialReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same order as tutorialLauncher's OK branch, skipping the tutorial check, since the
            // tutorial is the sender.
            if (!preferences.T()) {
                openLanguageScreen();
            } else if (!permissionsGranted) {
                openPermissionScreen();
            } else if (AHandler.m0().B0(TransLaunchFullAdsActivity.this)) {
                launchAdIntent();
            } else {
                checkAdAndNavigate();
            }
        }
    };

    /**
     * The splash finished itself when it forwarded, so back closes this screen and opens
     * MainActivity only for a launch-type entry.
     */
    @Override
    public void onBackPressed() {
        finishAndOpenMain();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tutorialReceiver);
        super.onDestroy();
    }

    @Override
    protected void initializeViews() {
        // Supplies the layout that contains the progress bar with id s3.
        setContentView(com.galrifen.callerid.R.layout.a0);
    }


}
