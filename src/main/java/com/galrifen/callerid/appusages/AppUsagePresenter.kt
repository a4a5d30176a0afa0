/*
 * Runs both usage queries off the main thread on one single-thread executor shared by every
 * presenter, so requests run one at a time in the order they were made. Each result is posted back
 * through a main-looper Handler. Each fetch shows progress first. The usage fetch reports
 * showNoData when the app is absent from the period's list.
 */
package com.galrifen.callerid.appusages

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Reads one app's usage in the background and hands it to the view on the main thread. */
class AppUsagePresenter(private val view: AppUsageContract.View) : AppUsageContract.Presenter {

    override fun fetchAppUsage(context: Context?, packageName: String?, index: Int) {
        if (context == null || packageName == null) return
        // Only the application context is captured by the background task, so the task does not
        // hold on to the caller's activity.
        val app = context.applicationContext
        view.showProgress()
        background {
            val data = DataManager.getInstance().getApps(app, index).firstOrNull { it.packageName == packageName }
            post { if (data == null) view.showNoData() else view.showAppData(data, index, DataManager.days(index)) }
        }
    }

    override fun fetchAppTimeline(context: Context?, packageName: String?, index: Int) {
        if (context == null || packageName == null) return
        val app = context.applicationContext
        view.showProgress()
        background {
            val timeline = DataManager.getInstance().getTimeline(app, packageName, index)
            post { view.showTimeline(timeline) }
        }
    }

    private fun background(work: () -> Unit) = BACKGROUND.execute(work)

    private fun post(result: () -> Unit) = Handler(Looper.getMainLooper()).post(result)

    companion object {
        private val BACKGROUND = Executors.newSingleThreadExecutor()
    }
}
