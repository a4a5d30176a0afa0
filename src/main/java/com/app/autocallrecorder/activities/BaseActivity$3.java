package com.app.autocallrecorder.activities;

import android.content.DialogInterface;

import com.app.autocallrecorder.interfaces.OnUpdateNumberListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;

class BaseActivity$3 implements DialogInterface.OnClickListener
{
    BaseActivity activity;
    CallRecordInfo callInfo;
    OnUpdateNumberListener numberListener;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The edit field must still be set when this runs. It is cleared afterwards, so a second
        // click would fail.
        String newNumber = BaseActivity.getPhoneEditText(activity).getText().toString().trim();
        // Updates only when the trimmed number has changed.
        if (!callInfo.phoneNumber.equals(newNumber))
        {
            AppUtils.updateNumber(callInfo, newNumber, numberListener);
        }
        // Releases the field so a later picker result is not written into a closed dialog.
        BaseActivity.setPhoneEditText(activity, null);
        activity.hideKeyBoardFromFocus();
    }
}
