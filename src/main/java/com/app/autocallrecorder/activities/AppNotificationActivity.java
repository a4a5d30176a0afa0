/*
 * Passes the file path, the file type and a from-notification flag from its own intent to a splash
 * activity named by a class string. It then closes itself, so it shows nothing of its own.
 */
package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AppNotificationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String PARAM_FILE_PATH = getIntent().getStringExtra("PARAM_FILE_PATH");
        String PARAM_FILE_TYPE = getIntent().getStringExtra("PARAM_FILE_TYPE");
        boolean isFromNotification = getIntent().hasExtra("PARAM_FROM_NOTI");


        Intent intent = new Intent();
        intent.setClassName(this, "com.galrifen.callerid.activities.SplashActivity");
        // NEW_TASK together with CLEAR_TASK clears the existing task, so the splash starts on a
        // fresh stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("PARAM_FILE_TYPE", PARAM_FILE_TYPE);
        intent.putExtra("PARAM_FILE_PATH", PARAM_FILE_PATH);
        intent.putExtra("PARAM_FROM_NOTI", isFromNotification);
        startActivity(intent);
        finish();


    }
}
