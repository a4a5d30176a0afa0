/*
 * Provides an abstract fragment base with default-dialer role requests and checks, a
 * one-permission request flow, bottom-sheet and alert prompts, keyboard helpers, ad view access,
 * and a view cache that is emptied when the view is destroyed. checkPermission stores a callback
 * and asks the host activity for the permission under a fixed request code.
 * onRequestPermissionsResult later matches that code and reports whether the first result was
 * granted. Each bottom-sheet prompt inflates a layout and wires its buttons to private handlers
 * that dismiss the sheet. A show listener on each sheet forces it fully expanded once displayed.
 */
package com.galrifen.callerid.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.telecom.TelecomManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.appnext.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galrifen.callerid.activities.CallDetailsActivity
import com.galrifen.callerid.models.RecentCall
import com.galrifen.callerid.room.SleepingApps
import com.galrifen.callerid.utils.UpdateUtils
import com.simplemobiletools.commons.extensions.getPermissionString
import com.simplemobiletools.commons.extensions.hasPermission
import com.simplemobiletools.commons.extensions.telecomManager
import com.simplemobiletools.commons.extensions.toast
import com.simplemobiletools.commons.helpers.isMarshmallowPlus
import com.simplemobiletools.commons.helpers.isQPlus

import engine.app.adshandler.AHandler
import engine.app.openads.AppOpenAdsHandler

import java.util.ArrayList
import java.util.LinkedHashMap

abstract class BaseFragment : com.tools.wifi.fragment.BaseFragment() {
    interface PromptOkListener {
        fun onOk()
    }

    interface PromptPositiveButtonClick {
        fun onPositiveClick()
    }

    /**
     * Insertion-ordered map from an int key to a view; nothing here fills it, and clearCachedViews
     * empties it from onDestroyView.
     */
    val cachedViews: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Request code for permission requests from checkPermission, compared in
     * onRequestPermissionsResult so results for other requests are ignored.
     */
    private val requestCode = 101
    /**
     * Callback of the pending permission request; it is replaced on each checkPermission call and
     * read only by onRequestPermissionsResult.
     */
    private var permissionCallback: ((granted: Boolean) -> Unit)? = null
    private var awaitingPermission = false

