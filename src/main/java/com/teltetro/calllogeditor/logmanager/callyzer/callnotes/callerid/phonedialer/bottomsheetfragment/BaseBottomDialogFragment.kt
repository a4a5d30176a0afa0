/*
 * Base for the app's bottom sheets. It opens each sheet at 95% of the screen height with the
 * collapsed state skipped, and clears the sheet container's background so the inflated layout
 * draws its own. It also gives subclasses helpers for banner views, full-screen ads and a
 * two-button confirm dialog. That dialog sends its positive button to the listener's
 * onSettingsClicked and its negative button to onDismissClicked, while cancelling it does nothing.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.bottomsheetfragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewParent
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galrifen.callerid.activities.PermissionActivity
import com.galrifen.callerid.R
import engine.app.adshandler.AHandler

abstract class BaseBottomDialogFragment  : BottomSheetDialogFragment() {

    /**
     * Open so a subclass can supply a different view; by default the banner for the given page id
     * comes from AHandler, using the fragment's current activity.
     */
    open fun getPageView(page: String): View {
        return AHandler.getInstance().getBannerView(activity, page)
    }

    /**
     * Builds and shows an alert with the given message and button labels; touches outside are
     * ignored, but the back key still cancels because the dialog stays cancelable.
     */
    fun showConfirmDialog(
        message: String,
        positiveString: String?,
        negativeString: String?,
        listener: PermissionActivity.ADialogClicked
    ) {
        val builder = AlertDialog.Builder(requireContext(), R.style.a)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage("" + message)
        builder.setCancelable(true)
        builder.setPositiveButton(positiveString,
            DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                onPositiveClick(
                    listener,
                    dialogInterface,
                    i
                )
            })
        builder.setNegativeButton(negativeString,
            DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                onNegativeClick(
                    listener,
                    dialogInterface,
                    i
                )
            })
        builder.setOnCancelListener(DialogInterface.OnCancelListener { dialogInterface: DialogInterface? ->
            onDialogCancelled(
                dialogInterface
            )
        })
        val dialog = builder.create()
        try {
            dialog.setCanceledOnTouchOutside(false)
            // The dialog is not shown while the activity is finishing, and any exception from
            // showing it is printed and swallowed so the caller carries on.
            if (!requireActivity().isFinishing()) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun onPositiveClick(
        listener: PermissionActivity.ADialogClicked,
        dialogInterface: DialogInterface?,
        i: Int
    ) {
        listener.onSettingsClicked(dialogInterface)
    }

    private fun onNegativeClick(
        listener: PermissionActivity.ADialogClicked,
        dialogInterface: DialogInterface?,
        i: Int
    ) {
        listener.onDismissClicked(dialogInterface)
    }

    private fun onDialogCancelled(dialogInterface: DialogInterface?) {
        // Cancelling the dialog needs no further action
    }

    /**
     * Asks AHandler for a full-screen ad on the current activity; MoreFragment calls this right
     * after launching another screen.
     */
    open fun refreshAds() {
        AHandler.getInstance().showFullAds(activity, false)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Peek height is 95% of the display height, truncated to Int: for a 2000 px display that
        // is 1900 px, so the sheet opens nearly full-screen.
        val heightInPx:Int = (requireContext().resources.displayMetrics.heightPixels*.95).toInt()
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.peekHeight = heightInPx;
        // With skipCollapsed set, dragging down from expanded hides the sheet instead of stopping
        // at the peek height.
        dialog.behavior.skipCollapsed = true;
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Make the sheet's container transparent so only the layout's own background shows
        val parent: ViewParent = view.parent
        // The cast assumes the view already sits inside the sheet's container, which holds by the
        // time onViewCreated runs.
        val parentView = parent as View
        // Both the tint and the plain background colour are cleared, so no theme tint can repaint
        // the container.
        parentView.backgroundTintMode = PorterDuff.Mode.CLEAR;
        parentView.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        parentView.setBackgroundColor(Color.TRANSPARENT);
        super.onViewCreated(view, savedInstanceState)
    }
}
