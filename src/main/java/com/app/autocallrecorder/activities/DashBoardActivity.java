/*
 * Runs the main screen: a bottom navigation bar swaps fragments into R.id.A0, and a LinearLayout
 * under it holds a banner ad on some tabs. Account and cloud callbacks from the base classes are
 * passed on to whichever fragment reference is currently held. onCreate selects D2, which loads
 * the first fragment through the same listener, and then starts an in-app update check. When that
 * check completes, an interstitial is shown unless an ad is already loaded or the screen was
 * opened from a notification. The fromNotification flag lasts until the activity is paused and
 * resumed; until then, openTab passes the notification's file extras on to ShowFragmentActivity.
 */
package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.enums.TabItems;
import com.app.autocallrecorder.fragments.DashBoardFragment;
import com.app.autocallrecorder.fragments.FAQFragment;
import com.app.autocallrecorder.fragments.MoreAppFragment;
import com.app.autocallrecorder.utils.RecordingList;
import com.app.drive.CloudFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.inapp.InAppUpdateManager;
import engine.app.listener.InAppUpdateListener;

public class DashBoardActivity extends HomeActivity implements InAppUpdateListener {
    private InAppUpdateManager inAppUpdateManager;
    private BottomNavigationView bottomNavigation;
    private LinearLayout fragmentContainer;
    private CloudFragment cloudFragment;
    private boolean paused;
    private boolean fromNotification;

    private boolean fragmentShown = false;

    /**
     * Built once as a field from a method reference, so onCreate can register the same listener
     * instance.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            this::handleNavigationItem;

    /**
     * Both fragment references are cleared first, so the account relays below stop reaching a
     * fragment that is no longer shown. Only the E2 branch sets moreAppFragment again, and
     * cloudFragment is not reassigned here. An id outside these three replaces nothing but still
     * returns true.
     */
    private boolean handleNavigationItem(MenuItem item) {
        moreAppFragment = null;
        cloudFragment = null;

        int id = item.getItemId();

        if (id == R.id.D2) {
            replaceFragment(DashBoardFragment.newInstance(), R.id.A0);
            // The D2 tab hides the banner container instead of loading an ad into it.
            fragmentContainer.setVisibility(View.GONE);
        } else if (id == R.id.C2) {
            fragmentShown = true;
            replaceFragment(FAQFragment.newInstance(0), R.id.A0);
            // Old views are removed before loadAdInto, so switching between C2 and E2 does not
            // stack banners.
            fragmentContainer.removeAllViews();
            loadAdInto(fragmentContainer, EngineAnalyticsConstant.Companion.getDashboardBanner());
            fragmentContainer.setVisibility(View.VISIBLE);
        } else if (id == R.id.E2) {
            fragmentShown = true;
            moreAppFragment = MoreAppFragment.newInstance();
            replaceFragment(moreAppFragment, R.id.A0);
            fragmentContainer.removeAllViews();
            loadAdInto(fragmentContainer, EngineAnalyticsConstant.Companion.getDashboardBanner());
            fragmentContainer.setVisibility(View.VISIBLE);
        }

        // fragmentShown is set by C2 or E2 and never reset, so once either tab has been chosen,
        // every later selection, D2 included, also calls showFullAds.
        if (fragmentShown) {
            showFullAds();
        }

        // Returning true lets the bar mark the item as selected.
        return true;
    }

    /**
     * onRateApp, onShareApp and onPrivacyPolicy each open ShowFragmentActivity through openTab,
     * with the tab name given here.
     */
    @Override
    public void onRateApp() {
        openTab(TabItems.SETTING);
    }

    @Override
    public void onShareApp() {
        openTab(TabItems.MOBILE_LOCATOR);
    }

    @Override
    public void onPrivacyPolicy() {
        openTab(TabItems.RECORDING);
    }

    @Override
    protected void setAccountImage(Bitmap bitmap) {
        super.setAccountImage(bitmap);

        // A null check is needed because every navigation selection clears cloudFragment.
        if (cloudFragment != null) {
            cloudFragment.setPreviewBitmap(bitmap);
        }
    }

