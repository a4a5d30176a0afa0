/*
 * Draws one fixed text label, packaged as a lambda that runs inside a Compose Row.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ApplovinCreativeLabelRenderer {
    /**
     * Built once when the object loads, so every caller shares this same lambda.
     */
    val instance: @Composable RowScope.() -> Unit = { render() }

    @Composable
    private fun RowScope.render() {
        Text("Applovin Creative Screen")
    }
}
