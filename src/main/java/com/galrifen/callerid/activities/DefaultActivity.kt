/*
 * Offers to make the app the call screening app before moving on to PermissionActivity. A flag
 * stored in Prefs picks the path: once it is set, the screen forwards at once; otherwise the
 * set-default button requests the role and the skip link moves on. openPermissionScreen sets that
 * flag itself, so the offer appears only until the user first leaves by any path.
 */
package com.galrifen.callerid.activities

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.galrifen.callerid.R
import com.galrifen.callerid.utils.Prefs

import engine.app.adshandler.AHandler
import engine.app.analytics.logAnalyticsEvent
import engine.app.listener.OnBannerAdsIdLoaded

class DefaultActivity : BaseActivity() {
    override fun initViews() {
        if (Prefs(this).isGrantDefault()) {
            openPermissionScreen()
        } else {
            findViewById<Button>(R.id.btnSetDefault).setOnClickListener {
                logAnalyticsEvent(
                    this, "FIRBASE_DEFAULT_SET"
                )
                requestCallScreeningRole()
            }
            findViewById<TextView>(R.id.tvSkip).setOnClickListener {
                logAnalyticsEvent(
                    this, "FIRBASE_DEFAULT_SKIP"
                )
                openPermissionScreen()
                finish()
            }
        }

        // The banner is added on both paths, with empty callbacks for load and failure.
        val frameLayout = findViewById<LinearLayout>(R.id.adsBanner)
        frameLayout.addView(AHandler.getInstance().getBannerView(this, object : OnBannerAdsIdLoaded {
            override fun onAdsIdFailed() {

            }

            override fun onAdsIdLoaded() {

            }
        }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result of request 1005 moves on, whether or not the role was granted.
        if (requestCode == 1005) {
            openPermissionScreen()
        }
    }

    private fun openPermissionScreen() {
        Prefs(this).setGrantDefault(true)
        startActivity(Intent(this, PermissionActivity::class.java))
        finish()
    }

    override fun setupListeners() {
        setContentView(R.layout.activity_default_number)
    }
}
