package com.galrifen.callerid.appusages

import android.content.Context

/** The usage of one app (its details cards), as AppUsagePresenter reports it. */
interface AppUsageContract {
    interface View {
        /** The app's usage over the period [index] of [days] days. */
        fun showAppData(appData: AppData?, index: Int, days: Int)

        /** One entry a day, oldest first: [first opening, last closing] of the app that day, or empty. */
        fun showTimeline(list: List<List<AppData>>?)
        /**
         * These are empty by default, so a view may leave out the progress and no-data states.
         */
        fun showProgress() {}
        fun showNoData() {}
    }

    interface Presenter {
        /**
         * A null context or package name makes the call do nothing, not even show progress.
         */
        fun fetchAppUsage(context: Context?, packageName: String?, index: Int)
        fun fetchAppTimeline(context: Context?, packageName: String?, index: Int)
    }
}
