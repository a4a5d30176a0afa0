/*
 * Settings screen with a toolbar that has up navigation, a banner, a default-app toggle and a
 * settings fragment placed in a container. setupListeners sets the layout that initViews then
 * searches. onResume and onActivityResult keep the default-app indicator current after the user
 * returns from system screens.
 */
package com.galrifen.callerid.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import android.view.MenuItem
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import com.app.dashboardnew.fragments.SettingsFragmentNew
import com.galrifen.callerid.R
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent

class SettingActivity : BaseActivity() {

    private var toggleButton: ToggleButton? = null

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.Q2))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val window = window
        // The window draws the status bar with its own background instead of leaving it
        // translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        findViewById<RelativeLayout>(R.id.k4).setOnClickListener {
            logAnalyticsEvent(this, "AN_FIREBASE_SETTING_CALL_DO_RADO")
        }

        // Only switching on has an effect. When isDefaultCallApp already holds, the system
        // default-apps screen opens so the user can change the choice; otherwise
        // requestCallScreeningRole asks for the role. A device without a screen for that action
        // throws ActivityNotFoundException, which is caught here.
        toggleButton = findViewById<ToggleButton>(R.id.s4)?.apply {
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    if (isDefaultCallApp()) {
                        try {
                            val intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
                            startActivity(intent)
                        } catch (e : ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    } else {
                        requestCallScreeningRole()
                    }
                }
            }
        }

        findViewById<RelativeLayout>(R.id.y0).setOnClickListener {

        }

        findViewById<LinearLayout>(R.id.e).addView(AHandler.getInstance().getBannerView(this, EngineAnalyticsConstant.settingsPageKey))

        AHandler.getInstance().setAdsVisible(this, false)

        replaceFragment(SettingsFragmentNew.newInstance(0), false, R.id.r1)
    }

    override fun setupListeners() {
        setContentView(R.layout.activity_setting)
    }

    /**
     * Shows isDefaultCallApp as the selected state of the x text view.
     */
    private fun updateToggleState() {
        val isDefault = isDefaultCallApp()
        findViewById<TextView>(R.id.x)?.isSelected = isDefault
    }

    override fun onResume() {
        super.onResume()
        updateToggleState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes only for request code 1005; every other result goes no further than the base
        // class.
        if (requestCode == 1005) {
            updateToggleState()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up in the toolbar closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
