/*
 * Compose UI for editing ad settings: a config dialog, a provider card, an ad unit row with a text
 * field and a checkbox, and two menu classes that emit dropdown items. Field values arrive as
 * parameters and edits leave through callbacks, so the screen only changes when the caller feeds
 * the new value back in. The dialog and the provider card each remember an expanded flag and pass
 * it to their content composables, and the menu classes set that same flag to false after a pick,
 * which closes the menu.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
fun AdsSdkConfigDialog(
    preloadAmount: String,
    failThreshold: String,
    backFillDelay: String,
    initialBackFillDelay: String,
    isPreloadEnabled: Boolean,
    nullableFlag: Boolean? = null,
    extraText: String? = null,
    extraFlag: Boolean? = null,
    adLoadingTypeList: List<LoadStrategy>,
    selectedAdLoadingType: LoadStrategy,

    // callbacks
    onPreloadAmountChanged: (String) -> Unit,
    onFailThresholdChanged: (String) -> Unit,
    onBackFillDelayChanged: (String) -> Unit,
    onInitialBackFillDelayChanged: (String) -> Unit,
    onIsPreloadEnabledToggle: (Boolean) -> Unit,
    onExtraOption1Changed: ((String) -> Unit)? = null,
    onExtraOption2Changed: ((String) -> Unit)? = null,
    onExtraOption3Changed: ((String) -> Unit)? = null,
    onAdLoadingTypeChanged: (LoadStrategy) -> Unit,
    onDismissRequest: () -> Unit
) {
    // Remembered per dialog instance, so it survives recomposition but starts as false again each
    // time the dialog re-enters composition. The whole MutableState is passed down so the content
    // can both read it and change it.
    val expanded = remember { mutableStateOf(false) }

    // Dismissal is only forwarded to the caller. The dialog stays on screen until the caller stops
    // composing it.
    Dialog(onDismissRequest = { onDismissRequest() }) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) {
            // The three extra-option callbacks and the nullable extras default to null and are
            // passed through unchanged. Callers that omit them send nulls down to the content.
            AdsSdkConfigCardContent(
                preloadAmount = preloadAmount,
                onPreloadAmountChanged = onPreloadAmountChanged,
                failThreshold = failThreshold,
                onFailThresholdChanged = onFailThresholdChanged,
                backFillDelay = backFillDelay,
                onBackFillDelayChanged = onBackFillDelayChanged,
                initialBackFillDelay = initialBackFillDelay,
                onInitialBackFillDelayChanged = onInitialBackFillDelayChanged,
                nullableFlag = nullableFlag,
                extraFlag = extraFlag,
                isPreloadEnabled = isPreloadEnabled,
                onIsPreloadEnabledToggle = onIsPreloadEnabledToggle,
                extraText = extraText,
                onExtraOption1Changed = onExtraOption1Changed,
                onExtraOption2Changed = onExtraOption2Changed,
                onExtraOption3Changed = onExtraOption3Changed,
                expanded = expanded,
                selectedAdLoadingType = selectedAdLoadingType,
                adLoadingTypeList = adLoadingTypeList,
                onAdLoadingTypeChanged = onAdLoadingTypeChanged
            )
        }
    }
}

@Composable
fun AdProviderCard(
    label: String,
    selectedAdProviderName: String,
    listOfAdProviderTypes: List<String>,
    onAdProviderTypeChange: (Int) -> Unit,
) {
    // Same pattern as the dialog: the card owns the open/closed state of its provider dropdown,
    // and the content composable receives it.
    val expanded = remember { mutableStateOf(false) }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 5.dp)
    ) {
        AdProviderCardContent(
            label = label,
            expanded = expanded,
            selectedAdProviderName = selectedAdProviderName,
            listOfAdProviderTypes = listOfAdProviderTypes,
            onAdProviderTypeChange = onAdProviderTypeChange
        )
    }
}

@Composable
fun AdUnitIdRow(
    label: String,
    adUnitId: String,
    shouldFill: Boolean,
    onAdUnitIdChange: (String) -> Unit,
    onShouldFillCheckBoxToggle: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxSize().padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text field all the row width the checkbox does not use. The field
        // is controlled by adUnitId, so typed text only appears after the caller updates that
        // value.
        TextField(
            value = adUnitId,
            onValueChange = { onAdUnitIdChange(it) },
            modifier = Modifier.weight(1f),
            label = { Text(text = label) }
        )
        Checkbox(
            checked = shouldFill,
            onCheckedChange = { onShouldFillCheckBoxToggle(it) }
        )
    }
}

/**
 * Reports a selection as an index into providers, so the caller must map it back to its own list
 * in the same order. For example, picking the third entry reports 2.
 */
class AdProviderMenu(
    private val providers: List<String>,
    private val onProviderSelected: (Int) -> Unit,
    private val expandedState: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.DropdownContent() {
        // The click lambda is remembered with onProviderSelected and index as keys, so it is
        // rebuilt only when one of them changes. expandedState is captured from the constructor
        // and is not a key.
        providers.forEachIndexed { index, provider ->
            val onClick = remember(onProviderSelected, index) {
                {
                    onProviderSelected(index)
                    // Runs after the callback, so the selection is reported before the shared flag
                    // closes the menu.
                    expandedState.value = false
                }
            }
            DropdownMenuItem(
                text = {
                    Text(text = provider)
                },
                onClick = onClick
            )
        }
    }
}

/**
 * Unlike AdProviderMenu, this reports the chosen LoadStrategy object itself rather than an index,
 * and each item's label is the strategy's name.
 */
class AdLoadingTypeMenu(
    private val adLoadingTypes: List<LoadStrategy>,
    private val onAdTypeSelected: (LoadStrategy) -> Unit,
    private val expandedState: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.DropdownContent() {
        adLoadingTypes.forEach { adType ->
            val onClick = remember(onAdTypeSelected, adType) {
                {
                    onAdTypeSelected(adType)
                    // Setting the shared flag to false closes the menu for whoever owns
                    // expandedState.
                    expandedState.value = false
                }
            }
            DropdownMenuItem(
                text = { Text(text = adType.name) },
                onClick = onClick
            )
        }
    }
}
