/*
 * Shows the debug state's log text in a padded, full-width column that scrolls vertically, so a
 * long log stays readable on a small screen.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class InAppAdsDebugTextColumn(
    private val state: InAppAdsSdkDebugState
) {
    @Composable
    fun Content() {
        // rememberScrollState keeps the scroll position across recompositions, so a change to the
        // log text does not jump the view back to the top.
        Column(
            modifier = Modifier
            .padding(10.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(state.logText)
        }
    }
}
