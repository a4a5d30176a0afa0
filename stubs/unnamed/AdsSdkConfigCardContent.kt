// Stand-in for unnamed.AdsSdkConfigCardContent (the caller-ID SDK's ads debug screen, not in the tree): the body of the
// ads SDK config dialog, one text field a setting, the preload switch and the load-strategy menu.
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun AdsSdkConfigCardContent(
    preloadAmount: String,
    onPreloadAmountChanged: (String) -> Unit,
    failThreshold: String,
    onFailThresholdChanged: (String) -> Unit,
    backFillDelay: String,
    onBackFillDelayChanged: (String) -> Unit,
    initialBackFillDelay: String,
    onInitialBackFillDelayChanged: (String) -> Unit,
    nullableFlag: Boolean?,
    extraFlag: Boolean?,
    isPreloadEnabled: Boolean,
    onIsPreloadEnabledToggle: (Boolean) -> Unit,
    extraText: String?,
    onExtraOption1Changed: ((String) -> Unit)?,
    onExtraOption2Changed: ((String) -> Unit)?,
    onExtraOption3Changed: ((String) -> Unit)?,
    expanded: MutableState<Boolean>,
    selectedAdLoadingType: LoadStrategy,
    adLoadingTypeList: List<LoadStrategy>,
    onAdLoadingTypeChanged: (LoadStrategy) -> Unit,
) {
    Column(modifier = Modifier.padding(10.dp)) {
        TextField(value = preloadAmount, onValueChange = onPreloadAmountChanged, label = CommonComposables2.preloadAmountLambda)
        TextField(value = failThreshold, onValueChange = onFailThresholdChanged, label = CommonComposables2.failThresholdLambda)
        TextField(value = backFillDelay, onValueChange = onBackFillDelayChanged, label = CommonComposables2.backFillDelayLambda)
        TextField(value = initialBackFillDelay, onValueChange = onInitialBackFillDelayChanged,
            label = CommonComposables2.initialBackFillDelayLambda)
        Checkbox(checked = isPreloadEnabled, onCheckedChange = onIsPreloadEnabledToggle)
        if (extraText != null && onExtraOption1Changed != null) {
            TextField(value = extraText, onValueChange = onExtraOption1Changed, label = CommonComposables2.adMobReloadDelayLambda)
        }
        Text(text = selectedAdLoadingType.label, modifier = Modifier.clickable { expanded.value = true })
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            with(AdLoadingTypeMenu(adLoadingTypeList, onAdLoadingTypeChanged, expanded)) { DropdownContent() }
        }
    }
}
