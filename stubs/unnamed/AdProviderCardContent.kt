// Stand-in for unnamed.AdProviderCardContent (the caller-ID SDK's ads debug screen, not in the tree): the body of a
// provider card, its label and the selected provider, which opens the provider menu.
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun AdProviderCardContent(
    label: String,
    expanded: MutableState<Boolean>,
    selectedAdProviderName: String,
    listOfAdProviderTypes: List<String>,
    onAdProviderTypeChange: (Int) -> Unit,
) {
    Column(modifier = Modifier.padding(10.dp)) {
        Text(text = label)
        Text(text = selectedAdProviderName, modifier = Modifier.clickable { expanded.value = true })
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            with(AdProviderMenu(listOfAdProviderTypes, onAdProviderTypeChange, expanded)) { DropdownContent() }
        }
    }
}
