/*
 * First tutorial page: it shows a banner and keeps Next disabled until a progress animation ends.
 * Next routes through TransAdsLoading with the second page's key, so an ad may appear before page
 * 2, and then this page finishes.
 */
package com.application.tutorial.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.application.tutorial.R
import com.application.tutorial.activity.anim.Animatoo
import com.application.tutorial.databinding.ActivityTutorial1Binding
import engine.app.adshandler.AHandler
import engine.app.analytics.logAnalyticsEvent
import engine.app.fcm.GCMPreferences
import engine.app.server.v2.SlavePrefs

class TutorialActivityTutorial : BaseActivityTutorial() {
    private var binding: ActivityTutorial1Binding?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorial1Binding.inflate(layoutInflater)
        setContentView(binding?.root)
        window.statusBarColor = ContextCompat.getColor(this,R.color.tutorial_status_bar)
        // etc2 must be non-null here or this throws; any value containing the character 1 clears
        // the onboarding flag.
        if (SlavePrefs.etc2!!.contains("1")) {
            GCMPreferences(this).setOnboardingFlag(false)
        }
        logAnalyticsEvent(this, "TUTORIAL_PAGE")

        binding?.nextButton?.isEnabled = false
        // Animates the bar's progress property from 10 to 100 over 2500 ms; only onAnimationEnd
        // enables Next.
        val progressBar = ObjectAnimator.ofInt(binding?.progressBar , "progress", 10 , 100)
        progressBar.duration = 2500
        progressBar.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                binding?.nextButton?.isEnabled = false
            }

            override fun onAnimationEnd(animator: Animator) {
                binding?.nextButton?.isEnabled = true
            }
        })
        progressBar.start()

        binding?.nextButton?.setOnClickListener { view ->
            logAnalyticsEvent(
                this,
                "TUTORIAL_NEXT"
            )
            startActivity(
                Intent(this, TransAdsLoading::class.java).putExtra(
                    "tutorial_activity",
                    ActivityEnum.SECOND_TUTORIAL_ACTIVITY.tutorialKey
                )
            )
            Animatoo.applyForwardTransition(this)
            finish()
        }

        // The banner is requested under the placement name Onboard_1 and then placed in
        // ad_container.
        val ViewEngine = AHandler.getInstance().getBannerView(
            this, "Onboard_1"
        )

        // This works only after setContentView, since ad_container lives in the inflated layout.
        findViewById<LinearLayout>(R.id.ad_container).addView(ViewEngine)

        // An enabled callback with an empty body swallows back presses, so the system back gesture
        // never leaves this page.
        onBackPressedDispatcher.addCallback(this,object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {

            }

        })
    }
}
