package com.galrifen.callerid.utils

/** Hears when LoadApplicationsForRecovery has brought the app snapshots up to date. */
interface SleepingAppsLoaded {
    /**
     * LoadApplicationsForRecovery calls it only once, with false, when it has finished.
     */
    fun onLoadingChanged(isLoading: Boolean)
}
