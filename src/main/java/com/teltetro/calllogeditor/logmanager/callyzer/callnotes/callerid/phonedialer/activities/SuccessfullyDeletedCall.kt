/*
 * Shows a confirmation screen after calls are deleted. start() packs the number, deletion count
 * and checkbox flag into extras. initViews() builds a title from them, adds a banner ad and logs a
 * page event. The button shows an ad and closes the screen.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.galrifen.callerid.activities.BaseActivity
import com.galrifen.callerid.R
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logEvent2

class SuccessfullyDeletedCall : BaseActivity() {
    override fun initViews() {
        // Extras are read under the same keys start() writes. A missing count reads as 0 and a
        // missing flag as false, which selects the single-number wording below.
        val phoneNumber = intent.getStringExtra("phoneNumber")
        val count = intent.getIntExtra("count", 0)
        val isCheckBoxSelect = intent.getBooleanExtra("isCheckBoxSelect", false)
        
        val tvTitle = findViewById<TextView>(R.id.o4)
        Log.d("SuccessfullyDeletedCall", "initializeViews: $count $phoneNumber $isCheckBoxSelect")
        
        if (phoneNumber == null) finish()
        
        // The title is chosen in order: more than one deletion appends '+others', else the
        // checkbox flag picks the calls-and-contact string, else the call-log sentence is used.
        // For example, count 3, flag false and number 123 give the R.string.x text followed by
        // '123' +2.
        when {
            count > 1 -> {
                val others = count - 1
                if (isCheckBoxSelect) {
                    tvTitle.text = "${resources.getString(R.string.deleted_calls_and_contact)} '$phoneNumber' +$others"
                } else {
                    tvTitle.text = "${resources.getString(R.string.x)} '$phoneNumber' +$others"
                }
            }
            isCheckBoxSelect -> {
                tvTitle.text = "${resources.getString(R.string.deleted_calls_and_contact)} '$phoneNumber'"
            }
            else -> {
                tvTitle.text = "${resources.getString(R.string.deleted_calls_of)} '$phoneNumber' ${resources.getString(R.string.from_your_call_log)}"
            }
        }

        findViewById<Button>(R.id.m5).setOnClickListener {
            showAds()
            finish()
        }

        val nativeAdsContainer = findViewById<LinearLayout>(R.id.e)
        nativeAdsContainer.addView(getBannerAdView(EngineAnalyticsConstant.bannerPageId))
        logEvent2("SUCCESSFULLY_DELETE_PAGE")
    }

    /**
     * Sets the layout that initViews() looks up its views in, so it has to run before initViews().
     */
    override fun setupListeners() {
        setContentView(R.layout.activity_successfully_delete)
    }

    companion object {
        fun start(context: Context, phoneNumber: String, count: Int, isCheckBoxSelect: Boolean) {
            context.startActivity(
                Intent(context, SuccessfullyDeletedCall::class.java)
                    .putExtra("phoneNumber", phoneNumber)
                    .putExtra("count", count)
                    .putExtra("isCheckBoxSelect", isCheckBoxSelect)
            )
        }
    }

}
