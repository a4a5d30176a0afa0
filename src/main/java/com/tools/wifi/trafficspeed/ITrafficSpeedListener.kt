package com.tools.wifi.trafficspeed

/**
 * Runs on whichever thread calls TrafficSpeedMeasurer.measureTraffic.
 */
interface ITrafficSpeedListener {
    /**
     * @param uploadSpeed in bytes/second
     * @param downloadSpeed in bytes/second
     */
    fun onSpeedChanged(uploadSpeed: Double, downloadSpeed: Double)
}
