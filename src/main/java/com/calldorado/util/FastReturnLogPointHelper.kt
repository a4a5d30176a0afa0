/*
 * Measures the time between a tracked ad click and the later call to evaluateClick and reports
 * short gaps as accidental-click stats events. startTracking records the click time and the
 * current screen. evaluateClick must come after it: it reads the gap once and clears the pending
 * flag, so a repeated call sends nothing. The gap is graded against three limits read from
 * AdConfig at construction, and event names join a prefix with the matching threshold value.
 */
package com.calldorado.util

import android.content.Context
import com.calldorado.CalldoradoApplication
import com.calldorado.configs.AdConfig
import com.calldorado.stats.StatsReceiver
import unnamed.Logger

class FastReturnLogPointHelper(private val context: Context, adConfig: AdConfig) {

    private val tag = FastReturnLogPointHelper::class.java.simpleName
    /**
     * Read once in the constructor, so later changes in AdConfig do not reach an existing helper.
     */
    private val accidentalClickMs: Int =adConfig.getAccidentalClickMs()
    private val upperThresholdMs: Int = adConfig.getUpperThresholdMs()
    private val lowerThresholdMs: Int = adConfig.getLowerThresholdMs()

    private var clickTimeMillis: Long = 0L
    /**
     * True only between startTracking and the next evaluateClick, so each tracked click is
     * evaluated at most once.
     */
    private var clickPending = false
    /**
     * Stays AFTERCALL_SCREEN until startTracking supplies the real screen.
     */
    private var screenState = CalldoradoApplication.ScreenState.AFTERCALL_SCREEN

    /**
     * Picks the screen-specific event prefix; evaluateClick appends an underscore and the matched
     * threshold.
     */
    private fun getEventName(): String {
        return when (screenState) {
            CalldoradoApplication.ScreenState.WEATHER_SCREEN -> "aftercall_click_weather_ad_accidental"
            CalldoradoApplication.ScreenState.NEWS_SCREEN_DETAILED -> "aftercall_click_news_detailed_ad_accidental"
            CalldoradoApplication.ScreenState.NEWS_SCREEN_EXPANDED -> "aftercall_click_news_expanded_ad_accidental"
            CalldoradoApplication.ScreenState.AFTERCALL_SCREEN -> "aftercall_click_sticky_ad_accidental"
        }
    }

    /**
     * A second call before evaluateClick overwrites the time and screen, so only the latest click
     * is measured.
     */
    fun startTracking(currentScreenState: CalldoradoApplication.ScreenState) {
        screenState = currentScreenState
        clickPending = true
        clickTimeMillis = System.currentTimeMillis()
    }

    fun evaluateClick() {
        if (clickPending) {
            clickPending = false
            val timeBetweenClicks = System.currentTimeMillis() - clickTimeMillis
            when {
                // Click fell between the lower and the upper threshold
                timeBetweenClicks < upperThresholdMs && timeBetweenClicks >= (lowerThresholdMs+ 1)  -> {
                    StatsReceiver.sendEvent(context, "aftercall_click_ad_accidental_" + upperThresholdMs)
                    StatsReceiver.sendEvent(context, "${getEventName()}_$upperThresholdMs")


                    Logger.e(
                        tag,
                        "accidental click within 2000ms and above 1000ms"
                    )
                }
                // Click fell below the lower threshold
                timeBetweenClicks < lowerThresholdMs -> {
                    Logger.e(tag, "accidental click within 1000ms")

                    StatsReceiver.sendEvent(context, "aftercall_click_ad_accidental_" + lowerThresholdMs)
                    StatsReceiver.sendEvent(context, "${getEventName()}_$lowerThresholdMs")
                }
                // Click fell in neither range
                else -> {
                    Logger.e(tag, "non accidental click")
                }
            }

            // Runs separately from the when above, so one evaluation can send up to three events,
            // for example a 300 ms gap when accidentalClickMs is 1000.
            if (timeBetweenClicks < accidentalClickMs) {
                StatsReceiver.sendEvent(context, "aftercall_click_add_accidental")

                Logger.e(
                    tag,
                    "accidental click",
                )
            } else {
                Logger.e(
                    tag,
                    "non accidental click",
                )
            }
        }
    }
}
