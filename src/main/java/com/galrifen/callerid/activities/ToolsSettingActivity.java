/*
 * Settings screen with two switches, each backed by a boolean in Prefs. On start each switch shows
 * the stored value; toggling it saves the new value and then calls the matching enable or disable
 * helper. A banner ad view is added to a container in the layout.
 */
package com.galrifen.callerid.activities;

import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.galrifen.callerid.R;
import com.galrifen.callerid.utils.UpdateUtils;
import com.tools.wifi.utils.AppUtils;
import com.tools.wifi.utils.Prefs;

public class ToolsSettingActivity extends BaseActivity {

    private Prefs prefs;

    @Override
    public void initViews() {
        // Looks up the toolbar; like every lookup in initViews, this needs the layout that
        // setupListeners sets.
        Toolbar toolbar = (Toolbar) findViewById(com.ironsource.sdk.mediation.R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        prefs = new Prefs(this);

        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switchHideApp);
        // The stored value is applied before the listener is attached, so filling in the switch
        // does not re-run the enable or disable helpers.
        switchCompat.setChecked(prefs.isToolsEnabled());
        switchCompat.setOnCheckedChangeListener((compoundButton, z) -> onFirstSwitchChanged(compoundButton, z));


        SwitchCompat switchCompat2 = (SwitchCompat) findViewById(R.id.switchGlobalUpdate);
        switchCompat2.setChecked(prefs.isUpdateEnabled());
        switchCompat2.setOnCheckedChangeListener((compoundButton, z) -> onSecondSwitchChanged(compoundButton, z));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llbannerTool);
        linearLayout.addView(getAdView());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // The toolbar's up arrow acts as back; the call still falls through to super afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void setupListeners() {
        setContentView(R.layout.activity_tools_setting);
    }


    private void onFirstSwitchChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            // The preference is written before AppUtils is called, so the stored flag matches the
            // switch even if the helper call fails.
            prefs.setToolsEnabled(true);
            AppUtils.enableTools(this);
            return;
        }
        prefs.setToolsEnabled(false);
        AppUtils.disableTools(this);
    }

    private void onSecondSwitchChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            // Same pattern as the first switch: store the flag, then switch updates on or off
            // through UpdateUtils.
            prefs.setUpdateEnabled(true);
            UpdateUtils.enableUpdates(this);
            return;
        }
        prefs.setUpdateEnabled(false);
        UpdateUtils.disableUpdates(this);
    }
}