    private void logCreate(String type) {
        Log.d("DashBoardActivityNew", "DashBoardActivityNew.onCreate 1111..." + type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 530, any result other than RESULT_OK cancels the update and then
        // follows the completed-update path, so the interstitial check still runs.
        if (requestCode == 530 && resultCode != RESULT_OK) {
            inAppUpdateManager.cancelUpdate();
            onInAppUpdateCompleted();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the activity from the D2 tab, where it finishes it. From any other tab
        // it first returns to D2.
        if (bottomNavigation.getSelectedItemId() == R.id.D2) {
            finish();
        } else {
            bottomNavigation.setSelectedItemId(R.id.D2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c);

        fragmentContainer = findViewById(R.id.j);

        bottomNavigation = findViewById(R.id.B2);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        // Setting the selected id fires navigationListener, which loads the D2 fragment. The
        // listener and fragmentContainer must be set before this line, because the handler calls
        // fragmentContainer.setVisibility.
        bottomNavigation.setSelectedItemId(R.id.D2);

        signInIfNeeded();

        String type = getIntent().getStringExtra("type");
        setFromNotification(getIntent().getBooleanExtra("PARAM_FROM_NOTI", false));

        paused = false;

        if (type != null) {
            logCreate(type);
        }

        inAppUpdateManager = new InAppUpdateManager(this);
        inAppUpdateManager.checkForUpdate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from the stopped state, the shared RecordingList is loaded again; HomeActivity
        // clears it in onDestroy.
        RecordingList.getInstance().startLoading(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inAppUpdateManager.resumeUpdateCheck();

        // paused is only true after onPause, so the first onResume keeps the notification flag,
        // and any later resume clears it.
        if (paused) {
            fromNotification = false;
            paused = false;
        }
    }

    @Override
    public void onInAppUpdateCompleted() {
        Log.d("DashBoardActivityNew", "DashBoardActivityNew.onCreate 2222" + isFromNotification() + "  " + isAdLoaded());

        // Example: launched with PARAM_FROM_NOTI true and no ad loaded, no interstitial is shown.
        if (!isAdLoaded() && !isFromNotification()) {
            getAdHandler().showInterstitial(this, EngineAnalyticsConstant.Companion.getUpdateFullAd());
        }
    }

    @Override
    public void onInAppUpdateChecked() {

    }

    @Override
    protected void onDriveReady() {
        String email = getAccountEmail();
        String name = getAccountDisplayName();
        // updateMoreAppData also dismisses the loading dialog, even when no MoreAppFragment is
        // held.
        updateMoreAppData(email, name);
        if (cloudFragment != null) {
            cloudFragment.showFileInfo(email, name);
        }
    }

    @Override
    protected void markSignedOut() {
        super.markSignedOut();
        if (cloudFragment != null) {
            cloudFragment.clearFiles();
        }
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    private void openTab(TabItems tabItem) {
        String filePath = getIntent().getStringExtra("PARAM_FILE_PATH");
        String fileType = getIntent().getStringExtra("PARAM_FILE_TYPE");

        Intent intent = new Intent(this, ShowFragmentActivity.class);
        intent.putExtra("type", tabItem.name());

        // The file extras are copied only while fromNotification is still set, that is, before the
        // first pause and resume.
        if (this.fromNotification) {
            intent.putExtra("PARAM_FILE_TYPE", fileType);
            intent.putExtra("PARAM_FILE_PATH", filePath);
            intent.putExtra("PARAM_FROM_NOTI", this.fromNotification);
        }

        startActivity(intent);
    }

    @Override
    public void onTabSelected(int position) {
        // moreAppFragment is assigned only while the E2 tab is selected; any other tab selection
        // sets it to null.
        moreAppFragment.onMenuItemSelected(position);
    }

    @Override
    protected void openSettingsScreen() {
        // Used by HomeActivity's record-calls dialog. It routes to onRateApp, which opens the
        // SETTING tab.
        onRateApp();
    }
}
