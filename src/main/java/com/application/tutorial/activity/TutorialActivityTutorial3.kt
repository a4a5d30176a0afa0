/*
 * Third tutorial page, built like page 2 with banner Onboard_3, a progress-gated Next and a
 * swallowed back press. Next logs an event and routes through TransAdsLoading with the fourth
 * page's key, so an ad may be shown before page 4. Prev goes directly to a new page 2 with no ad.
 * Either button finishes this page, so tutorial pages do not pile up on the stack.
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
import com.application.tutorial.databinding.ActivityTutorial3Binding
import engine.app.adshandler.AHandler
import engine.app.analytics.logAnalyticsEvent

class TutorialActivityTutorial3 : BaseActivityTutorial() {
    private var binding: ActivityTutorial3Binding?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorial3Binding.inflate(layoutInflater)
        setContentView(binding?.root)
        window.statusBarColor = ContextCompat.getColor(this,R.color.tutorial_status_bar)

        logAnalyticsEvent(this, "TUTORIAL_PAGE3")

        // Next is disabled before the animation starts and again in onAnimationStart, so it can be
        // pressed only once the bar has run from 10 to 100 over 2500 ms.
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
                logAnalyticsEvent(this, "TUTORIAL_PAGE3")
                // TransAdsLoading maps the FOURTH key through ActivityEnum to
                // TutorialActivityTutorial4 after its ad step.
                startActivity(
                    Intent(this, TransAdsLoading::class.java).putExtra(
                        "tutorial_activity",
                        ActivityEnum.FOURTH_TUTORIAL_ACTIVITY.tutorialKey
                    )
                )
                Animatoo.applyForwardTransition(this)
                finish()
            })

        binding?.prevButton?.setOnClickListener(
            View.OnClickListener { view ->
                logAnalyticsEvent(this, "TUTORIAL_PAGE3_PREV")
                // Creates a new page 2, which restarts its progress animation and disables its
                // Next button again.
                startActivity(
                    Intent(
                        this,
                        TutorialActivityTutorial2::class.java
                    )
                )
                Animatoo.applyBackTransition(this)
                finish()
            })

        val ViewEngine = AHandler.getInstance().getBannerView(
            this, "Onboard_3"
        )

        findViewById<LinearLayout>(R.id.ad_container).addView(ViewEngine)

        // The empty handler consumes back presses, so they neither close nor leave the tutorial.
        onBackPressedDispatcher.addCallback(this,object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {

            }

        })

    }
}
