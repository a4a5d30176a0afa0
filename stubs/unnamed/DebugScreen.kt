// Stand-in for unnamed.DebugScreen (the caller-ID SDK's ads debug page, not in the tree): the SDK's ads debug screen
// and the in-app ads debug screen, one at a time, chosen by two tabs.
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun DebugScreen(viewModel: DebugViewModel, adSettingsViewModel: InAppAdsDebugViewModel) {
    var tab by remember { mutableIntStateOf(0) }
    Column {
        TabRow(selectedTabIndex = tab) {
            Tab(selected = tab == 0, onClick = { tab = 0 }, text = { Text("Ads SDK") })
            Tab(selected = tab == 1, onClick = { tab = 1 }, text = { Text("In-app ads") })
        }
        if (tab == 0) CdoAdsDebugScreen(viewModel) else InAppAdsDebugScreen(adSettingsViewModel)
    }
}
