/*
 * Shows a fixed list of billing plans as selectable cards and reports the user's choice to a
 * RecyclerViewClickListener. The adapter keeps one selectedPosition, starting at 0. On bind, that
 * row becomes a highlighted, checked card, and its position is reported after a short delay,
 * unless the plan is already owned. A tap runs membership checks against the static Slave flags,
 * then stores the new index, calls onViewClicked and redraws every row. Each bind then restyles
 * the card from the Slave flags: an owned plan gets the purchased look and its active button, and
 * a plan below an owned tier is dimmed.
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
import engine.app.analytics.logAnalyticsEvent
import engine.app.listener.RecyclerViewClickListener
import engine.app.server.v2.Billing
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs

/**
 * Keeps the caller's ArrayList by reference; the adapter only reads it and never adds or removes
 * plans.
 */
class BillingListAdapterTheme2(
    private val context: Context,
    private val billingList: ArrayList<Billing>,
    private val listener: RecyclerViewClickListener,
) : RecyclerView.Adapter<BillingListAdapterTheme2.CustomViewHolder>() {

    /**
     * Index of the row drawn as chosen. It starts at 0, so the first plan is preselected on the
     * first bind unless isPlanActive says it is owned. Only a permitted tap changes it.
     */
    private var selectedPosition = 0

    /**
     * Returns the last tapped index, or 0 if no row has been tapped; the value is not checked
     * against the list size.
     */
    fun getSelectedPosition(): Int = selectedPosition

    override fun getItemCount(): Int {
        return billingList.size
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val billing = billingList[position]
        holder.bindBilling(billing)

        // Holders are reused across rows, so the check state is cleared before this row's own
        // state is decided.
        holder.checkBox.isChecked = false
        if (position != selectedPosition) {
            holder.checkBox.isChecked = false
            holder.layout.setBackgroundResource(R.drawable.bg_plan_unselected)
        } else {
            // An owned plan is never shown as the pending choice, even at selectedPosition; the
            // when block below gives it its owned style instead.
            if (!isPlanActive(billing.billing_type)) {
                holder.checkBox.isChecked = true
                holder.layout.setBackgroundResource(R.drawable.bg_plan_selected)
                // The selection is posted to this thread's Looper 100 ms later rather than
                // reported during binding. Any immediate onPositionSelected from the when block in
                // the same bind therefore reaches the listener first.
                Handler().postDelayed({
                    listener.onPositionSelected(position)
                }, 100)
            } else {
                holder.checkBox.isChecked = false
                holder.layout.setBackgroundResource(R.drawable.bg_plan_unselected)
            }
        }

        // Trace of the guard: with IS_PRO false and IS_YEARLY true, a tap on "monthly" passes the
        // outer test and hits the toast, while a tap on "pro" fails the outer test and goes on to
        // selection. With IS_PRO true every tap is refused. With neither flag set, only a plan
        // whose isPlanActive is true is refused.
        holder.layout.setOnClickListener {
            // A yearly member may still pick the pro plan; any other active plan blocks selection
            if (Slave.IS_PRO || !Slave.IS_YEARLY || !billing.billing_type.equals("pro")) {

                if (Slave.IS_PRO || Slave.IS_YEARLY || isPlanActive(billing.billing_type)) {
                    Toast.makeText(context, "You are already a premium member", Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
            }
            logAnalyticsEvent(context, EngineAnalyticsConstant.billingPlanClicked)
            // The index is stored before notifyDataSetChanged so that rebinding every row moves
            // the highlight from the old card to this one.
            selectedPosition = position
            listener.onViewClicked(it, position)
            notifyDataSetChanged()
        }

        // Runs after the selection styling above, so the backgrounds set here win. Owned plans are
        // reported to the listener at once, without the 100 ms delay.
        when (billing.billing_type) {
            "pro" -> {
                // Pro has no dimming branch; it is shown normally unless owned.
                if (Slave.IS_PRO) {
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_purchased)
                    holder.checkBox.isChecked = true
                    holder.checkBox.visibility = View.GONE
                    holder.button.visibility = View.VISIBLE
                    listener.onPositionSelected(position)
                }
            }

            "monthly" -> {
                if (Slave.IS_MONTHLY) {
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_purchased)
                    holder.checkBox.isChecked = true
                    holder.checkBox.visibility = View.GONE
                    holder.button.visibility = View.VISIBLE
                    listener.onPositionSelected(position)
                } else {
                    // Dimmed to half opacity when pro or any longer plan is owned; for example,
                    // IS_YEARLY true leaves the monthly card at alpha 0.5.
                    if (Slave.IS_PRO || Slave.IS_QUARTERLY || Slave.IS_HALF_YEARLY || Slave.IS_YEARLY) {
                        holder.layout.alpha = 0.5f
                    }
                }
            }

            "halfYear" -> {
                if (Slave.IS_HALF_YEARLY) {
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_purchased)
                    holder.checkBox.isChecked = true
                    holder.checkBox.visibility = View.GONE
                    holder.button.visibility = View.VISIBLE
                    listener.onPositionSelected(position)
                } else {
                    // Only pro and yearly rank above half-year here.
                    if (Slave.IS_PRO || Slave.IS_YEARLY) {
                        holder.layout.alpha = 0.5f
                    }
                }
            }

            "quarterly" -> {
                if (Slave.IS_QUARTERLY) {
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_purchased)
                    holder.checkBox.isChecked = true
                    holder.checkBox.visibility = View.GONE
                    holder.button.visibility = View.VISIBLE
                    listener.onPositionSelected(position)
                } else {
                    // Quarterly is dimmed by pro, half-year or yearly, but not by monthly or
                    // weekly.
                    if (Slave.IS_PRO || Slave.IS_HALF_YEARLY || Slave.IS_YEARLY) {
                        holder.layout.alpha = 0.5f
                    }
                }

            }

            "yearly" -> {
                if (Slave.IS_YEARLY) {
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_purchased)
                    holder.checkBox.isChecked = true
                    holder.checkBox.visibility = View.GONE
                    holder.button.visibility = View.VISIBLE
                    listener.onPositionSelected(position)
                } else {
                    // Only pro ranks above yearly.
                    if (Slave.IS_PRO) {
                        holder.layout.alpha = 0.5f
                    }
                }
            }

            "weekly" -> {
                if (Slave.IS_WEEKLY) {
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_purchased)
                    holder.checkBox.isChecked = true
                    holder.checkBox.visibility = View.GONE
                    holder.button.visibility = View.VISIBLE
                    listener.onPositionSelected(position)
                } else {
                    // Weekly is the lowest tier: any other paid flag dims it.
                    if (Slave.IS_PRO || Slave.IS_MONTHLY || Slave.IS_QUARTERLY || Slave.IS_HALF_YEARLY || Slave.IS_YEARLY
                    ) {
                        holder.layout.alpha = 0.5f
                    }
                }

            }

            "free" -> {
                Slave.isFreePlanActive(context)
            }


            else -> {
                // Any billing_type not listed above shows its checkbox visible and checked,
                // whatever selectedPosition is.
                holder.checkBox.isChecked = true
                holder.checkBox.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val cardView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_billing_list_theme2, null)
        return CustomViewHolder(cardView)
    }

    /**
     * Maps a billing_type to its Slave flag. Types must match exactly, so "Yearly" or any unknown
     * type counts as not owned, and "free" is decided by Slave.isFreePlanActive with this context.
     */
    private fun isPlanActive(billing_type: String): Boolean {
        when (billing_type) {
            "pro" -> return Slave.IS_PRO
            "monthly" -> return Slave.IS_MONTHLY
            "weekly" -> return Slave.IS_WEEKLY
            "quarterly" -> return Slave.IS_QUARTERLY
            "halfYear" -> return Slave.IS_HALF_YEARLY
            "yearly" -> return Slave.IS_YEARLY
            "free" -> return Slave.isFreePlanActive(context)
        }
        return false
    }

    /**
     * Looks up its views once per holder so that binds do not repeat findViewById. checkBox,
     * layout and button stay public because the adapter styles them directly.
     */
    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val priceTextView: TextView = itemView.findViewById(R.id.tv_price)
        private val strikethroughPriceTextView: TextView = itemView.findViewById(R.id.tv_pre_price)
        private val productOfferTextView: TextView = itemView.findViewById(R.id.tv_offer_text)
        private val trialDescriptionTextView: TextView = itemView.findViewById(R.id.tv_trial_description)
        private val productImageView: ImageView = itemView.findViewById(R.id.iv_offer_image)
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_plan)
        val layout: RelativeLayout = itemView.findViewById(R.id.rl_plan)
        val button: Button = itemView.findViewById(R.id.btn_plan_active)

        fun bindBilling(billing: Billing) {
            // Load product image
            Picasso.get().load(billing.product_offer_src).into(productImageView)

            // Html.fromHtml turns entities into plain characters; for example "&#8377;99" shows as
            // "₹99".
            val formattedPrice = billing.product_price.formatHtml()

            // Displaying the product price
            priceTextView.text = "$formattedPrice ${billing.product_offer_sub_text}"

            // The struck-through old price appears only when the experiment status equals "true"
            // in any letter case and the experiment type starts with "price" in exact case; for
            // example, "Price_A" does not qualify.
            val inappExperimentStatus = SlavePrefs.inappExperimentStatus

            if (inappExperimentStatus != null && inappExperimentStatus.equals("true", true)) {
                if (SlavePrefs.inappExperimentType != null && SlavePrefs.inappExperimentType!!.startsWith(
                        "price", false
                    )
                ) {
                    // Strikethrough the pre-product price
                    strikethroughPriceTextView.text =
                        billing.pre_product_price.formatHtml()
                    strikethroughPriceTextView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                }
            }

            // Displaying trial description if available
            if (billing.iap_product_trial_des.isEmpty() || billing.iap_product_trial_des.length <= 0 || billing.iap_product_trial_des == "") {
                // An empty trial description hides its view, so the card shows no blank line.
                trialDescriptionTextView.visibility = View.GONE
            } else {
                // Displaying trial description if available
                trialDescriptionTextView.visibility = View.VISIBLE
                trialDescriptionTextView.text = billing.iap_product_trial_des
            }

            // Displaying product offer text if available
            if (billing.product_offer_text.isEmpty() || billing.product_offer_text.length <= 0 || billing.product_offer_text == "") {
                // The offer text view follows the same rule: hidden when the text is empty, shown
                // with the text otherwise.
                productOfferTextView.visibility = View.GONE
            } else {
                // Displaying product offer text if available
                productOfferTextView.visibility = View.VISIBLE
                productOfferTextView.text = billing.product_offer_text
            }

        }

        /**
         * Parses the string as HTML and keeps only its text, so tags such as <b> are dropped along
         * with their styling.
         */
        private fun String.formatHtml(): String {
            return Html.fromHtml(this).toString()
        }
    }

}
