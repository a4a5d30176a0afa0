/*
 * Lists the user-installed apps by label and icon in a vertically scrolling list, and closes when
 * its root layout is tapped. onCreate finds the views and starts the background task, which reads
 * installed packages off the main thread and then hands the list to setupRecyclerView.
 * setupRecyclerView builds the layout manager and adapter and scrolls toward the middle entry. The
 * task holds the activity only weakly, and its result is dropped once the activity is gone or
 * finishing.
 */
package com.galrifen.callerid.permission.ui

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.callerid.R
import com.galrifen.callerid.permission.adapter.ScrollCustomAdapter
import com.galrifen.callerid.permission.model.AppListModel
import engine.app.openads.AppOpenAdsHandler
import java.lang.ref.WeakReference

class AppListActivity : Activity() {

    private lateinit var mainLayout: RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ScrollCustomAdapter
    private var scrollOffset = 0
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Example: with 7 apps the target is 7 / 2 = 3, the fourth entry, and with an empty list it is
     * position 0.
     */
    private fun scrollToMiddle(appList: List<AppListModel?>) {
        scrollOffset = 0
        // Initially scroll to the middle of the list
        recyclerView.smoothScrollToPosition( appList.size / 2)
    }
    private var tag = "MainActivity"

    /**
     * Needs recyclerView already assigned in onCreate, as it is lateinit; null entries are dropped
     * before they reach the adapter, but the middle position is still computed from the unfiltered
     * size.
     */
    fun setupRecyclerView(appList: List<AppListModel?>) {
        layoutManager = object : LinearLayoutManager(this) {
            // Every smoothScrollToPosition call on this list, including the one in scrollToMiddle,
            // goes through this override, so the slower scroller below is used.
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView, state: RecyclerView.State?, position: Int
            ) {
                val smoothScroller: LinearSmoothScroller =
                    object : LinearSmoothScroller(this@AppListActivity) {
                        // The value is milliseconds per pixel, so a larger number scrolls more
                        // slowly.
                        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                            return 0.3f // Adjust this value for desired speed
                        }
                    }
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
        adapter = object : ScrollCustomAdapter(this@AppListActivity, appList.filterNotNull()) {

        }
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        // Keeps up to 10 off-screen item views ready, so short scrolls back do not rebind them.
        recyclerView.setItemViewCacheSize(10)
        recyclerView.adapter = adapter
        scrollToMiddle(appList)
    }



    companion object {
        private fun onMainLayoutClick( activity: AppListActivity,v: View?) {
            activity.finish()
        }


        class getAppList (applistActivity: AppListActivity) :
            AsyncTask<Void?, Void?, List<AppListModel?>?>() {
            /**
             * A weak reference lets the activity be collected if it is destroyed while packages
             * are still being read.
             */
            private val activityRef = WeakReference(applistActivity)

            override fun doInBackground(vararg voids: Void?): List<AppListModel?>? {

                val activity = activityRef.get()

                if (activity == null) return null
                    val packageManager: PackageManager? = activity.packageManager

                if(packageManager==null){
                    return null
                }

                val apps = packageManager.getInstalledApplications(0)
                val appsS=  "getAppList.doInBackground hihihihihi>>> "+apps.size
                println(appsS)
                val applist: MutableList<AppListModel?> = ArrayList<AppListModel?>()
                for (packageInfo in apps) {
                    // Keeps only apps with neither the system flag nor the updated-system flag, so
                    // preinstalled apps stay out of the list even after they are updated.
                    if ((packageInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0 && ((packageInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {
                        try {
                            val s2="getAppList.doInBackground hihihihihi 001>>> "+packageManager.getApplicationLabel(packageInfo)
                            println(s2)
                            applist.add(
                                AppListModel(packageManager.getApplicationLabel(packageInfo).toString(), packageManager.getApplicationIcon(packageInfo.packageName))
                            )

                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
                return applist
            }

            override fun onPreExecute() {
                super.onPreExecute()
                val activity = activityRef.get()
                if (activity == null || activity.isFinishing) return
            }

            override fun onPostExecute(models: List<AppListModel?>?) {
                super.onPostExecute(models)
                val activity = activityRef.get()
                // Runs on the main thread, so views can be touched here; nothing is shown if the
                // activity has been closed in the meantime.
                if (activity == null || activity.isFinishing) return

                activityRef.get()?.let { activityRef.get()?.setupRecyclerView(models!!) }
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_list)
        // Clears the shared flag that governs app open ads while this screen is up.
        AppOpenAdsHandler.canShowAppOpenAd = false
        recyclerView = findViewById<RecyclerView>(R.id.recycler)
         mainLayout = findViewById(R.id.main_layout)
        mainLayout.setOnClickListener { v: View? ->
            onMainLayoutClick(
                this@AppListActivity,v
            )
        }
        // Launched last, after recyclerView is set, since the result callback uses it.
        getAppList(this@AppListActivity).execute()
    }
}
