/*
 * Gathers the five label lambdas into one public object, so code outside the module can reach the
 * internal renderers through it.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object InAppAdsDebugComposables {

    /**
     * Each property holds the renderer's own shared lambda rather than wrapping it in a new one.
     */
    val configsRow: @Composable RowScope.() -> Unit =
        ConfigsLabelRenderer.instance

    val resetDefaultsRow: @Composable RowScope.() -> Unit =
        ResetDefaultsLabelRenderer.instance

    val applovinDebugRow: @Composable RowScope.() -> Unit =
        ApplovinDebugLabelRenderer.instance

    val applovinCreativeRow: @Composable RowScope.() -> Unit =
        ApplovinCreativeLabelRenderer.instance

    val shareLogsRow: @Composable RowScope.() -> Unit =
        ShareLogsLabelRenderer.instance
}
