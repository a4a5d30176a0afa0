/*
 * Static helpers for native ad views and short toasts, plus a Runnable and click listeners. None
 * of these has a constructor that sets its context or message, so those fields must be assigned
 * before use.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import engine.app.adshandler.AHandler;

public class Utility {

    public static View getNativeAdView(Activity context, String s) {
        return AHandler.getInstance().getNativeAdView(context, s);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToast with the arguments swapped.
     */
    public static void showToastMessage(String message, Context context) {
        showToast(context, message);

    }

    /**
     * Shows a short toast from its own fields when run, so it can be handed to any code that
     * accepts a Runnable.
     */
    public static class DisplayToastInRunnable implements Runnable {
        Context context ;
        String message;

        @Override
        public void run() {
            Utility.showToastMessage(message, context);
        }
    }

    static class TermsClickListener implements View.OnClickListener
    {
        Context context;
    
        @Override
        public void onClick(View view) {
            try {
                // Opens the terms page in whichever app handles VIEW intents. Any failure, such as
                // no activity to handle the intent, is silently ignored.
                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://app-publisher.example/terms.php"));
                this.context.startActivity(intent);
            }
            catch (Exception ex) {}
        }
    }

    static class PrivacyPolicyClickListener implements View.OnClickListener
    {
        Context context;
    
        @Override
        public void onClick(View view) {
            try {
                // Same pattern for the privacy-policy page.
                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://app-publisher.example/privacy-policy.php"));
                this.context.startActivity(intent);
            }
            catch (Exception ex) {}
        }
    }
}
