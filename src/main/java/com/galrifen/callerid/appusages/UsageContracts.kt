package com.galrifen.callerid.appusages

/** The usage list screen, as Monitor reports to it. */
interface UsageContracts {
    interface View {
        /** Every app used in the period, the sum of their foreground times, and the period asked. */
        fun onUsageDataLoaded(data: List<AppData>, total: Long, position: Int)
        fun showProgress()
        fun hideProgress()
    }
}
