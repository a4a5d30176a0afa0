/*
 * Renders a Jetpack Compose debug screen for in-app ad settings. InAppAdsDebugScreen reads the
 * view model's state flow and passes it, three item lists and the view model's dispatch function
 * to the stateless InAppAdsDebug. InAppAdsDebug draws one button per ad network, two provider
 * pickers, action buttons and a selectable log panel, and turns every edit into a SettingValue
 * passed to onAction. Which dialog is open is local remembered state, but every value a dialog
 * shows comes from the state object, so edits appear only after the view model publishes new
 * state. The private dialogs hold no state and only forward text changes, switch changes and
 * dismiss requests to their callers.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Connects the view model to the UI. State is collected with collectAsStateWithLifecycle, so
 * collection pauses while the lifecycle is below STARTED, and each new emission recomposes
 * InAppAdsDebug. The lists are passed as they are: appInfoItems as listOfAdProviderTypes,
 * adUnitItems as listOfAdLoadingTypes and logEntries as listOfInAppAdsSdkProvidersTypes.
 */
@Composable
fun InAppAdsDebugScreen(viewModel: InAppAdsDebugViewModel) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    InAppAdsDebug(
        state = state,
        listOfAdProviderTypes = viewModel.appInfoItems,
        listOfAdLoadingTypes = viewModel.adUnitItems,
        listOfInAppAdsSdkProvidersTypes = viewModel.logEntries,
        onAction = viewModel::dispatch
    )
}

/**
 * Apart from three remembered UI flags, everything shown is read from state and the lists. Every
 * user change leaves through onAction as a SettingValue, so the caller decides whether and how
 * state changes.
 */
