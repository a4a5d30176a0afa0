/*
 * Wraps another AdManagerCallbacks and passes every event on to it, writing a text entry to the
 * debug logger first for revenue-paid and failed-load events; load starts and clicks are forwarded
 * without logging.
 */
package unnamed

import com.pelririx.adssdk.ads.model.AdManagerCallbacks
import com.pelririx.adssdk.ads.model.logs.adclicked.AdClickedLog
import com.pelririx.adssdk.ads.model.logs.adfailed.AdFailedLoadLog
import com.pelririx.adssdk.ads.model.logs.adshown.AdRevenuePaidLog
import com.pelririx.adssdk.ads.model.logs.adshown.ApplovinAdLog
import com.calldorado.configs.DebugLogger2
import com.calldorado.util.Util

class LoggingAdCallbacks(
    private val logger: DebugLogger2,
    private val delegate: AdManagerCallbacks,
) : AdManagerCallbacks {

    override fun onAdLoadStarted(
        provider: String,
        format: String,
    ) = delegate.onAdLoadStarted(provider, format)

    override fun onAdRevenuePaid(log: AdRevenuePaidLog) {
        // Logs that are not ApplovinAdLog carry no network name here, so that line prints empty;
        // the entry is written before the delegate is called.
        logger.addAdLog(
            "${Util.getLogPrefix()} : Success \nprovider: ${log.provider}\n" +
                    "network name: ${(log as? ApplovinAdLog)?.data?.networkName ?: ""}" +
                    "\nformat: ${log.format}\nadUnit: ${log.adUnit}\n\n\n\n"
        )
        delegate.onAdRevenuePaid(log)
    }

    override fun onAdFailedToLoad(log: AdFailedLoadLog) {
        // Unlike the success entry, this one adds the log's data field and has no network name
        // line.
        logger.addAdLog(
            "${Util.getLogPrefix()} : Failed \nprovider: ${log.provider}\nformat: ${log.format}" +
                    "\nadUnit: ${log.adUnit}" +
                    "\ndata:${log.data}\n\n\n"
        )
        delegate.onAdFailedToLoad(log)
    }

    override fun onAdClicked(log: AdClickedLog) {
        delegate.onAdClicked(log)
    }

}
