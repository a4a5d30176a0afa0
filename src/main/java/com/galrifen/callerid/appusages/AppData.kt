package com.galrifen.callerid.appusages

/**
 * Usage of one app. In the usage list: [total] is its time in the foreground over the period
 * (ms) and [count] how often it was opened. In a day of the timeline: [usage] is the time (ms
 * since the epoch) of that day's mark (first opening, or last closing), [count] and [total] are the
 * day's openings and foreground time.
 */
class AppData(@JvmField val packageName: String, @JvmField var appName: String) {
    /**
     * These are plain fields with no accessors, so Java callers read and write them directly. All
     * three start at zero.
     */
    @JvmField
    var usage: Long = 0

    @JvmField
    var count: Int = 0

    @JvmField
    var total: Long = 0
}
