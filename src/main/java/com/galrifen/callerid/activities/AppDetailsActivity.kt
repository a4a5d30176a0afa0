/*
 * Shows the details of one installed app, picked by package name from either a DataHolder extra or
 * a plain "PackageName" extra: its icon, label, size, version, install date and requested
 * permissions. The permissions are gathered by PermissionTask in the background and stored in
 * permissionNames, which the permission bottom sheet lists when it is opened. Uninstall and store
 * buttons start other screens for a result, and onActivityResult matches their request codes
 * either to refresh the version info or to finish with a result for the caller. A bottom sheet of
 * tool tiles opens tool screens through ShowToolsActivity, asking for runtime permissions first
 * where needed, and onRequestPermissionsResult handles the grant or denial for each request code.
 */
package com.galrifen.callerid.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galrifen.callerid.R
import com.galrifen.callerid.adapter.PermissionAdapter
import com.galrifen.callerid.appusages.AppUtils
import com.galrifen.callerid.appusages.DataHolder
import com.galrifen.callerid.autoscroll.AutoScrollAdapter
import com.galrifen.callerid.autoscroll.AutoScrollViewPager
import com.galrifen.callerid.utils.PermissionUtils
import com.galrifen.callerid.utils.ToolsEnum
import com.galrifen.callerid.utils.UpdateUtils

import engine.app.analytics.sendAnalyticsEvent

import java.lang.ref.WeakReference

/**
 * Implements View.OnClickListener itself, so the action rows, the update button and every
 * bottom-sheet tile are routed through onClick, which dispatches on the view id.
 */
class AppDetailsActivity : BaseActivity(), View.OnClickListener {
    private var tvDetail: TextView? = null

    private var tvSubtitle: TextView? = null
    private var llLaunch: LinearLayout? = null
    private var llUninstall: LinearLayout? = null
    private var llPermissions: LinearLayout? = null
    private var btnUpdate: Button? = null
    private var scrollView: NestedScrollView? = null

    private var bottomSheetLayout: ConstraintLayout? = null
    private var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    private var dataHolder: DataHolder? = null

    private var ivIcon: ImageView? = null
    private var tvName: TextView? = null
    private var tvAppSize: TextView? = null
    private var tvVersion: TextView? = null
    private var tvPackage: TextView? = null
    /**
     * Read from the "type" intent extra and used only as a suffix for analytics event names; a
     * missing extra ends up as the text "null" in those names because Kotlin string templates
     * print null that way.
     */
    private var type: String? = ""
    /**
     * Package of the inspected app. It stays empty until initViews resolves it, and every
     * UpdateUtils lookup, the PermissionTask, the auto-scroll adapter and the uninstall, launch
     * and store intents read it, so it must be set before init runs.
     */
    private var mPackageName: String = ""
    private var currentVersion: String = ""

    /**
     * Set by PermissionTask once loading finishes and handed to PermissionAdapter by reference. Entries are raw
     * permission names from Android 10 on, and group names below that.
     */
    private var permissionNames: ArrayList<String> = ArrayList()

    /**
     * Re-reads the version and install date through UpdateUtils. It runs once from init and again
     * after returning from the store page (request 76), so an update made there shows on screen.
     */
    private fun updateVersionInfo() {
        currentVersion = UpdateUtils.getAppCurrentVersion(this, mPackageName)
        tvVersion?.text = resources.getString(R.string.app_version) + "\n" + currentVersion
        tvDetail?.text =
            resources.getString(R.string.install_date) + "\n" + UpdateUtils.getAppInstallationDate(
                this,
                mPackageName
            )
    }

    /**
     * Auto-scroll is started before the adapter is attached and cycles every 5000 ms, stopping
     * while touched. This runs again after returning from usage-access settings (request 77),
     * which attaches a fresh adapter.
     */
    private fun setupAutoScroll() {
        val autoscrollViewPager = findViewById<AutoScrollViewPager>(R.id.autoScroll)
        autoscrollViewPager.startAutoScroll()
        autoscrollViewPager.setInterval(5000)
        autoscrollViewPager.setCycle(true)
        autoscrollViewPager.setStopScrollWhenTouch(true)

        // dataHolder is null when the screen was opened through startForResult, so the adapter
        // must cope with having only the package name.
        val autoScrollAdapter = AutoScrollAdapter(this, mPackageName, dataHolder)
        autoscrollViewPager.setAdapter(autoScrollAdapter)
    }