    /**
     * On API 33 and above it asks for the call-screening role, on API 29 to 32 for the dialer
     * role, and in both cases only when the role exists and is not yet held. Below API 29 it
     * launches the change-default-dialer screen for this package, or shows a toast when no
     * activity can handle it. Every launch uses request code 1005.
     */
    @SuppressLint("InlinedApi")
    protected fun requestDefaultDialerRole(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Returns quietly when the device gives no RoleManager.
            val roleManager = context.getSystemService(RoleManager::class.java) ?: return
            if (
                roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING) &&
                !roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
            ) {
                val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
                startActivityForResult(intent, 1005)
            }
        } else if (isQPlus()) {
            val roleManager = context.getSystemService(RoleManager::class.java)!!
            if (
                roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) &&
                !roleManager.isRoleHeld(RoleManager.ROLE_DIALER)
            ) {
                val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
                startActivityForResult(intent, 1005)
            }
        } else {
            val intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).putExtra(
                TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                context.packageName
            )
            // Checking for a handler first avoids an ActivityNotFoundException from
            // startActivityForResult on devices without that screen.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivityForResult(intent, 1005)
            } else {
                context.toast(2131952754)
            }
        }
    }
    open fun clearCachedViews() {
        cachedViews.clear()
    }

    /**
     * The permission is an int id turned into its manifest string by getPermissionString. If it is
     * already granted, the callback runs at once with true and nothing is stored. Otherwise the
     * answer comes later through onRequestPermissionsResult.
     */
    fun checkPermission(permission: Int, callback: (granted: Boolean) -> Unit) {
        // Dropping any earlier callback means a late result from an older request cannot reach a
        // caller that was answered synchronously.
        permissionCallback = null
        if (requireContext().hasPermission(permission)) {
            callback.invoke(true)
        } else {
            awaitingPermission = true
            permissionCallback = callback
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(requireContext().getPermissionString(permission)),
                requestCode
            )
        }
    }
    /**
     * Finishes the host activity, then dismisses the sheet that belongs to it.
     */
    private fun onCleanFinishClick(activity: Activity, bottomSheetDialog: BottomSheetDialog, view:View) {
        activity.finish()
        bottomSheetDialog.dismiss()
    }
    private fun onDismissClick(bottomSheetDialog: BottomSheetDialog, view: View) {
    bottomSheetDialog.dismiss()
    }
    /**
     * The listener runs before the dismiss, so it still sees the sheet showing.
     */
    private fun onPromptOkClick(promptOkListener: PromptOkListener, bottomSheetDialog: BottomSheetDialog, view: View) {
        promptOkListener.onOk()
        bottomSheetDialog.dismiss()
    }

    private fun onDeleteDismissClick(bottomSheetDialog: BottomSheetDialog, view: View) {
        bottomSheetDialog.dismiss()
    }

    /**
     * AlertDialog buttons dismiss their dialog after the click by default, so this only forwards
     * to the listener.
     */
    private fun onPositiveButtonClick(promptClick: PromptPositiveButtonClick, di: DialogInterface, i:Int) {
        promptClick.onPositiveClick()
    }
    private fun onNegativeButtonClick(di: DialogInterface, i:Int) {
        di.dismiss()
    }
    private fun onRestoreOkClick(context:Activity, apps: SleepingApps?, bottomSheetDialog: BottomSheetDialog, view: View) {
        // Clears the shared app-open-ad flag before leaving for the store page. A null apps passes
        // a null package name.
        AppOpenAdsHandler.canShowAppOpenAd=false
        UpdateUtils.openPlayStorePage(context, apps?.packageName)
        bottomSheetDialog.dismiss()
    }
    /**
     * Casts to BottomSheetDialog and finds the library's design_bottom_sheet container. It sets
     * the container's background and expanded state so tall content shows without a drag. This has
     * to run after show, once the container exists.
     */
    private fun expandSheetOnShow(di: DialogInterface) {
        val bottomSheetDialog: BottomSheetDialog = di as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(2131231116);
        BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun expandDeleteSheetOnShow(di: DialogInterface) {
        val bottomSheetDialog: BottomSheetDialog = di as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(2131231116);
        BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
    }
    private fun expandCleanSheetOnShow(dia: DialogInterface) {
        val bottomSheetDialog: BottomSheetDialog = dia as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.setBackgroundResource(2131231116);
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Does nothing when the activity is null or no input method is accepting text. It hides the
     * keyboard through the window token of the focused view.
     */
    open fun hideKeyboard(activity:Activity?) {
    val imm = (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
    if (imm != null) {
        if(imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(activity?.getCurrentFocus()?.getWindowToken(), 0)
        }
    }
    }
    /**
     * Banner view from AHandler for the host activity; may be null, as the return type allows.
     */
    open fun getAdView(): View? {
        return AHandler.getInstance().getBannerView(this.activity)
    }
    open fun getNativeAdView(): View? {
        return AHandler.getInstance().getNativeAdView(this.activity)
    }
    /**
     * Turns off ad visibility for the host activity through AHandler; showAds turns it back on.
     */
    fun hideAds() {
         AHandler.getInstance().setAdsVisible(activity, false)
    }
    open fun showAds() {
         AHandler.getInstance().setAdsVisible(activity, true)
    }
    open fun showKeyboard(){
        val systemService = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        (systemService as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)

    }

    /**
     * The list and photo URI are sent under literal string keys, so any reader must use the same
     * spelling.
     */
    fun openCallDetails(list: ArrayList<RecentCall>, photoUri: String) {
        val intent = Intent(activity, CallDetailsActivity::class.java)
        intent.putExtra("CONTACT_PHOTO_LIST", list)
        intent.putExtra("CONTACT_PHOTO_URI", photoUri)
        startActivity(intent)
    }
    /**
     * Example: an API 34 device checks whether the call-screening role is held, and API 29 checks
     * the dialer role. API 26 compares TelecomManager's default dialer package with this package,
     * and API 22 returns false. The branches match those in requestDefaultDialerRole from API 29
     * up.
     */
    fun isDefaultDialer(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val roleManager = context.getSystemService(RoleManager::class.java)!!
            roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING) && roleManager.isRoleHeld(
                RoleManager.ROLE_CALL_SCREENING
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = context.getSystemService(RoleManager::class.java)!!
            roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) && roleManager.isRoleHeld(
                RoleManager.ROLE_DIALER
            )
        } else if (isMarshmallowPlus()) {
            context.telecomManager.defaultDialerPackage == context.packageName
        } else {
            false
        }
    }
    /**
     * Shows a sheet with a banner ad, the app's icon from its stored path, and its name. Cancel
     * only dismisses the sheet, while OK opens the app's store page and then dismisses.
     */
    open fun showRestorePrompt(context: Activity, apps: SleepingApps?) {
        val dialog: BottomSheetDialog
        dialog = BottomSheetDialog(context)

        val view: View = layoutInflater.inflate(2131558672, null);
        dialog.setContentView(view);

        val adsLayout=view.findViewById<LinearLayout>(R.id.ads_layout)
        adsLayout.addView(getAdView())
        val mPackageImage = view.findViewById<ImageView>(R.id.image)
        mPackageImage.setImageURI(Uri.parse(apps?.iconPath))

        val mAppNameText = view.findViewById<TextView>(R.id.tv)
        mAppNameText.text = apps?.appName


        val restoreDismiss = view.findViewById<TextView>(R.id.tvCancel)
        restoreDismiss.setOnClickListener{
            onDismissClick(dialog, it)
        }
        val restoreOk = view.findViewById<TextView>(R.id.tvOk)
        restoreOk.setOnClickListener(){
            onRestoreOkClick(context,apps, dialog, it)

        }


        dialog.setOnShowListener {
            expandSheetOnShow(it)
        }

        dialog.show();
    }
    /**
     * Cancel only dismisses the sheet; OK calls promptOkListener.onOk and then dismisses.
     */
    open fun showDeletePrompt(context: Activity, promptOkListener: PromptOkListener) {
        val dialog: BottomSheetDialog = BottomSheetDialog(context)

        val view: View = layoutInflater.inflate(2131558670, null);
        dialog.setContentView(view);

        val deleteDismiss = view.findViewById<TextView>(R.id.tvCancel)
        deleteDismiss.setOnClickListener(){
            onDeleteDismissClick(dialog, it)

        }
        val deleteOk = view.findViewById<TextView>(R.id.tvOk)
        deleteOk.setOnClickListener(){
            onPromptOkClick(promptOkListener,dialog,it)

        }

        dialog.setOnShowListener {
            expandDeleteSheetOnShow(it)
        }

        dialog.show();
    }
    /**
     * Builds a platform AlertDialog whose positive button calls the listener and whose Cancel
     * button dismisses it. Because it is cancelable, back or an outside tap closes it without
     * calling the listener.
     */
    open fun showPromptDialog(context: Context,message: String?,positiveText:String?,promptClick:PromptPositiveButtonClick) {
        val builder = android.app.AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positiveText) { di, i -> onPositiveButtonClick(promptClick,di,i)}
            .setNegativeButton("Cancel") { di, i -> onNegativeButtonClick(di,i)}

        builder.setCancelable(true)
        builder.show()
    }
    /**
     * The sheet cannot be cancelled by back or an outside tap, so Finish is the only way out, and
     * it also finishes the activity. Ads are made visible before the sheet shows.
     */
    open fun showCleanPrompt(activity: Activity, tittle:String, subText:String){
        val dialog =BottomSheetDialog(activity)
        val promptView: View = activity.layoutInflater.inflate(2131558674, null)
        dialog.setContentView(promptView)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setOnShowListener {
            expandCleanSheetOnShow(it)
        }
        promptView.findViewById<LinearLayout>(R.id.ads_layout).addView(getAdView())
        promptView.findViewById<TextView>(R.id.tv).text = tittle
        promptView.findViewById<TextView>(R.id.mDescriptionTitleText).text = subText
        promptView.findViewById<Button>(R.id.btnFinish).setOnClickListener(){
            onCleanFinishClick(activity, dialog, it)
        }
        showAds()
        dialog.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Cleared for any result, including results for other request codes.
        awaitingPermission = false
        // An empty results array, as Android sends when the request is interrupted, gives no
        // callback. Only the first result is read because checkPermission asks for a single
        // permission.
        if (requestCode == this.requestCode && grantResults.isNotEmpty()) {
            permissionCallback?.invoke(grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the view cache after the view is gone so it holds no views from a destroyed
        // hierarchy.
        clearCachedViews()
    }
}
