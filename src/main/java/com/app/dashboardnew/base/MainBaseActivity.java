/*
 * Plays custom animations whenever a subclass starts or finishes an activity through these
 * overrides.
 */
package com.app.dashboardnew.base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.autocallrecorder.R;

public class MainBaseActivity extends AppCompatActivity {
    protected void playStartTransition(){
        overridePendingTransition(R.anim.b,R.anim.c);
    }

    protected void playFinishTransition(){
        overridePendingTransition(R.anim.a,R.anim.d);
    }

    /**
     * The transition is set after super.finish so it applies to this closing.
     */
    @Override
    public void finish() {
        super.finish();
        playFinishTransition();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        playStartTransition();
    }
}