    /**
     * Lists whatever permissionNames refers to when the sheet is opened. Before PermissionTask
     * finishes, that is the initial empty list, and the later reassignment of the field does not
     * reach an adapter that is already showing.
     */
    private fun showPermissionDialog() {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.sheet_permission_prompt, null)
        dialog.setContentView(view)

        view.findViewById<Button>(R.id.btn_next)
            .setOnClickListener {
                dialog.dismiss()
            }
        view.findViewById<ListView>(R.id.listView)
            .setAdapter(
                PermissionAdapter(
                    this,
                    permissionNames
                )
            )
        // The rounded background and expanded state can only be applied once the dialog is showing
        // and its material container exists. The !! throws if that container is not found.
        dialog.setOnShowListener { dialogInterface: DialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(R.drawable.sheet_round_top_corner)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.show()
    }

    /**
     * Attaches BottomSheetBehavior to R.id.sheet, which throws if that view is not a child of a
     * CoordinatorLayout. It also routes the six tool tiles to onClick.
     */
    private fun setupBottomSheet() {

        bottomSheetLayout = findViewById(R.id.sheet)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout!!)
        bottomSheetBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                println("AppDetailsActivity.onStateChanged ${bottomSheetBehavior?.state}")

                // When expanded, the sheet uses the sheet_drag_bg background; in every other
                // state, including dragging and collapsed, it uses sheet_drag_bg_circle.
                if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED)
                    bottomSheetLayout?.background =
                        resources.getDrawable(R.drawable.sheet_drag_bg)
                else
                    bottomSheetLayout?.background =
                        resources.getDrawable(R.drawable.sheet_drag_bg_circle)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                println("AppDetailsActivity.onSlide ${bottomSheetBehavior?.state}")
            }

        })


        // Every tile is registered, but onClick deliberately does nothing for llJunk and llPhoto.
        val llStatic = findViewById<RelativeLayout>(R.id.llAppStatic)
        val llPhotos = findViewById<RelativeLayout>(R.id.llPhoto)
        val llJunk = findViewById<RelativeLayout>(R.id.llJunk)
        val llBatch = findViewById<RelativeLayout>(R.id.llBatch)
        val llWifi = findViewById<RelativeLayout>(R.id.llWiFi)
        val llRecovery = findViewById<RelativeLayout>(R.id.llAppRecovery)

        llStatic.setOnClickListener(this)
        llRecovery.setOnClickListener(this)
        llJunk.setOnClickListener(this)
        llPhotos.setOnClickListener(this)
        llBatch.setOnClickListener(this)
        llWifi.setOnClickListener(this)


    }

    /**
     * Binds the header views and fills them from UpdateUtils. It needs the content view already
     * set and mPackageName already resolved, or every lookup runs against an empty package name.
     */
    private fun init() {
        ivIcon = findViewById(R.id.ivicon)
        tvName = findViewById(R.id.tvAppName)
        tvAppSize = findViewById(R.id.tvAppSize)
        tvVersion = findViewById(R.id.tvAppVersion)
        tvPackage = findViewById(R.id.tvPackageName)
        tvDetail = findViewById(R.id.tvDetail)
        tvSubtitle = findViewById(R.id.tvSubtitle)
        llLaunch = findViewById(R.id.llLaunch)
        llUninstall = findViewById(R.id.llUninstall)
        llPermissions = findViewById(R.id.llPermissions)
        btnUpdate = findViewById(R.id.btn_update)

        llLaunch?.setOnClickListener(this)
        llUninstall?.setOnClickListener(this)
        llPermissions?.setOnClickListener(this)
        btnUpdate?.setOnClickListener(this)

        ivIcon?.setImageDrawable(UpdateUtils.getAppIcon(this, mPackageName))
        tvName?.text = UpdateUtils.getAppLabel(this, mPackageName)

        tvAppSize?.text =
            resources.getString(R.string.total_app_size) + " " + UpdateUtils.getAppSize(
                this,
                mPackageName
            )
        updateVersionInfo()


    }

    /**
     * Loads the inspected app's requested permissions off the main thread. It collects them in its
     * own list and sets that list as the activity's permissionNames on the main thread when done;
     * a permission dialog opened afterwards gets that list instance.
     */
    private class PermissionTask(
        activity: AppDetailsActivity,
        private val mPackageName: String
    ) : AsyncTask<Void?, Void?, Void?>() {
        /**
         * Obtained in onPreExecute on the main thread from the application context. If the
         * activity is already gone it stays null, packageInfo is then never set, and the task
         * finishes with an empty list.
         */
        private var packageManager: PackageManager? = null
        private var packageInfo: PackageInfo? = null
        /**
         * Keyed by group name and used below Android 10, so each group is added to loadedNames
         * only once even when several requested permissions share it.
         */
        private val permissionGroups = HashMap<String, PermissionGroupInfo>()
        private val loadedNames = ArrayList<String>()
        /**
         * A weak reference, so the running task does not keep a closed activity alive. Each add
         * checks that the reference is still alive.
         */
        private val activityRef: WeakReference<AppDetailsActivity> = WeakReference<AppDetailsActivity>(activity)

        /**
         * Builds loadedNames from the package's requested permissions. For example, an app
         * requesting READ_CONTACTS and WRITE_CONTACTS yields both permission names on Android 10
         * and later, but below that a single entry for their shared contacts group, because the
         * second permission finds the group already in permissionGroups.
         */
        private fun loadPermissions(targetPackage: String) {
            permissionGroups.clear()
            if (null != activityRef.get())
                loadedNames.clear()
            try {
                packageInfo = packageManager?.getPackageInfo(
                    targetPackage,
                    PackageManager.GET_PERMISSIONS
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // An unknown package (NameNotFoundException above) or an app that requests nothing
            // leaves the list empty.
            if (packageInfo == null || packageInfo?.requestedPermissions == null) return
            for (name in packageInfo?.requestedPermissions!!) {
                try {
                    // Fails for permissions the system does not define. The catch below skips that
                    // one entry, and the loop goes on with the rest.
                    val pi = packageManager!!.getPermissionInfo(
                        name,
                        PackageManager.GET_META_DATA
                    )
                    // Android 10+ lists each permission, older versions list permission groups
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (null != activityRef.get())
                            loadedNames.add(pi.name)
                    } else {
                        // For a permission without a group, pi.group!! throws and the catch skips
                        // it, so such permissions never appear below Android 10.
                        val pgi = packageManager?.getPermissionGroupInfo(
                            pi.group!!,
                            PackageManager.GET_META_DATA
                        )!!
                        if (pgi != null && !permissionGroups.containsKey(pi.group)) {
                            // A group whose loaded label contains "." is neither listed nor
                            // recorded in permissionGroups, so later permissions in that group are
                            // checked again and skipped the same way.
                            if (!pgi.loadLabel(packageManager!!).toString().contains(".")) {
                                permissionGroups[pi.group!!] = pgi
                                if (null != activityRef.get())
                                    loadedNames.add(pi.group!!)
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Runs on the main thread before doInBackground, which is why the PackageManager is
         * fetched here from the still-referenced activity.
         */
        override fun onPreExecute() {
            packageManager = activityRef.get()?.getApplicationContext()?.getPackageManager()
            super.onPreExecute()

        }

        override fun doInBackground(vararg params: Void?): Void? {
            loadPermissions(mPackageName)
            return null
        }

        /**
         * Runs on the main thread and replaces the activity's list with this task's list, not a
         * copy. If the activity has been collected, the result is dropped.
         */
        override fun onPostExecute(result: Void?) {
            activityRef.get()?.permissionNames = loadedNames
        }

    }

    /**
     * The order matters: the package name must be resolved before init, PermissionTask and
     * setupAutoScroll, which all read mPackageName.
     */
    override fun initViews() {

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = resources.getString(R.string.app_details)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        scrollView = findViewById(R.id.nest_scrollview)

        val llAds: LinearLayout = findViewById(R.id.adsbanner)
        llAds.addView(getAdView())


        // The DataHolder passed by start() takes priority. startForResult passes only
        // "PackageName"; with neither extra present, the template turns the missing value into the
        // text "null".
        dataHolder = intent.getParcelableExtra("dataholder")

        type = intent.getStringExtra("type")

        sendAnalyticsEvent("AN_DetailsPage_$type")
        mPackageName = if (null != dataHolder) {
            "${dataHolder?.packageName}"
        } else {
            "${intent.getStringExtra("PackageName")}"
        }

        init()

        // Started after init, so the header shows right away while permissions load off the main
        // thread. Tapping llPermissions before this finishes shows the empty initial list.
        PermissionTask(
            this@AppDetailsActivity,
            mPackageName
        ).execute()
        setupAutoScroll()
        setupBottomSheet()


        // Posted so the scroll runs after the layout pass has measured the content; run directly,
        // it would scroll against sizes that are not yet laid out.
        scrollView?.post { scrollView?.fullScroll(View.FOCUS_DOWN) }


    }


    /**
     * Each request code handles a denial of grantResults[0] by showing a Grant/Deny dialog and a
     * grant by opening the matching tool. Only the first result is checked, and an empty
     * grantResults, as when the request is interrupted, does nothing.
     */
    @RequiresApi
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        when (requestCode) {
            // junk cleaner
            173 -> {
                // The dialog text depends on hasCallAnswerPermission: when it returns false, the
                // positive button opens the settings page, otherwise it asks again with the same
                // request code 173.
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    var message = resources.getString(R.string.permission_message)
                    message = if (!hasCallAnswerPermission(storagePermissions)) {
                        resources.getString(R.string.permission_rational)
                    } else {
                        resources.getString(R.string.permission_warning)
                    }
                    showAlertDialog(
                        message,
                        "Grant",
                        "Deny",
                        object : ADialogClicked {
                            @SuppressLint("NewApi")
                            override fun onPositiveClick(dialog: DialogInterface) {
                                if (!hasCallAnswerPermission(storagePermissions)) {
                                    val i = Intent()
                                    i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    i.data = Uri.fromParts(
                                        "package",
                                        this@AppDetailsActivity.packageName,
                                        null
                                    )
                                    this@AppDetailsActivity.startActivity(i)
                                } else {
                                    checkAndRequestPermissions(
                                        storagePermissions,
                                        173
                                    )
                                }
                            }

                            override fun onNegativeClick(dialog: DialogInterface) {}
                        }
                    )
                } else if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    ShowToolsActivity.launch(
                        this@AppDetailsActivity,
                        ToolsEnum.JUNK_CLEANER.code,
                        true
                    )

                }
            }

            // duplicate photos
            174 -> {
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    var message = resources.getString(R.string.permission_message)
                    message = if (!hasCallAnswerPermission(storagePermissions)) {
                        resources.getString(R.string.permission_rational)
                    } else {
                        resources.getString(R.string.permission_warning)
                    }
                    showAlertDialog(
                        message,
                        "Grant",
                        "Deny",
                        object : ADialogClicked {
                            @SuppressLint("NewApi")
                            override fun onPositiveClick(dialog: DialogInterface) {

                                if (!hasCallAnswerPermission(storagePermissions)) {
                                    val i = Intent()
                                    i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    // packageName here is the activity's own package property, not
                                    // the inspected mPackageName.
                                    i.data =
                                        Uri.fromParts("package", packageName, null)
                                    startActivity(i)
                                } else {
                                    checkAndRequestPermissions(
                                        storagePermissions,
                                        174
                                    )
                                }
                            }

                            override fun onNegativeClick(dialog: DialogInterface) {}
                        }
                    )
                } else if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    ShowToolsActivity.launch(
                        this@AppDetailsActivity,
                        ToolsEnum.DUPLICATE_PHOTO.code,
                        true
                    )
                }
            }

            // antivirus
            176 -> {
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    var message = resources.getString(R.string.permission_message)
                    message = if (!hasCallAnswerPermission(storagePermissions)) {
                        resources.getString(R.string.permission_rational)
                    } else {
                        resources.getString(R.string.permission_warning)
                    }
                    showAlertDialog(
                        message,
                        "Grant",
                        "Deny",
                        object : ADialogClicked {
                            @SuppressLint("NewApi")
                            override fun onPositiveClick(dialog: DialogInterface) {

                                if (!hasCallAnswerPermission(storagePermissions)) {
                                    val i = Intent()
                                    i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    i.data =
                                        Uri.fromParts("package", packageName, null)
                                    startActivity(i)
                                } else {
                                    checkAndRequestPermissions(
                                        storagePermissions,
                                        176
                                    )
                                }
                            }

                            override fun onNegativeClick(dialog: DialogInterface) {}
                        }
                    )
                } else if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    ShowToolsActivity.launch(
                        this@AppDetailsActivity,
                        ToolsEnum.ANTIVIRUS.code,
                        true
                    )
                }
            }

            // wifi manager
            175 -> {
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    var message = resources.getString(R.string.permission_message)
                    // Request 175 checks locationPermissions, matching the request made by the
                    // llWiFi tile in onClick.
                    message = if (!hasCallAnswerPermission(locationPermissions)) {
                        resources.getString(R.string.permission_rational)
                    } else {
                        resources.getString(R.string.permission_warning)
                    }
                    showAlertDialog(
                        message,
                        "Grant",
                        "Deny",
                        object : ADialogClicked {
                            @SuppressLint("NewApi")
                            override fun onPositiveClick(dialog: DialogInterface) {

                                if (!hasCallAnswerPermission(locationPermissions)) {
                                    val i = Intent()
                                    i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    i.data =
                                        Uri.fromParts("package", packageName, null)
                                    startActivity(i)
                                } else {
                                    checkAndRequestPermissions(
                                        locationPermissions,
                                        175
                                    )
                                }
                            }

                            override fun onNegativeClick(dialog: DialogInterface) {}
                        }
                    )
                } else if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    ShowToolsActivity.launch(
                        this@AppDetailsActivity,
                        ToolsEnum.WIFI_MANAGER.code,
                        true
                    )
                }
            }

            // app optimizer, needs usage access afterwards
            171 -> {
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    var message = resources.getString(R.string.permission_message)
                    // Unlike the other codes, this one checks the permissions array handed to the
                    // callback and asks again through AppUtils.requestPhonePermissions.
                    message = if (!hasCallAnswerPermission(permissions)) {
                        resources.getString(R.string.permission_rational)
                    } else {
                        resources.getString(R.string.permission_warning)
                    }
                    showAlertDialog(
                        message,
                        "Grant",
                        "Deny",
                        object : ADialogClicked {
                            @SuppressLint("NewApi")
                            override fun onPositiveClick(dialog: DialogInterface) {
                                if (!hasCallAnswerPermission(permissions)) {
                                    val i = Intent()
                                    i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    i.data =
                                        Uri.fromParts("package", packageName, null)
                                    startActivity(i)
                                } else {
                                    AppUtils.requestPhonePermissions(
                                        this@AppDetailsActivity,
                                        171
                                    )
                                }
                                dialog.dismiss()
                            }

                            override fun onNegativeClick(dialog: DialogInterface) {
                                dialog.dismiss()
                            }
                        }
                    )
                } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // After the grant, it opens the usage-access settings with request 77 and, one
                    // second later, puts PermissionUtils' guide screen on top. Handler() binds to
                    // the looper of the current thread, which is the main thread here.
                    try {
                        startActivityForResult(
                            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                            77
                        )
                        Handler().postDelayed({
                            PermissionUtils.startPermissionActivity(
                                this,
                                resources.getString(R.string.package_usage_details)
                            )
                        }, 1000)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


        }
    }

    /**
     * Sets the content view; every findViewById in initViews and the setup helpers needs it to
     * have run first.
     */
    override fun setupListeners() {

        setContentView(R.layout.activity_app_details)
    }

    /**
     * resultCode is ignored for every request; each case decides from the current state instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // back from the usage access settings
        if (requestCode == 77) {
            setupAutoScroll()
        }
        // back from the uninstall screen
        if (requestCode == 75) {
            // The uninstall screen's result is not trusted; the installed state is checked
            // directly. If the app is still installed, the screen stays open and no result is set.
            if (!UpdateUtils.isAppInstalled(this, mPackageName)) {
                val intent = Intent()
                intent.putExtra("isUninstalled", true)
                setResult(Activity.RESULT_OK, intent)
                this@AppDetailsActivity.finish()
            }
        }
        // back from the store page
        if (requestCode == 76) {
            // The result is set to RESULT_OK with isFromUpdate whenever the user comes back from
            // the store page, whether or not an update happened.
            updateVersionInfo()
            val intent = Intent()
            intent.putExtra("isFromUpdate", true)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * view is nullable, so a null view matches no branch and is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.llUninstall -> {
                sendAnalyticsEvent("FIRBASE_Details_uninstall_button_$type")
                val intent = Intent(Intent.ACTION_DELETE)
                // ACTION_DELETE with a "package:" URI asks the system to uninstall that app; the
                // outcome is checked under request 75 in onActivityResult.
                intent.data = Uri.parse("package:$mPackageName")
                startActivityForResult(intent, 75)
            }
            R.id.llLaunch -> {
                sendAnalyticsEvent("FIRBASE_Details_launch_button_$type")

                try {

                    // getLaunchIntentForPackage returns null for apps without a launcher entry, in
                    // which case only the ad is shown.
                    showAds()
                    val intent = packageManager.getLaunchIntentForPackage(mPackageName)
                    if (intent != null)
                        startActivity(intent)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            R.id.llPermissions -> {
                showPermissionDialog()
            }
            R.id.btn_update -> {
                sendAnalyticsEvent("FIREBASE_Details_update_button_$type")

                try {
                    // If no app handles the market URI, the catch falls back to the web page with
                    // plain startActivity. That path carries no request code, so request 76 does
                    // not fire and the version text is not refreshed.
                    startActivityForResult(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$mPackageName")
                        ), 76
                    )
                } catch (ex: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$mPackageName")
                        )
                    )
                }
            }
            R.id.llAppStatic -> {
                ShowToolsActivity.launch(
                    this@AppDetailsActivity,
                    ToolsEnum.APP_STATIC.code,
                    true
                )
            }
            R.id.llAppRecovery -> {
                ShowToolsActivity.launch(
                    this@AppDetailsActivity,
                    ToolsEnum.APP_RESTORE.code,
                    true
                )
            }

            // No action is taken for these two tiles.
            R.id.llJunk, R.id.llPhoto -> {
                // no action for these tiles
            }
            R.id.llBatch -> {
                ShowToolsActivity.launch(
                    this@AppDetailsActivity,
                    ToolsEnum.BATCH_UNINSTALLER.code,
                    true
                )
            }
            R.id.llWiFi -> {

                // Missing location permissions are requested under 175, and
                // onRequestPermissionsResult opens the Wi-Fi manager once they are granted;
                // otherwise it is opened right away.
                if (!hasAllPermissions(locationPermissions)) {
                    checkAndRequestPermissions(
                        locationPermissions,
                        175
                    )
                } else {
                    ShowToolsActivity.launch(
                        this@AppDetailsActivity,
                        ToolsEnum.WIFI_MANAGER.code,
                        true
                    )
                }

            }

        }
    }

    /**
     * Two entry points: one passes only a package name and waits for a result, the other passes a
     * DataHolder without expecting one.
     */
    companion object {
        /**
         * Started with request code 74. The caller can read isUninstalled or isFromUpdate from the
         * result that onActivityResult sets.
         */
        fun startForResult(
            context: Activity,
            packageName: String,
            type: String
        ) {
            val intent = Intent(context, AppDetailsActivity::class.java)
            intent.putExtra("PackageName", packageName)
            intent.putExtra("type", type)
            context.startActivityForResult(intent, 74)
        }

        /**
         * Uses plain startActivity, so the results set after an uninstall or update have no
         * receiver.
         */
        fun start(
            context: Context,
            dataHolder: DataHolder,
            type: String
        ) {
            val intent = Intent(context, AppDetailsActivity::class.java)
            intent.putExtra("dataholder", dataHolder)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
