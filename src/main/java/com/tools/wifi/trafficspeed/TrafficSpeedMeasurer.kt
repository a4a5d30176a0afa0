/*
 * Samples device-wide or mobile traffic counters and reports upload and download rates for each
 * interval to a listener. Each measureTraffic call compares the counters and the elapsed time with
 * the previous call's, so callers invoke it repeatedly. A counter of -1 means there is no earlier
 * sample and gives a rate of 0.0. stop detaches the listener and resets the baseline.
 */
package com.tools.wifi.trafficspeed

import android.content.Context
import android.net.TrafficStats
import android.os.SystemClock
import com.tools.wifi.utils.AppUtils

class TrafficSpeedMeasurer(private val mTrafficType: TrafficType, private var listener: ITrafficSpeedListener?) {
    /**
     * A value of -1 means there is no baseline yet; init and resetCounters set it.
     */
    private var lastTotalRxBytes: Long
    private var lastTotalTxBytes: Long
    private var lastElapsedTime: Long

    /**
     * Runs one measurement after the listener is already cleared, which updates lastElapsedTime,
     * then sets both counters back to -1 so the next call reports 0.0.
     */
    private fun resetCounters(context: Context) {
        measureTraffic(context)
        lastTotalTxBytes = -1
        lastTotalRxBytes = -1
    }

    init {
        this.lastTotalRxBytes = -1
        this.lastTotalTxBytes = -1
        this.lastElapsedTime = SystemClock.elapsedRealtime()
    }

    /**
     * When offline it reports 0.0 for both and leaves the baseline as it was. For example,
     * counters that grew by 2,048,000 over 20,000 ms give 2,048,000 / 20,000 = 102.4.
     */
    fun measureTraffic(context:Context) {
        if (AppUtils.isNetworkConnected(context)) {
            val totalTxBytes = if (this.mTrafficType == TrafficType.MOBILE)
                TrafficStats.getMobileTxBytes() * 1024
            else
                TrafficStats.getTotalTxBytes() * 1024

            val totalRxBytes = if (this.mTrafficType == TrafficType.MOBILE)
                TrafficStats.getMobileRxBytes() * 1024
            else
                TrafficStats.getTotalRxBytes() * 1024

            val txBytePerSec = totalTxBytes - lastTotalTxBytes
            val rxBytePerSec = totalRxBytes - lastTotalRxBytes

            synchronized(this) {
                val currentTime = SystemClock.elapsedRealtime()
                // Divides by the milliseconds since the previous sample; if two calls fall in the
                // same millisecond the divisor is 0, and the double result is infinite or NaN.
                val upload = if (lastTotalTxBytes >= 0) (txBytePerSec * 1.0 / (currentTime - lastElapsedTime)) else 0.0
                val download = if (lastTotalRxBytes >= 0) (rxBytePerSec * 1.0 / (currentTime - lastElapsedTime)) else 0.0

                if (listener != null) {
                    try {
                        listener!!.onSpeedChanged(upload, download)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                lastElapsedTime = currentTime
            }
            lastTotalRxBytes = totalRxBytes
            lastTotalTxBytes = totalTxBytes
        } else {
            if (listener != null) {
                try {
                    listener!!.onSpeedChanged(0.0, 0.0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun stop(context:Context) {
        this.listener = null
        this.resetCounters(context)
    }

    enum class TrafficType {
        MOBILE, ALL
    }
}
