/*
 * Builds a card body for setting the app-open ad unit id and whether that slot should be filled.
 * The caller passes the current key, the enabled flag and two callbacks. Edits made in the row go
 * back only through those callbacks. Because the class holds plain values, the screen changes only
 * after the caller builds it again with the new key or flag.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class KeySelectionForAppOpenCardContent(
    private val title: String,
    private val key: String,
    private val enabled: Boolean,
    private val onKeySelected: (String) -> Unit,
    private val onEnabledChanged: (Boolean) -> Unit,
) {
    /**
     * As an extension on ColumnScope, this can only be called inside a parent column, where it
     * nests its own scrolling column.
     */
    @Composable
    fun ColumnScope.Content() {
        // Scroll is applied before padding, so the 10dp side padding and 15dp top and bottom
        // padding move with the content instead of staying fixed.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .padding(start = 10.dp, top = 15.dp, end = 10.dp, bottom = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                title,
                modifier = Modifier.padding(10.dp),
                fontWeight = FontWeight.Bold
            )
            // The fixed label AppOpen names the row, and edits are passed to the callbacks
            // unchanged.
            AdUnitIdRow(
                label = "AppOpen",
                adUnitId = key,
                shouldFill = enabled,
                onAdUnitIdChange = onKeySelected,
                onShouldFillCheckBoxToggle = onEnabledChanged
            )
        }
    }
}
