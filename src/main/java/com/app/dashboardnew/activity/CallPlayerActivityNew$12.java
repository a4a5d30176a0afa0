package com.app.dashboardnew.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.callblocker.callblocking.UserDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Adds the current caller to the database with the current time. A missing name is stored as
 * "Unknown".
 */
class CallPlayerActivityNew$12 implements DialogInterface.OnClickListener {
   CallPlayerActivityNew activity;

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (dialog != null) {
         Calendar calendar = Calendar.getInstance();
         // The timestamp is stored as text in day/month/year 24-hour form, for example "05/03/2024
         // 14:07:09".
         String addedTime = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(calendar.getTime());
         String name;
         if (TextUtils.isEmpty(CallPlayerActivityNew.getRecordInfo((this.activity)).contactName)) {
            name = "Unknown";
         } else {
            name = CallPlayerActivityNew.getRecordInfo((this.activity)).contactName;
         }

         UserDetails details = new UserDetails(name, CallPlayerActivityNew.getRecordInfo((this.activity)).phoneNumber, addedTime);
         CallPlayerActivityNew.getDbHelper().addContact(details);
         this.activity.showToast(this.activity.getResources().getString(R.string.n));
      }

   }
}
