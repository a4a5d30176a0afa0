/*
 * Handles the confirm-delete dialog for the contact shown in CallDetailsActivity. It deletes the
 * contact by number and name, then closes the activity and popup, or asks the user to save the
 * contact first.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.app.Dialog
import android.util.Log
import android.widget.PopupWindow
import android.widget.Toast
import com.q4u.autodelete.utils.Utils
import com.galrifen.callerid.R
import com.galrifen.callerid.activities.CallDetailsActivity

class PopupSaveContactListener : Utils.ADialogClicked {
    override fun onPositive() {

    }

    override fun onNegative(dialog: Dialog?) {
       val status =  activity.deleteContact(activity,activity.rawNumber, activity.callerName)
        Log.d("TAG", "displayPopupWindow: ${activity.rawNumber},${activity.callerName},$status")
        if(status){
            Toast.makeText(activity,R.string.contact_deleted, Toast.LENGTH_SHORT).show();
            activity.finish();
            popupWindow.dismiss()
        }else{
            Toast.makeText(activity,"Save the contact first", Toast.LENGTH_SHORT).show();
        }
        dialog?.dismiss()
    }

    /**
     * Both must be assigned before onNegative runs; reading an unset lateinit property throws.
     */
    lateinit var activity: CallDetailsActivity
    lateinit var popupWindow: PopupWindow

}
