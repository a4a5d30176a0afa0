package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the phone contact picker. The result arrives in BaseActivity.onActivityResult with request
 * code 100.
 */
class BaseActivity$2 implements View.OnClickListener
{
    BaseActivity activity;

    @Override
    public void onClick(View v)
    {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(contactPickerIntent, 100);
    }
}
