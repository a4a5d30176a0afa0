/*
 * Handles clicks from a Utils dialog: the negative action opens the billing page for the
 * fragment's context and then dismisses the dialog, while the positive action does nothing.
 */
package com.q4u.autodelete.fragments

import android.app.Dialog
import com.q4u.autodelete.utils.Utils
import engine.app.adshandler.AHandler

class UpgradePromptListener : Utils.ADialogClicked {
    /**
     * Must be assigned before onNegative runs, or reading the lateinit throws.
     */
    lateinit var fragment: ContactFragment
    override fun onPositive() {
    }

    override fun onNegative(dialog: Dialog) {
        AHandler.getInstance().showBillingPage(fragment.context, "false", "AutoDelete_Add_Contact")
        dialog.dismiss()
    }
}
