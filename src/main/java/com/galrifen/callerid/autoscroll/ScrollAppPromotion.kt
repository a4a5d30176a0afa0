/*
 * Builds the shared panel layout showing only its promotion section, choosing between an ad view
 * taken from the host activity and a promotion card with a button. The ad is shown only when
 * nothing is purchased, the network is connected and the app version meets the promotion minimum.
 * In every other case the card is shown and its button opens the promotion.
 */
package com.galrifen.callerid.autoscroll

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.galrifen.callerid.activities.AppDetailsActivity

import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils

class ScrollAppPromotion {

    // builds the view for showing app promotion
    fun createPromotionView(
        a: Activity,
        inflater: LayoutInflater

    ): View? {
        val viewGroup1 = inflater.inflate(
            2131558941,
            null,
            false
        )
        if (viewGroup1 != null) {


            val linearLayout1 =
                viewGroup1.findViewById<View>(2131363159) as LinearLayout?
            val linearLayout2 =
                viewGroup1.findViewById<View>(2131363169) as LinearLayout?
            val linearLayout3 =
                viewGroup1.findViewById<View>(2131363171) as LinearLayout?
            val rootPromotionView =
                viewGroup1.findViewById<View>(2131361956) as LinearLayout?
            val cardViewPromotion =
                viewGroup1.findViewById<View>(2131363165) as CardView?

            val button = viewGroup1.findViewById<View>(2131362216) as Button?


            linearLayout1!!.setVisibility(View.GONE)
            // Both !! calls, and the one above, require these sections in the layout; the other
            // two are hidden so only the promotion section remains.
            linearLayout3!!.setVisibility(View.GONE)
            linearLayout2!!.setVisibility(View.VISIBLE)
            // All three must hold: with version 12 and a minimum that parses to 10, the ad branch
            // runs if not purchased and connected, while a minimum of 13 falls to the card.
            if (!Slave.hasPurchased(a) && Utils.isNetworkConnected(a) && Utils.getAppVersion(a) >= Utils.parseIntSafe(Slave.promotionMinVersion) ) {
                cardViewPromotion?.setVisibility(View.GONE)

                rootPromotionView?.setVisibility(View.VISIBLE)
                // Casting to AppDetailsActivity means the ad branch only works when that activity
                // hosts the panel.
                rootPromotionView!!.addView((a as AppDetailsActivity).getAdView())
            } else {
                cardViewPromotion?.setVisibility(View.VISIBLE)
                rootPromotionView?.setVisibility(View.GONE)

                // The button is wired only in the card branch, since the ad branch hides the card.
                button!!.setOnClickListener { view ->
                    onPromotionClick(a, view)
                }
            }


        }
        return viewGroup1
    }


    /**
     * A new Utils instance is created on each click to open the promotion.
     */
    private fun onPromotionClick(

        activity: Activity,
        view: View
    ) {

        Utils().openPromotion(activity);


    }


}
