package com.app.dashboardnew.activity;

import android.content.DialogInterface;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.callblocker.callblocking.UserDetails;

/**
 * Removes the current caller from the database by normalized number. getContact must find a match,
 * since its result is used without a null check.
 */
class CallPlayerActivityNew$14 implements DialogInterface.OnClickListener {
   CallPlayerActivityNew activity;

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (dialog != null) {
         String number = CallPlayerActivityNew.getRecordInfo((this.activity)).phoneNumber;
         UserDetails details = CallPlayerActivityNew.getDbHelper().getContact(number);
         CallPlayerActivityNew.getDbHelper().deleteContact(details.getNormalizedNumber());
         dialog.dismiss();
         this.activity.showToast(this.activity.getResources().getString(R.string.u1));
      }

   }
}
