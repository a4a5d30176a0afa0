package com.galrifen.callerid.appusages

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Process
import com.galrifen.callerid.utils.UpdateUtils
import java.util.Calendar

/**
 * Reads app usage from the system's usage events (needs usage access): per app over a period, and
 * per day for one app. Period index: 0 today, 1 the last 7 days, 2 the last 14 days, 3 the last
 * 30 days, each ending now and starting at midnight.
 */
class DataManager private constructor() {

    /** Usage access, which the user grants in the system's usage access settings. */
    fun hasPermission(context: Context?): Boolean {
        if (context == null) return false
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        // Only MODE_ALLOWED counts. A default or denied mode, or a missing context, gives false.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /** Every app opened in the period, with its foreground time and openings. */
    fun getApps(context: Context, index: Int): MutableList<AppData> {
        // The period starts at midnight days-1 days back, so 7 days covers today and the six days
        // before it.
        val start = dayStart(days(index) - 1)
        return ArrayList(read(context, start, System.currentTimeMillis()).values)
    }

    /** For each day of the period, oldest first: [first opening, last closing] of the app, or empty. */
    fun getTimeline(context: Context, packageName: String, index: Int): List<List<AppData>> {
        val days = days(index)
        return (days - 1 downTo 0).map { back ->
            val start = dayStart(back)
            // A past day ends at the next midnight; today ends now.
            val end = if (back == 0) System.currentTimeMillis() else dayStart(back - 1)
            val closedAt = HashMap<String, Long>()
            val day = read(context, start, end, closedAt)[packageName]
            // With no closing that day, the second mark falls at the day's end, or now for today.
            // Both marks carry the day's count and total.
            if (day == null) emptyList() else listOf(mark(day, day.usage), mark(day, closedAt[packageName] ?: end))
        }
    }

    private fun mark(day: AppData, time: Long) = AppData(day.packageName, day.appName).also {
        it.usage = time
        it.count = day.count
        it.total = day.total
    }

    /**
     * Walks the events of [start, end): an opening starts a foreground stretch, the next closing of
     * that app ends it (a stretch still open at the end counts up to the end). For each app, usage
     * holds the time of its first opening, and closedAt the time of its last closing.
     */
    private fun read(
        context: Context, start: Long, end: Long, closedAt: MutableMap<String, Long> = HashMap()
    ): Map<String, AppData> {
        val manager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val events = manager.queryEvents(start, end)
        val apps = LinkedHashMap<String, AppData>()
        val openedAt = HashMap<String, Long>()
        // One Event object is reused, and getNextEvent fills it in place for each event.
        val event = UsageEvents.Event()
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            val pkg = event.packageName
            when (event.eventType) {
                UsageEvents.Event.ACTIVITY_RESUMED -> {
                    // Apps keep the order of their first opening. An empty label falls back to the
                    // package name.
                    val app = apps.getOrPut(pkg) { AppData(pkg, UpdateUtils.getAppLabel(context, pkg).ifEmpty { pkg }) }
                    // Only the first opening in the range sets usage.
                    if (app.count == 0) app.usage = event.timeStamp
                    app.count++
                    openedAt[pkg] = event.timeStamp
                }
                // A closing with no opening in the range, such as a stretch begun before start, is
                // ignored. apps[pkg] exists here because openedAt holds only apps already added.
                UsageEvents.Event.ACTIVITY_PAUSED -> openedAt.remove(pkg)?.let { opened ->
                    apps[pkg]!!.total += event.timeStamp - opened
                    closedAt[pkg] = event.timeStamp
                }
            }
        }
        openedAt.forEach { (pkg, opened) -> apps[pkg]!!.total += end - opened }
        return apps
    }

    companion object {
        private val INSTANCE = DataManager()
        private val DAYS = intArrayOf(1, 7, 14, 30)

        @JvmStatic
        fun getInstance(): DataManager = INSTANCE

        @JvmStatic
        fun days(index: Int): Int = DAYS[index.coerceIn(0, DAYS.size - 1)]

        /** Midnight of the day [back] days before today. */
        private fun dayStart(back: Int): Long = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -back)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
}
