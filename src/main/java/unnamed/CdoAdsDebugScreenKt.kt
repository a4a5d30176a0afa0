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

@Composable
fun CdoAdsDebug(
    state: AdsSdkDebugState,
    listOfAdProviderTypes: List<AdSourceType>,
    listOfAdLoadingTypes: List<LoadStrategy>,
    onAction: (UiParam) -> Unit,
) {
    // Dialog visibility is local UI state kept across recompositions; it is not part of
    // AdsSdkDebugState, so the view model never sees it open or close.
    var showDialog by remember { mutableStateOf(false) }
    val options1 = listOfAdProviderTypes.map { it.label }
    // Both dropdowns list the same provider types, so options2 mirrors options1 and is indexed the
    // same way by the secondary card's callback.
    val options2 = listOfAdProviderTypes.map { it.label }

    // The outer column scrolls vertically because the key rows, provider cards, buttons and log
    // card together can be taller than the screen.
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
                // Each row is seeded from state with initialValue and initialEnabled, and edits go
                // out as separate key and flag actions, one action type per field.
                AdUnitIdRow(
                    label = "Applovin Native",
                    initialValue = state.applovinNativeKey,
                    initialEnabled = state.shouldApplovinNativeFill,
                    onValueChange = { i -> onAction(UiParam.KeyToken(i)) },
                    onEnabledChange = { i -> onAction(UiParam.FlagSigma(i)) },
                )
                AdUnitIdRow(
                    label = "Applovin Mrec",
                    initialValue = state.applovinMrecKey,
                    initialEnabled = state.shouldApplovinMrecFill,
                    onValueChange = { i -> onAction(UiParam.KeyOption(i)) },
                    onEnabledChange = { i -> onAction(UiParam.FlagOmega(i)) },
                )
                AdUnitIdRow(
                    label = "Applovin Amazon",
                    initialValue = state.amazonSlotId,
                    initialEnabled = state.shouldAmazonFill,
                    onValueChange = { i -> onAction(UiParam.IdRef(i)) },
                    onEnabledChange = { i -> onAction(UiParam.FlagEnabled(i)) },
                )
                AdUnitIdRow(
                    label = "GAM Native",
                    initialValue = state.gamNativeKey,
                    initialEnabled = state.shouldGamNativeFill,
                    onValueChange = { i -> onAction(UiParam.KeyHint(i)) },
                    onEnabledChange = { i -> onAction(UiParam.FlagKappa(i)) },
                )
                AdUnitIdRow(
                    label = "GAM Mrec",
                    initialValue = state.gamMrecKey,
                    initialEnabled = state.shouldGamMrecFill,
                    onValueChange = { i -> onAction(UiParam.KeyCode(i)) },
                    onEnabledChange = { i -> onAction(UiParam.FlagTheta(i)) },
                )
                AdUnitIdRow(
                    label = "AdMob Native",
                    initialValue = state.adMobNativeKey,
                    initialEnabled = state.shouldAdMobNativeFill,
                    onValueChange = { i -> onAction(UiParam.KeyLabel(i)) },
                    onEnabledChange = { i -> onAction(UiParam.FlagGamma(i)) },
                )
                AdUnitIdRow(
                    label = "AdMob Dynamic",
                    initialValue = state.adMobDynamicKey,
                    initialEnabled = state.shouldAdMobDynamicFill,
                    onValueChange = { i -> onAction(UiParam.KeyRef(i)) },
                    onEnabledChange = { i -> onAction(UiParam.FlagAlpha(i)) },
                )
                AdUnitIdRow(
                    label = "AdMob Mrec",
                    initialValue = state.adMobMrecKey,
                    initialEnabled = state.shouldAdMobMrecFill,
                    onValueChange = { i -> onAction(UiParam.KeyName(i)) },
                    onEnabledChange = { i -> onAction(UiParam.FlagBeta(i)) },
                )
            }
        }

        AdProviderCard(
            title = "Primary provider",
            options = options1,
            selectedOption = state.primaryAdProviderType.label,
            onOptionSelected = { k -> onAction(UiParam.TypeWrapper(listOfAdProviderTypes[k])) },
        )

        AdProviderCard(
            title = "Secondary provider",
            options = options2,
            selectedOption = state.secondaryAdProviderType.label,
            onOptionSelected = { k -> onAction(UiParam.TypeOption(listOfAdProviderTypes[k])) },
        )

        Button(
            onClick = { showDialog = true },
            modifier = Modifier
                .padding(10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
        ) { AdsDebugComposables.adsSdkConfigsLambda() }

        Button(
            onClick = { onAction(UiParam.DefaultArg) },
            modifier = Modifier
                .padding(10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
        ) { AdsDebugComposables.resetDefaultsLambda() }

        Button(
            onClick = { onAction(UiParam.EmptyArg) },
            modifier = Modifier
                .padding(10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
        ) { AdsDebugComposables.applovinDebugLambda() }

        Button(
            onClick = { onAction(UiParam.NoneArg) },
            modifier = Modifier
                .padding(10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
        ) { AdsDebugComposables.applovinCreativeLambda() }

        // The log text read from state at click time is sent with the action, so the shared text
        // matches what the log card shows.
        Button(
            onClick = { onAction(UiParam.LogText(state.logText)) },
            modifier = Modifier
                .padding(10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
        ) { AdsDebugComposables.shareLogsLambda() }

        // The log card has a fixed height of 500 dp and its own scroll state, so a long log
        // scrolls inside the card instead of stretching the outer scrolling column.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(500.dp)
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 10.dp),
            colors = CardDefaults.cardColors(containerColor = Color.LightGray),
        ) {
            // SelectionContainer lets the log text be selected and copied by hand as well as
            // shared.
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

    // The config dialog is composed only while showDialog is true; the config button sets it and
    // onDismiss clears it, and each field change is forwarded through onAction as its own event.
    if (showDialog) {
        AdsSdkConfigDialogContent(
            preloadAmount = state.preloadAmount,
            preloadThreshold = state.failThreshold,
            reloadDelay = state.backFillDelay,
            initialReloadDelay = state.initialBackFillDelay,
            shouldPreload = state.isPreloadEnabled,
            canReloadAdmob = state.isAdMobReloadEnabled,
            admobReloadDelay = state.adMobReloadDelay,
            onPreloadAmountChange = { amount -> onAction(UiParam.ValueLabel(amount)) },
            onPreloadThresholdChange = { threshold -> onAction(UiParam.ValueToken(threshold)) },
            onReloadDelayChange = { delay -> onAction(UiParam.ValueOption(delay)) },
            onInitialReloadDelayChange = { delay -> onAction(UiParam.ValueCode(delay)) },
            onShouldPreloadChange = { shouldPreload -> onAction(UiParam.FlagVisible(shouldPreload)) },
            onCanReloadAdmobChange = { canReload -> onAction(UiParam.FlagReload(canReload)) },
            onAdmobReloadDelayChange = { delay -> onAction(UiParam.ValueText(delay)) },
            onLoadStrategyChange = { loadStrategy -> onAction(UiParam.TypeRef(loadStrategy)) },
            loadStrategies = listOfAdLoadingTypes,
            onDismiss = { showDialog = false },
            selectedLoadStrategy = state.selectedAdLoadingType,
        )
    }
}



@Composable
fun CdoAdsDebugScreen(
    viewModel: DebugViewModel,
) {
    // Collection is lifecycle-aware, so state updates stop while the screen is below the started
    // state and resume when it returns.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The stateless CdoAdsDebug takes plain state and a callback, which keeps it usable without a
    // view model.
    CdoAdsDebug(
        state = state,
        listOfAdProviderTypes = viewModel.adUnits,
        listOfAdLoadingTypes = viewModel.networks,
        onAction = viewModel::onAction,
    )
}