@Composable
fun InAppAdsDebug(
    state: InAppAdsSdkDebugState,
    listOfAdProviderTypes: List<AdFormat>,
    listOfAdLoadingTypes: List<LoadStrategy>,
    listOfInAppAdsSdkProvidersTypes: List<AdNetworkType>,
    onAction: (SettingValue) -> Unit
) {
    // Controls only the configs dialog at the bottom, and is cleared by that dialog's
    // onDismissRequest.
    var isDialogShown by remember { mutableStateOf(false) }
    // Index into listOfInAppAdsSdkProvidersTypes of the network whose key dialog is shown. The
    // starting 0 is read only once isAdNetworkSelectorOpen is true, and the one place that sets
    // that flag also sets this index.
    var selectedNetworkIndex by remember { mutableIntStateOf(0) }
    // True while one of the per-network key dialogs is shown; each dialog's onDismiss sets it back
    // to false.
    var isAdNetworkSelectorOpen by remember { mutableStateOf(false) }

    // The whole screen scrolls as one column, so the fixed-height log card at the end is reached
    // by scrolling the page.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp, 10.dp, 10.dp, 5.dp)
        ) {
            Column {
                // Shared by every network button below. Padding comes before fillMaxWidth, so the
                // 10dp side insets lie outside the width the button fills.
                val modifier = Modifier
                    .padding(10.dp, 5.dp, 10.dp, 5.dp)
                    .fillMaxWidth()

                Text(
                    "Ad Keys",
                    modifier = Modifier.padding(10.dp),
                    fontWeight = FontWeight.Bold
                )
                // Draws one button per entry, in list order; an empty list leaves only the
                // heading. A click stores the entry's position rather than its value, and the
                // dialog chosen later looks the value up again by that position.
                listOfInAppAdsSdkProvidersTypes.forEachIndexed { index, adNetworkType ->
                    Button(
                        onClick = {
                            isAdNetworkSelectorOpen = true
                            selectedNetworkIndex = index
                        },
                        modifier = modifier
                    ) {
                        Text(text = adNetworkType.name)
                    }
                }
            }
        }

        // The labels are built in the same order as listOfAdProviderTypes, so the index passed
        // back maps to the matching AdFormat. For example, index 1 picks listOfAdProviderTypes[1]
        // and sends it wrapped in CategorySetting.
        AdProviderCard(
            label = "Primary provider",
            state.primaryAdProviderType.label,
            listOfAdProviderTypes = listOfAdProviderTypes.map { it.label },
            onAdProviderTypeChange = { index ->
                onAction(SettingValue.CategorySetting(listOfAdProviderTypes[index]))
            }
        )

        // Uses the same label list and index lookup as the primary card. The chosen AdFormat is
        // sent as GroupSetting instead, and the current value shown is
        // state.secondaryAdProviderType.label.
        AdProviderCard(
            label = "Secondary provider",
            state.secondaryAdProviderType.label,
            listOfAdProviderTypes = listOfAdProviderTypes.map { it.label },
            onAdProviderTypeChange = { index ->
                onAction(SettingValue.GroupSetting(listOfAdProviderTypes[index]))
            }
        )

        val modifier = Modifier
            .padding(10.dp, 5.dp, 10.dp, 5.dp)
            .fillMaxWidth()
        Button(
            onClick = { isDialogShown = true },
            modifier = modifier
        ) {
            Text("Configs")
        }
        // These three buttons send SeparatorItem, SpacerItem and DividerItem, which carry no data.
        // Their effect depends entirely on whoever handles onAction.
        Button(
            onClick = { onAction(SettingValue.SeparatorItem) },
            modifier = modifier
        ) {
            Text("Reset defaults")
        }
        Button(
            onClick = { onAction(SettingValue.SpacerItem) },
            modifier = modifier
        ) {
            Text("Applovin debug")
        }
        Button(
            onClick = { onAction(SettingValue.DividerItem) },
            modifier = modifier
        ) {
            Text("Applovin creative")
        }
        // Sends the log text from the state of the composition that built this lambda, so it
        // matches what the panel below shows at that moment.
        Button(
            onClick = {
                onAction(SettingValue.LogSetting(state.logText))
            },
            modifier = modifier
        ) {
            Text("Share logs")
        }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(500.dp)
                .padding(10.dp, 5.dp, 10.dp, 10.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.LightGray
            )
        ) {
            // SelectionContainer lets the user select and copy the log text, which a plain Text
            // does not allow.
            SelectionContainer {
                Text(text = state.logText)
            }
        }
    }

    // Dialogs are drawn after the column, outside it, and only while the flag is set. The dialog
    // type depends on which AdNetworkType sits at the stored index.
    if (isAdNetworkSelectorOpen) {
        when (listOfInAppAdsSdkProvidersTypes[selectedNetworkIndex]) {
            AdNetworkType.APPLOVIN -> {
                // Arguments are positional and follow the helper's parameter order: title, three
                // keys, three switch values, three key callbacks and three switch callbacks, each
                // group in native, MREC, banner order, then dismiss. Swapping two arguments of the
                // same type still compiles and silently sends a change to a different action.
                KeySelectionForNativeMrecBannerProviderDialog(
                    "Applovin",
                    state.applovinNativeKey,
                    state.applovinMrecKey,
                    state.applovinBannerKey,
                    state.shouldApplovinNativeFill,
                    state.shouldApplovinMrecFill,
                    state.shouldApplovinBannerFill,
                    { onAction(SettingValue.HintSetting(it)) },
                    { onAction(SettingValue.ButtonSetting(it)) },
                    { onAction(SettingValue.SummarySetting(it)) },
                    { onAction(SettingValue.LocationSetting(it)) },
                    { onAction(SettingValue.NotifySetting(it)) },
                    { onAction(SettingValue.VibrateSetting(it)) },
                    { isAdNetworkSelectorOpen = false }
                )
            }

            AdNetworkType.GAM -> {
                // Uses the same helper and argument order as the Applovin branch, filled from the
                // gam fields and sending a different set of SettingValue types.
                KeySelectionForNativeMrecBannerProviderDialog(
                    "Gam",
                    state.gamNativeKey,
                    state.gamMrecKey,
                    state.gamBannerKey,
                    state.shouldGamNativeFill,
                    state.shouldGamMrecFill,
                    state.shouldGamBannerFill,
                    { onAction(SettingValue.LabelSetting(it)) },
                    { onAction(SettingValue.CaptionSetting(it)) },
                    { onAction(SettingValue.IconSetting(it)) },
                    { onAction(SettingValue.DebugSetting(it)) },
                    { onAction(SettingValue.OverlaySetting(it)) },
                    { onAction(SettingValue.ContactSetting(it)) },
                    { isAdNetworkSelectorOpen = false }
                )
            }

            AdNetworkType.ADMOB -> {
                // The helper's title defaults to AdMob. Primary maps to the native key and switch,
                // secondary to the banner key and switch.
                KeySelectionForAdmobProviderDialog(
                    primaryKey = state.adMobNativeKey,
                    secondaryKey = state.adMobBannerKey,
                    isPrimaryEnabled = state.shouldAdMobNativeFill,
                    isSecondaryEnabled = state.shouldAdMobBannerFill,
                    onPrimaryKeyChange = { onAction(SettingValue.NameSetting(it)) },
                    onSecondaryKeyChange = { onAction(SettingValue.StringKeySetting(it)) },
                    onPrimaryEnabledChange = { onAction(SettingValue.VisibleSetting(it)) },
                    onSecondaryEnabledChange = { onAction(SettingValue.EnabledSetting(it)) },
                    onDismiss = { isAdNetworkSelectorOpen = false }
                )
            }

            AdNetworkType.APP_OPEN -> {
                // Shows one key and one switch; the title defaults to AppOpen.
                KeySelectionForAppOpenDialog(
                    key = state.appOpenKey,
                    isEnabled = state.shouldAppOpenFill,
                    onKeyChange = { onAction(SettingValue.TitleSetting(it)) },
                    onEnabledChange = { onAction(SettingValue.AutoStartSetting(it)) },
                    onDismiss = { isAdNetworkSelectorOpen = false }
                )
            }

            AdNetworkType.INTERSTITIAL -> {
                // Primary is the Applovin interstitial key and secondary the GAM interstitial key,
                // each with its own fill switch.
                KeySelectionForInterstitialDialog(
                    primaryKey = state.applovinInterstitialKey,
                    secondaryKey = state.gamInterstitialKey,
                    isPrimaryEnabled = state.shouldApplovinInterstitialFill,
                    isSecondaryEnabled = state.shouldGamInterstitialFill,
                    onPrimaryKeyChange = { onAction(SettingValue.LinkSetting(it)) },
                    onSecondaryKeyChange = { onAction(SettingValue.ImageSetting(it)) },
                    onPrimaryEnabledChange = { onAction(SettingValue.SoundSetting(it)) },
                    onSecondaryEnabledChange = { onAction(SettingValue.CallerIdSetting(it)) },
                    onDismiss = { isAdNetworkSelectorOpen = false }
                )
            }
        }
    }

    if (isDialogShown) {
        // Receives the current config values and the list of load strategies. Each change callback
        // wraps the new value in its own SettingValue type, and dismissal only hides the dialog
        // without sending an action. isInterstitialPreloadEnabled is passed as extraFlag, with no
        // change callback for it here.
        AdsSdkConfigDialog(
            preloadAmount = state.preloadAmount,
            failThreshold = state.failThreshold,
            backFillDelay = state.backFillDelay,
            initialBackFillDelay = state.initialBackFillDelay,
            isPreloadEnabled = state.isPreloadEnabled,
            extraFlag = state.isInterstitialPreloadEnabled,
            adLoadingTypeList = listOfAdLoadingTypes,
            selectedAdLoadingType = state.selectedAdLoadingType,
            onPreloadAmountChanged = { onAction(SettingValue.PathSetting(it)) },
            onFailThresholdChanged = { onAction(SettingValue.ColorSetting(it)) },
            onBackFillDelayChanged = { onAction(SettingValue.ValueSetting(it)) },
            onInitialBackFillDelayChanged = { onAction(SettingValue.TextSetting(it)) },
            onIsPreloadEnabledToggle = { onAction(SettingValue.FlagSetting(it)) },
            onAdLoadingTypeChanged = { onAction(SettingValue.TypeSetting(it)) },
            onDismissRequest = { isDialogShown = false })
    }
}

