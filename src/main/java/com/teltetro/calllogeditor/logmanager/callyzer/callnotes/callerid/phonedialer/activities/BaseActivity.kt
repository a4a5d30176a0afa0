/*
 * Base activity that sets up each screen, with shared permission, calling, dialer-role, keyboard,
 * ad and dialog helpers. onCreate runs initializeViews and then setupListeners. requestPermission
 * stores a callback, and onRequestPermissionsResult calls it with the grant result. callNumber
 * relies on that path: a granted permission places the call, and a denied one only opens the
 * dialer. Before an outside activity is launched, AppOpenAdsHandler.shouldShowAd is set to false.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.app.Activity
import android.app.Dialog
import android.app.role.RoleManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.galrifen.callerid.R
import com.smarttool.commons.extensions.ContextKt
import com.smarttool.commons.helpers.ConstantsKt
import engine.app.adshandler.AHandler
import engine.app.openads.AppOpenAdsHandler
import io.github.inflationx.viewpump.ViewPumpContextWrapper

abstract class BaseActivity : com.app.autocallrecorder.activities.BaseActivity() {

    /**
     * Holds the callback from requestPermission until the result comes back. Each new request
     * clears it first, so an older pending callback is dropped.
     */
    private var pendingPermissionCallback: ((Boolean) -> Unit)? = null
    /**
     * Set true when the system prompt is requested and false as soon as any permission result
     * arrives.
     */
    private var awaitingPermission = false

    /**
     * Results with any other request code never reach pendingPermissionCallback.
     */
    private val permissionRequestCode = 100

    /**
     * Called from onCreate after super.onCreate and before setupListeners.
     */
    abstract fun initializeViews()
    abstract fun setupListeners()


    /**
     * When call is true this uses ACTION_CALL, which places the call. When false it uses
     * ACTION_DIAL, which only fills the number into a dialer. The phone account handle is attached
     * only when it is not null and isMarshmallowPlus reports true.
     */
    private fun callOrDial(number: String, handle: PhoneAccountHandle?, activity: BaseActivity, call: Boolean) {
        val action = if (call) Intent.ACTION_CALL else Intent.ACTION_DIAL
        Intent(action).apply {
            data = Uri.fromParts("tel", number, null)
            if (handle != null && ConstantsKt.isMarshmallowPlus()) {
                putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle)
            }
            // A null result means no app handles the intent, so a toast is shown instead of
            // starting an activity that does not exist.
            if (resolveActivity(activity.packageManager) != null) {
                AppOpenAdsHandler.shouldShowAd = false
                activity.startActivity(this)
            } else {
                ContextKt.showToast(activity, R.string.no_app_found, 0, 2, null)
            }
        }
    }

    /**
     * Maps the dialog's positive button to onSettingsClicked and the negative button to
     * onDismissClicked; which is ignored.
     */
    private fun PermissionActivity.ADialogClicked.onPositiveClick(d: DialogInterface, which: Int) {
        this.onSettingsClicked(d)
    }

    private fun PermissionActivity.ADialogClicked.onNegativeClick(d: DialogInterface, which: Int) {
        this.onDismissClicked(d)
    }

    /**
     * Cancelling the dialog does not notify the listener.
     */
    private fun onDialogCancelled(d: DialogInterface) {}

    open fun getAdPageView(pageId: String): View {
        return AHandler.getInstance().getBannerView(this, pageId)
    }

    /**
     * i is an app-specific permission id resolved through ContextKt. If the permission is already
     * held, the callback runs at once with true and nothing is stored. Otherwise it runs later
     * from onRequestPermissionsResult.
     */
    fun requestPermission(i: Int, callback: (Boolean) -> Unit) {
        pendingPermissionCallback = null
        if (ContextKt.hasPermission(this, i)) {
            callback(true)
        } else {
            awaitingPermission = true
            pendingPermissionCallback = callback
            ActivityCompat.requestPermissions(this, arrayOf(ContextKt.getPermissionString(this, i)), permissionRequestCode)
        }
    }

    /**
     * Wraps the base context with ViewPump before it reaches super, so view inflation goes through
     * ViewPump. The !! throws if the context is null.
     */
    override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context!!))
    }

    open fun showAds() {
        AHandler.getInstance().setAdsEnabled(this, true)
    }

    open fun hideAds() {
        AHandler.getInstance().setAdsEnabled(this, false)
    }

    fun toggleKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * A null view is ignored; otherwise the keyboard is hidden through the view's window token.
     */
    override fun hideKeyBoard(view: View?) {
        if (view == null) {
            return
        }
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun hideKeyBoardFromFocus() {
        // Falls back from the focused view to the content root and then to the decor root, so
        // hideKeyBoard always gets a view.
        val focusedView: View = currentFocus ?: findViewById<View>(android.R.id.content) ?: window.decorView.rootView
        hideKeyBoard(focusedView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeViews()
        setupListeners()
    }
    /**
     * awaitingPermission is cleared for any request code. Only the first grant result is checked,
     * because requestPermission asks for a single permission. The callback stays stored after it
     * runs until the next requestPermission or setPendingPermissionCallback call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        awaitingPermission = false
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty()) {
            pendingPermissionCallback?.invoke(grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }

    /**
     * On Q and later this asks RoleManager whether the dialer role is available and held. From
     * Marshmallow to P it compares the telecom default dialer package with this package. Older
     * versions return false.
     */
    fun isDefaultDialer(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = getSystemService(RoleManager::class.java)
            roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) && roleManager.isRoleHeld(RoleManager.ROLE_DIALER)
        } else if (ConstantsKt.isMarshmallowPlus()) {
            ContextKt.getTelecomManager(this).defaultDialerPackage == packageName
        } else {
            false
        }
    }

    fun canDrawOverlays(activity: Activity): Boolean {
        return Settings.canDrawOverlays(activity)
    }

    fun callNumber(recipient: String, handle: PhoneAccountHandle?) {
        val activity = this@BaseActivity
        // The grant result becomes the call flag: granted places the call directly, and denied
        // opens the dialer with the number filled in.
        requestPermission(9) { call -> callOrDial(recipient,handle,activity,call) }
    }

    /**
     * On Q and later the role is requested only when it is available and not yet held, otherwise
     * nothing happens. Older versions use the change-default-dialer intent. Both paths start the
     * request with request code 1005.
     */
    protected fun requestDefaultDialer() {
        if (ConstantsKt.isQPlus()) {
            val roleManager = getSystemService(RoleManager::class.java) ?: return
            if (roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) && !roleManager.isRoleHeld(RoleManager.ROLE_DIALER)) {
                val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
                startActivityForResult(intent, 1005)
            }
        } else {
            val intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, packageName)
            if (intent.resolveActivity(packageManager) != null) {
                startActivityForResult(intent, 1005)
            } else {
                ContextKt.showToast(this, R.string.no_app_found, 0, 2, null)
            }
        }
    }

    /**
     * Replaces the callback without touching awaitingPermission; passing null means the next
     * result calls nothing.
     */
    fun setPendingPermissionCallback(callback: ((Boolean) -> Unit)?) {
        this.pendingPermissionCallback = callback
    }

    fun showDialog(
        dialogView: View,
        builder: AlertDialog,
        isView: (() -> Unit)? = null
    ) {
        // When the activity is destroyed or finishing, everything is skipped, including isView.
        // This avoids showing a dialog on a window that is going away.
        if (!isDestroyed && !isFinishing) {
            builder.k(dialogView)
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
            builder.setCanceledOnTouchOutside(true)
            builder.show()
            isView?.invoke()
        }
    }

    fun showConfirmDialog(
        message: String,
        positiveText: String?,
        negativeText: String?,
        listener: PermissionActivity.ADialogClicked
    ) {
        // The back button can still cancel this dialog, because setCancelable is true while
        // touches outside are turned off below. A cancel reaches only the empty onDialogCancelled.
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage("" + message)
        builder.setCancelable(true)

        builder.setPositiveButton(positiveText) { d, which -> listener.onPositiveClick(d, which)}
        builder.setNegativeButton(negativeText) { d, which -> listener.onNegativeClick(d, which)}
        builder.setOnCancelListener{ d -> onDialogCancelled(d)}
        val alertDialog: Dialog? = builder.create()
        // Failures while showing are caught and printed, so a show that fails does not crash the
        // activity.
        try {
            alertDialog?.setCanceledOnTouchOutside(false)
            if (!this.isFinishing) alertDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The positive button opens the overlay permission settings page for this package; the
     * negative button only dismisses the dialog.
     */
    fun showOverlayPermissionDialog(context: Activity) {
        android.app.AlertDialog.Builder(context)
            .setTitle(context.resources.getString(R.string.overlay_permission_title))
            .setMessage(context.resources.getString(R.string.overlay_permission_message))
            .setPositiveButton("Ok") { _: DialogInterface?, _: Int ->
                AppOpenAdsHandler.shouldShowAd = false
                context.startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.packageName)
                    )
                )
            }
            .setNegativeButton(
                "Cancel",
            ) { dialog: DialogInterface?, _: Int -> dialog!!.dismiss() }
            .setCancelable(true)
            .show()
    }


    interface PromptPositiveButtonClick{

    }
}
