/*
 * Shows billing plans as selectable cards in a RecyclerView and keeps the highlighted card in step
 * with what the user already owns. Each bind fills the card's texts through the view holder and
 * paints it selected or unselected from selectedPosition. The when block on billing_type then
 * overrides that for purchased plans and dims lesser ones, using the flags on Slave. A tap updates
 * selectedPosition, tells the listener and rebinds every card, so the highlight moves.
 */
package engine.app.inapp.adaptor

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.squareup.picasso.Picasso

import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logEvent2
import engine.app.listener.RecyclerViewClickListener
import engine.app.server.v2.Billing
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs

class BillingListAdaptertheme1(
    private val context: Context,
    private val billingList: ArrayList<Billing>,
    private val listener: RecyclerViewClickListener
) : RecyclerView.Adapter<BillingListAdaptertheme1.CustomViewHolder>() {

    /**
     * Index of the highlighted card. It starts at 0, so the first plan is preselected on first
     * bind unless isPlanActive reports it as owned; only a tap that passes the click checks
     * changes it.
     */
    var selectedPosition: Int = 0

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val billing = billingList[position]

        holder.bind(billing)
        // Reset first, because a recycled holder keeps the checked state of the card it showed
        // last.
        holder.checkBox.isChecked = false
        if (position == selectedPosition) {
           if(!isPlanActive(billing.billing_type)){
               holder.checkBox.isChecked = true
               holder.container.setBackgroundResource(R.drawable.bg_plan_selected)
               // Posted 100 ms later on a Handler for the current thread's Looper, so it runs
               // after this bind returns. It fires again on every rebind of the selected row,
               // including after each notifyDataSetChanged.
               Handler().postDelayed({
                   listener.onPositionSelected(position)
               }, 100)
           }else{
               // An owned plan is never drawn as the pending choice even when selectedPosition
               // points at it; the when block below paints it as purchased.
               holder.checkBox.isChecked = false
               holder.container.setBackgroundResource(R.drawable.bg_plan_unselected)
           }

        } else {
            holder.checkBox.isChecked = false
            holder.container.setBackgroundResource(R.drawable.bg_plan_unselected)
        }
        holder.container.setOnClickListener { view ->
            // A yearly subscriber may still pick the lifetime "pro" plan
            if (Slave.IS_PRO || !Slave.IS_YEARLY || !billing.billing_type.equals("pro")) {
                // Reached in every case except a yearly, non-pro member tapping the pro card. Here
                // pro or yearly members are stopped, and anyone else is stopped only if the tapped
                // plan is already active. Example: a monthly subscriber tapping the yearly card
                // passes both checks and selects it.
                if (Slave.IS_PRO || Slave.IS_YEARLY) {
                    Toast.makeText(context, "You are already a premium member", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (isPlanActive(billing.billing_type)) {
                    Toast.makeText(context, "You are already a premium member", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            context.logEvent2(EngineAnalyticsConstant.billingPlanClickEvent())
            // position is the value captured when this row was bound; the notifyDataSetChanged
            // below rebinds all rows, clearing the old highlight and drawing the new one.
            selectedPosition = position
            listener.onViewClicked(view, position)
            notifyDataSetChanged()
        }

        // Runs after the selection painting, so an owned plan replaces the background set above
        // and is reported to the listener at once. A plan not owned is faded to half opacity when
        // a plan in its else branch is active; for instance a weekly card fades if any of pro,
        // monthly, quarterly, halfYear or yearly is active. Unlisted types get a checked, visible
        // checkbox.
        when (billing.billing_type) {
            "free" -> if (Slave.isFreePlanActive(context)) {
            }
            "pro" -> if (Slave.IS_PRO) {
                holder.container.setBackgroundResource(R.drawable.bg_plan_purchased)
                holder.checkBox.setChecked(true)
                holder.checkBox.visibility = View.GONE
                holder.buyButton.visibility = View.VISIBLE
                listener.onPositionSelected(position)

            }
            "halfYear" -> if (Slave.IS_HALF_YEARLY) {
                holder.container.setBackgroundResource(R.drawable.bg_plan_purchased)
                holder.checkBox.setChecked(true)
                holder.checkBox.visibility = View.GONE
                holder.buyButton.visibility = View.VISIBLE
                listener.onPositionSelected(position)
            } else {
                if (Slave.IS_PRO || Slave.IS_YEARLY) {
                    holder.container.setAlpha(0.5f)
                }
            }
            "yearly" -> if (Slave.IS_YEARLY) {
                holder.container.setBackgroundResource(R.drawable.bg_plan_purchased)
                holder.checkBox.setChecked(true)
                holder.checkBox.visibility = View.GONE
                holder.buyButton.visibility = View.VISIBLE
                listener.onPositionSelected(position)
            } else {
                if (Slave.IS_PRO) {
                    holder.container.setAlpha(0.5f)
                }
            }
            "weekly" -> if (Slave.IS_WEEKLY) {
                holder.container.setBackgroundResource(R.drawable.bg_plan_purchased)
                holder.checkBox.setChecked(true)
                holder.checkBox.visibility = View.GONE
                holder.buyButton.visibility = View.VISIBLE
                listener.onPositionSelected(position)
            } else {
                if (Slave.IS_PRO || Slave.IS_MONTHLY||Slave.IS_QUARTERLY || Slave.IS_HALF_YEARLY || Slave.IS_YEARLY) {
                    holder.container.setAlpha(0.5f)
                }
            }
            "monthly" -> if (Slave.IS_MONTHLY) {
                holder.container.setBackgroundResource(R.drawable.bg_plan_purchased)
                holder.checkBox.setChecked(true)
                holder.checkBox.visibility = View.GONE
                holder.buyButton.visibility = View.VISIBLE
                listener.onPositionSelected(position)
            } else {
                if (Slave.IS_PRO||Slave.IS_QUARTERLY || Slave.IS_HALF_YEARLY || Slave.IS_YEARLY) {
                    holder.container.setAlpha(0.5f)
                }
            }
            "quarterly" -> if (Slave.IS_QUARTERLY) {
                holder.container.setBackgroundResource(R.drawable.bg_plan_purchased)
                holder.checkBox.isChecked = true
                holder.checkBox.visibility = View.GONE
                holder.buyButton.visibility = View.VISIBLE
                listener.onPositionSelected(position)
            } else {
                if (Slave.IS_PRO || Slave.IS_HALF_YEARLY || Slave.IS_YEARLY) {
                    holder.container.setAlpha(0.5f)
                }
            }
            else -> {
                holder.checkBox.isChecked = true
                holder.checkBox.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Maps a billing_type string to its Slave flag, with free checked through
     * Slave.isFreePlanActive and any unrecognised type counted as not active. It both keeps an
     * owned plan from being highlighted and refuses taps on one.
     */
    private fun isPlanActive(plan: String) : Boolean {
        return when (plan) {
            "free" -> if (Slave.isFreePlanActive(context)) {
                true
            }else{
                false
            }
            "pro" -> if (Slave.IS_PRO) {
                true
            }else{
                false
            }
            "halfYear" -> if (Slave.IS_HALF_YEARLY) {

                true
            } else {
                false
            }
            "yearly" -> if (Slave.IS_YEARLY) {
                true
            } else {
                false
            }
            "weekly" -> if (Slave.IS_WEEKLY) {
                true
            } else {
                false
            }
            "monthly" -> if (Slave.IS_MONTHLY) {
                true
            } else {
                false
            }
            "quarterly" -> if (Slave.IS_QUARTERLY) {
                true
            } else {
                false
            }
            else -> false
        }
    }

    override fun getItemCount() = billingList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CustomViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_billing_plan, null))

    /**
     * checkBox, container and buyButton are public because onBindViewHolder restyles them; the
     * text and image views are filled only by bind.
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val priceText: TextView = itemView.findViewById(R.id.price_text)
        private val oldPriceText: TextView = itemView.findViewById(R.id.old_price_text)
        private val offerText: TextView = itemView.findViewById(R.id.offer_text)
        private val trialText: TextView = itemView.findViewById(R.id.trial_text)
        private val productImage: ImageView = itemView.findViewById(R.id.product_image)
        var checkBox: CheckBox = itemView.findViewById(R.id.check_box)
        var container: RelativeLayout = itemView.findViewById(R.id.plan_container)
        var buyButton: Button = itemView.findViewById(R.id.buy_button)

        // Strips markup from server strings, so a price given as <b>$4.99</b> shows as $4.99.
        private fun htmlToText(html: String): String {
            return Html.fromHtml(html).toString()
        }

        fun bind(billing: Billing) {
            Picasso.get().load(billing.product_offer_src).into(productImage)

            // Example: price <b>$4.99</b> with sub text /month gives "$4.99 /month".
            priceText.text = "${htmlToText(billing.product_price)} ${billing.product_offer_sub_text}"

            val prefs = SlavePrefs
            // The struck-through old price appears only when the experiment status equals "true"
            // ignoring case and the type contains "price"; a null preference fails through the ==
            // true comparison.
            if (prefs.inappExperimentStatus?.equals("true", true) == true && prefs.inappExperimentType?.contains("price")==true) {
                oldPriceText.text = "${htmlToText(billing.pre_product_price)}"
                oldPriceText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            }

            // The trial line shows only when a description is present; otherwise it is GONE and
            // takes no space.
            if (!billing.iap_product_trial_des.isEmpty() && billing.iap_product_trial_des.length>0 && billing.iap_product_trial_des!="") {
                trialText.visibility = View.VISIBLE
                trialText.text = billing.iap_product_trial_des
            } else {
                trialText.visibility = View.GONE
            }

            // Same rule for the offer badge.
            if(!billing.product_offer_text.isEmpty()&& billing.product_offer_text.length>0 && billing.product_offer_text!=""){
                offerText.visibility = View.VISIBLE
                offerText.text = billing.product_offer_text
            }else{
                offerText.visibility = View.GONE
            }
        }
    }
}
