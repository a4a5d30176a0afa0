/*
 * Button listener that dismisses the AlertDialog in its dialog field, whichever button was
 * pressed; the field must be set before any click.
 */
package com.app.dashboardnew.fragments;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {
    AlertDialog dialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
