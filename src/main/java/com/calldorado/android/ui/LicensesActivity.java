/*
 * Shows a single screen whose text view is filled with the localized licenses text after the
 * layout is set.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import localization.LocalizedStrings;

import com.calldorado.android.R;

public class LicensesActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);

        ((TextView) findViewById(R.id.k1)).setText(LocalizedStrings.getInstance(LicensesActivity.this).licensesText);
    }
}
