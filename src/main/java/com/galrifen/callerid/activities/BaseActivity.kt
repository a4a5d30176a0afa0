/*
 * A shared base activity for the app's screens that wraps runtime-permission requests, default
 * dialer and call-screening role checks, dialogs, keyboard handling and ad calls. Subclasses
 * supply initViews and setupListeners, which onCreate calls after restoring a saved position.
 * Permission flows store one shared callback field, fire a system request under a fixed request
 * code, and get their answer back in onRequestPermissionsResult, which routes by that code. Since
 * only one callback is held at a time, starting a new request replaces the pending callback of an
 * earlier one.
 */
package com.galrifen.callerid.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galrifen.callerid.R
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.utils.Prefs
import com.simplemobiletools.commons.extensions.getPermissionString
import com.simplemobiletools.commons.extensions.hasPermission
import com.simplemobiletools.commons.extensions.telecomManager
import com.simplemobiletools.commons.extensions.toast
import com.simplemobiletools.commons.helpers.isMarshmallowPlus
import com.simplemobiletools.commons.helpers.isQPlus
import engine.app.adshandler.AHandler
import engine.app.openads.AppOpenAdsHandler
import io.github.inflationx.viewpump.ViewPumpContextWrapper

abstract class BaseActivity : com.app.autocallrecorder.activities.BaseActivity() {
    var views: MutableMap<Int, View> = mutableMapOf()
    abstract fun initViews();
    abstract fun setupListeners()

    /**
     * The one pending permission callback; it stays set after it fires, until the next request
     * method or setPermissionCallback replaces it.
     */
    private var callback: ((Boolean) -> Unit)? = null
    private val storagePermissionRequestCode = 100
    private val locationPermissionRequestCode = 1001
    /**
     * Set by handleNotificationPermission and passed to the rationale dialog by showAlert in
     * onRequestPermissionsResult.
     */
    private var requestCodeParam :Int = 0
    /**
     * Set while a system permission request is open and cleared in onRequestPermissionsResult.
     */
    private var isWaitingForPermission = false
    private val notificationPermissionRequestCode = 17

