/*
 * Draws a titled, scrollable column with two rows labelled Applovin and Gam, each pairing a unit
 * id field with a fill checkbox. Current values and change callbacks arrive through the
 * constructor and are never updated here, so a change shows up only after the caller supplies new
 * values. Because RenderContent is a ColumnScope extension, it can only be invoked within a column
 * scope.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class KeySelectionForInterstitialDialogContent(
    private val title: String,
    private val applovinUnitId: String,
    private val applovinEnabled: Boolean,
    private val onApplovinUnitIdChange: (String) -> Unit,
    private val onApplovinEnabledChange: (Boolean) -> Unit,
    private val gamUnitId: String,
    private val gamEnabled: Boolean,
    private val onGamUnitIdChange: (String) -> Unit,
    private val onGamEnabledChange: (Boolean) -> Unit
) {
    @Composable
    fun ColumnScope.RenderContent() {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .padding(start = 10.dp, top = 15.dp, end = 10.dp, bottom = 15.dp)
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(10.dp),
                fontWeight = FontWeight.Bold
            )

            // Applovin edits go only to the Applovin callbacks, and the Gam row below is wired the
            // same way to its own pair, so swapping a lambda would send one provider's input to
            // the other.
            AdUnitIdRow(
                label = "Applovin",
                adUnitId = applovinUnitId,
                shouldFill = applovinEnabled,
                onAdUnitIdChange = { onApplovinUnitIdChange(it) },
                onShouldFillCheckBoxToggle = { onApplovinEnabledChange(it) }
            )

            AdUnitIdRow(
                label = "Gam",
                adUnitId = gamUnitId,
                shouldFill = gamEnabled,
                onAdUnitIdChange = { onGamUnitIdChange(it) },
                onShouldFillCheckBoxToggle = { onGamEnabledChange(it) }
            )
        }
    }
}
