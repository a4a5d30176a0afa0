package com.tools.wifi.trafficspeed

import java.util.Locale

class TrafficUtils {
    companion object {

        private val NANOS_PER_SECOND: Long = 1000000000

        private val NANOS_PER_MILLISECOND: Long = 1000000

        private val MILLIS_PER_SECOND: Long = 1000

        /**
         * Below one unit it returns whole bytes; otherwise it uses the largest fitting power with
         * one decimal. For example, 1536 with si false gives exp 1 and "1.5 KB", while 500 gives
         * "500 B". Negative input takes the first branch.
         */
        fun formatBytes(bytes: Long, si: Boolean): String {

            val unit = if (si) 1000 else 1024
            if (bytes < unit) return "$bytes B"
            val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
            val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1].toString()
            return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit.toDouble(), exp.toDouble()), pre)
        }

    }
}
