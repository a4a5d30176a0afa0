/*
 * Builds a card that charts one package's usage as bars over a period chosen in a spinner.
 * createView stores the activity and package name and inflates the card. If the phone-state and
 * usage permissions are held, it wires the spinner and chart; otherwise it shows a button that
 * asks for those permissions. Each spinner selection creates a presenter whose view callback turns
 * the returned timeline into bar entries and draws them through the companion helpers. createView
 * must run first, because the fetches read the activity and package name it stores.
 */
package com.galrifen.callerid.autoscroll

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.galrifen.callerid.R
import com.galrifen.callerid.appusages.AppData
import com.galrifen.callerid.appusages.AppUsageContract
import com.galrifen.callerid.appusages.AppUsagePresenter
import com.galrifen.callerid.appusages.AppUtils
import com.galrifen.callerid.appusages.DataHolder
import com.galrifen.callerid.appusages.DataManager
import com.galrifen.callerid.appusages.Monitor
import com.galrifen.callerid.utils.MyAxisValueFormatter
import com.galrifen.callerid.utils.PermissionUtils
import com.galrifen.callerid.utils.UpdateUtils

/**
 * Acts as its own spinner listener, so all chart updates start from a spinner selection.
 */
class ScrollAppUses : AdapterView.OnItemSelectedListener {
    private var packageName: String? = null
    private var barChart: BarChart? = null
    private var emptyView: TextView? = null
    private var spinner: Spinner? = null
    private var presenter: AppUsageContract.Presenter? = null
    private var activity: Activity? = null

    /**
     * Spinner index used when no DataHolder is given; it indexes the entries of
     * R.array.app_uses_array.
     */
    private var initialPosition = 3 // Default

    /**
     * Last spinner index, passed to the presenter as the period to fetch.
     */
    private var selectedPosition = initialPosition

    /**
     * Sets chart styling once. The `!!` on the axes means barChart must already have been found by
     * initViews, or this throws.
     */
    private fun setupChart() {
        barChart?.description?.setEnabled(false)
        barChart?.setPinchZoom(false)
        barChart?.setDrawBarShadow(false)
        barChart?.setDrawGridBackground(false)
        barChart?.setExtraOffsets(2F, 0F, 0F, 10F)

        val xAxis = barChart?.xAxis!!
        xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
        }
        barChart?.axisLeft?.setDrawGridLines(false)
        barChart?.animateY(1500)
        barChart?.legend?.isEnabled = false

