/*
 * Shows an OptinWebDialog with the given message over the activity, then stretches its window to
 * the full default display size; as a Runnable it can be posted to the UI thread.
 */
package com.calldorado.permissions;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.calldorado.android.ui.OptinWebDialog;

final class ShowDialogRunnable implements Runnable {
    final DynamicOptIn activity;
    final String message;

    ShowDialogRunnable(final DynamicOptIn activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        final Dialog dialog = new OptinWebDialog(activity, message);
        dialog.show();
        final Display defaultDisplay = ((WindowManager)
                activity.getSystemService(Context.WINDOW_SERVICE)
        ).getDefaultDisplay();
        final int width = defaultDisplay.getWidth();
        final int height = defaultDisplay.getHeight();
        // The size is applied after show() and uses raw display pixels, so a 1080 by 1920 display
        // gives a 1080 by 1920 dialog.
        dialog.getWindow().setLayout(width, height);
    }
}
