package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the terms page in a browser; exceptions such as a missing handler are ignored.
 */
class Utility$1 implements View.OnClickListener
{
    /**
     * Must be assigned before a click, otherwise startActivity throws and is swallowed.
     */
    Context context;
    
    @Override
    public void onClick(View view) {
        try {
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://app-publisher.example/terms.php"));
            this.context.startActivity(intent);
        }
        catch (Exception ex) {}
    }
}
