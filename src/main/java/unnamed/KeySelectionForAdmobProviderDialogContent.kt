/*
 * Draws a bold title over two editable rows, one for the native ad unit id and one for the splash
 * banner unit id, each with its own fill checkbox. The class keeps only the values and callbacks
 * it was built with; edits leave through the callbacks and show on screen only once the caller
 * builds the content again with new values. RenderContent extends ColumnScope, so it can only be
 * called from inside a column.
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

class KeySelectionForAdmobProviderDialogContent(
    private val title: String,
    private val nativeUnitId: String,
    private val nativeEnabled: Boolean,
    private val onNativeUnitIdChange: (String) -> Unit,
    private val onNativeEnabledChange: (Boolean) -> Unit,
    private val bannerUnitId: String,
    private val bannerEnabled: Boolean,
    private val onBannerUnitIdChange: (String) -> Unit,
    private val onBannerEnabledChange: (Boolean) -> Unit
) {
    @Composable
    fun ColumnScope.RenderContent() {
        // Scrolling is applied outermost, so the padding sits inside the scrolled area and moves
        // with the rows.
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

            // The lambdas pass each new id or checkbox state through unchanged to the matching
            // constructor callback.
            AdUnitIdRow(
                label = "Native",
                adUnitId = nativeUnitId,
                shouldFill = nativeEnabled,
                onAdUnitIdChange = { onNativeUnitIdChange(it) },
                onShouldFillCheckBoxToggle = { onNativeEnabledChange(it) }
            )

            AdUnitIdRow(
                label = "Banner (Splash)",
                adUnitId = bannerUnitId,
                shouldFill = bannerEnabled,
                onAdUnitIdChange = { onBannerUnitIdChange(it) },
                onShouldFillCheckBoxToggle = { onBannerEnabledChange(it) }
            )
        }
    }
}
