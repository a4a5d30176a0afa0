/*
 * Builds a panel for one app package that charts how often it was used across a chosen period.
 * createView inflates the layout and shows only the usage section. It then binds the chart or
 * shows a permission prompt, depending on the phone-state and usage-access checks. bindViews fills
 * the period spinner, whose selection events reach onItemSelected. There each selection creates a
 * presenter whose callback turns timeline buckets into bars, then fetches data for the chosen
 * index. The activity and package name stored by createView are reused by every later fetch.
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
import com.galrifen.callerid.appusages.AppData
import com.galrifen.callerid.appusages.AppUsageContract
import com.galrifen.callerid.appusages.AppUsagePresenter
import com.galrifen.callerid.appusages.AppUtils
import com.galrifen.callerid.appusages.DataHolder
import com.galrifen.callerid.appusages.DataManager
import com.galrifen.callerid.appusages.Monitor
import com.galrifen.callerid.utils.PermissionUtils
import com.galrifen.callerid.utils.UpdateUtils

class ScrollAppOpen : AdapterView.OnItemSelectedListener {

    private var emptyText: TextView? = null
    private var chart: BarChart? = null
    private var spinner: Spinner? = null
    private var packageName: String? = null
    private var activity: Activity? = null
    private var presenter: AppUsageContract.Presenter? = null
    /**
     * Index 3 is used until a DataHolder supplies a saved one.
     */
    private var savedSelection: Int = 3
    /**
     * The index passed to the presenter; each spinner selection overwrites it.
     */
    private var defaultSelection: Int = 3

    fun createView(
        a: Activity?,
        inflater: LayoutInflater,
        mPackageName: String,
        holder: DataHolder?
    ): View? {
        activity = a
        packageName = mPackageName
        val viewGroup1 = inflater.inflate(
            2131558941,
            null,
            false
        )
        if (viewGroup1 != null) {
            val linearLayout1 =
                viewGroup1.findViewById<View>(2131363159) as LinearLayout?
            val linearLayout2 =
                viewGroup1.findViewById<View>(2131363169) as LinearLayout?
            val linearLayout3 =
                viewGroup1.findViewById<View>(2131363171) as LinearLayout?
            val linearLayout4 =
                viewGroup1.findViewById<View>(2131363166) as LinearLayout?
            val button = viewGroup1.findViewById<View>(2131362199) as Button?
            val view2 = linearLayout1
            view2?.setVisibility(View.GONE)
            val view3 = linearLayout2
            view3?.setVisibility(View.GONE)
            val view4 =
                linearLayout3
            view4?.setVisibility(View.VISIBLE)
            // Phone-state permission is checked first; only when it is held does usage access
            // decide between binding the chart and showing the prompt. Both prompt branches wire
            // the same click handler.
            if (!AppUtils.hasPhoneStatePermission(a)) {
                val linearLayout6 =
                    linearLayout4
                linearLayout6?.setVisibility(View.VISIBLE)
                button?.setOnClickListener { view -> onUsageAccessClick(a, view) }
            } else if (Monitor.hasUsagePermission()) {
                bindViews(viewGroup1, holder)
            } else {
                val linearLayout5 =
                    linearLayout4
                linearLayout5?.setVisibility(View.VISIBLE)
                button?.setOnClickListener { view -> onUsageAccessClick(a, view) }
            }
        }
        return viewGroup1
    }

    /**
     * Without phone-state permission this requests it with code 171. Otherwise it opens the usage
     * access settings for result 77 and, 1000 ms later, calls requestUsageAccessPermission.
     */
    private fun onUsageAccessClick(activity: Activity?, view: View) {
        if (!AppUtils.hasPhoneStatePermission(activity)) {
            AppUtils.requestPhonePermissions(activity, 171)
        } else {
            try {
                // With a null activity nothing is started, but the delayed call is still posted
                // and receives null.
                if (activity != null) {
                    activity.startActivityForResult(
                        Intent("android.settings.USAGE_ACCESS_SETTINGS"),
                        77
                    )
                }
                Handler().postDelayed(Runnable {
                    requestUsageAccessPermission(
                        activity
                    )
                },
                    1000
                )
            } catch (exception: Exception) {
                // A failure to start the settings screen is printed and swallowed, so the click
                // simply has no effect.
                exception.printStackTrace()
            }
        }
    }

    private fun bindViews(viewGroup: View, holder: DataHolder?) {
        emptyText = viewGroup.findViewById(2131364057)
        chart = viewGroup.findViewById(2131362425)
        spinner = viewGroup.findViewById(2131363867)
        // The spinner is filled and listened to only when DataManager reports permission;
        // otherwise the chart is configured but no fetch is ever triggered.
        if (DataManager.getInstance().hasPermission(activity)) {
            spinner?.adapter = ArrayAdapter(
                activity!!,
                2131558947,
                activity?.resources?.getStringArray(2130903052)!!
            )
            spinner?.setOnItemSelectedListener(this)
            // A holder's index becomes both the saved and the current selection, so the restored
            // period is what gets fetched.
            if (holder != null) {
                savedSelection = holder.selectedIndex
                defaultSelection = savedSelection
                spinner?.setSelection(savedSelection)
            } else {
                spinner?.setSelection(defaultSelection)
            }
        }
        // Runs whether or not the spinner was bound, so the chart is always styled.
        configureChart()
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, j: Long) {
        if (adapterView != null) {
            // Only events from the spinner with this view id start a fetch.
            if (adapterView.id == 2131363867) {
                defaultSelection = i
                // A new presenter is built on each selection, then asked for both the timeline and
                // the usage of the package at the chosen index.
                presenter = AppUsagePresenter(object : AppUsageContract.View {

                    // Each outer element is one bucket, drawn as a bar at its index whose height
                    // is the count of its second entry. For example, [[a, b with count 4], [c],
                    // [d, e with count 2]] gives bars (0, 4) and (2, 2). Buckets with fewer than
                    // two entries or a null second entry leave a gap.
                    override fun showTimeline(list: List<List<AppData>>?) {
                        val arrayList = ArrayList<BarEntry>()
                        var integer = 0
                        if (list?.size!! > 0) {
                            while (integer < list.size) {
                                val list1 = list.get(integer)
                                if (list1.size >= 2 && list1.get(1) != null) {
                                    val data2 = list1.get(1)
                                    var y = data2!!.count.toFloat()
                                    arrayList.add(BarEntry(integer.toFloat(), y))
                                }
                                ++integer
                            }
                            // Returning here keeps the empty-state lines below for an empty list
                            // only.
                            showBarData(arrayList)
                            return
                        }
                        chart?.visibility = View.GONE
                        emptyText?.visibility = View.VISIBLE
                    }

                    override fun showNoData() {
                    }

                    override fun showAppData(data: AppData?, i: Int, i2: Int) {

                    }
                })
                (presenter as AppUsagePresenter).fetchAppTimeline(
                    activity,
                    packageName,
                    defaultSelection
                )
                presenter?.fetchAppUsage(activity, packageName, defaultSelection)
            }
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}

    /**
     * Shows the chart again in place of the empty text, since an earlier empty result may have
     * hidden it.
     */
    private fun showBarData(arrayList: ArrayList<BarEntry>?) {
        chart?.visibility = View.VISIBLE
        emptyText?.visibility = View.GONE
        var barDataSet = BarDataSet(arrayList, "Count Data")
        barDataSet.setColors(*UpdateUtils.CHART_COLORS)
        barDataSet.setDrawValues(false)
        val barData = BarData(barDataSet)
        // With bars at whole-number x values, a width of 0.5 leaves equal gaps between them, and
        // fitting pads the axis so edge bars are not clipped.
        barData.setBarWidth(0.5f)
        chart?.setData(barData)
        chart?.setFitBars(true)
        // Touch, drag and scaling are all off, so the chart is display-only.
        chart?.setTouchEnabled(false)
        chart?.setDragEnabled(false)
        chart?.setScaleEnabled(false)
        chart?.invalidate()
    }

    /**
     * Only styles the chart and does not depend on data being set, so it can run before any fetch.
     */
    private fun configureChart() {
        chart?.getDescription()?.setEnabled(false)
        chart?.setPinchZoom(false)
        chart?.setDrawBarShadow(false)
        chart?.setDrawGridBackground(false)
        chart?.setExtraOffsets(2.0f, 0.0f, 0.0f, 10.0f)
        val xAxis = chart?.getXAxis()
        // Throws if the layout had no chart view, as the axis is dereferenced with !!.
        xAxis!!.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawGridLines(false)
        chart?.getAxisLeft()?.setDrawGridLines(false)
        chart?.animateY(1500)
        chart?.getLegend()?.setEnabled(false)
        chart?.getAxisRight()?.setDrawLabels(false)
    }

    /**
     * A null activity yields a null string, which is passed on as is.
     */
    private fun requestUsageAccessPermission(activity: Activity?) {
        val string = activity?.resources?.getString(2131952869)
        PermissionUtils.startPermissionActivity(activity, string)
    }
}
