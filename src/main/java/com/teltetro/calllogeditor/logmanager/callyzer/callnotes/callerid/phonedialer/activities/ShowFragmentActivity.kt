/*
 * Hosts one of two fragments, chosen by the type extra: a location screen or the call blocker. It
 * sits under a toolbar that switches between a title and a search field. The search icon, search
 * button and clear button share one onClick handler. searchMode records which bar is showing, so
 * back closes the search bar before it leaves the screen. Text typed into the field runs a search
 * on the block fragment through its async task; for the location fragment the search icon is
 * hidden.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.app.dashboardnew.enums.TabItemsNew
import com.galrifen.callerid.fragments.BlockFragment
import com.app.dashboardnew.fragments.LocationFragmentNew
import com.galrifen.callerid.activities.BaseActivity
import com.galrifen.callerid.R
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent

class ShowFragmentActivity : BaseActivity(), View.OnClickListener {

    private var titleView: TextView? = null
    private var searchInput: EditText? = null
    private var searchBar: RelativeLayout? = null
    private var searchButton: TextView? = null
    private var clearButton: ImageView? = null
    private var searchIcon: ImageView? = null
    private var currentFragment: Fragment? = null
    private var searchMode = false

    /**
     * showTitleBar and showSearchBar set the same four views to opposite visibilities, so one of
     * them has to accompany each change of searchMode.
     */
    private fun showTitleBar() {
        searchButton?.visibility = View.GONE
        searchBar?.visibility = View.GONE
        titleView?.visibility = View.VISIBLE
        searchIcon?.visibility = View.VISIBLE
    }

    private fun showSearchBar() {
        searchButton?.visibility = View.VISIBLE
        searchBar?.visibility = View.VISIBLE
        titleView?.visibility = View.GONE
        searchIcon?.visibility = View.GONE
    }

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.Q2))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        titleView = findViewById(R.id.h)
        searchBar = findViewById(R.id.d4)
        searchInput = findViewById(R.id.h4)
        searchButton = findViewById<TextView>(R.id.o)?.apply {
            setOnClickListener(this@ShowFragmentActivity)
        }
        clearButton = findViewById<ImageView>(R.id.B1)?.apply {
            setOnClickListener(this@ShowFragmentActivity)
        }
        searchIcon = findViewById<ImageView>(R.id.z1)?.apply {
            setOnClickListener(this@ShowFragmentActivity)
        }

        findViewById<LinearLayout>(R.id.e).addView(getBannerAdView(EngineAnalyticsConstant.showFragmentPageId))

        // type must be the exact name of a TabItemsNew constant, because valueOf throws on any
        // other string. Only MOBILE_LOCATOR and CALLBLOCKER get a fragment, and a missing extra
        // closes the screen.
        if (intent.hasExtra("type")) {
            val type = intent.getStringExtra("type")
            when (TabItemsNew.valueOf(type!!)) {
                TabItemsNew.MOBILE_LOCATOR -> {
                    currentFragment = LocationFragmentNew.newInstance(0)
                    titleView?.text = getString(R.string.mobile_locator)
                    searchIcon?.visibility = View.GONE
                }
                TabItemsNew.CALLBLOCKER -> {
                    // The block fragment receives all of this activity's extras as its arguments.
                    currentFragment = BlockFragment().apply {
                        arguments = intent.extras
                    }
                    titleView?.text = getString(R.string.q)
                    searchIcon?.visibility = View.VISIBLE
                }
                else -> finish()
            }
            replaceFragment(currentFragment, false, R.id.q0)
        } else finish()

        // Each change of text, including a clear through setText(null), starts a new search task
        // on the block fragment with the current string, so clearing searches for an empty string;
        // the location fragment gets no search.
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (currentFragment is BlockFragment) {
                        logAnalyticsEvent(this@ShowFragmentActivity, "CALL_BLOCKER_SEARCH")
                        BlockFragment.Companion.SearchAsyncTask(currentFragment!! as BlockFragment, s.toString()).execute()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun setupListeners() {
        setContentView(R.layout.activity_show_fragment)
    }

    /**
     * While searching, back only closes the search bar and empties the field, which also runs an
     * empty search; a second back leaves.
     */
    override fun onBackPressed() {
        if (searchMode) {
            searchMode = false
            showTitleBar()
            searchInput?.setText(null)
        } else
            super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The search icon opens the field, sets searchMode and focuses the input for typing.
            R.id.z1 -> {
                showSearchBar()
                toggleKeyboard()
                searchMode = true
                searchInput?.requestFocus()
            }
            // The search button closes the bar the same way back does, and also hides the
            // keyboard.
            R.id.o -> {
                showTitleBar()
                searchMode = false
                hideKeyBoardFromFocus()
                searchInput?.setText(null)
            }
            // Clear empties the field but stays in search mode.
            R.id.B1 -> searchInput?.setText(null)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up goes through onBackPressed, so an open search bar closes first.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
