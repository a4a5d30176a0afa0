/*
 * Shows the final tutorial page, where a progress bar fills over 2.5 seconds and only then enables
 * the next button. Tapping next or pressing back both run completeTutorial, which raises the
 * stored tutorial count, sends a local broadcast and closes the page. The previous button instead
 * reopens the earlier tutorial page with a back transition. A banner view is also added to the ad
 * container.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.application.tutorial.R
import com.application.tutorial.activity.anim.Animatoo
import com.application.tutorial.databinding.ActivityTutorial4Binding

import engine.app.adshandler.AHandler
import engine.app.analytics.trackEvent
import engine.app.fcm.GCMPreferences

class TutorialActivityTutorial4 : BaseActivityTutorial() {
    private var binding: ActivityTutorial4Binding? = null
    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        binding = ActivityTutorial4Binding.inflate(layoutInflater)
        setContentView(binding!!.root)
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar))
        trackEvent(this,"TUTORIAL_PAGE3")
        binding?.nextButton?.isEnabled=false
        // Animates the bar's progress property from 10 to 100 by reflection, so it goes through
        // the bar's setProgress.
        val animation1: ObjectAnimator = ObjectAnimator.ofInt(
            binding?.progressBar,
            "progress",
            10,
            100
        )
        animation1.setDuration(2500)
        // Keep the next button disabled until the progress animation has finished
        animation1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding?.nextButton?.isEnabled=true
            }

            // Disables the button again on every start, so a restarted animation also blocks it
            // until it ends.
            override fun onAnimationStart(animation: Animator) {
                binding?.nextButton?.isEnabled=false
            }
        })

        animation1.start()
        binding?.nextButton?.setOnClickListener { v: View? ->
            trackEvent(this,"TUTORIAL_PAGE4")
            completeTutorial()
        }
        // The earlier page is started and this one finished, so the two pages are not stacked; the
        // back transition must follow startActivity to replace its default animation.
        binding?.prevButton?.setOnClickListener { v: View? ->
            trackEvent(this,"TUTORIAL_PAGE3_PREV")
            startActivity(Intent(this, TutorialActivityTutorial3::class.java))
            Animatoo.applyBackTransition(this)
            finish()
        }
        findViewById<LinearLayout>(R.id.ad_container).addView(    AHandler.getInstance().getBannerView(this,"Onboard_4"))
        // Enabled from the start, so system back completes the tutorial even while the progress
        // animation still runs and next is disabled.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                completeTutorial()
            }
        })
    }

    /**
     * For example, a stored count of 2 becomes 3. The count is updated before the broadcast is
     * sent, and only receivers registered with LocalBroadcastManager for this action string get
     * it.
     */
    private fun completeTutorial() {
        val gcmPreferences = GCMPreferences(this)
        gcmPreferences.setTutorialCount(
            gcmPreferences.getTutorialCount() + 1
        )
        val broadcastIntent = Intent("Tutorial_Mapper_For_App")
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
        finish()
    }
}
