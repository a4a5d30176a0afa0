/*
 * Reports the daily_init_data stat and starts the tagged upgrade worker once per day, as judged by
 * DateUtils.isToday on the stored dauReportTimeStamp.
 */
package unnamed

import android.content.Context
import android.text.format.DateUtils

import com.calldorado.CalldoradoApplication
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.UpgradeUtil

object DailyInitHelper {
    /**
     * Locking on the object keeps two callers from both reading an old stamp and reporting twice.
     */
    @Synchronized
    fun sendDailyInitIfNeeded(context: Context) {
        CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().apply {
            if (!DateUtils.isToday(dauReportTimeStamp)) {
                StatsReceiver.sendStat(context, "daily_init_data", null)
                dauReportTimeStamp = System.currentTimeMillis()
                UpgradeUtil.startWorker(context, "dau_tutela_worker_tag")
            }
        }
    }
}
