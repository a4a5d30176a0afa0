/*
 * Presents a screen of tool tiles and routes each tap to ShowToolsActivity with the matching
 * ToolsEnum code, or to ToolsSettingActivity from the settings icon. The layout is set in
 * setupListeners, and initViews then looks up views and wires clicks, so the layout has to be in
 * place before initViews runs. The WiFi tile first checks location permissions and, if any are
 * missing, requests them under code 175. onRequestPermissionsResult then either launches the tool
 * or shows a dialog that sends the user to the app's system settings or asks again. Codes 173, 174
 * and 176 follow the same pattern with storage permissions, and onActivityResult re-checks storage
 * permissions on return and opens the matching tool.
 */
package com.galrifen.callerid.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.galrifen.callerid.R
import com.galrifen.callerid.utils.ToolsEnum
import engine.app.openads.AppOpenAdsHandler

/**
 * Acts as its own click listener, so every tile shares onClick and is told apart by view id.
 */
class SmartToolActivity : BaseActivity(), View.OnClickListener {

    /**
     * The tile fields stay null until init assigns them, and the ?. calls in init skip any tile
     * whose id the layout does not contain.
     */
    private var batchUninstallerLayout: RelativeLayout? = null
    private var appStaticLayout: RelativeLayout? = null
    private var appRestoreLayout: RelativeLayout? = null
    private var junkCleanerLayout: RelativeLayout? = null
    private var antivirusLayout: RelativeLayout? = null
    private var wifiManagerLayout: RelativeLayout? = null

    /**
     * Binds the six tiles to this activity's onClick, the back icon to onBackPressed and the
     * settings icon to opensettings.
     */
    private fun init() {

        appStaticLayout = findViewById(R.id.btApp_Static)
        appRestoreLayout = findViewById(R.id.btApp_Restore)
        junkCleanerLayout = findViewById(R.id.btJunk_Cleaner)
        antivirusLayout = findViewById(R.id.btAntivirus)
        batchUninstallerLayout = findViewById(R.id.btBatch_Uninstaller)
        wifiManagerLayout = findViewById(R.id.btWiFi_Manager)

        appStaticLayout?.setOnClickListener(this)
        appRestoreLayout?.setOnClickListener(this)
        junkCleanerLayout?.setOnClickListener(this)
        antivirusLayout?.setOnClickListener(this)
        batchUninstallerLayout?.setOnClickListener(this)
        wifiManagerLayout?.setOnClickListener(this)

        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener { onBackPressed() }

        val settings = findViewById<ImageView>(R.id.settings_ic)
        settings.setOnClickListener{ opensettings(this,it)}

    }

    /**
     * Opens ToolsSettingActivity and then calls showAds on the same activity, so the ad request
     * comes after the launch.
     */
    private fun opensettings(activity: SmartToolActivity, view: View) {
        val intent = Intent(activity, ToolsSettingActivity::class.java)
        activity.startActivity(intent)
        activity.showAds()
    }

    /**
     * Adds the banner from getAdView into the adsbanner container before the clicks are wired. The
     * findViewById calls here rely on setupListeners having already set the layout.
     */
    override fun initViews() {

        findViewById<LinearLayout>(R.id.adsbanner).addView(getAdView())
        init()
    }

    /**
     * Configures the status bar and then inflates activity_smart_tool, so the view lookups in
     * initViews depend on this method having run first.
     */
    override fun setupListeners() {

        val window: Window = this.window

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Assigning systemUiVisibility replaces any other system UI flags with only the
        // light-status-bar flag, which draws dark icons over the white bar set below.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // finally change the color:
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        setContentView(R.layout.activity_smart_tool)
    }

