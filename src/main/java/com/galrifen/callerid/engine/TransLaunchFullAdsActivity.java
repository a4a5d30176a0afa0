/*
 * Acts as a pass-through screen that may show a full-screen ad or a billing page before moving on
 * to MainActivity. initViews reads the ad type from the incoming intent, then either opens billing
 * through activityResultLauncher or calls showAdThenProceed. A RESULT_OK from billing loops back
 * into showAdThenProceed. Only the "Launch" type, compared ignoring case, ever leads to
 * MainActivity. startTargetActivity carries the caller's extras forward.
 */
package com.galrifen.callerid.engine;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.galrifen.callerid.R;
import com.galrifen.callerid.activities.BaseActivity;
import com.galrifen.callerid.activities.MainActivity;

import engine.app.adshandler.AHandler;
import engine.app.inapp.BillingListActivitytheme4;
import engine.app.server.v2.Slave;
import engine.app.serviceprovider.Utils;

public class TransLaunchFullAdsActivity extends BaseActivity {


    private AppMapperConstant appMapperConstant;
    private String adsType;
    private ProgressBar progressBar;

    @Override
    public void initViews() {
        appMapperConstant = AppMapperConstant.getInstance();
        Intent intent = getIntent();
        if (intent != null && appMapperConstant != null) {
            // adsType stays null when the intent or the extra is missing, and that case reaches
            // finish() below.
            adsType = intent.getStringExtra(appMapperConstant.fullAdsTypeKey);
        }
        if (adsType == null || appMapperConstant == null) {
            finish();
        }
        // The billing check comes first, so the ad path runs here only when no billing page is
        // due, or later when billing returns RESULT_OK.
        if (AHandler.getInstance().shouldShowBillingPage(this))
            launchBillingActivity();
        else
            showAdThenProceed();
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public void setupListeners() {
        setContentView(R.layout.activity_trans_lanch_full_ads);
    }

    private void launchBillingActivity() {
        Intent intent = new Intent(this, BillingListActivitytheme4.class);
        intent.putExtra(BillingListActivitytheme4.IS_IN_APP, "true");
        intent.putExtra(BillingListActivitytheme4.COMING_FROM, "TransLaunch");
        activityResultLauncher.launch(intent);
    }

    private void showAdThenProceed() {
        // Buyers and offline devices skip the ad; both cases, like any non-Launch type, go
        // straight to exitToMain.
        if (!Slave.hasPurchased(this) && Utils.isNetworkAvailable(this)) {
            if (appMapperConstant.launchValue.equalsIgnoreCase(adsType)) {
                // MainActivity is opened from the ad's completion callback, so it appears only
                // after the ad flow ends.
                AHandler.getInstance()
                        .showFullAds(TransLaunchFullAdsActivity.this,
                                this::finishAndGoToMain);
            } else
                exitToMain();
        } else
            exitToMain();
    }

    private void finishAndGoToMain() {
        finish();
        startTargetActivity(MainActivity.class);
    }

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAdResult
    );


    /**
     * For "Launch" this opens MainActivity before closing; for "Exit" or any other type it only
     * closes this screen.
     */
    private void exitToMain() {
        if (appMapperConstant.launchValue.equalsIgnoreCase(adsType))
            startTargetActivity(MainActivity.class);
        finish();
    }

    /**
     * Any result other than RESULT_OK leaves this screen open with neither ad nor navigation.
     */
    private void onAdResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            showAdThenProceed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same exit rule, so a launch hand-off still reaches MainActivity.
        exitToMain();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startTargetActivity(Class<?> targetActivity) {
        Intent incomingIntent = getIntent();
        String click_type = incomingIntent.getStringExtra("click_type");
        String click_value = incomingIntent.getStringExtra("click_value");
        String packageName = incomingIntent.getStringExtra("PackageName");
        String filePath = getIntent().getStringExtra("PARAM_FILE_PATH");
        String fileType = getIntent().getStringExtra("PARAM_FILE_TYPE");
        boolean isNotification = getIntent().hasExtra("PARAM_FROM_NOTI");
        boolean feedback = getIntent().getBooleanExtra("FROM_CDO_AFTERCALL", false);
        // Click data wins over file data, which wins over the plain after-call flag; e.g. an
        // intent holding click_type, click_value and PARAM_FILE_PATH forwards only the click data.
        try {
            if (click_type != null && click_value != null) {
                launchWithClickData(targetActivity, click_type, click_value, packageName);
            } else if (filePath != null && fileType != null) {
                Intent intent = new Intent(this, targetActivity);
                intent.putExtra("PARAM_FILE_TYPE", fileType);
                intent.putExtra("PARAM_FILE_PATH", filePath);
                intent.putExtra("PARAM_FROM_NOTI", isNotification);
                startActivity(intent);
            } else {
                Intent mainIntent = new Intent(this, targetActivity);
                mainIntent.putExtra("FROM_CDO_AFTERCALL", feedback);
                startActivity(mainIntent);
            }
        } catch (Exception e) {
            // If building or starting a forwarded intent throws, the target is started once more
            // with no extras.
            Intent mainIntent = new Intent(this, targetActivity);
            startActivity(mainIntent);
        }
    }

    private void launchWithClickData(Class<?> targetActivity, String clickType, String clickValue, String packageName) {
        Intent intent = new Intent(this, targetActivity)
                .putExtra("click_type", clickType)
                .putExtra("click_value", clickValue);
        // Tags the forwarded intent with the Launch type under the key this screen reads.
        intent.putExtra(appMapperConstant.fullAdsTypeKey, appMapperConstant.launchValue);
        intent.putExtra("PackageName", packageName);
        startActivity(intent);
    }

}
