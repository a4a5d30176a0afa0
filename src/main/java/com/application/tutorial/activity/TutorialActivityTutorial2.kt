/*
 * Second tutorial page, with the same banner, progress-gated Next button and swallowed back press
 * as page 1. Next goes straight to TutorialActivityTutorial3 with no ad step, while Prev recreates
 * page 1. Both buttons finish this screen, so moving backward restarts page 1 from scratch,
 * including its progress animation and onboarding check.
 */
package com.application.tutorial.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.application.tutorial.R
import com.application.tutorial.activity.anim.Animatoo
import com.application.tutorial.databinding.ActivityTutorial2Binding
import engine.app.adshandler.AHandler
import engine.app.analytics.logAnalyticsEvent

class TutorialActivityTutorial2 : BaseActivityTutorial() {
    private var binding: ActivityTutorial2Binding?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorial2Binding.inflate(layoutInflater)
        setContentView(binding?.root)
        window.statusBarColor = ContextCompat.getColor(this,R.color.tutorial_status_bar)

        logAnalyticsEvent(this, "TUTORIAL_PAGE2")

        // Next stays disabled through the 2500 ms animation from 10 to 100 and is enabled only in
        // onAnimationEnd.
        binding?.nextButton?.setEnabled(false)
        val progressBar = ObjectAnimator.ofInt(binding?.progressBar, "progress", 10, 100)
        progressBar.setDuration(2500)
        progressBar.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                binding?.nextButton?.setEnabled(false)
            }

            override fun onAnimationEnd(animator: Animator) {
                binding?.nextButton?.setEnabled(true)
            }
        })
        progressBar.start()

        binding?.nextButton?.setOnClickListener(
            View.OnClickListener { view ->
                logAnalyticsEvent(this, "TUTORIAL_PAGE2_NEXT")
                // This is a direct start, unlike on pages 1 and 3, so no interstitial runs between
                // pages 2 and 3.
                startActivity(
                    Intent(
                        this,
                        TutorialActivityTutorial3::class.java
                    )
                )
                Animatoo.applyForwardTransition(this)
                finish()
            })

        binding?.prevButton?.setOnClickListener(
            View.OnClickListener { view ->
                logAnalyticsEvent(this, "TUTORIAL_PAGE2_PREV")
                // Starts a fresh page 1 rather than returning to an existing one, since page 1
                // finished itself when it was left.
                startActivity(
                    Intent(
                        this,
                        TutorialActivityTutorial::class.java
                    )
                )
                Animatoo.applyBackTransition(this)
                finish()
            })

        val ViewEngine = AHandler.getInstance().getBannerView(
            this, "Onboard_2"
        )

        // ad_container exists only once setContentView has run, so this must stay after it.
        findViewById<LinearLayout>(R.id.ad_container).addView(ViewEngine)

        // Back is swallowed; only Prev moves to the earlier page.
        onBackPressedDispatcher.addCallback(this,object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {

            }

        })

    }
}
