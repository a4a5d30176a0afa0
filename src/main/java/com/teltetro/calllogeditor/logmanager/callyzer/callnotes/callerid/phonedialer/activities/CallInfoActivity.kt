/*
 * Hosts a LocationFragmentNew inside a screen with a back-arrow toolbar and a banner ad.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.app.dashboardnew.fragments.LocationFragmentNew
import com.galrifen.callerid.activities.BaseActivity
import com.galrifen.callerid.R
import engine.app.analytics.EngineAnalyticsConstant

class CallInfoActivity : BaseActivity(){

    override fun setupListeners() {
        setContentView(R.layout.activity_call_info)
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)
        // Using replace rather than add keeps a single fragment in content_frame even if initViews
        // runs again.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, LocationFragmentNew()).commit()

        findViewById<LinearLayout>(R.id.adLayout).addView(getBannerAdView(EngineAnalyticsConstant.callInfoAdPage()))
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The up arrow closes this screen with finish() rather than going through onBackPressed.
        if (menuItem.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }
}
