/*
 * Shows an ad network type's label as text, and can only be called inside a row scope.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class InAppAdsDebugButtonLabel(
    private val adNetworkType: AdNetworkType
) {
    @Composable
    fun RowScope.Content() {
        Text(adNetworkType.label)
    }
}
