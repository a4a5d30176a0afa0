/*
 * Runs a three-page onboarding pager and then forwards to PermissionActivity. Page changes,
 * whether swiped or driven by the Next button, go through showPage() to update the indicator
 * images and the button text. Leaving the tutorial goes through navigateTo(), which passes any
 * click_type, click_value and PackageName extras this activity was launched with on to the next
 * screen and always adds the launch full-ads extra. Only finishing via Next records completion in
 * Prefs; Skip leaves it unset.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.app.autocallrecorder.views.OnBoardingViewPager
import com.galrifen.callerid.activities.PermissionActivity
import com.galrifen.callerid.engine.AppMapperConstant
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter.TutorialAdapter
import com.galrifen.callerid.utils.Prefs
import com.galrifen.callerid.R

class Tutorial : AppCompatActivity() {
    private var viewPager: OnBoardingViewPager? = null
    private var nextButton: Button? = null
    private var skipView: TextView? = null
    private var title: TextView? = null
    /**
     * l1 to l3 are the three page indicators; the current page gets drawable L and the others get
     * M.
     */
    private var l1: ImageView? = null
    private var l2: ImageView? = null
    private var l3: ImageView? = null

    /**
     * Positions outside 0 to 2 change nothing. Page 2 does not set the button text, so the button
     * keeps whatever text the earlier page set.
     */
    private fun showPage(pos: Int) {
        when (pos) {
            0 -> {
                nextButton!!.text = resources.getString(R.string.tutorial_next)
                l1!!.setImageDrawable(getResources().getDrawable(R.drawable.L))
                l2!!.setImageDrawable(getResources().getDrawable(R.drawable.M))
                l3!!.setImageDrawable(getResources().getDrawable(R.drawable.M))
                skipView!!.visibility = View.VISIBLE
            }
            1 -> {
                nextButton!!.text = resources.getString(R.string.tutorial_next)
                l2!!.setImageDrawable(getResources().getDrawable(R.drawable.L))
                l1!!.setImageDrawable(getResources().getDrawable(R.drawable.M))
                l3!!.setImageDrawable(getResources().getDrawable(R.drawable.M))
                skipView!!.visibility = View.VISIBLE
            }
            2 -> {
                l3!!.setImageDrawable(getResources().getDrawable(R.drawable.L))
                l1!!.setImageDrawable(getResources().getDrawable(R.drawable.M))
                l2!!.setImageDrawable(getResources().getDrawable(R.drawable.M))
                skipView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Forwards the launch click extras to the target, adds the full-ads launch value, and finishes
     * this activity so Back does not return to the tutorial.
     */
    private fun startWithClick(
        targetActivity: Class<*>,
        ClickType: String?,
        ClickValue: String?,
        packgeName: String?
    ) {
        startActivity(
            Intent(this, targetActivity).putExtra("click_type", ClickType)
                .putExtra("click_value", ClickValue).putExtra("PackageName", packgeName)
                .putExtra(AppMapperConstant.getInstance().fullAdsTypeKey, AppMapperConstant.getInstance().launchValue)
        )
        finish()
    }

    /**
     * Both click_type and click_value must be non-null for them to be forwarded; PackageName may
     * be null. If starting the activity throws, it tries once more with only the full-ads extra.
     */
    fun navigateTo(targetActivity: Class<*>) {
        val intent: Intent = getIntent()
        val clickType: String? = intent.getStringExtra("click_type")
        val clickValue: String? = intent.getStringExtra("click_value")
        val packgeName: String? = intent.getStringExtra("PackageName")
        try {
            if (clickType != null && clickValue != null) startWithClick(
                targetActivity,
                clickType,
                clickValue,
                packgeName
            )
            else {
                val intent1 = Intent(this, targetActivity)
                intent1.putExtra(AppMapperConstant.getInstance().fullAdsTypeKey, AppMapperConstant.getInstance().launchValue)
                startActivity(intent1)
                finish()
            }
        } catch (e: Exception) {
            startActivity(
                Intent(this, targetActivity)
                    .putExtra(AppMapperConstant.getInstance().fullAdsTypeKey, AppMapperConstant.getInstance().launchValue)
            )
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        // h2 is the Skip control; it leaves for PermissionActivity without marking the tutorial
        // complete.
        skipView = findViewById(R.id.h2)
        if (skipView != null) skipView?.setOnClickListener(View.OnClickListener {
            navigateTo(
                PermissionActivity::class.java
            )
        })
        l1 = findViewById(R.id.a2)
        l2 = findViewById(R.id.b2)
        l3 = findViewById(R.id.c2)
        title = findViewById(R.id.d5)
        nextButton = findViewById(R.id.z)
        viewPager = findViewById(R.id.v5)
        // The adapter is given a page count of 3, matching the three cases handled by showPage()
        // and by the Next button.
        val adapter = TutorialAdapter(supportFragmentManager, 3)
        viewPager?.adapter = adapter
        viewPager?.setPagingEnabled(true)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the indicators in step when the user swipes instead of pressing Next.
            override fun onPageSelected(position: Int) {
                showPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Next advances page 0 to 1 and page 1 to 2; on any other page it leaves the tutorial.
        if (nextButton != null) {
            nextButton!!.setOnClickListener {
                if (viewPager != null && viewPager!!.currentItem == 0) {
                    viewPager!!.currentItem = 1
                    showPage(1)
                } else if (viewPager != null && viewPager!!.currentItem == 1) {
                    viewPager!!.currentItem = 2
                    showPage(2)

                } else {
                    Log.d("TAG", "onCreate: ")
                    navigateTo(PermissionActivity::class.java)
                    // This runs after navigateTo() even though that calls finish(), because
                    // finish() only schedules closing, so the flag is still saved.
                    Prefs(this).setTutorialComplete(true)
                }
            }
        }
    }

}
