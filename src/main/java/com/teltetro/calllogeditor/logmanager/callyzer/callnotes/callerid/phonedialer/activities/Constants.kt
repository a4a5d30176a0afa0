/*
 * Holds shared helpers for short toast messages and for acting on a link whose handling is read
 * from static fields on Slave. handleInhouseLink does nothing unless a context is given and the
 * link text contains "inhouse". It then either dispatches on Slave.DEEPLINK_VALUE to a share,
 * feedback, rating, billing or more-apps action, or opens Slave.LINK_URL in a Custom Tab,
 * depending on Slave.LINK_TYPE.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import app.pnd.adshandler.R
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.creditsystem.RateUsActivity
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

object Constants {
    private val POSITION_KEY = "position"

    fun handleInhouseLink(ctx: Context?, InhouseLink: String) {
        if (ctx != null) {
            val option = Slave.DEEPLINK_VALUE
            if (InhouseLink.contains("inhouse")) {
                // This check is case-sensitive while the url check below ignores case, so a
                // LINK_TYPE of "Deeplink" would not match here.
                if (Slave.LINK_TYPE.equals("deeplink")) {
                    if (option != null && option != ""
                    ) {
                        // Values not listed here fall through with no action and no error.
                        when (option) {
                            "gcm_force_appUpdate" -> Utils().rateApp(ctx)

                            "gcm_shareapp" -> {
                                val Dmsg =
                                    "Share this cool & fast performance app with friends & family"
                                Utils().shareApp(ctx)
                            }

                            "gcm_feedback" -> {
                                val Feedbackmsg = "Please share your valuable feedback."
                                Utils().sendFeedback(ctx)
                            }

                            "gcm_rateapp" -> {
                                ctx.startActivity(
                                    Intent(ctx, RateUsActivity::class.java)
                                )
                            }

                            "gcm_removeads" -> { AHandler.getInstance()
                                    .showBillingPage(ctx, "false", EngineAnalyticsConstant.removeAdsSource()) }

                            "gcm_moreapp" -> Utils().openPrimaryLink(ctx)

                        }
                    }

                }
                // Evaluated independently of the deeplink branch; e.g. a LINK_TYPE of "URL"
                // matches here and launches LINK_URL with the custom_tab_toolbar colour.
                if (Slave.LINK_TYPE.equals("url", ignoreCase = true)) {
                    val builder = CustomTabsIntent.Builder()
                    builder.setToolbarColor(ContextCompat.getColor(ctx, R.color.custom_tab_toolbar))
                    builder.build()
                    val customTabsIntent = builder.build()
                    customTabsIntent.launchUrl(ctx, Uri.parse(Slave.LINK_URL))
                }
            }
        }
    }

    /**
     * Shows a short message, such as the credit system's reason when a feature can't be unlocked.
     */
    fun showMessage(ctx: Context, message: String) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
    }
}