    /**
     * Permission sets that callers pass to hasAllPermissions, checkAndRequestPermissions or
     * hasStoragePermissions.
     */
    val storagePermissions: Array<String> = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )

    val locationPermissions: Array<String> = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_WIFI_STATE"
    )

    public fun openAppSettings(activity: Activity) {
        // Clears the app-open-ad flag before leaving for Settings, as showOverlayPermissionDialog
        // does too.
        AppOpenAdsHandler.canShowAppOpenAd = false
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A package-scheme URI makes the details screen open on this app's own entry.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }

    fun handleNotiPermission(callback: (Boolean) -> Unit) {
        // Notification permission is a runtime permission only from API 33, so older devices
        // report it as granted right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            callback(true)
            return
        } else {
            this.handleNotificationPermission(notificationPermissionRequestCode) { granted ->
                callback(granted)
            }
        }
    }

    // Function to request permission
    fun handleNotificationPermission(code: Int, callback: (Boolean) -> Unit) {
        // Any earlier pending callback is dropped first, so a stale callback cannot answer this
        // request.
        this.callback = null
        requestCodeParam = code

        // The callback gets false after either button: the settings button only opens the app
        // details page, and the invoke below it runs in both cases.
        fun onNotificationRationale(b: BaseActivity) = b.showPermissionRationale(code) { granted ->
            if (granted)
            b.openAppSettings(b)
            b.callback?.invoke(false)
        }

        if (hasPermission(code)) {
            callback(true)
        } else {
            isWaitingForPermission = true
            this.callback = callback
            // When the system says a rationale is due, the app's own dialog is shown instead of
            // the system prompt, so no permission result comes back.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, getPermissionForRequest(code))) {
                this.runOnUiThread { onNotificationRationale(this) }
            } else {
                // The request goes out under the notification code, so its result is reported to
                // the callback whether granted or denied.
                ActivityCompat.requestPermissions(this, arrayOf(getPermissionForRequest(code)), notificationPermissionRequestCode)
            }
        }
    }

    /**
     * Resolves the permission string for the index through getPermissionString and sends the
     * request under the storage request code, so onRequestPermissionsResult hands the first grant
     * result to the callback.
     */
    fun requestPermissionByIndex(code: Int, callback: (Boolean) -> Unit) {
        this.callback = null

        if (hasPermission(code)) {
            callback(true)
        } else {
            isWaitingForPermission = true
            this.callback = callback
            ActivityCompat.requestPermissions(this, arrayOf(getPermissionString(code)), storagePermissionRequestCode)
        }
    }

    /**
     * Checks a different role per API level, e.g. on API 34 an app holding only the dialer role
     * but not call screening gets false; below Marshmallow it always returns false.
     */
    fun isDefaultCallApp(): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val roleManager = getSystemService(RoleManager::class.java)!!
                if (roleManager.isRoleAvailable("android.app.role.CALL_SCREENING") && roleManager.isRoleHeld("android.app.role.CALL_SCREENING")) {
                    return true
                }
            } else if (  Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val roleManager = getSystemService(RoleManager::class.java)!!
                if (roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) && roleManager.isRoleHeld(RoleManager.ROLE_DIALER)) {
                    return true
                }
            } else if ( isMarshmallowPlus() && telecomManager.defaultDialerPackage == packageName) {
                return true
            }

        return false
    }

    @SuppressLint("InlinedApi")
    protected fun requestCallScreeningRole() {
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                        val roleManager = getSystemService(RoleManager::class.java) ?: return
                        if (roleManager.isRoleAvailable("android.app.role.CALL_SCREENING")) {
                            if (!roleManager.isRoleHeld("android.app.role.CALL_SCREENING")) {
                                val intent = roleManager.createRequestRoleIntent("android.app.role.CALL_SCREENING")
                                startActivityForResult(intent, 1005)
                            }
                        }
                    }
                    isQPlus() -> {
                        val roleManager = getSystemService(RoleManager::class.java) ?: return
                        if (roleManager.isRoleAvailable(RoleManager.ROLE_DIALER)) {
                            if (!roleManager.isRoleHeld(RoleManager.ROLE_DIALER)) {
                                val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
                                startActivityForResult(intent, 1005)
                            }
                        }
                    }
                    else -> {
                        // Before Q the only route is the change-default-dialer screen, and a toast
                        // is shown when no activity can handle it.
                        val intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, packageName)
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivityForResult(intent, 1005)
                        } else {
                            toast(R.string.no_app_found)
                        }
                    }
                }
            }
    /**
     * An empty array gives true, since no permission can fail the check.
     */
    fun hasAllPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false // At least one permission is missing
            }
        }
        return true // All permissions are granted
    }

    /**
     * Check if all permissions are granted; request if necessary.
     */
    fun checkAndRequestPermissions(permissions: Array<String>, requestCode: Int): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    requestCode
                ) // Request permissions if any are missing
                return false
            }
        }
        return true // All permissions are granted
    }


     open fun hasStoragePermissions(permissions: Array<String>): Boolean {

        // From API 30 the argument is ignored and only all-files access decides the result.
        if (  Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        } else {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false // Permission not granted
                }
            }
            return true // All permissions are granted
        }
    }

    @RequiresApi
    open fun hasCallAnswerPermission(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (permission == Manifest.permission.ANSWER_PHONE_CALLS)
                return true
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return true
        }
        return false
    }

    fun getPermissionForRequest(code: Int): String {
        // Only the notification code maps to a permission name.
        return if (code == notificationPermissionRequestCode)
            Manifest.permission.POST_NOTIFICATIONS else ""
    }

    fun showPermissionRationale(code: Int,isAllow: (Boolean) -> Unit ) {
        val builder = AlertDialog.Builder( this)
        // This setTitle is the activity's own method, so the activity title changes, while the
        // dialog shows only a message and two buttons.
        setTitle("")
        builder.setMessage(getString(R.string.permission_rationale_location))
        builder.setPositiveButton(getString(R.string.action_settings)) { dialog, which ->

               isAllow(true)
                dialog.dismiss()

        }
        builder.setNegativeButton(getString(R.string.cancel)) {
             dialog, which ->
                isAllow(false)
                dialog.dismiss()

        }
        builder.create().show()
    }


    fun setupDialogStuff(view: View, dialog: AlertDialog, function: (() -> Unit)? = null) {
        // A dialog shown for a finishing or destroyed activity has no valid window to attach to,
        // so nothing is shown.
        if (isDestroyed || isFinishing)
            return

        dialog.setView(view)
        // The window feature is requested before show(), since features must be set before the
        // dialog builds its content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        function?.invoke()
    }
    override fun hideKeyBoard(v: View?) {
        if (v == null)
            return

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }
    fun hideKeyboardFromFocus() {
        // Falls back from the focused view to the content view and then to the decor root, so a
        // window token is found even when nothing has focus.
        var view = currentFocus ?: findViewById<View>(android.R.id.content)

        if (view == null)
            view = window.decorView.rootView

        hideKeyBoard(view)
    }

    override fun attachBaseContext(newBase: Context?) {
        // ViewPump wraps the base context so view inflation runs through its interceptors; a null
        // context throws here.
        super.attachBaseContext((ViewPumpContextWrapper.wrap(newBase!!)))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var prefs = Prefs(this)
        // The saved position is applied before the subclass hooks run, and setupListeners comes
        // before initViews, so listener setup must not rely on views that initViews creates.
        AppUtils.applySavedPosition(this,prefs.getPosition())
        setupListeners()
        initViews()
    }

    fun showAds() {
        AHandler.getInstance().showFullAds(this,false)
    }

    // For the older call-log screens (com.teltetro...): no full-screen ads over this screen, and
    // the keyboard shown or hidden.
    fun hideAds() {
        AHandler.getInstance().setAdsVisible(this, false)
    }

    fun toggleKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED toggles the soft keyboard open or closed, whichever state it is in now.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun getAdView(): View? {
        // May return null when the ad handler has no banner view to give.
        return AHandler.getInstance().getBannerView(this)
    }

