/*
 * Base activity that tracks whether it is resumed, whether the screen is on and unlocked, and how
 * far an interstitial ad has got. onCreate reads the retry limit from the application config,
 * caches the power and keyguard services, and registers a receiver that onDestroy unregisters. The
 * receiver passes user-present broadcasts to the listener set through setUserPresentListener.
 * InterstitialTimeoutRunnable and showInterstitialWhenReady share the interstitial flags,
 * retryCount and maxRetries. isScreenInteractive and isKeyguardLocked read services cached in
 * onCreate, so they only work after onCreate has run.
 */
package com.calldorado.android.ui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ad.interstitial.InterstitialListener;
import com.calldorado.android.ad.interstitial.InterstitialManager;
import com.calldorado.android.ad.interstitial.InterstitialSerialLoader;

public class BaseActivity extends AppCompatActivity {
    static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * maxRetries is filled in onCreate; retryCount starts at 0 and is raised only by
     * InterstitialTimeoutRunnable, which stops retrying once it reaches maxRetries.
     */
    int maxRetries, retryCount = 0;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so it must not be
     * replaced in between.
     */
    private UserPresentReceiver userPresentReceiver = new UserPresentReceiver();
    /**
     * Set by subclasses; every use in this class checks it for null before showing or hiding it.
     */
    protected LinearLayout loadingLayout;
    /**
     * Read by showInterstitialWhenReady and InterstitialTimeoutRunnable; nothing in this class
     * sets it to true.
     */
    protected boolean interstitialLoaded = false;
    /**
     * Set to true by InterstitialTimeoutRunnable once its retries run out; after that
     * showInterstitialWhenReady returns before showing the loading layout.
     */
    protected boolean interstitialFailed = false;
    /**
     * True from onCreate and onResume until onPause.
     */
    protected boolean resumed = false;
    protected boolean interstitialShown = false;
    private PowerManager powerManager;
    private KeyguardManager keyguardManager;
    private UserPresentListener userPresentListener;

    /**
     * Returns true while the keyguard restricts input; otherwise it returns whether the screen is
     * not interactive.
     */
    protected final boolean isInputRestricted() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean inRestrictedMode = keyguardManager.inKeyguardRestrictedInputMode();
        CalldoradoLog.debug(TAG, "inKeyguardRestrictedInputMode = " + inRestrictedMode);
        if (inRestrictedMode) {
            return true;
        } else {
            // The screen check uses the PowerManager cached in onCreate, even though the keyguard
            // check above fetches its own service.
            return !isScreenInteractive();
        }

    }

    public final void setUserPresentListener(UserPresentListener userPresentListener) {
        this.userPresentListener = userPresentListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        maxRetries = CalldoradoApplication.getInstance(this).getConfig().getInterstitialRetryLimit();
        // Marked true here already, so the flag holds during the gap between onCreate and the
        // first onResume.
        resumed = true;

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

        // Screen-on broadcasts also reach the receiver, but it acts only on user-present.
        IntentFilter userPresentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        userPresentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(userPresentReceiver, (userPresentFilter));
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate; unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        unregisterReceiver(userPresentReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    protected final boolean isKeyguardLocked() {
        return keyguardManager.isKeyguardLocked();
    }

    protected final void startLauncherActivity() {
        PackageManager packageManager = this.getPackageManager();
        Intent startIntent = null;
        try {
            startIntent = packageManager.getLaunchIntentForPackage(getPackageName());
            if (startIntent == null) {
                throw new PackageManager.NameNotFoundException();
            }
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // With CLEAR_TOP, if the launcher activity is already in the task, the activities
            // above it are closed instead of a new copy being stacked.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // startIntent stays null when the package has no launch intent, because the thrown
        // exception is caught above; in that case only a warning is logged.
        if (startIntent != null) {
            startActivity(startIntent);
        } else {
            CalldoradoLog.warn(TAG, "startLauncherActivity is null");
        }
    }

    public final UserPresentListener getUserPresentListener() {
        return userPresentListener;
    }

    protected final boolean isScreenInteractive() {
        // isInteractive exists from API 20; older devices fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isInteractive();
        } else {
            return powerManager.isScreenOn();
        }
    }

    /**
     * Guards run in order: not loaded yet returns with the layout untouched; a missing loader, no
     * result, or a result already shown hides the layout; a failed load returns. Only when all
     * pass is the loading layout shown and the ad shown 500 ms later.
     */
    protected final void showInterstitialWhenReady(String placement) {
        if (!interstitialLoaded) {
            CalldoradoLog.info(TAG, "Enter interstitial still loading, skipping onResume try");
            return;
        }

        // The loader is looked up by placement key in the manager's map, so an unknown placement
        // yields null and takes the early return.
        InterstitialSerialLoader loader = InterstitialManager.getInstance(this).getLoaders().get(placement);
        if (loader == null || loader.getResult() == null || loader.getResult().isShown()) {
            CalldoradoLog.warn(TAG, "Interstitial already shown or not ready!");
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (interstitialFailed) {
            CalldoradoLog.warn(TAG, "Interstitial already failed, skipping onResume tries");
            return;
        }

        CalldoradoLog.debug(TAG, "Setting interstitial loading layout visible");
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // A Handler built without arguments uses the calling thread's Looper, so this must be
        // called from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loader != null) {
                    // Checked again because 500 ms have passed since the guards above ran.
                    if (loader.hasResult()) {
                        CalldoradoLog.debug(TAG, " isl has a result");
                        // The listener is set before show() so that closing the ad hides the
                        // loading layout.
                        loader.setListener(new InterstitialListener() {
                            @Override
                            public void onAdFailed(int errorCode) {

                            }

                            @Override
                            public void onAdShown() {

                            }

                            @Override
                            public void onAdClosed() {
                                CalldoradoLog.debug(TAG, "onAdClosed removing layout");
                                if (loadingLayout != null) {
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                        loader.show();
                    } else {
                        CalldoradoLog.debug(TAG, " isl has no result, removing layout");
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                    CalldoradoLog.debug(TAG, " isl " + loader.toString());
                } else {
                    CalldoradoLog.debug(TAG, "InterstitialSerialLoader is null, not showing anything new");
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
            }
        }, 500);
    }

    /**
     * True only when the screen is interactive and the keyguard is not locked.
     */
    protected final boolean isScreenOnAndUnlocked() {
        return isScreenInteractive() && !isKeyguardLocked();
    }

    /**
     * An inner class, so it can read the activity's current userPresentListener each time a
     * broadcast arrives.
     */
    public class UserPresentReceiver extends BroadcastReceiver {

        private final String tag = UserPresentReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no action is ignored, and screen-on matches no branch below.
            if (intent.getAction() == null) {
                return;
            }
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                CalldoradoLog.debug(tag, "onReceive: ACTION_USER_PRESENT");
                if (userPresentListener != null) {
                    userPresentListener.onUserPresent();
                }
            }
        }
    }

    public interface UserPresentListener {

        void onUserPresent();
    }


}
