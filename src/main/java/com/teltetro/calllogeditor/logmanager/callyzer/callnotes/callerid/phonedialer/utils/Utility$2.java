package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the privacy-policy page in a browser; exceptions such as a missing handler are ignored.
 */
class Utility$2 implements View.OnClickListener
{
    /**
     * Must be assigned before a click, otherwise the tap silently does nothing.
     */
    Context context;
    
    @Override
    public void onClick(View view) {
        try {
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://app-publisher.example/privacy-policy.php"));
            this.context.startActivity(intent);
        }
        catch (Exception ex) {}
    }
}