/**
 * Needed by flows such as checkAndRequestPermissions that send a request without setting a
 * callback themselves.
 */
public    fun setPermissionCallback(callback: ((Boolean) -> Unit)?) {
        this.callback = callback
    }

    /**
     * The dialog from create() is thrown away; builder.show() builds and shows a second one, and
     * the returned builder can show yet another. The dialog cannot be cancelled, so one of the two
     * buttons always reports the choice.
     */
    fun showOverlayPermissionDialog(isAllow: (Boolean) -> Unit): AlertDialog.Builder {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.alert_permission_overlay_title))
        builder. setMessage(resources.getString(R.string.alert_permission_overlay_message)).setCancelable(false)
            .setPositiveButton(
                resources.getString(com.ironsource.sdk.mediation.R.string.ok),
                DialogInterface.OnClickListener { dialog, which ->
                    isAllow(true)
                    dialog.dismiss()
                    AppOpenAdsHandler.canShowAppOpenAd = false
                    // The overlay settings screen is opened for this app's package after
                    // isAllow(true) has already run, so the callback cannot know whether the user
                    // turned the permission on.
                    startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + applicationContext.packageName)))
                })
        builder.setNegativeButton(
            resources.getString(com.ironsource.sdk.mediation.R.string.cancel),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                isAllow(false)
            })
        builder.create()
        builder.show()
        return builder
    }

    open fun showPromptDialog(
        context: Context,
        title: String?,
        positiveButtonText: String?,
        callback: PromptPositiveButtonClick
    ) {
        // AlertDialog buttons dismiss the dialog on their own after the listener runs, so the
        // positive handler only has to call the callback.
        val alertDialogBuilder = AlertDialog.Builder(context)
            .setMessage(title)
            .setPositiveButton(positiveButtonText) { dialog, which -> callback.onPositiveClick() }
            .setNegativeButton(
                getString(com.ironsource.sdk.mediation.R.string.cancel)
            ) { dialog, which -> dialog.dismiss() }
        alertDialogBuilder.setCancelable(true)
        alertDialogBuilder.show()
    }

    fun launchCallIntent(recipient: String, handle: PhoneAccountHandle?) {
        // If the index-9 permission is granted the number is called directly with ACTION_CALL;
        // otherwise ACTION_DIAL opens the dialer with the number filled in.
        requestPermissionByIndex( 9  ) { granted ->
            val action = if (granted) {
                Intent.ACTION_CALL
            } else {
                Intent.ACTION_DIAL
            }

            val intent = Intent(action).apply {

                data = Uri.fromParts("tel", recipient, null)

                if (handle != null) {
                    // The phone account extra is only added from Marshmallow and only when a
                    // handle is given.
                    if ( isMarshmallowPlus()) {
                        putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle)
                    }
                }
            }

            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                toast(R.string.no_app_found)
            }

        }
    }

    open fun showToolsFragment( index: Int) {
        ShowToolsActivity.launch(this, index,false)
    }




    interface PromptPositiveButtonClick {
        fun onPositiveClick()
    }

    /**
     * Touch outside is turned off, but back still cancels with an empty listener, so in that case
     * neither ADialogClicked method is called.
     */
    open fun showAlertDialog(message: String, acept: String?, cancel: String?, l: ADialogClicked) {
        val builder = AlertDialog.Builder(this)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage("" + message)
        builder.setCancelable(true)
        builder.setPositiveButton(acept, DialogInterface.OnClickListener {
                dialog, which ->
            if (dialog != null)
                l.onPositiveClick(dialog)
        })
        builder.setNegativeButton(cancel, DialogInterface.OnClickListener {
                dialog, which ->
            if (dialog != null)
                l.onNegativeClick(dialog)
        })
        builder.setOnCancelListener { dialog ->  }
        val alertDialog = builder.create()
        try {
            alertDialog.setCanceledOnTouchOutside(false)
            // Showing is skipped while the activity finishes, and any exception from show() is
            // only printed.
            if (!isFinishing)
                alertDialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface ADialogClicked {
        fun onPositiveClick(d: DialogInterface)
        fun onNegativeClick(d: DialogInterface)
    }
    /**
     * Routes by request code: storage and notification results pass only the first grant result to
     * the callback. A location denial opens the rationale dialog and leaves the callback uncalled.
     * An empty result array, as when a request is interrupted, calls nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        fun showAlert(granted: Boolean) {
            showPermissionRationale(requestCodeParam ) { allow: Boolean ->
                if (allow) {
                    openAppSettings(this)
                }
            }
        }

        isWaitingForPermission = false

        if (requestCode == storagePermissionRequestCode || requestCode == notificationPermissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                callback?.invoke(grantResults[0] == PackageManager.PERMISSION_GRANTED)
            }
        } else if (requestCode == locationPermissionRequestCode) {
            // Check if permission was granted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback?.invoke(true)
            } else {
                // Show an explanation if permission is denied
                showAlert(false)
            }
        }
    }
}
