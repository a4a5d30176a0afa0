/*
 * Builds a card body for setting ad unit ids and fill flags for three slots: native, MREC and
 * banner. Each slot has its own key, its own enabled flag and its own pair of callbacks, and these
 * are wired into one AdUnitIdRow per slot. The three rows sit under a bold title in one scrolling
 * column. State stays with the caller, so this class only shows the values it was built with and
 * reports edits back up.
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

/**
 * Parameters come in groups of four per slot: key, enabled flag, key callback and enabled
 * callback. Swapping two callbacks of the same type still compiles but sends edits to the wrong
 * slot.
 */
class KeySelectionForNativeMrecBannerCardContent(
    private val title: String,
    private val nativeKey: String,
    private val nativeEnabled: Boolean,
    private val onNativeKeySelected: (String) -> Unit,
    private val onNativeEnabledChanged: (Boolean) -> Unit,
    private val mrecKey: String,
    private val mrecEnabled: Boolean,
    private val onMrecKeySelected: (String) -> Unit,
    private val onMrecEnabledChanged: (Boolean) -> Unit,
    private val bannerKey: String,
    private val bannerEnabled: Boolean,
    private val onBannerKeySelected: (String) -> Unit,
    private val onBannerEnabledChanged: (Boolean) -> Unit,
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .padding(start = 10.dp, top = 15.dp, end = 10.dp, bottom = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title adds its own 10dp padding on top of the column's padding.
            Text(title, modifier = Modifier.padding(10.dp), fontWeight = FontWeight.Bold)
            // Rows appear in the order native, MREC, banner.
            AdUnitIdRow(
                label = "Native",
                adUnitId = nativeKey,
                shouldFill = nativeEnabled,
                onAdUnitIdChange = onNativeKeySelected,
                onShouldFillCheckBoxToggle = onNativeEnabledChanged
            )
            AdUnitIdRow(
                label = "Mrec",
                adUnitId = mrecKey,
                shouldFill = mrecEnabled,
                onAdUnitIdChange = onMrecKeySelected,
                onShouldFillCheckBoxToggle = onMrecEnabledChanged
            )
            // The banner row is shown and wired like the others. Its label is the only warning to
            // the user, and nothing here stops its callbacks from firing.
            AdUnitIdRow(
                label = "Banner (Not yet supported by AdsSdk)",
                adUnitId = bannerKey,
                shouldFill = bannerEnabled,
                onAdUnitIdChange = onBannerKeySelected,
                onShouldFillCheckBoxToggle = onBannerEnabledChanged
            )
        }
    }
}
