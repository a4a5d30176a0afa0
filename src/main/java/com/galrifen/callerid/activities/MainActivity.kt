/*
 * Runs the app's main dashboard: a four-page view pager with a tab strip, a navigation drawer,
 * toolbar search, an ad slot and an in-app update check. The pager and tabs are built only once
 * the required permissions are held, either straight from initViews or later from the permission
 * result (code 100) or activity result (code 1005). Deeplink values from the launch intent, or
 * from a local "Exit_Mapper_For_App" broadcast, are mapped to pager pages or other screens. The
 * tab listener, back handling and search callbacks share pagerAdapter, viewPager, searchView and
 * returnToFirstTab.
 */
package com.galrifen.callerid.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.autocallrecorder.activities.AddNoteActivity
import com.application.appsrc.activity.LanguageActivity
import com.app.autocallrecorder.views.CustomViewPager
import com.app.autocallrecorder.views.LockableTabLayout
import com.app.dashboardnew.activity.CallPlayerActivityNew
import com.app.dashboardnew.activity.ShowFragmentToolsActivity
import com.app.dashboardnew.enums.TabItemsNew
import com.calldorado.Calldorado
import com.google.android.material.tabs.TabLayout
import com.galrifen.callerid.R
import com.galrifen.callerid.adapter.PagerAdapter
import com.galrifen.callerid.utils.ToolsEnum
import com.galrifen.callerid.utils.UpdateUtils
import com.tools.wifi.activity.IpInfoActivity
import com.tools.wifi.activity.KeyActivity
import com.tools.wifi.activity.WifiScannerActivity
import com.tools.wifi.utils.Prefs
import engine.app.adshandler.AHandler
import engine.app.adshandler.PromptHander
import engine.app.analytics.logEvent
import engine.app.inapp.InAppUpdateManager
import engine.app.listener.InAppUpdateListener
import engine.app.serviceprovider.Utils

