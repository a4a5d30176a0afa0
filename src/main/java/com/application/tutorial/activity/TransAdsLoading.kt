/*
 * Interstitial step between tutorial pages. It reads the target page key from the
 * "tutorial_activity" extra and shows a full-screen ad when the user is not ad-free and is online,
 * then opens that page and finishes. Three paths reach openTutorial: the ad callback, a back
 * press, and onResume when GCMPreferences reports shouldResumeTutorial. Without an ad, it opens
 * the page at once from onCreate.
 */
package com.application.tutorial.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import com.application.tutorial.activity.anim.Animatoo
import com.application.tutorial.databinding.TransAdsActivityBinding
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent
import engine.app.fcm.GCMPreferences
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

class TransAdsLoading : BaseActivityTutorial() {
    private var binding: TransAdsActivityBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TransAdsActivityBinding.inflate(layoutInflater)
        val loading = GCMPreferences(this)
        // The trans-ads flag is cleared on entry and again before each exit driven by the ad or by
        // onResume.
        loading.setTransAdsFlag(false)
        setContentView(binding?.root)
        logAnalyticsEvent(this, "TUTORIAL_PAGE")

        if(!Slave.isAdFree(this) && Utils.isNetworkAvailable(this)){
            AHandler.getInstance().showFullAds(this, EngineAnalyticsConstant.FULL_ADS_TUTORIAL) {
                proceedAfterAd()
            }
        }else{
            openTutorial()
        }

        // Back does not return to the previous page; it skips ahead to the requested tutorial
        // page.
        onBackPressedDispatcher.addCallback(this,object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                handleBackPressed()

            }

        })
    }

    private fun handleBackPressed() {

        openTutorial()
    }

    private fun proceedAfterAd() {
        println("TransAdsLoading.onResume olololoaaa>>>>> dddddd")
        GCMPreferences(this).setTransAdsFlag(false)
        openTutorial()
    }

    override fun onResume() {
        super.onResume()

        println("TransAdsLoading.onResume olololoaaa>>>>> aaaaa")
        if (GCMPreferences(this).shouldResumeTutorial()) {
            println("TransAdsLoading.onResume olololoaaa>>>>> bbbbb")
            GCMPreferences(this).setTransAdsFlag(false)
            openTutorial()
        } else {
            println("TransAdsLoading.onResume olololoaaa>>>>> cccc")
        }


    }

    private fun openTutorial() {
        val activityName = intent.getStringExtra("tutorial_activity")
        Log.d(TAG, "onOpenTutorial A15 : $activityName")
        // A missing extra becomes an empty key, so fromValue returns null; tutorial pages 1 and 3
        // pass the SECOND and FOURTH keys here.
        val activityDetails = ActivityEnum.fromValue(activityName?:"")
        startActivity(Intent(this,activityDetails?.activityClass))
        Animatoo.applyForwardTransition(this)
        // Finishing removes this screen from the back stack.
        finish()
    }

    companion object {
        private const val TAG = "TransAdsLoading"
    }
}