/**
 * Shows a titled dialog with three key fields, each followed by a switch. Fields and switches are
 * controlled: they show the passed values and only report changes, so typed text appears only once
 * the caller passes the new value back.
 */
@Composable
private fun KeySelectionForNativeMrecBannerProviderDialog(
    title: String,
    nativeKey: String,
    mrecKey: String,
    bannerKey: String,
    isNativeEnabled: Boolean,
    isMrecEnabled: Boolean,
    isBannerEnabled: Boolean,
    onNativeKeyChange: (String) -> Unit,
    onMrecKeyChange: (String) -> Unit,
    onBannerKeyChange: (String) -> Unit,
    onNativeEnabledChange: (Boolean) -> Unit,
    onMrecEnabledChange: (Boolean) -> Unit,
    onBannerEnabledChange: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // Dismissing by tapping outside or pressing back only calls onDismiss. Key edits have already
    // been sent one change at a time.
    Dialog(onDismissRequest = { onDismiss() }) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) {
            Column(modifier = Modifier.padding(10.dp)) {
                Text(text = title, fontWeight = FontWeight.Bold)
                OutlinedTextField(
                    value = nativeKey,
                    onValueChange = onNativeKeyChange,
                    modifier = Modifier.fillMaxWidth()
                )
                Switch(checked = isNativeEnabled, onCheckedChange = onNativeEnabledChange)
                OutlinedTextField(
                    value = mrecKey,
                    onValueChange = onMrecKeyChange,
                    modifier = Modifier.fillMaxWidth()
                )
                Switch(checked = isMrecEnabled, onCheckedChange = onMrecEnabledChange)
                OutlinedTextField(
                    value = bannerKey,
                    onValueChange = onBannerKeyChange,
                    modifier = Modifier.fillMaxWidth()
                )
                Switch(checked = isBannerEnabled, onCheckedChange = onBannerEnabledChange)
            }
        }
    }
}

