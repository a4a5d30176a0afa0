/*
 * Holds fixed Text labels as stored composable lambdas with no receiver or parameters, so callers
 * can pass the same instance into any plain composable slot.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Reusable text label composables for the ads debug settings.
object CommonComposables2 {

    val preloadAmountLambda: @Composable () -> Unit = {
        Text("Preload amount")
    }

    val failThresholdLambda: @Composable () -> Unit = {
        Text("Fail threshold")
    }

    val backFillDelayLambda: @Composable () -> Unit = {
        Text("Back fill delay")
    }

    val initialBackFillDelayLambda: @Composable () -> Unit = {
        Text("Initial back fill delay")
    }

    /**
     * Only this label names a unit, milliseconds.
     */
    val adMobReloadDelayLambda: @Composable () -> Unit = {
        Text("AdMob reload delay (ms)")
    }
}
