package com.app.autocallrecorder.activities;

import android.content.DialogInterface;

class BaseActivity$4 implements DialogInterface.OnCancelListener
{
    BaseActivity activity;

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancelling clears the field the same way confirming does, so a late picker result is
        // ignored.
        BaseActivity.setPhoneEditText(activity, null);
        activity.hideKeyBoardFromFocus();
    }
}
