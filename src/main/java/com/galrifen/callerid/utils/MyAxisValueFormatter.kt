package com.galrifen.callerid.utils

import com.github.mikephil.charting.formatter.ValueFormatter

/** Labels a usage axis, whose values are times in ms: "2h 5m", "12m", "40s". */
class MyAxisValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // Truncates to whole seconds. 125999 ms is 125 s, shown as "2m"; 7500000 ms is 7500 s,
        // shown as "2h 5m". Seconds show only under a minute.
        val seconds = (value / 1000).toLong()
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        return when {
            hours > 0 -> "${hours}h ${minutes}m"
            minutes > 0 -> "${minutes}m"
            else -> "${seconds}s"
        }
    }
}
