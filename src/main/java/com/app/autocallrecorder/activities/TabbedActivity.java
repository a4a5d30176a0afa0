/*
 * Main tabbed screen: a CustomViewPager of TabItems pages linked to a TabLayout, plus a navigation
 * drawer whose MoreAppFragment handles menu choices. onCreate sets the toolbar, binds views, then
 * runs setupTabs, refreshSignIn and handleNotificationIntent in that order, since the later steps
 * rely on the pager and adapter. A drawer menu choice is stored in pendingMenuId and delivered
 * when the drawer finishes closing, except P3, which is delivered at once. Several callbacks jump
 * to fixed tabs, and cloud sign-in events go to the cached BACKUP fragment.
 */
package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.adapter.SectionsPagerAdapter;
import com.app.autocallrecorder.enums.TabItems;
import com.app.autocallrecorder.fragments.MoreAppFragment;
import com.app.dashboardnew.activity.HomeActivityNew;
import com.app.dashboardnew.fragments.RecordedFragmentnew;
import com.app.dashboardnew.fragments.SettingsFragmentNew;
import com.app.autocallrecorder.views.CustomViewPager;
import com.app.dashboardnew.drive.CloudFragmentNew;
import com.google.android.material.tabs.TabLayout;

public class TabbedActivity extends HomeActivityNew implements View.OnTouchListener {

    private CustomViewPager viewPager;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private DrawerLayout drawerLayout;

    private SectionsPagerAdapter pagerAdapter;
    private int pendingMenuId = 0;


    /**
     * When launched with PARAM_FROM_NOTI and non-null path and type extras, it switches to the
     * RECORDING tab through onPrivacyPolicy. The path and type are only checked for null, not
     * used.
     */
    private void handleNotificationIntent() {
        String filePath = getIntent().getStringExtra("PARAM_FILE_PATH");
        String fileType = getIntent().getStringExtra("PARAM_FILE_TYPE");

        if (getIntent().hasExtra("PARAM_FROM_NOTI") && filePath != null && fileType != null) {
            onPrivacyPolicy();
        }

    }

    private void bindViews() {
        viewPager = findViewById(R.id.s0);
        tabLayout = findViewById(R.id.x4);
        drawerLayout = findViewById(R.id.N0);
    }

    /**
     * Each tab view in the strip (the TabLayout's first child) gets this activity as its touch
     * listener, so onTouch can block tab taps while the pager is disabled.
     */
    private void disableTabTouches() {
        ViewGroup tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setOnTouchListener(this);
        }
    }

    private void setupTabs() {
        pagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the number of TabItems keeps every page's fragment alive
        // once it has been created.
        viewPager.setOffscreenPageLimit(TabItems.values().length);

        // The custom listener keeps the tab indicator in step through its superclass and also
        // calls refreshTabContent.
        viewPager.addOnPageChangeListener(new TabItemPageChangeListener(this, tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tabLayout.setupWithViewPager(viewPager);

        // When the drawer has finished closing, the stored pendingMenuId goes to moreAppFragment
        // and is reset to 0. A close with no pending choice therefore delivers 0.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.m0, R.string.l0) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                moreAppFragment.onMenuItemSelected(pendingMenuId);
                pendingMenuId = 0;
            }
        };

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        disableTabTouches();

        moreAppFragment = MoreAppFragment.newInstance();
        replaceFragment(moreAppFragment, false, R.id.A2);
    }

    /**
     * Position 0 is skipped. For any other page that exists, a settings fragment refreshes its pro
     * content, and the options menu is rebuilt.
     */
    private void refreshTabContent(int position) {

        if (position != 0) {
            final Fragment fragment = pagerAdapter.getFragmentAt(position);
            if (fragment != null) {
                if (fragment instanceof SettingsFragmentNew) {
                    ((SettingsFragmentNew) fragment).showProContent();
                }
                invalidateOptionsMenu();
            }
        }
    }

    @Override
    protected void selectThirdTab() {
        selectTab(TabItems.SETTING);

        SettingsFragmentNew settingsFragment = (SettingsFragmentNew) pagerAdapter.getCachedFragment(TabItems.SETTING);
        if (settingsFragment != null) {
            settingsFragment.restoreRecordCallsState();
        }
    }

    public void selectTab(TabItems tabItem) {
        if (viewPager == null)
            return;

        // indexOfTab gives -1 for a tab the adapter does not hold, and then the page stays as it
        // is.
        int position = pagerAdapter.indexOfTab(tabItem);

        if (position != -1) {
            viewPager.setCurrentItem(position);
        }

    }

    @Override
    public void onTabSelected(int menuId) {
        pendingMenuId = menuId;

        if (menuId == R.id.P3) {
            pendingMenuId = 0;
            moreAppFragment.onMenuItemSelected(menuId);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public CustomViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    protected void setAccountImage(Bitmap bitmap) {
        super.setAccountImage(bitmap);
        Fragment fragment = pagerAdapter.getCachedFragment(TabItems.BACKUP);
        if (fragment != null) {
            ((CloudFragmentNew) fragment).showThumbnail(bitmap);
        }
    }

    @Override
    public void onRateApp() {
        selectTab(TabItems.SETTING);
    }

    @Override
    public void onBackPressed() {
        drawerLayout = findViewById(R.id.N0);

        // Back first closes an open start drawer; only when the drawer is closed does Back go to
        // the superclass.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recorder_tabbed);

        toolbar = (Toolbar) findViewById(R.id.C4);
        setSupportActionBar(toolbar);

        bindViews();
        setupTabs();
        refreshSignIn();
        handleNotificationIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returns early if a new intent arrives before setupTabs has built the adapter and pager.
        // Otherwise the query goes to the current page only when it is the recordings list.
        if(pagerAdapter==null||viewPager==null)
            return;
        final Fragment fragment = pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
        if (fragment instanceof RecordedFragmentnew) {
            ((RecordedFragmentnew) fragment).onQueryTextSubmit(intent.getStringExtra("query"));

        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return !this.viewPager.isEnabled();
    }

    @Override
    protected void onSignedIn() {
        String name = getEmail2();
        String email = getDisplayName2();

        Fragment fragment = pagerAdapter.getCachedFragment(TabItems.BACKUP);
        if (fragment != null) {
            ((CloudFragmentNew) fragment).showMessage(name, email);
        }

        super.updateMoreAppInfo(name, email);
    }

    @Override
    protected void clearSignedIn() {
        super.clearSignedIn();
        ((CloudFragmentNew) pagerAdapter.getCachedFragment(TabItems.BACKUP)).
                showSignedOut();
    }

    @Override
    public void onShareApp() {
        selectTab(TabItems.MOBILE_LOCATOR);
    }

    @Override
    public void onPrivacyPolicy() {
        selectTab(TabItems.RECORDING);
    }

    /**
     * Extends the tab layout's page listener so the indicator still follows swipes, then refreshes
     * the newly selected page.
     */
    private static class TabItemPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

        private final TabbedActivity activity;

        TabItemPageChangeListener(TabbedActivity activity, TabLayout layout) {
            super(layout);

            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            activity.refreshTabContent(position);
        }

    }
}
