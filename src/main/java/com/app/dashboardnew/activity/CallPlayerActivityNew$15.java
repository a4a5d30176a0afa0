/*
 * Dialog button listener that closes the dialog it belongs to whenever that dialog is not null.
 */
package com.app.dashboardnew.activity;

import android.content.DialogInterface;

class CallPlayerActivityNew$15 implements DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (dialog != null) {
         dialog.dismiss();
      }

   }
}
