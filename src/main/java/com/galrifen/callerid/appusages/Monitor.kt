package com.galrifen.callerid.appusages

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Loads the usage list of every app for a period in the background and reports it to the view
 * that was set last. The Application hands it its context at start (init).
 */
class Monitor private constructor() {
    private var view: UsageContracts.View? = null

    fun setView(view: UsageContracts.View?): Monitor {
        this.view = view
        return this
    }

    fun loadUsage(index: Int) {
        // With no view set, nothing loads. The view is captured now, so the result goes to this
        // view even if another is set meanwhile.
        val target = view ?: return
        target.showProgress()
        BACKGROUND.execute {
            // init must have run before this call.
            val apps = DataManager.getInstance().getApps(context!!, index)
            val total = apps.sumOf { it.total }
            Handler(Looper.getMainLooper()).post {
                // hideProgress follows the data, and both run on the main thread.
                target.onUsageDataLoaded(apps, total, index)
                target.hideProgress()
            }
        }
    }

    companion object {
        private val BACKGROUND = Executors.newSingleThreadExecutor()
        private val INSTANCE = Monitor()
        private var context: Context? = null

        @JvmStatic
        fun init(context: Context) {
            this.context = context.applicationContext
        }

        @JvmStatic
        fun getInstance(): Monitor = INSTANCE

        /**
         * Returns false before init has run.
         */
        @JvmStatic
        fun hasUsagePermission(): Boolean = DataManager.getInstance().hasPermission(context)
    }
}
