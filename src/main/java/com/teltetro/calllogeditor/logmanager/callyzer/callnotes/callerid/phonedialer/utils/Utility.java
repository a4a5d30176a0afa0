package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import engine.app.adshandler.AHandler;

/**
 * Static helpers for ads and toasts.
 */
public class Utility {

    public static View getNativeAdView(Activity context, String s) {
        return AHandler.getInstance().getAdView(context, s);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToast with the arguments reversed.
     */
    public static void showToastMessage(String message, Context context) {
        showToast(context, message);

    }

    /**
     * Runnable that shows a toast; context and message must be set before run, or the toast call
     * gets nulls.
     */
    public static class DisplayToastInRunnable implements Runnable {
        Context context ;
        String message;

        @Override
        public void run() {
            Utility.showToastMessage(message, context);
        }
    }
}
