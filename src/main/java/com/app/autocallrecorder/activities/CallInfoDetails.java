/*
 * Shows a title and a body passed in the launching intent under the extras "h" and "f", with a
 * back row that finishes the screen. On destroy it calls the base class's full-ad hook before
 * tearing down.
 */
package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.autocallrecorder.R;

public class CallInfoDetails extends BaseActivity
{

    private LinearLayout backLayout;
    private TextView     headerText;
    private TextView     detailText;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.z);

        this.backLayout = (LinearLayout) findViewById(R.id.k0);
        this.backLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CallInfoDetails.this.finish();
            }
        });
        this.headerText =  findViewById(R.id.E4);
        this.detailText = findViewById(R.id.F4);
        Intent intent = getIntent();
        // A missing extra gives null, which setText shows as empty text.
        String header = intent.getStringExtra("h");
        String details = intent.getStringExtra("f");
        this.headerText.setText(header);
        this.detailText.setText(details);
    }

    @Override
    protected void onDestroy()
    {
        // Called before super.onDestroy so the hook runs while the activity is still set up.
        showFullAds();
        super.onDestroy();
    }

}