        val axisLeft = barChart?.axisLeft!!
        // Only the left axis shows labels, formatted by MyAxisValueFormatter.
        barChart?.axisRight?.setDrawLabels(false)
        axisLeft.valueFormatter = MyAxisValueFormatter()
    }

    /**
     * Finds the chart views, then fills the spinner only when DataManager reports permission.
     * Without it the spinner stays empty, no selection fires, and no data is fetched.
     */
    private fun initViews(ScrollAppUses: View, initialDataHolder: DataHolder?) {
        emptyView = ScrollAppUses.findViewById(R.id.chart_empty_view)
        barChart = ScrollAppUses.findViewById(R.id.chart)
        spinner = ScrollAppUses.findViewById(R.id.spinner)


        if (DataManager.getInstance().hasPermission(activity)) {
            val events = activity?.resources?.getStringArray(R.array.app_uses_array)
            val myAdapter = ArrayAdapter(
                activity!!, R.layout.datausage_header, events!!
            )
            spinner?.adapter = myAdapter
            // The listener is set before setSelection so that the initial selection reaches
            // onItemSelected and starts the first fetch.
            spinner?.onItemSelectedListener = this@ScrollAppUses

            // A saved holder overrides both positions; for example, selectedIndex 1 sets both to 1
            // and selects the second entry.
            initialDataHolder?.let {
                val index = it.selectedIndex
                selectedPosition = index
                initialPosition = index
                spinner?.setSelection(index)

            } ?: run {
                spinner?.setSelection(selectedPosition)

            }
        }
        setupChart()

    }

    /**
     * Replaces the empty view with the chart and draws one data set with values hidden. A bar
     * width of 0.5 fills half of each x step, and touch, drag and scaling are turned off.
     */
    private fun drawBarChart(list: ArrayList<BarEntry>) {
        barChart?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        val barDataSet = BarDataSet(list, "Uses Data")
        barDataSet.setColors(*UpdateUtils.CHART_COLORS)

        barDataSet.setDrawValues(false)
        val data = BarData(barDataSet)
        data.barWidth = 0.5f
        barChart?.data = data
        barChart?.setFitBars(true)
        barChart?.setTouchEnabled(false)
        barChart?.setDragEnabled(false)
        barChart?.setScaleEnabled(false)
        barChart?.invalidate()

    }

    fun createView(
        activity: Activity?,
        layoutInflater: LayoutInflater,
        packageName: String,
        initialDataHolder: DataHolder?
    ): View? {
        this@ScrollAppUses.activity = activity
        this@ScrollAppUses.packageName = packageName

        // Inflated with no parent and not attached, so the caller must add the returned view to
        // its own container.
        val ScrollAppUses =
            layoutInflater.inflate(R.layout.card_app_uses, null, false)
        ScrollAppUses?.let {
            val progressLayout = it.findViewById<LinearLayout>(R.id.progress_layout)
            val connectPremiumVersionLayout = it.findViewById<LinearLayout>(R.id.connect_premium_version_layout)
            val buttonLayout = it.findViewById<LinearLayout>(R.id.permission_layout)
            val buttonLayoutConnectPremium = it.findViewById<LinearLayout>(R.id.connect_premium_button_layout)
            val permissionButton = it.findViewById<Button>(R.id.permission_button)

            // Starting state: progress shown, premium and permission layouts hidden.
            progressLayout?.visibility = View.VISIBLE
            connectPremiumVersionLayout?.visibility = View.GONE
            buttonLayout?.visibility = View.GONE

            // Both permissions are needed to build the chart. Otherwise the premium button layout
            // is shown, and its permission button starts the request flow.
            if (AppUtils.hasPhoneStatePermission(activity) && Monitor.hasUsagePermission()) {
                initViews(it, initialDataHolder)
            } else {
                buttonLayoutConnectPremium?.visibility = View.VISIBLE

                permissionButton?.setOnClickListener {
                    requestUsageAccess(activity, it)
                }
            }
        }
        return ScrollAppUses
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spinner -> {
                selectedPosition = position
                // A new presenter is built on every selection. Only showTimeline does any work;
                // showAppData and showProgress are empty.
                presenter = AppUsagePresenter(object : AppUsageContract.View {
                    override fun showAppData(appData: AppData?, dataViewId: Int, dataUsageViewId: Int) {

                    }
                    override fun showTimeline(dataRecordModels: List<List<AppData>>?) {
                        val entries = ArrayList<BarEntry>()
                        // The timeline list must not be null here, or `!!` throws.
                        val size = dataRecordModels!!.size
                        if (size > 0) {
                            for (i in 0 until size) {
                                val dailyEntryList = dataRecordModels[i]

                                // The first element's usage is taken as rx, or 0 when the day has
                                // no first element.
                                val rx =
                                    if (dailyEntryList.isNotEmpty() && dailyEntryList[0] != null) {
                                        dailyEntryList[0].usage
                                    } else {
                                        0L
                                    }

                                val tx =
                                    if (dailyEntryList.size >= 2 && dailyEntryList[1] != null) {
                                        dailyEntryList[1].usage
                                    } else {
                                        0L
                                    }

                                // Each day becomes one bar of tx minus rx at x = day index; for
                                // example, rx 200 and tx 500 on day 2 give a bar of 300 at x 2. A
                                // day where either value is 0 is skipped, leaving a gap at its
                                // index. If every day is skipped, an empty chart is still drawn.
                                val total = tx - rx
                                if (rx > 0 && tx > 0)
                                    entries.add(BarEntry(i.toFloat(), total.toFloat()))

                            }
                            updateChart(this@ScrollAppUses, entries)
                        } else {
                            // With no days at all, the chart is hidden and the empty view is shown
                            // instead.
                            getBarChart(this@ScrollAppUses)?.visibility = View.GONE
                            getEmptyView(this@ScrollAppUses)?.visibility = View.VISIBLE
                        }
                    }

                    override fun showProgress() {

                    }
                })
                // Usage is fetched, then the timeline, both for the same activity, package and
                // period index.
                presenter?.fetchAppUsage(
                    activity,
                    packageName,
                    selectedPosition
                )
                presenter?.fetchAppTimeline(
                    activity,
                    packageName,
                    selectedPosition
                )
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    companion object {
        /**
         * Companion helpers reach the private members of the instance passed in; the anonymous
         * view callback uses them.
         */
        private fun getBarChart(ScrollAppUses: ScrollAppUses): BarChart? {
            return ScrollAppUses.barChart
        }

        private fun getEmptyView(ScrollAppUses: ScrollAppUses): TextView? {
            return ScrollAppUses.emptyView
        }

        private fun updateChart(ScrollAppUses: ScrollAppUses, list: ArrayList<BarEntry>) {
            ScrollAppUses.drawBarChart(list)
        }

        /**
         * Asks for the phone-state permission first, with code 171, and stops there. Once that
         * permission is held, it opens the usage-access settings with request code 77 and shows
         * the explanation screen a second later. Any exception thrown while starting the settings
         * screen is only printed.
         */
        private fun requestUsageAccess(activity: Activity?, view: View) {
            if (!AppUtils.hasPhoneStatePermission(activity)) {
                AppUtils.requestPhonePermissions(activity, 171)
                return
            }

            try {
                activity?.startActivityForResult(Intent("android.settings.USAGE_ACCESS_SETTINGS"), 77)
                // Handler() binds to the calling thread's looper; here that is the click handler's
                // thread.
                Handler().postDelayed({
                    showUsagePermissionMessage(activity)
                }, 1000)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        private fun showUsagePermissionMessage(activity: Activity?) {
            PermissionUtils.startPermissionActivity(activity,activity?.resources?.getString(R.string.accessibility_message_usage))
        }
    }
}
