/*
 * Shows a full-screen hint that loops a switch toggle and a hand animation while the activity is
 * in the foreground. The title comes from the launching intent. Blinking runs on a Timer that
 * posts each step to a main-thread Handler. onResume starts the loop; onPause and onDestroy cancel
 * it, and onDestroy also drops queued steps. Any touch closes the screen.
 */
package com.galrifen.callerid.activities;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galrifen.callerid.R;

import engine.app.openads.AppOpenAdsHandler;

import java.util.Timer;
import java.util.TimerTask;

public class AnimPermissionActivity extends BaseActivity {

    private String permissionTitle = "";
    private Handler handler;
    private Timer timer;
    private Animation animation;
    private SwitchCompat switchCompat;
    private ImageView imageView;

    /**
     * Each call makes a fresh Timer and Handler, so it pairs with onPause cancelling the previous
     * Timer; the Handler binds to the thread calling it, which is the main thread from onResume.
     */
    private void startBlinking() {

        timer = new Timer();
        handler = new Handler();
        TimerTask doAsyncTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view changes are posted
                // to the Handler to run on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        boolean isChecked = switchCompat.isChecked();
                        // The state flips once per tick, so the hand animation restarts only when
                        // the switch turns on, once every two ticks (2000 ms at a 1000 ms period).
                        if (isChecked) {
                            switchCompat.setChecked(false);
                        } else {
                            switchCompat.setChecked(true);
                            imageView.startAnimation(animation);
                        }


                    }
                });
            }
        };
        // A delay of 0 gives the first toggle right away, then one toggle every 1000 ms.
        timer.schedule(doAsyncTask, 0, 1000);
    }

    @Override
    public void initViews() {
        // Stretches the window to the whole screen, since the layout alone may be sized like a
        // dialog.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // findViewById relies on setupListeners having already set the content view.
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switchAnimPermission);
        this.switchCompat = switchCompat;
        TextView textView = (TextView) findViewById(R.id.txtPermissionHand);

        ImageView imageView = (ImageView) findViewById(R.id.img_default_player2);
        this.imageView = imageView;

        this.animation = AnimationUtils.loadAnimation(this, R.anim.anim);
        // Not clickable, so the switch only changes through the timer loop.
        this.switchCompat.setClickable(false);
        try {
            if (getIntent().getExtras() != null) {
                // getString can return null when the extra is missing, which is why the text is
                // set only after a null check.
                permissionTitle = getIntent().getExtras().getString("_permission_title");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (permissionTitle != null) {
            textView.setText(permissionTitle);
        }
        // Sets a static flag on the ad handler to false while this screen is shown.
        AppOpenAdsHandler.canShowAppOpenAd = false;
    }

    /**
     * Drops blink steps still queued on the handler and stops the hand animation.
     */
    private void releaseResources() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.releaseResources();
        try {
            // The catch covers a timer that was never created, so teardown cannot crash.
            this.timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Any touch event, on any part of the screen, closes the activity.
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            this.timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.startBlinking();
    }

    @Override
    public void setupListeners() {
        setContentView(R.layout.activity_anim_permission);
    }
}
