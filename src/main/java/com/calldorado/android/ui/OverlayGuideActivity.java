/*
 * Shows a short-lived guide panel over other content, including on the lock screen. The window
 * flags and transitions are set before super.onCreate, then the layout is set and the window
 * resized to a full-width strip anchored to the bottom. When the guide mode is anything other than
 * 1, two of the views are hidden. The activity closes on any dispatched touch, a back press, a tap
 * on the root view, or after ACTIVITY_LIFE_TIME milliseconds, whichever comes first.
 */
package com.calldorado.android.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Explode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import localization.LocalizedStrings;

import com.calldorado.android.R;
import com.calldorado.android.SdkState;

public class OverlayGuideActivity extends AppCompatActivity {
    /**
     * Time in milliseconds before the activity closes itself.
     */
    private static final int ACTIVITY_LIFE_TIME = 5000;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private ConstraintLayout root;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch reaching the window finishes the activity, and the event is still passed on as
        // usual.
        finish();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        window = getWindow();
        // NOT_TOUCH_MODAL and WATCH_OUTSIDE_TOUCH let touches outside the window pass to windows
        // behind it. SHOW_WHEN_LOCKED, TURN_SCREEN_ON and DISMISS_KEYGUARD let the window appear
        // over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Keep the keyboard hidden
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setFinishOnTouchOutside(true);
        overridePendingTransition(R.anim.b, 0);
        // Explode transitions need API 21, so older devices use only the pending-transition
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setEnterTransition(new Explode());
            window.setExitTransition(new Explode());
        }

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.b, 0);
        setContentView(R.layout.c);

        // Mode 1 keeps both views; any other mode hides them.
        if (SdkState.getInstance().getOverlayGuideMode() != 1) {
            findViewById(R.id.j).setVisibility(View.GONE);
            findViewById(R.id.k).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.l1)).setText(LocalizedStrings.getInstance(this).overlayGuideText);
        windowParams = window.getAttributes();
        // With bottom gravity, y is an offset upward from the bottom edge in pixels, so the panel
        // sits 80 px above it.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.y = 80;
        windowParams.x = 1;


        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.dimAmount = 0.5f;
        window.setAttributes(windowParams);


        // Finishes the activity after ACTIVITY_LIFE_TIME even if it was already closed another
        // way; any exception from finish() is ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    finish();
                } catch (Exception ignored) {
                }
            }
        }, ACTIVITY_LIFE_TIME);
        root = findViewById(R.id.Q0);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the exit animation once the activity is destroyed.
        overridePendingTransition(0, R.anim.a);
    }
}
