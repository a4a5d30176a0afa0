package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button contents for the ads debug screen.
object AdsDebugComposables {

    // ── "AdsSdk Configs" button label ──
    val adsSdkConfigsLambda: @Composable RowScope.() -> Unit = {
        Text("AdsSdk Configs")
    }

    // ── "Reset to defaults" button label ──
    val resetDefaultsLambda: @Composable RowScope.() -> Unit = {
        Text("Reset to defaults")
    }

    // ── Applovin screen button labels ──
    val applovinDebugLambda: @Composable RowScope.() -> Unit = {
        Text("Applovin Debug Screen")
    }
    /**
     * Both Applovin labels are fixed text with no state, so one lambda instance can be reused by
     * every recomposition and every button that takes a RowScope content slot.
     */
    val applovinCreativeLambda: @Composable RowScope.() -> Unit = {
        Text("Applovin Creative Screen")
    }

    // ── Share logs button ──
    val shareLogsLambda: @Composable RowScope.() -> Unit = {
        Text("Share logs")
    }
}
