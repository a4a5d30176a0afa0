/*
 * Polls the activity's interstitial flags and gives up after the activity's retry limit. If
 * loading has already failed it stops. If the ad is not loaded and retries remain, it raises
 * retryCount and posts a fresh copy 1 second later. Otherwise it logs a successful load or records
 * a timeout: it raises the config's timeout count, hides the loading layout and marks the load as
 * failed. For example, with maxRetries 3, the fourth run without a load gives up, about 3 seconds
 * after the first run.
 */
package com.calldorado.android.ui;

import android.os.Handler;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;

final class InterstitialTimeoutRunnable implements Runnable {

    final BaseActivity activity;
    final CalldoradoApplication application;

    InterstitialTimeoutRunnable(BaseActivity baseActivity, CalldoradoApplication calldoradoApplication) {
        activity = baseActivity;
        application = calldoradoApplication;
    }

    @Override
    public final void run() {
        if (activity.interstitialFailed) {
            CalldoradoLog.debug(BaseActivity.TAG, "interstitial timed out");
            return;
        }

        CalldoradoLog.debug(BaseActivity.TAG, "Loaded = " + activity.interstitialLoaded);
        if (!activity.interstitialLoaded && activity.retryCount < activity.maxRetries) {
            activity.retryCount++;
            CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(activity);
            // A new instance runs on the calling thread's Looper and reads the flags again when it
            // fires.
            new Handler().postDelayed(new InterstitialTimeoutRunnable(activity, calldoradoApplication), 1000);
            CalldoradoLog.debug(BaseActivity.TAG, "Not loaded. Trying again as the " + activity.retryCount + " time out of " + activity.maxRetries);
            return;
        }

        if (activity.interstitialLoaded) {
            CalldoradoLog.debug(BaseActivity.TAG, "Interstitial loaded");
        } else {
            application.getConfig().setInterstitialTimeoutCount(application.getConfig().getInterstitialTimeoutCount() + 1);
            // Unlike BaseActivity, this branch expects loadingLayout to be set.
            activity.loadingLayout.setVisibility(View.GONE);
            activity.interstitialFailed = true;
            CalldoradoLog.warn(BaseActivity.TAG, "Interstitial timed out, removing loadscreen");
        }
    }


}