    /**
     * Runs when a started activity returns. resultCode and data are ignored, and only the current
     * storage permission state decides whether a tool opens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 173 opens Junk Cleaner, 174 Duplicate Photo and 176 Antivirus, each only if
            // hasStoragePermissions reports true by then. Any other code, including 175, goes to
            // super alone.
            173 -> {
                if (hasStoragePermissions(storagePermissions)) {
                    ShowToolsActivity.launch(this@SmartToolActivity, ToolsEnum.JUNK_CLEANER.code, true)

                }
            }

            174 -> {
                if (hasStoragePermissions(storagePermissions)) {
                    ShowToolsActivity.launch(this@SmartToolActivity, ToolsEnum.DUPLICATE_PHOTO.code, true)

                }
            }

            176 -> {
                if (hasStoragePermissions(storagePermissions)) {
                    ShowToolsActivity.launch(this@SmartToolActivity, ToolsEnum.ANTIVIRUS.code, true)

                }
            }

        }
        // super is reached for every request code, after any tool launch above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sets RESULT_OK and finishes after the default back handling, and the back icon in init
     * routes here too.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_OK)
        finish()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {

            R.id.btApp_Static -> {
                ShowToolsActivity.launch(this@SmartToolActivity, ToolsEnum.APP_STATIC.code, true)

            }

            R.id.btApp_Restore -> {
                ShowToolsActivity.launch(this@SmartToolActivity, ToolsEnum.APP_RESTORE.code, true)
            }

            R.id.btJunk_Cleaner -> {
                // no action on click
            }

            R.id.btAntivirus -> {
                // no action on click
            }

            R.id.btBatch_Uninstaller -> {
                ShowToolsActivity.launch(this@SmartToolActivity, ToolsEnum.BATCH_UNINSTALLER.code, true)
            }

            R.id.btWiFi_Manager -> {
                // With all location permissions present the tool opens at once. Otherwise the
                // request under 175 leads to onRequestPermissionsResult, which opens the tool once
                // the first result is a grant.
                if (!hasAllPermissions(locationPermissions)) {
                    checkAndRequestPermissions(locationPermissions, 175)
                } else {
                    ShowToolsActivity.launch(this@SmartToolActivity, ToolsEnum.WIFI_MANAGER.code, true)
                }
            }

        }
    }

    /**
     * The toolbar home button finishes directly, without the setResult call made in onBackPressed,
     * and other items go to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @RequiresApi
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        // Each request code below is checked with its own if, so at most one block matches a given
        // call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        //For Junk_Cleaner
        if (requestCode == 173) {

            // Only grantResults[0] is inspected. An empty array, as delivered when the request is
            // cancelled, matches neither branch and does nothing.
            if (grantResults.isNotEmpty() && grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                var massage = resources.getString(R.string.permission_message)
                // The message depends on hasCallAnswerPermission over storagePermissions: false
                // picks grant_permission_call_log and true picks allow_permission_call_log.
                massage = if (!hasCallAnswerPermission(storagePermissions)) {
                    resources.getString(R.string.grant_permission_call_log)
                } else {
                    resources.getString(R.string.allow_permission_call_log)
                }
                showAlertDialog(
                    massage,
                    "Grant",
                    "Deny",
                    object : BaseActivity.ADialogClicked {
                        @SuppressLint("NewApi")
                        override fun onPositiveClick(dialog: DialogInterface) {
                            // The same hasCallAnswerPermission check chooses the action: false
                            // opens this app's details page in system settings, and true asks
                            // again under 173 so the answer comes back to this method.
                            if (!hasCallAnswerPermission(storagePermissions)) {
                                val i = Intent()
                                i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                // The package scheme with this app's packageName points the
                                // settings screen at this app.
                                i.data = Uri.fromParts("package", packageName, null)
                                startActivity(i)
                            } else {
                                checkAndRequestPermissions(
                                    storagePermissions,
                                    173
                                )
                            }
                        }

                        // Deny only closes the dialog, so no tool opens and nothing is requested.
                        override fun onNegativeClick(dialog: DialogInterface) {

                        }

                    })
            } else if (grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // A granted first result opens Junk Cleaner directly, without going through
                // onActivityResult.
                ShowToolsActivity.launch(this@SmartToolActivity, ToolsEnum.JUNK_CLEANER.code, true)
            }
        }

        //For Duplicate_Photo
        if (requestCode == 174) {

            // Same flow as the 173 block but for Duplicate Photo: a dialog on denial and the tool
            // on grant.
            if (grantResults.isNotEmpty() && grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                var massage = resources.getString(R.string.permission_message)
                massage = if (!hasCallAnswerPermission(storagePermissions)) {
                    resources.getString(R.string.grant_permission_call_log)
                } else {
                    resources.getString(R.string.allow_permission_call_log)
                }
                showAlertDialog(
                    massage,
                    "Grant",
                    "Deny",
                    object : BaseActivity.ADialogClicked {
                        @SuppressLint("NewApi")
                        override fun onPositiveClick(dialog: DialogInterface) {
                            if (!hasCallAnswerPermission(storagePermissions)) {
                                val i = Intent()
                                i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                i.data = Uri.fromParts("package", packageName, null)
                                startActivity(i)
                            } else {
                                // Re-requesting with 174 keeps the answer routed back to this
                                // block.
                                checkAndRequestPermissions(
                                    storagePermissions,
                                    174
                                )
                            }
                        }

                        override fun onNegativeClick(dialog: DialogInterface) {

                        }

                    })
            } else if (grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                ShowToolsActivity.launch(this@SmartToolActivity, ToolsEnum.DUPLICATE_PHOTO.code, true)

            }
        }

        //For Antivirus
        if (requestCode == 176) {

            // Antivirus follows the storage flow of the blocks above under code 176.
            if (grantResults.isNotEmpty() && grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                var massage = resources.getString(R.string.permission_message)
                massage = if (!hasCallAnswerPermission(storagePermissions)) {
                    resources.getString(R.string.grant_permission_call_log)
                } else {
                    resources.getString(R.string.allow_permission_call_log)
                }
                showAlertDialog(
                    massage,
                    "Grant",
                    "Deny",
                    object : BaseActivity.ADialogClicked {
                        @SuppressLint("NewApi")
                        override fun onPositiveClick(dialog: DialogInterface) {
                            if (!hasCallAnswerPermission(storagePermissions)) {
                                val i = Intent()
                                i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                i.data = Uri.fromParts("package", packageName, null)
                                startActivity(i)
                            } else {
                                // The code passed here must match the block's code so the retried
                                // request lands here again.
                                checkAndRequestPermissions(
                                    storagePermissions,
                                    176
                                )
                            }
                        }

                        override fun onNegativeClick(dialog: DialogInterface) {

                        }

                    })
            } else if (grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                ShowToolsActivity.launch(this@SmartToolActivity, ToolsEnum.ANTIVIRUS.code, true)
            }
        }

        //For WiFi_Manager
        if (requestCode == 175) {

            // The WiFi block tests locationPermissions instead of storagePermissions, both for the
            // dialog text and for the positive action.
            if (grantResults.isNotEmpty() && grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                var message = resources.getString(R.string.permission_message)
                message = if (!hasCallAnswerPermission(locationPermissions)) {
                    resources.getString(R.string.grant_permission_call_log)
                } else {
                    resources.getString(R.string.allow_permission_call_log)
                }
                showAlertDialog(
                    message,
                    "Grant",
                    "Deny",
                    object : BaseActivity.ADialogClicked {
                        @SuppressLint("NewApi")
                        override fun onPositiveClick(dialog: DialogInterface) {
                            if (!hasCallAnswerPermission(locationPermissions)) {
                                // Only this branch clears the app-open ad flag before leaving for
                                // the system settings page (beforeOpenSettings).
                                AppOpenAdsHandler.canShowAppOpenAd = false
                                val i = Intent()
                                i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                i.data = Uri.fromParts("package", packageName, null)
                                startActivity(i)
                            } else {
                                // Asking again under 175 returns here, and a grant then opens WiFi
                                // Manager below.
                                checkAndRequestPermissions(
                                    locationPermissions,
                                    175
                                )
                            }
                        }

                        override fun onNegativeClick(dialog: DialogInterface) {

                        }

                    })
            } else if (grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // Same launch call as the onClick path taken when location permissions were
                // already present.
                ShowToolsActivity.launch(this@SmartToolActivity, ToolsEnum.WIFI_MANAGER.code, true)
            }
        }
    }

}
