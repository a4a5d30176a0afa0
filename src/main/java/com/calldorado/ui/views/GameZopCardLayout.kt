/*
 * Hosts a single Compose view that draws a tappable card from four drawable images, using the
 * app's customised background and text colours. The URL and both colours are read once, when the
 * view is constructed. Tapping the card logs a stats event and then opens the configured URL in a
 * Custom Tab.
 */
package com.calldorado.ui.views

import android.content.Context
import android.net.Uri
import android.widget.LinearLayout

import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.calldorado.CalldoradoApplication
import com.calldorado.android.R
import com.calldorado.stats.StatsReceiver

import unnamed.GameZopCard

class GameZopCardLayout(context: Context): LinearLayout(context){

    /**
     * These values are captured at construction, so later colour or URL changes do not reach an
     * existing card.
     */
    private val calldoradoApplication = CalldoradoApplication.getInstance(context)
    private val gameZopUrl: String = calldoradoApplication.getConfigs().getFeatureConfig().getGameZopUrl()
    private val backgroundColor = calldoradoApplication.getColorCustomization().getBackgroundColor()
    private val textColor = calldoradoApplication.getColorCustomization().getTextColor()
    private val gameZopImages = listOf(
        R.drawable.gamezop_card_1,
        R.drawable.gamezop_card_2,
        R.drawable.gamezop_card_3,
        R.drawable.gamezop_card_4
    )

    init {

        val composeView = ComposeView(context)
        // The composition is disposed when the view tree's lifecycle is destroyed, not when the
        // view is detached.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        composeView.setContent {
            MaterialTheme {
                GameZopCard(
                    imageResourceList = gameZopImages,
                    containerColor = backgroundColor,
                    textColor = textColor,
                    onClick = ::onGameZopCardClick
                )
            }
        }
        addView(composeView)
    }

    private fun onGameZopCardClick(){
        // The event is logged before the launch, so it is recorded even if opening the URL fails.
        CustomTabsIntent.Builder().build()
            .also {
                StatsReceiver.logEvent(context,"aftercall_click_gamezop")
                it.launchUrl(context, Uri.parse(gameZopUrl))
            }
    }
}
