/*
 * Renders one unchanging text label, meant to be placed inside a Compose Row.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ShareLogsLabelRenderer {
    val instance: @Composable RowScope.() -> Unit = { render() }

    /**
     * The RowScope receiver only restricts where this can be called; the body does not use it.
     */
    @Composable
    private fun RowScope.render() {
        Text("Share logs")
    }
}
