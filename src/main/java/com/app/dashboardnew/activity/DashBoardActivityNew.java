/*
 * Runs the main dashboard screen: a toolbar with a navigation drawer, a ViewPager linked to a
 * TabLayout whose first three tabs get custom views, a banner ad and an in-app update check.
 * onCreate wires these in order, and the page-change listener restyles tabs, shows full-screen ads
 * and applies deferred list refreshes. A local broadcast receiver and onBackPressed share the
 * refreshPending flag: a backup refresh sets it, and the next return to tab 0 calls onRefresh on
 * the recordings fragment. Drawer items, update results and sign-in callbacks from the base
 * classes are routed here to tab switches, sharing, rating, feedback or account display.
 */
package com.app.dashboardnew.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.app.autocallrecorder.R;
import com.app.dashboardnew.Utils.RecordingListHelper;
import com.app.dashboardnew.adaptor.HomeViewPagerAdapter;
import com.app.dashboardnew.drive.CloudFragmentNew;
import com.app.dashboardnew.enums.TabItemsNew;
import com.app.dashboardnew.fragments.RecordedFragmentnew;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.inapp.InAppUpdateManager;
import engine.app.listener.InAppUpdateListener;
import engine.app.rest.rest_utils.RestUtils;
import engine.app.server.v2.Slave;
import engine.app.serviceprovider.Utils;