/**
 * Two-key version of the same layout, with the title defaulting to AdMob.
 */
@Composable
private fun KeySelectionForAdmobProviderDialog(
    title: String = "AdMob",
    primaryKey: String,
    secondaryKey: String,
    isPrimaryEnabled: Boolean,
    isSecondaryEnabled: Boolean,
    onPrimaryKeyChange: (String) -> Unit,
    onSecondaryKeyChange: (String) -> Unit,
    onPrimaryEnabledChange: (Boolean) -> Unit,
    onSecondaryEnabledChange: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = { onDismiss() }) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) {
            Column(modifier = Modifier.padding(10.dp)) {
                Text(text = title, fontWeight = FontWeight.Bold)
                OutlinedTextField(
                    value = primaryKey,
                    onValueChange = onPrimaryKeyChange,
                    modifier = Modifier.fillMaxWidth()
                )
                Switch(checked = isPrimaryEnabled, onCheckedChange = onPrimaryEnabledChange)
                OutlinedTextField(
                    value = secondaryKey,
                    onValueChange = onSecondaryKeyChange,
                    modifier = Modifier.fillMaxWidth()
                )
                Switch(checked = isSecondaryEnabled, onCheckedChange = onSecondaryEnabledChange)
            }
        }
    }
}

/**
 * Same two-key layout as the AdMob dialog, differing only in the default title.
 */
@Composable
private fun KeySelectionForInterstitialDialog(
    title: String = "Interstitial",
    primaryKey: String,
    secondaryKey: String,
    isPrimaryEnabled: Boolean,
    isSecondaryEnabled: Boolean,
    onPrimaryKeyChange: (String) -> Unit,
    onSecondaryKeyChange: (String) -> Unit,
    onPrimaryEnabledChange: (Boolean) -> Unit,
    onSecondaryEnabledChange: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = { onDismiss() }) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) {
            Column(modifier = Modifier.padding(10.dp)) {
                Text(text = title, fontWeight = FontWeight.Bold)
                OutlinedTextField(
                    value = primaryKey,
                    onValueChange = onPrimaryKeyChange,
                    modifier = Modifier.fillMaxWidth()
                )
                Switch(checked = isPrimaryEnabled, onCheckedChange = onPrimaryEnabledChange)
                OutlinedTextField(
                    value = secondaryKey,
                    onValueChange = onSecondaryKeyChange,
                    modifier = Modifier.fillMaxWidth()
                )
                Switch(checked = isSecondaryEnabled, onCheckedChange = onSecondaryEnabledChange)
            }
        }
    }
}

/**
 * Single-key version: one controlled field and one switch under a title that defaults to AppOpen.
 */
@Composable
private fun KeySelectionForAppOpenDialog(
    title: String = "AppOpen",
    key: String,
    isEnabled: Boolean,
    onKeyChange: (String) -> Unit,
    onEnabledChange: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = { onDismiss() }) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) {
            Column(modifier = Modifier.padding(10.dp)) {
                Text(text = title, fontWeight = FontWeight.Bold)
                OutlinedTextField(
                    value = key,
                    onValueChange = onKeyChange,
                    modifier = Modifier.fillMaxWidth()
                )
                Switch(checked = isEnabled, onCheckedChange = onEnabledChange)
            }
        }
    }
}
