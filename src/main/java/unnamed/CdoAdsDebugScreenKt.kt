/*
 * Renders an ad-settings debug screen that takes all of its shown values from one AdsSdkDebugState
 * and turns each edit, toggle, choice or button press into a UiParam sent through a single
 * onAction callback. CdoAdsDebugScreen collects the view model's uiState, passes it to CdoAdsDebug
 * and routes onAction back to the view model. State flows down and events flow up, so CdoAdsDebug
 * keeps no ad settings of its own. Its only local state is whether the config dialog is open, and
 * the dialog reports its edits through the same callback.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Stateless apart from the dialog flag: every field comes from state, and nothing here changes it
 * directly. A new value shows only after the receiver of onAction updates the state and the screen
 * recomposes with it.
 */
@Composable
fun CdoAdsDebug(
    state: AdsSdkDebugState,
    listOfAdProviderTypes: List<AdSourceType>,
    listOfAdLoadingTypes: List<LoadStrategy>,
    onAction: (UiParam) -> Unit,
) {
    // Kept with remember rather than in the view model, so it survives recomposition but not the
    // loss of this composition. It is set true only by the config button and set false only by the
    // dialog's dismiss request.
    var showDialog by remember { mutableStateOf(false) }
    // Built from listOfAdProviderTypes in the same order, so a picked index k maps back to
    // listOfAdProviderTypes[k]. For example, with types [A, B, C], picking index 1 sends the
    // UiParam for B.
    val options1 = listOfAdProviderTypes.map { it.label }
    // Built from the same source list as options1, so both provider cards offer the same labels in
    // the same order.
    val options2 = listOfAdProviderTypes.map { it.label }

    // The whole page scrolls as one column because the key rows, buttons and 500dp log card
    // together can be taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
            .verticalScroll(rememberScrollState()),
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 5.dp)
        ) {
            Column {
                Text(
                    modifier = Modifier.padding(10.dp),
                    text = "Ad Keys",
                    fontWeight = FontWeight.Bold,
                )
                // Each row shows one ad key and its fill flag. Text edits and checkbox toggles go
                // out as two separate UiParam cases, so each row's pair of cases must stay
                // distinct from every other row's pair, or an edit would change the wrong setting.
                AdUnitIdRow(
                    label = "Applovin Native",
                    adUnitId = state.applovinNativeKey,
                    shouldFill = state.shouldApplovinNativeFill,
                    onAdUnitIdChange = { i -> onAction(UiParam.KeyToken(i)) },
                    onShouldFillCheckBoxToggle = { i -> onAction(UiParam.FlagSigma(i)) },
                )
                AdUnitIdRow(
                    label = "Applovin Mrec",
                    adUnitId = state.applovinMrecKey,
                    shouldFill = state.shouldApplovinMrecFill,
                    onAdUnitIdChange = { i -> onAction(UiParam.KeyOption(i)) },
                    onShouldFillCheckBoxToggle = { i -> onAction(UiParam.FlagOmega(i)) },
                )
                AdUnitIdRow(
                    label = "Applovin Amazon",
                    adUnitId = state.amazonSlotId,
                    shouldFill = state.shouldAmazonFill,
                    onAdUnitIdChange = { i -> onAction(UiParam.IdRef(i)) },
                    onShouldFillCheckBoxToggle = { i -> onAction(UiParam.FlagDelta(i)) },
                )
                AdUnitIdRow(
                    label = "GAM Native",
                    adUnitId = state.gamNativeKey,
                    shouldFill = state.shouldGamNativeFill,
                    onAdUnitIdChange = { i -> onAction(UiParam.KeyHint(i)) },
                    onShouldFillCheckBoxToggle = { i -> onAction(UiParam.FlagKappa(i)) },
                )
                AdUnitIdRow(
                    label = "GAM Mrec",
                    adUnitId = state.gamMrecKey,
                    shouldFill = state.shouldGamMrecFill,
                    onAdUnitIdChange = { i -> onAction(UiParam.KeyCode(i)) },
                    onShouldFillCheckBoxToggle = { i -> onAction(UiParam.FlagTheta(i)) },
                )
                AdUnitIdRow(
                    label = "AdMob Native",
                    adUnitId = state.adMobNativeKey,
                    shouldFill = state.shouldAdMobNativeFill,
                    onAdUnitIdChange = { i -> onAction(UiParam.KeyLabel(i)) },
                    onShouldFillCheckBoxToggle = { i -> onAction(UiParam.FlagGamma(i)) },
                )
                AdUnitIdRow(
                    label = "AdMob Dynamic",
                    adUnitId = state.adMobDynamicKey,
                    shouldFill = state.shouldAdMobDynamicFill,
                    onAdUnitIdChange = { i -> onAction(UiParam.KeyRef(i)) },
                    onShouldFillCheckBoxToggle = { i -> onAction(UiParam.FlagAlpha(i)) },
                )
                AdUnitIdRow(
                    label = "AdMob Mrec",
                    adUnitId = state.adMobMrecKey,
                    shouldFill = state.shouldAdMobMrecFill,
                    onAdUnitIdChange = { i -> onAction(UiParam.KeyName(i)) },
                    onShouldFillCheckBoxToggle = { i -> onAction(UiParam.FlagBeta(i)) },
                )
            }
        }

        // The selected label comes from state, and a picked index is turned back into an
        // AdSourceType before being sent. The index is only valid while options1 and
        // listOfAdProviderTypes have the same order and length.
        AdProviderCard(
            label = "Primary provider",
            listOfAdProviderTypes = options1,
            selectedAdProviderName = state.primaryAdProviderType.label,
            onAdProviderTypeChange = { k -> onAction(UiParam.TypeWrapper(listOfAdProviderTypes[k])) },
        )

        // Sends a different UiParam case from the primary card, so the receiver can tell which of
        // the two provider slots was changed.
        AdProviderCard(
            label = "Secondary provider",
            listOfAdProviderTypes = options2,
            selectedAdProviderName = state.secondaryAdProviderType.label,
            onAdProviderTypeChange = { k -> onAction(UiParam.TypeOption(listOfAdProviderTypes[k])) },
        )

        // Only opens the dialog locally and sends no action. The button content comes from
        // AdsDebugComposables, called with the button's RowScope.
        Button(
            onClick = { showDialog = true },
            modifier = Modifier
                .padding(10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
        ) { AdsDebugComposables.adsSdkConfigsLambda(this) }

        // This button and the next two send argument-free UiParam cases. What each one does is
        // left to the receiver of onAction.
        Button(
            onClick = { onAction(UiParam.DefaultArg) },
            modifier = Modifier
                .padding(10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
        ) { AdsDebugComposables.resetDefaultsLambda(this) }

        Button(
            onClick = { onAction(UiParam.EmptyArg) },
            modifier = Modifier
                .padding(10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
        ) { AdsDebugComposables.applovinDebugLambda(this) }

        Button(
            onClick = { onAction(UiParam.NoneArg) },
            modifier = Modifier
                .padding(10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
        ) { AdsDebugComposables.applovinCreativeLambda(this) }

        // Sends the log text from the state this composition was built with, which is the same
        // text shown in the card below.
        Button(
            onClick = { onAction(UiParam.LogText(state.logText)) },
            modifier = Modifier
                .padding(10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
        ) { AdsDebugComposables.shareLogsLambda(this) }

        // The fixed height gives the inner scrolling column a bounded height inside the outer
        // scrolling page. Long logs then scroll within the card instead of stretching the page.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(500.dp)
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 10.dp),
            colors = CardDefaults.cardColors(containerColor = Color.LightGray),
        ) {
            // Lets the user select and copy parts of the log text, in addition to sharing the
            // whole text with the button above.
            SelectionContainer {
                Column(
                    modifier = Modifier
                        .padding(10.dp)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(text = state.logText)
                }
            }
        }
    }

    // Placed outside the scrolling column, so the dialog is not laid out as part of the page
    // content. It stays shown for as long as showDialog is true.
    if (showDialog) {
        // Each dialog field is read from state, and each change goes back as its own UiParam case.
        // The dialog gets listOfAdLoadingTypes and the currently selected loading type so it can
        // offer a choice. Dismissing only closes the dialog and sends no action.
        AdsSdkConfigDialog(
            preloadAmount = state.preloadAmount,
            failThreshold = state.failThreshold,
            backFillDelay = state.backFillDelay,
            initialBackFillDelay = state.initialBackFillDelay,
            isPreloadEnabled = state.isPreloadEnabled,
            nullableFlag = state.isAdMobReloadEnabled,
            extraText = state.adMobReloadDelay,
            onPreloadAmountChanged = { amount -> onAction(UiParam.ValueLabel(amount)) },
            onFailThresholdChanged = { threshold -> onAction(UiParam.ValueToken(threshold)) },
            onBackFillDelayChanged = { delay -> onAction(UiParam.ValueOption(delay)) },
            onInitialBackFillDelayChanged = { delay -> onAction(UiParam.ValueCode(delay)) },
            onIsPreloadEnabledToggle = { shouldPreload -> onAction(UiParam.FlagVisible(shouldPreload)) },
            onExtraOption1Changed = { delay -> onAction(UiParam.ValueText(delay)) },
            onAdLoadingTypeChanged = { loadStrategy -> onAction(UiParam.TypeRef(loadStrategy)) },
            adLoadingTypeList = listOfAdLoadingTypes,
            onDismissRequest = { showDialog = false },
            selectedAdLoadingType = state.selectedAdLoadingType,
        )
    }
}



/**
 * The entry point that connects a DebugViewModel to the stateless CdoAdsDebug. The provider and
 * loading-type lists are read straight from the view model on each recomposition.
 */
@Composable
fun CdoAdsDebugScreen(
    viewModel: DebugViewModel,
) {
    // Collects the flow only while the lifecycle is at least STARTED, so no updates are collected
    // while the screen is in the background. The delegate gives CdoAdsDebug the latest value on
    // each recomposition.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    CdoAdsDebug(
        state = state,
        listOfAdProviderTypes = viewModel.adUnits,
        listOfAdLoadingTypes = viewModel.networks,
        onAction = viewModel::onAction,
    )
}