public class DashBoardActivityNew extends HomeActivityNew implements
        NavigationView.OnNavigationItemSelectedListener,
        InAppUpdateListener {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private HomeViewPagerAdapter pagerAdapter;
    private String[] tabTitles;
    /**
     * Copied from the launching intent's PARAM_FROM_NOTI extra; when true, onUpdateNotAvailable
     * skips its full-screen ad.
     */
    private boolean fromNotification;
    /**
     * Page last styled as selected. It starts at 0 to match the ViewPager's first page, which
     * resetSelectedTab styles during setup.
     */
    private int lastTabPosition = 0;
    private CloudFragmentNew cloudFragment;
    /**
     * Set when a backup refresh broadcast arrives and cleared once tab 0 has been refreshed, so
     * one broadcast causes at most one refresh.
     */
    private boolean refreshPending = false;
    private InAppUpdateManager inAppUpdateManager;

    /**
     * Registered in onCreate for the "Saved_AUdio_Recording" action and unregistered in onDestroy.
     * Any exception while handling the intent is swallowed, so a bad broadcast never crashes the
     * screen.
     */
    public BroadcastReceiver listRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Boolean isOpenNewAudioRecord = intent.getBooleanExtra("Saved_AUdio_Recording", false);
                Boolean backupRefresh = intent.getBooleanExtra("backupRefresh", false);
                System.out.println("12345 got the message for listRefresh" + isOpenNewAudioRecord +
                        "   " + backupRefresh);

                // A new saved recording jumps to tab 0 and narrows its list to audio, but only if
                // the page there is a RecordedFragmentnew.
                if (isOpenNewAudioRecord) {
                    viewPager.setCurrentItem(0);
                    Fragment homeFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                    if (homeFragment instanceof RecordedFragmentnew) {
                        RecordedFragmentnew f = (RecordedFragmentnew) homeFragment;
                        f.showAudioOnly();
                    }
                }
                if (backupRefresh && backupRefresh) {
                    // The refresh does not run here; it runs when tab 0 is next shown, through
                    // onPageSelected or onBackPressed.
                    refreshPending = true;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Gives the newly selected tab a slightly larger scale, the selected text color and
     * background, and shrinks the old tab to 0.984 with the other color and background. Both
     * positions must have custom views, so this must not run before setupTabViews.
     */
    private void updateTabSelection(int newPosition, int oldPosition) {
        View v = tabLayout.getTabAt(newPosition).getCustomView();
        View vp = tabLayout.getTabAt(oldPosition).getCustomView();

        TextView tv_tabName = (TextView) v.findViewById(R.id.y4);
        TextView tv_tabNamep = (TextView) vp.findViewById(R.id.y4);

        RelativeLayout lout = (RelativeLayout) v.findViewById(R.id.F3);
        RelativeLayout lout1 = (RelativeLayout) vp.findViewById(R.id.F3);

        v.setScaleX(1.016F);
        v.setScaleY(1.016F);

        vp.setScaleX(0.984F);
        vp.setScaleY(0.984F);

        tv_tabName.setTextColor(this.getResources().getColor(R.color.b));
        tv_tabNamep.setTextColor(this.getResources().getColor(R.color.l));

        lout.setBackground(this.getResources().getDrawable(R.drawable.F));
        lout1.setBackground(this.getResources().getDrawable(R.drawable.E));

    }

    /**
     * Applies the selected styling to whichever page is current, without touching any other tab;
     * used once after the custom tab views are installed.
     */
    private void resetSelectedTab() {

        View selectedTabView = tabLayout.getTabAt(viewPager.getCurrentItem()).getCustomView();
        RelativeLayout lout = (RelativeLayout) selectedTabView.findViewById(R.id.F3);
        TextView tv_tabName = (TextView) selectedTabView.findViewById(R.id.y4);
        selectedTabView.setScaleX(1.016F);
        selectedTabView.setScaleY(1.016F);

        lout.setBackground(this.getResources().getDrawable(R.drawable.F));
        tv_tabName.setTextColor(this.getResources().getColor(R.color.b));
    }

    private void closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    private void logStartupType(String messageText) {
        Log.d("DashBoardActivityNew", "Hey DashBoardActivityNew.onCreate 1111..." + messageText);
    }

    /**
     * Requires toolbar to be set already, because the drawer toggle attaches its hamburger icon to
     * it.
     */
    private void setupNavigationDrawer() {
        navigationView = (NavigationView) findViewById(R.id.A2);
        drawerLayout = (DrawerLayout) findViewById(R.id.N0);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.m0, R.string.l0);
        drawerLayout.addDrawerListener(toggle);

        // inflateMenu adds to the existing menu, so clearing it first keeps items from appearing
        // twice.
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.c);
        // A null tint list keeps the menu icons in their own colors instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        // Purchased users do not see the first menu item.
        if (Slave.hasPurchased(this)) {
            navigationView.getMenu().getItem(0).setVisible(false);
        }

        View headerLayout = navigationView.getHeaderView(0);
        TextView versionNumber = (TextView) headerLayout.findViewById(R.id.appVersion);
        // Builds text such as "Version - 1.42" when the version code is 42.
        versionNumber.setText("Version" + " " + "-" + " " + "1." + RestUtils.getVersionCode(this));

        // Syncs the toggle icon with the drawer's current open or closed state once setup is done.
        toggle.syncState();
    }

    /**
     * Each of the first three tabs gets its own copy of the same layout with a different title.
     * tabLayout.setupWithViewPager must already have created the tabs, or getTabAt returns null.
     */
    private void setupTabViews() {
        View tab1 = LayoutInflater.from(this).inflate(R.layout.B, null);
        TextView tv_titleTab1 = (TextView) tab1.findViewById(R.id.y4);
        tv_titleTab1.setText(this.getResources().getString(R.string.X0));
        tabLayout.getTabAt(0).setCustomView(tab1);

        View tab2 = LayoutInflater.from(this).inflate(R.layout.B, null);
        TextView tv_titleTab2 = (TextView) tab2.findViewById(R.id.y4);
        tv_titleTab2.setText(this.getResources().getString(R.string.p1));
        tabLayout.getTabAt(1).setCustomView(tab2);

        View tab3 = LayoutInflater.from(this).inflate(R.layout.B, null);
        TextView tv_titleTab3 = (TextView) tab3.findViewById(R.id.y4);
        tv_titleTab3.setText(this.getResources().getString(R.string.h1));
        tabLayout.getTabAt(2).setCustomView(tab3);

        resetSelectedTab();
    }

    /**
     * Reached from the record-calls prompt in HomeActivityNew after recording is switched back on.
     */
    @Override
    protected void selectThirdTab() {
        viewPager.setCurrentItem(2);
    }

    @Override
    public void onTabSelected(int tabPosition) {
    }

    public void onUpdateCompleted() {
    }

    /**
     * Used by HomeActivityNew on the first resume when the intent carries PARAM_OPEN_SETTING.
     */
    @Override
    public void onRateApp() {
        viewPager.setCurrentItem(2);
    }

    /** The recordings tab (the more page's and the dashboard cards' "recordings"). */
    @Override
    public void onPrivacyPolicy() {
        viewPager.setCurrentItem(0);
    }

    /** The tools tab, which holds the number locator. */
    @Override
    public void onShareApp() {
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code of the in-app update flow
        if (requestCode == 530) {
            if (resultCode != RESULT_OK) {
                inAppUpdateManager.handleUpdateCancelled();
                onUpdateNotAvailable();
                System.out.println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_CANCELED " + resultCode);

            } else {
                System.out.println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_OK " + resultCode);
            }
        }
    }

    /**
     * Back closes the drawer first. Otherwise, from any tab after the first, it returns to tab 0
     * and applies a pending refresh there. On tab 0 with the drawer closed, it finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // From any tab above 0, Back goes to tab 0 instead of leaving the screen.
        System.out.println("sdjbcjdfhbvjdfh.." + viewPager.getCurrentItem());
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            if (viewPager.getCurrentItem() > 0) {
                Log.d("DashBoardActivityNew", "Test onBackPressedReferesh..." + refreshPending);
                viewPager.setCurrentItem(0);
                if (refreshPending) {
                    refreshPending = false;
                    Fragment homeFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                    if (homeFragment instanceof RecordedFragmentnew) {
                        RecordedFragmentnew f = (RecordedFragmentnew) homeFragment;
                        f.onRefresh();
                    }
                }
            } else {
                finish();
            }
        }
    }

    /**
     * The order matters: super.onCreate runs HomeActivityNew's setup, the toolbar must exist
     * before the drawer toggle, and the pager must have its adapter and tabs before the custom tab
     * views are added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recorder_dashboard);

        toolbar = findViewById(R.id.C4);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Home");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupNavigationDrawer();

        // Kept in a final local as well as the field so the page listener below can read it.
        final boolean fromNoti = getIntent().getBooleanExtra("PARAM_FROM_NOTI", false);
        setFromNotification(fromNoti);

        tabTitles = getResources().getStringArray(R.array.e);
        pagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), tabTitles);

        viewPager = findViewById(R.id.x5);
        tabLayout = findViewById(R.id.x4);

        // Keeps every page except the current one alive; with 3 pages the limit is 2, so no page
        // is destroyed when switching tabs. A single page still gets a limit of 1.
        int limit = (pagerAdapter.getCount() > 1 ? pagerAdapter.getCount() - 1 : 1);
        viewPager.setOffscreenPageLimit(limit);
        viewPager.setAdapter(pagerAdapter);

        // Creates one tab per adapter page, titled by the adapter; setupTabViews then replaces
        // their views.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("DashBoardActivityNew", "Hey CHECK CHECK 1 PRO 0007777,,,," + fromNoti);
            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("HomeActivity.onPageSelected.." + position + "  " + refreshPending);
                // Every page change shows a full-screen ad unless the screen was opened from a
                // notification.
                if (!fromNoti) {
                    System.out.println("HomeActivity.onPageSelected.. noti coming" + position + "  " + refreshPending);
                    showFullAds();
                }
                // Applies a deferred backup refresh as soon as tab 0 becomes visible.
                if (refreshPending && position == 0) {
                    refreshPending = false;
                    Fragment homeFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                    if (homeFragment instanceof RecordedFragmentnew) {
                        RecordedFragmentnew f = (RecordedFragmentnew) homeFragment;
                        f.onRefresh();
                    }
                }
                // Both branches restyle the same way; when the position is unchanged, nothing is
                // restyled.
                if (position > lastTabPosition) {
                    updateTabSelection(position, lastTabPosition);
                } else if (lastTabPosition > position) {
                    updateTabSelection(position, lastTabPosition);
                }
                // Must come after the restyle, which still needs the old position.
                lastTabPosition = position;
            }
        });

        setupTabViews();

        String messageType = getIntent().getStringExtra("type");
        System.out.println("Hey DashBoardActivityNew.onCreate 1123 " + messageType);
        if (messageType != null) {
            logStartupType(messageType);
        }

        LinearLayout banner = (LinearLayout) findViewById(R.id.i);
        // Adds a banner ad view for the dashboard page into the layout's banner container.
        banner.addView(AHandler.getInstance().getBannerView(this, EngineAnalyticsConstant.Companion.getDashboardPage()));

        // Must be balanced by the unregister in onDestroy so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(listRefreshReceiver, new IntentFilter("Saved_AUdio_Recording"));

        // The manager reports through the InAppUpdateListener methods below; its results via
        // onActivityResult use request code 530.
        inAppUpdateManager = new InAppUpdateManager(this);
        inAppUpdateManager.checkForAppUpdate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(listRefreshReceiver);
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    /**
     * Every branch closes the drawer first. Returning false means the tapped item is not shown as
     * selected in the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.t2) {
            closeDrawer();
            // Calls onLogout, which in HomeActivityNew opens the language picker.
            onLogout();
        } else if (id == R.id.z2) {
            closeDrawer();
        } else if (id == R.id.x2) {
            closeDrawer();
        } else if (id == R.id.w2) {
            closeDrawer();
            Utils utils = new Utils();
            utils.shareApp(this);
        } else if (id == R.id.y2) {
            closeDrawer();
            Utils utils = new Utils();
            utils.rateApp(this);
        } else if (id == R.id.v2) {
            closeDrawer();
            Utils utils = new Utils();
            utils.sendFeedback(this);
        } else if (id == R.id.u2) {
            closeDrawer();
            Intent intent = new Intent(this, ShowFragmentToolsActivity.class);
            intent.putExtra("type", TabItemsNew.FAQ.name());
            startActivity(intent);
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rescans the recordings after the user returns from another screen, because files may
        // have changed meanwhile.
        RecordingListHelper.getInstance().scanRecordings(this);
    }

    /**
     * Passes the signed-in account's email and name to the more-app fragment (which also dismisses
     * the loading dialog) and, if set, to the cloud fragment.
     */
    @Override
    protected void onSignedIn() {
        String email = getEmail2();
        String displayName = getDisplayName2();
        updateMoreAppInfo(email, displayName);
        System.out.println("Hey DashBoardActivityNew.onDriveClientReady");
        if (cloudFragment != null) {
            cloudFragment.showMessage(email, displayName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the update manager resume or check an update flow whenever the screen returns to
        // the foreground.
        inAppUpdateManager.onResume();
    }

    @Override
    public void onUpdateNotAvailable() {
        Log.d("DashBoardActivityNew", "Hey DashBoardActivityNew.onCreate 2222" + isFromNotification() + "  " + isAdLoaded());
        // A full-screen ad is shown only when none is loaded yet and the screen was not opened
        // from a notification.
        if (!isAdLoaded() && !isFromNotification()) {
            getAdHandler().showFullAds(this, EngineAnalyticsConstant.Companion.getDashboardPage());
        }
    }

    @Override
    public void onUpdateAvailable() {
    }

    public void onUpdateFailed() {
    }
}