class MainActivity : BaseActivity(), InAppUpdateListener,
    SearchView.OnQueryTextListener {
    /**
     * Assigned in initViews; onBackPressed, closeDrawer and getDrawerLayout all read it, so they
     * need initViews to have run first.
     */
    private lateinit var mDrawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle
    private var toolbar: Toolbar? = null
    /**
     * Passed to AHandler.handleExit when back is pressed on page 1.
     */
    private var adContainer: RelativeLayout? = null
    /**
     * Stays null until setupViewPager runs, which waits for the required permissions, so every use
     * goes through ?. here.
     */
    private var viewPager: CustomViewPager? = null
    /**
     * Assigned only in setupTabs; calling getTabLayout before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTabLayout: LockableTabLayout
    /**
     * Copied from onCreate so it can be forwarded to initCalldorado from initViews and from the
     * permission and activity result callbacks.
     */
    private var savedInstanceState: Bundle? = null
    /**
     * Read from the "FROM_CDO_AFTERCALL" extra; when true, onUpdateNotAvailable skips
     * AHandler.handleLaunch.
     */
    private var fromCdoAfterCall: Boolean = false
    /**
     * Inflates the layout that every findViewById in this class reads.
     */
    override fun setupListeners() {
        setContentView(R.layout.activity_main)
    }

    /**
     * Both search fields are set in setupSearch from onCreateOptionsMenu and stay null until the
     * menu is created.
     */
    private var searchMenuItem: MenuItem? = null
    private var searchView: SearchView? = null

    /**
     * Null until setupViewPager; the search callbacks dereference it with !!, so they need the
     * pager to have been built.
     */
    private var pagerAdapter: PagerAdapter? = null

    /**
     * Set in initViews with this activity as its listener; onResume and the 530 activity result
     * use it.
     */
    private lateinit var inAppUpdateManager: InAppUpdateManager

    /**
     * Lets onResume skip pagerAdapter.doNothing on the first resume and call it on every later
     * one.
     */
    private var firstResume = true

    /**
     * Icons are in tab-position order 0 to 3, and the array size (4) is the page count given to
     * PagerAdapter.
     */
    private val tabIcons = intArrayOf(
        R.drawable.ic_home_tabs, R.drawable.ic_recents_tabs, R.drawable.ic_block_list_tabs, R.drawable.graph
    )

    /**
     * Set by onBackPressed just before it moves the pager to page 1, so that the resulting tab
     * selection skips showAds; onTabSelected clears it.
     */
    private var returnToFirstTab: Boolean = false

    /**
     * Wires the toolbar, drawer, pager, overlay and notification flows, ad view, drawer rows,
     * update check and search icon, in that order.
     */
    override fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        adContainer = findViewById(R.id.adContainer)

        mDrawerLayout = findViewById(R.id.mDrawerLayout)
        drawerToggle = ActionBarDrawerToggle(
            this,
            mDrawerLayout,
            toolbar,
            R.string.app_name,
            R.string.nav_drawer_open
        )

        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        drawerToggle.syncState()

        // On a true result the pager is built now; otherwise the request sent with code 100 builds
        // it later in onRequestPermissionsResult.
        if (checkAndRequestPermissions(PermissionActivity.getRequiredPermissions(), 100)) {
            setupViewPager()
        }
        // Both branches end with the same step: handleNotiPermission, then deeplink handling, then
        // the notification intent. The false branch first passes through the overlay dialog in
        // initCalldorado.
        if (!Calldorado.h(
                this,
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION
            )
        )
            initCalldorado(savedInstanceState)
        else {
            handleNotiPermission {
                handleDeeplinkClick(this)
                handleNotificationIntent()
            }
        }

        // Defaults to false when the extra is absent.
        fromCdoAfterCall = intent.getBooleanExtra("FROM_CDO_AFTERCALL", false)
        findViewById<LinearLayout>(R.id.advertisement_layout).addView(
            getAdView()
        )

        setupDrawerListeners()

        // Results come back through onUpdateAvailable and onUpdateNotAvailable.
        inAppUpdateManager = InAppUpdateManager(this)
        inAppUpdateManager.checkForAppUpdate(this)

        // The icon starts selected with the blue image and reverts to black and unselected 10
        // seconds later. Clicking it while unselected selects it again. Clicking it while selected
        // opens page 3 and schedules another reset.
        val txtSearchIcon: ImageView = findViewById(R.id.search_icon)
        txtSearchIcon.isSelected = true
        txtSearchIcon.setImageDrawable(resources.getDrawable(R.drawable.srch_darkskyblue2))

        txtSearchIcon.setOnClickListener {
            if (!txtSearchIcon.isSelected) {
                txtSearchIcon.isSelected = true
                txtSearchIcon.setImageDrawable(resources.getDrawable(R.drawable.srch_darkskyblue2))
            } else {
                // Page 3 is the fourth tab, the one with the graph icon.
                viewPager?.currentItem = 3
                scheduleSearchIconReset(txtSearchIcon)
            }
        }
        scheduleSearchIconReset(txtSearchIcon)

        checkForUpdates()
    }

    /**
     * onNewIntent does not replace the activity's intent, so later reads of intent still see the
     * launch intent. The search query is put into the field without submitting it, and is null
     * when the new intent is not a search.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        submitSearchQuery(intent.getStringExtra(SearchManager.QUERY))
    }


    /**
     * Handling notification intent
     */
    private fun handleNotificationIntent() {
        // Only the presence of the extra counts here, so an extra set to false is still forwarded
        // as true.
        val isNoti = intent.hasExtra("PARAM_FROM_NOTI")
        val filePath = intent.getStringExtra("PARAM_FILE_PATH")
        val fileType = intent.getStringExtra("PARAM_FILE_TYPE")

        // Both extras are needed. The pager moves to page 0 first, and then a note or player
        // screen opens for the two known types. Any other type only changes the page.
        if (filePath != null && fileType != null) {
            viewPager?.currentItem = 0
            if (fileType.equals("PARAM_FILE_NOTE", ignoreCase = true)) {
                val intent = Intent(this, AddNoteActivity::class.java)
                intent.putExtra("PARAM_FILE_PATH", filePath)
                intent.putExtra("PARAM_FROM_NOTI", isNoti)
                startActivity(intent)
            } else if (fileType.equals("PARAM_FILE_PLAYER", ignoreCase = true)) {
                val intent = Intent(this, CallPlayerActivityNew::class.java)
                intent.putExtra("PARAM_FILE_PATH", filePath)
                intent.putExtra("PARAM_FROM_NOTI", isNoti)
                startActivity(intent)
            }
        }

    }

    /**
     * Mapper for AppLaunch
     */
    private fun handleDeeplinkClick(activty: Activity) {
        // The click value comes from the passed activity's intent, while PackageName comes from
        // this activity's intent; the two are the same whenever this activity is passed in.
        val deeplink = activty.intent.getStringExtra("click_value")
        val packageName = this.intent.getStringExtra("PackageName")

        // A null value does nothing, and a value with no matching branch falls through. Any
        // exception, such as ActivityNotFoundException from a start call, is printed and
        // swallowed.
        deeplink?.let {
            try {
                when (deeplink) {
                    "DL_WIFI_PASSWORD" -> {
                        // The three screens are started in sequence, so the last one launched sits
                        // on top of the tools screen.
                        startActivity(Intent(this, SmartToolActivity::class.java))
                        showToolsFragment(ToolsEnum.WIFI_MANAGER.code)
                        startActivity(Intent(this, KeyActivity::class.java))

                    }
                    "DL_WIFI_CONNECTED_DEVICE" -> {
                        startActivity(Intent(this, SmartToolActivity::class.java))
                        showToolsFragment(ToolsEnum.WIFI_MANAGER.code)
                        startActivity(Intent(this, WifiScannerActivity::class.java))

                    }
                    "DL_WIFI" -> {
                        // With location permission missing, the request goes out with code 175,
                        // and onRequestPermissionsResult opens the same tools screen once it is
                        // granted.
                        if (!hasAllPermissions(locationPermissions)) {
                            checkAndRequestPermissions(locationPermissions, 175)
                        } else {
                            startActivity(Intent(this, SmartToolActivity::class.java))
                            showToolsFragment(ToolsEnum.WIFI_MANAGER.code)
                        }
                    }
                    "DL_ADD_BLOCK_CONTACT" -> {
                        activty.startActivity(
                            Intent(
                                activty,
                                BlockContactActivity::class.java
                            )
                        )
                    }
                    "DL_LAUNCH_RECORDING" -> {
                        // Page 0 is also the target of DL_CONTACT_PAGE and of
                        // handleNotificationIntent.
                        viewPager?.currentItem = 0
                    }
                    "DL_KEY_INSTALL_APP" -> {
                        startActivity(Intent(this, SmartToolActivity::class.java))
                        if (packageName != null) {
                            // The app details screen opens only when the PackageName extra is
                            // present; otherwise only the tools screen is shown.
                            AppDetailsActivity.startForResult(this, packageName, "InstallApp_Notification")
                        }

                    }
                    "DL_WIFI_LIST" -> {
                        startActivity(Intent(this, SmartToolActivity::class.java))
                        showToolsFragment(ToolsEnum.WIFI_MANAGER.code)
                        val intent = Intent("android.net.wifi.PICK_WIFI_NETWORK")
                        // Opens the system Wi-Fi picker with request code 1008.
                        startActivityForResult(intent, 1008)
                    }
                    "DL_ADD_BLOCK_DIAL" -> {
                        activty.startActivity(
                            Intent(
                                activty,
                                BlockNumberActivity::class.java
                            )
                        )
                    }
                    "DL_Permission_CDO" -> {
                        requestOverlayPermission()
                    }
                    "DL_CALL_LOG_PAGE" -> {
                        // Page 1 is the call log page, which is also the page setupTabs
                        // preselects.
                        viewPager?.currentItem = 1
                    }
                    "DL_KEY_APPUSES" -> {
                        startActivity(Intent(this, SmartToolActivity::class.java))
                        showToolsFragment(ToolsEnum.APP_STATIC.code)
                    }
                    "DL_CONTACT_PAGE" -> {
                        viewPager?.currentItem = 0

                    }
                    "DL_WIFI_SIGNAL" -> {
                        startActivity(Intent(this, SmartToolActivity::class.java))
                        showToolsFragment(ToolsEnum.WIFI_MANAGER.code)
                        startActivity(Intent(this, IpInfoActivity::class.java))

                    }
                    "DL_KEY_APP_RESTORE" -> {
                        startActivity(Intent(this, SmartToolActivity::class.java))
                        showToolsFragment(ToolsEnum.APP_RESTORE.code)
                    }
                    "DL_BLOCK_PAGE" -> {
                        // Page 2 is the page updateTitle names the block manager.
                        viewPager?.currentItem = 2
                    }
                    "DL_KEY_BATCH" -> {
                        startActivity(Intent(this, SmartToolActivity::class.java))
                        showToolsFragment(ToolsEnum.BATCH_UNINSTALLER.code)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Mapper From Exit Poage
     */
    private val exitReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Registered in onCreate and unregistered in onDestroy. It acts only when both click_type
        // and click_value are present.
        override fun onReceive(context: Context, intent: Intent) {
            val click_type = intent.getStringExtra("click_type")
            val click_value = intent.getStringExtra("click_value")

            "Checking ExitPage On Receive..$click_type  $click_value"
            if (click_type != null && click_value != null) {
                handleExitMapperClick(click_type, click_value)
            }
        }
    }

    /**
     * Calling Mapper From ExitPage Broadcast
     */
    private fun handleExitMapperClick(click_type: String?, click_value: String?) {
        // Only a click_type of "deeplink" (case-insensitive) does anything. The six gcm_ values go
        // to AHandler. Any other value is copied into this activity's intent, run through
        // handleDeeplinkClick, and then the activity finishes. For example, "DL_ADD_BLOCK_DIAL"
        // starts BlockNumberActivity and then closes this screen.
        if (click_type != null && click_value != null) {
            try {
                "Checking ExitPage On Mapper Calling..$click_type  $click_value"
                if (click_type.equals("deeplink", ignoreCase = true)) {
                    when (click_value) {
                        "gcm_shareapp" -> AHandler.getInstance().handleDeeplink(this, click_value)
                        "gcm_rateapp" -> AHandler.getInstance().handleDeeplink(this, click_value)
                        "gcm_feedback" -> AHandler.getInstance().handleDeeplink(this, click_value)
                        "gcm_force_appUpdate" -> AHandler.getInstance().handleDeeplink(this, click_value)
                        "gcm_moreapp" -> AHandler.getInstance().handleDeeplink(this, click_value)
                        "gcm_removeads" -> AHandler.getInstance().handleDeeplink(this, click_value)
                        else -> {
                            // handleDeeplinkClick reads from activity.intent, so the values are
                            // written there first, replacing any click_value from the launch.
                            intent.putExtra("click_type", click_type)
                                .putExtra("click_value", click_value)
                            handleDeeplinkClick(this)
                            finish()
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures are printed to stdout and the broadcast is otherwise ignored.
                val msg = "AHandler.callingForMapper excep " + e.message
                println(msg)
            }
        }
    }

    /**
     * If overlay drawing is not yet allowed, a dialog is shown. "Allow" opens the system overlay
     * settings for this package with request code 202, and "Not Now" only dismisses the dialog. If
     * overlay drawing is already allowed, only a toast is shown.
     */
    private fun requestOverlayPermission() {
        val canWeHaveThatPermission = Settings.canDrawOverlays(this)

        if (!canWeHaveThatPermission) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(resources.getString(com.ironsource.sdk.mediation.R.string.app_name))
            builder.setIcon(R.drawable.ic_launcher)
            builder.setMessage("Smart Caller ID would like to appear above other apps")
            builder.setPositiveButton("Allow") { dialog, _ ->
                dialog.cancel()
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + applicationContext.packageName)
                )
                startActivityForResult(intent, 202)
            }
            builder.setNegativeButton("Not Now") { dialog, _ -> dialog.cancel() }
            val dialog = builder.create()
            dialog.show()
        } else {
            showToast("CallerID Activated")
        }
    }

    /**
     * Guards with isDrawerOpen so it only closes an open drawer.
     */
    private fun closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * The tab's enum name is passed as "type". The notification file extras are forwarded only
     * when PARAM_FROM_NOTI holds true. The three reads above the local intent still come from the
     * activity's intent, because the local one shadows it only from its declaration on.
     */
    private fun openToolsFragment(tin: TabItemsNew) {
        val isNoti = intent.getBooleanExtra("PARAM_FROM_NOTI", false)
        val filePath = intent.getStringExtra("PARAM_FILE_PATH")
        val fileType = intent.getStringExtra("PARAM_FILE_TYPE")
        val intent = Intent(this, ShowFragmentToolsActivity::class.java)
        intent.putExtra("type", tin.name)
        if (isNoti) {
            intent.putExtra("PARAM_FILE_TYPE", fileType)
            intent.putExtra("PARAM_FILE_PATH", filePath)
            intent.putExtra("PARAM_FROM_NOTI", isNoti)
        }
        startActivity(intent)
    }

    /**
     * UpdateUtils is consulted only when Prefs says a check is due.
     */
    private fun checkForUpdates() {
        if (Prefs(this).shouldCheckUpdate()) {
            UpdateUtils.checkUpdate(this)
        }
    }


    /**
     * Also reached from onActivityResult when the update flow (code 530) does not return
     * RESULT_OK, so a cancelled update still leads to the launch handling.
     */
    override fun onUpdateNotAvailable() {
        println("InAppUpdateManager MainActivity.onUpdateNotAvailable ")
        if (!fromCdoAfterCall)
            AHandler.getInstance().handleLaunch(this)
    }

    override fun onUpdateAvailable() {
        println("InAppUpdateManager MainActivity.onUpdateAvailable ")
    }

    /**
     * Each drawer row closes the drawer before acting. All rows except the mobile locator row also
     * log a dashboard analytics event.
     */
    private fun setupDrawerListeners() {
        findViewById<RelativeLayout>(R.id.rlytSetting).setOnClickListener {
            closeDrawer()
            logEvent(this, "FIREBASE_DASHBOARD_SETTING")
            startActivity(Intent(this, SettingActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.rlytMobileLocator).setOnClickListener {
            closeDrawer()
            openToolsFragment(TabItemsNew.MOBILE_LOCATOR)
        }

        findViewById<RelativeLayout>(R.id.rlytAboutUs).setOnClickListener {
            closeDrawer()
            logEvent(this, "FIREBASE_DASHBOARD_ABOUT_US")
            AHandler.getInstance().showAboutUs(this)
        }

        findViewById<RelativeLayout>(R.id.rlytRateUs).setOnClickListener {
            closeDrawer()
            logEvent(this, "FIREBASE_DASHBOARD_RATE_US")
            PromptHander().showRateDialog(true, this)
        }

        findViewById<RelativeLayout>(R.id.rlytFreeApp).setOnClickListener {
            closeDrawer()
            logEvent(this, "FIREBASE_DASHBOARD_FREE_APP")
            Utils().moreApps(this)
        }

        findViewById<RelativeLayout>(R.id.rlytShare).setOnClickListener {
            closeDrawer()
            logEvent(this, "FIREBASE_DASHBOARD_SHARE")
            Utils().shareApp(this)
        }

        findViewById<RelativeLayout>(R.id.rlytFeedback).setOnClickListener {
            closeDrawer()
            logEvent(this, "FIREBASE_DASHBOARD_FEEDBACK")
            Utils().sendFeedback(this)
        }

        findViewById<RelativeLayout>(R.id.rlytLanguage).setOnClickListener {
            closeDrawer()
            logEvent(this, "FIREBASE_DASHBOARD_LANGUAGE")
            startActivity(Intent(this, LanguageActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.rlytUpgradePro).setOnClickListener {
            closeDrawer()
            logEvent(this, "FIREBASE_DASHBOARD_UPGRADE_TO_PRO")
            AHandler.getInstance().showBillingPage(this, "false", "Dash_INAPP")
        }

    }


    /**
     * Binds this activity's searchable info and makes the activity the query listener. Collapsing
     * the item sends an empty query to the current page, which clears that page's search.
     */
    private fun setupSearch(menu: Menu) {
        // Get the searchable information from SearchManager
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchMenuItem = menu.findItem(R.id.menu_search)
        // The cast is not nullable, so menu_search must carry a SearchView action view.
        searchView = searchMenuItem?.actionView as SearchView
        if (searchView != null) {
            searchView!!.setSearchableInfo(
                searchManager.getSearchableInfo(
                    componentName
                )
            )
            searchView!!.queryHint = resources.getString(R.string.search_phone)
            searchView!!.setOnQueryTextListener(this)
            // Set listener for enter key
            searchView!!.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    // Only the Enter key-up is consumed; every other key event returns false and
                    // is handled as usual.
                    if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                        v.cancelLongPress()
                        return true
                    }
                    return false
                }

            })
        }
        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // -1 is passed as the page when the pager has not been built.
                pagerAdapter!!.searchFragment(viewPager?.currentItem ?: -1, "")
                return true
            }
        })
    }

    /**
     * The keyboard is hidden before the text is placed in the field, and the query is not
     * submitted.
     */
    private fun submitSearchQuery(query: String?) {
        hideKeyboardFromFocus()
        searchView?.setQuery(query, false)
    }

    /**
     * setupWithViewPager creates one tab per adapter page, so getTabAt(0..3) relies on the adapter
     * having the four pages sized from tabIcons. Tab 1 is selected before the selection listener
     * is added, so no ad is shown. The linked pager starts on page 1, which leads updateTitle in
     * setupViewPager to show the call log title.
     */
    private fun setupTabs() {
        mTabLayout = findViewById(R.id.mTabs)
        mTabLayout.setupWithViewPager(viewPager, true)

        mTabLayout.getTabAt(0)!!.setIcon(tabIcons[0])
        mTabLayout.getTabAt(1)!!.setIcon(tabIcons[1])
        mTabLayout.getTabAt(2)!!.setIcon(tabIcons[2])
        mTabLayout.getTabAt(3)!!.setIcon(tabIcons[3])

        // set icon color pre-selected
        mTabLayout.getTabAt(1)!!.select()
        DrawableCompat.setTint(
            mTabLayout.getTabAt(1)!!.icon!!,
            ContextCompat.getColor(this, android.R.color.white)
        )

        // Swipes on the pager move the tab indicator to match.
        viewPager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTabLayout))

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Skips the ad once when the change came from onBackPressed. It then syncs the pager,
            // tints the icon white, drops any active caller filter, refreshes the title and
            // collapses the search.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (!returnToFirstTab) {
                    showAds()
                } else {
                    returnToFirstTab = false
                }

                viewPager?.setCurrentItem(tab!!.position)
                DrawableCompat.setTint(
                    tab!!.icon!!,
                    ContextCompat.getColor(this@MainActivity, android.R.color.white)
                )
                if (pagerAdapter != null && pagerAdapter!!.isCallerFilterActive()) {
                    pagerAdapter!!.resetCallerFilter()
                }
                updateTitle()
                if (searchMenuItem != null) {
                    searchMenuItem?.collapseActionView()
                }
            }

            // If the search field is expanded, it collapses and the search on the tab being left
            // is cleared with an empty query. The icon is then tinted back to the unselected
            // colour.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (searchView != null) {
                    if (!searchView!!.isIconified) {
                        searchView?.onActionViewCollapsed()
                        pagerAdapter!!.searchFragment(tab!!.position, "")
                    }
                }
                DrawableCompat.setTint(
                    tab!!.icon!!,
                    ContextCompat.getColor(
                        this@MainActivity,
                        R.color.black_tab
                    )
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Creates the adapter with one page per tab icon, then builds the tabs and sets the title. It
     * is reached from initViews, from the 1005 activity result and from the 100 permission result.
     */
    private fun setupViewPager() {
        pagerAdapter = PagerAdapter(supportFragmentManager, tabIcons.size)
        viewPager = findViewById(R.id.viewpager)
        viewPager?.adapter = pagerAdapter
        setupTabs()
        updateTitle()
    }

    /**
     * Page 0 shows the dialer title and page 2 the block manager title. Page 1, page 3, and a null
     * pager all fall to the call log title.
     */
    private fun updateTitle() {
        val currentItem = viewPager?.currentItem
        val title = when (currentItem) {
            0 -> getString(R.string.title_dialer)
            2 -> getString(R.string.block_manager)
            else -> getString(R.string.call_log)
        }
        setTitle(title)
        toolbar?.title = title
    }

    /**
     * The saved state is stored before initViews can hand it to initCalldorado. The exit receiver
     * is registered here so broadcasts reach handleExitMapperClick.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.savedInstanceState = savedInstanceState
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(exitReceiver, IntentFilter("Exit_Mapper_For_App"))
    }

    /**
     * Code 1005 retries the permission check and builds the pager when all permissions are held.
     * Code 530 is the in-app update flow, where any result other than RESULT_OK counts as
     * cancelled. Code 178 moves the pager to page 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1005) {
            if (checkAndRequestPermissions(PermissionActivity.getRequiredPermissions(), 100)) {
                setupViewPager()
                initCalldorado(savedInstanceState)
            }
        }


        if (requestCode == 530) {
            if (resultCode != RESULT_OK) {
                inAppUpdateManager.handleUpdateCancelled()
                onUpdateNotAvailable()
                println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_CANCELED $resultCode")
            } else {
                println("InAppUpdateManager MainActivityV2.onActivityResult RESULT_OK $resultCode")
            }
        }

        if (requestCode == 178) {
            viewPager?.currentItem = 1
        }
    }

    /**
     * While the caller filter is active, the done item is shown in place of search.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        setupSearch(menu!!)

        // Hide search option when more than tab is in edit mode
        if (pagerAdapter != null && pagerAdapter!!.isCallerFilterActive()) {
            menu.findItem(R.id.menu_done).isVisible = true
            menu.findItem(R.id.menu_search).isVisible = false
        }
        return true
    }

    /**
     * The done item asks the adapter to refresh the caller list; rate-us logs the same event as
     * the drawer row.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> {
                pagerAdapter?.refreshCaller()
                true
            }
            R.id.menu_rateus -> {
                logEvent(this, "FIREBASE_DASHBOARD_RATE_US")
                PromptHander().showRateDialog(true, this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Back is handled in priority order: collapse an expanded search, drop the caller filter,
     * close the drawer, return to page 1 without an ad, and finally, on page 1, hand off to the
     * exit handler.
     */
    override fun onBackPressed() {
        if (searchView != null && !searchView!!.isIconified) {
            searchView?.onActionViewCollapsed()
            return
        } else if (pagerAdapter != null && pagerAdapter!!.isCallerFilterActive()) {
            pagerAdapter!!.resetCallerFilter()
            return
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        if (viewPager?.currentItem != 1) {
            returnToFirstTab = true
            viewPager?.currentItem = 1
        } else {
            AHandler.getInstance().handleExit(this, adContainer)
        }
    }

    /**
     * Unregistering is wrapped so that a failure there is only printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The submitted text goes to the current page's search, with -1 as the page when there is no
     * pager.
     */
    override fun onQueryTextSubmit(queryText: String): Boolean {
        hideKeyboardFromFocus()
        pagerAdapter!!.searchFragment(viewPager?.currentItem ?: -1, queryText)
        return true
    }

    /**
     * Every change is forwarded, and an empty text sends "" so the current page's search is
     * cleared.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        if (newText.isNotEmpty()) {
            pagerAdapter!!.searchFragment(viewPager?.currentItem ?: -1, newText)
        } else if (newText.isEmpty()) {
            pagerAdapter!!.searchFragment(viewPager?.currentItem ?: -1, "")
        }

        return true
    }

    fun getTabLayout(): LockableTabLayout {
        return mTabLayout
    }

    override fun getViewPager(): CustomViewPager? {
        return viewPager
    }

    override fun getDrawerLayout(): DrawerLayout {
        return mDrawerLayout
    }

    /**
     * Code 100 checks the requested permission list: all held builds the pager and runs
     * initCalldorado, otherwise the activity finishes. Code 175 looks only at the first result. An
     * empty grantResults array, as from a cancelled request, matches neither branch and does
     * nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            if (hasAllPermissions(permissions)) {
                setupViewPager()
                initCalldorado(savedInstanceState)
            } else {
                finish()
            }
        }
        if (requestCode == 175) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val msg_permission = resources.getString(R.string.permission_message)
                // Which message is shown depends on hasCallAnswerPermission, and that same check
                // picks the dialog's positive action below.
                val dialogue = if (!hasCallAnswerPermission(locationPermissions)) {
                    resources.getString(R.string.string_location_service_needed_new)
                } else {
                    resources.getString(R.string.wifi_service_internet_speed_needed)
                }
                showAlertDialog(
                    dialogue,
                    "Grant",
                    "Deny",
                    object : ADialogClicked {
                        @SuppressLint("NewApi")
                        override fun onPositiveClick(dialog: DialogInterface) {
                            if (!hasCallAnswerPermission(locationPermissions)) {
                                // Opens this app's system details settings page.
                                val intent = Intent()
                                intent.action =
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            } else {
                                // Sends the same request again with code 175, which brings the
                                // result back to this method.
                                checkAndRequestPermissions(locationPermissions, 175)
                            }
                        }

                        override fun onNegativeClick(dialog: DialogInterface) {
                        }
                    })
            } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Same destination as the DL_WIFI deeplink when permission is already held.
                startActivity(Intent(this, SmartToolActivity::class.java))
                showToolsFragment(ToolsEnum.WIFI_MANAGER.code)
            }
        }
    }

    /**
     * inAppUpdateManager is lateinit, so initViews must have run before the first resume.
     */
    override fun onResume() {
        super.onResume()
        inAppUpdateManager.onResume()

        try {
            if (!firstResume) {
                pagerAdapter?.doNothing()
            }
            firstResume = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Switches the search icon back to its unselected look after 10 seconds
    private fun scheduleSearchIconReset(txtSearchIcon: ImageView) {
        // The handler has no explicit looper, so it posts to the looper of the calling thread; the
        // reset fires after 10000 ms.
        Handler().postDelayed({
            txtSearchIcon.isSelected = false
            txtSearchIcon.setImageDrawable(resources.getDrawable(R.drawable.srchblack2))
        }, 10000)
    }

    /**
     * The overlay permission dialog comes first; its callback then runs the notification
     * permission step, then deeplink handling, then the notification intent.
     */
    private fun initCalldorado(savedInstanceState: Bundle?) {
        showOverlayPermissionDialog {
            handleNotiPermission {
                handleDeeplinkClick(this)
                handleNotificationIntent()
            }
        }
    }


}
