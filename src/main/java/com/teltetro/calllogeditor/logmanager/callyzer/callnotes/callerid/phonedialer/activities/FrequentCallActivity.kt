/*
 * Lists the calls held in SingleTonList's recents in a RecyclerView, with a banner ad and an up
 * button that closes the screen. setupListeners sets the layout here, so the findViewById calls in
 * initViews only find views if setupListeners has run first. Tapping a row loads every call for
 * that number through RecentsHelper and opens CallDetailsActivity with that list and the row's
 * photo URI, but only when at least one call comes back.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.content.Intent
import android.util.Log
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.callerid.activities.CallDetailsActivity
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.adapter.FrequentCallAdapter
import com.galrifen.callerid.helpers.RecentsHelper
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.helpers.SingleTonList
import com.galrifen.callerid.models.RecentCall
import com.galrifen.callerid.activities.BaseActivity
import com.galrifen.callerid.R
import engine.app.analytics.EngineAnalyticsConstant
import java.util.ArrayList

class FrequentCallActivity : BaseActivity() {

    private var recyclerView: RecyclerView? = null

    override fun setupListeners() {
        setContentView(R.layout.activity_frequent_call)
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The `!!` cannot fail here, because setSupportActionBar has just installed the toolbar as
        // the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        setupAdapter()

        var adcontainer = findViewById<LinearLayout>(R.id.ads_container)

        var bannerAdView =
            getBannerAdView(EngineAnalyticsConstant.FREQUENT_CALL_PAGE)
        adcontainer.addView(bannerAdView)
    }

    private fun setupAdapter() {
        // Nothing is queried here; the screen shows whatever recents list is currently stored in
        // the shared singleton.
        var singleTonList = SingleTonList.getInstance()
        val recentCalls = singleTonList?.recents

        val frequentCallAdapter =
            FrequentCallAdapter(this) { recentCall ->
                onCallItemClicked(this, recentCall)
            }
        recyclerView?.adapter = frequentCallAdapter
        frequentCallAdapter.submitList(recentCalls)
    }

    private fun onCallItemClicked(activity: FrequentCallActivity, recentCall: RecentCall) {
        val recentHelper = RecentsHelper(activity)
        // When the lookup by phone number returns no calls, the tap does nothing.
        val calls = recentHelper.getCallsForNumber(recentCall.phoneNumber)
        Log.d("TAG", "onViewClicked: " + calls.size)
        if (calls.size > 0) {
            activity.openCallDetails(calls, recentCall.photoUri)
        }
    }

    private fun openCallDetails(calls: ArrayList<RecentCall>, photouri: String?) {
        val intent = Intent(this, CallDetailsActivity::class.java)
        // The calls list goes under the CONTACT_PHOTO_LIST key and the photo URI under
        // CONTACT_PHOTO_URI; CallDetailsActivity has to read these same keys.
        intent.putExtra("CONTACT_PHOTO_LIST", calls)
        intent.putExtra("CONTACT_PHOTO_URI", photouri)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes this screen rather than navigating to a parent activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
