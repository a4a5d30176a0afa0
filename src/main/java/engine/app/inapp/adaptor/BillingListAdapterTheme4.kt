/*
 * Shows billing plans as selectable cards and reports choices to a RecyclerViewClickListener; the
 * plan list is supplied later through setBillingList. One selectedPosition, starting at 0, marks
 * the chosen row. Binding that row highlights it, tells the listener at once whether it is a trial
 * plan, and reports its position 100 ms later. selectTrialPosition moves the selection to the
 * first trial or first non-trial plan, and hasMixedTrialState tells whether both kinds exist. Taps
 * pass membership checks on the static Slave flags, and each bind restyles owned plans and dims
 * plans below an owned tier.
 */
package engine.app.inapp.adaptor

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.text.Html
import android.util.Log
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

class BillingListAdapterTheme4(
    private val context: Context,
    private val listener: RecyclerViewClickListener,
) : RecyclerView.Adapter<BillingListAdapterTheme4.CustomViewHolder>() {

    /**
     * Row index drawn as chosen; changed by a permitted tap or by selectTrialPosition, and kept
     * across setBillingList.
     */
    private var selectedPosition = 0
    /**
     * Empty until setBillingList is called, so the list shows no rows before that.
     */
    private var billingList: List<Billing> = emptyList()

    fun getSelectedPosition(): Int = selectedPosition

    override fun getItemCount(): Int {
        return billingList.size
    }

    /**
     * Uses indexOfFirst, so with plans [monthly non-trial, yearly trial], true selects 1 and false
     * selects 0. If no plan matches, the index becomes -1, no row equals it, and none is
     * highlighted.
     */
    fun selectTrialPosition(isTrialEnabled: Boolean) {
        Log.d("BillingListAdapterTheme4", "updateFreeTrialSelection A15 : $isTrialEnabled")
        selectedPosition = if (isTrialEnabled) {
            billingList.indexOfFirst { it.p_is_trial }
        } else {
            billingList.indexOfFirst { !it.p_is_trial }
        }
        Log.d("BillingListAdapterTheme4", "updateFreeTrialSelection A15 : $selectedPosition")
        notifyDataSetChanged()
    }

    /**
     * True only when the list holds both a trial and a non-trial plan; an empty list or a list of
     * one kind gives false.
     */
    fun hasMixedTrialState(): Boolean {
        val hasTrial = billingList.any { it.p_is_trial }
        val hasNonTrial = billingList.any { !it.p_is_trial }
        return hasTrial && hasNonTrial
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val billing = billingList[position]
        holder.bindBilling(billing)
        // Holders are reused, so the check state is cleared before this row's state is decided.
        holder.checkBox.isChecked = false
        if (position != selectedPosition) {
            holder.checkBox.isChecked = false
            holder.layout.setBackgroundResource(R.drawable.bg_plan_unselected_theme4)
        } else {
            if (!isPlanActive(billing.billing_type)) {
                holder.checkBox.isChecked = true
                holder.layout.setBackgroundResource(R.drawable.bg_plan_selected_theme4)
                // Posted to this thread's Looper 100 ms later, so any immediate onPositionSelected
                // from the when block below reaches the listener first.
                Handler().postDelayed({
                    listener.onPositionSelected(position)
                }, 100)
                // Called synchronously on every bind of the selected row, unlike
                // onPositionSelected, which is delayed.
                listener.onTrialSelected(billing.p_is_trial)
            } else {
                holder.checkBox.isChecked = false
                holder.layout.setBackgroundResource(R.drawable.bg_plan_unselected_theme4)
            }
        }

        // Same guard as the tap rule: a pro member is always refused, and a yearly member may only
        // pick "pro". Anyone else is refused only for a plan that isPlanActive reports as owned.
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
            // Stored before notifyDataSetChanged so the rebind moves the highlight and re-sends
            // onTrialSelected for the newly chosen row.
            selectedPosition = position
            listener.onViewClicked(it, position)
            notifyDataSetChanged()
        }

        // Runs after the selection styling. Owned plans reuse the selected background and keep the
        // checkbox visible and checked next to the active button, and they are reported to the
        // listener without delay.
        when (billing.billing_type) {
            "pro" -> {
                if (Slave.IS_PRO) {
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_selected_theme4)
                    holder.checkBox.isChecked = true
                    holder.button.visibility = View.VISIBLE
                    listener.onPositionSelected(position)
                }
            }

            "monthly" -> {
                if (Slave.IS_MONTHLY) {
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_selected_theme4)
                    holder.checkBox.isChecked = true
                    holder.button.visibility = View.VISIBLE
                    listener.onPositionSelected(position)
                } else {
                    // Half opacity when pro or a longer plan is owned; for example, IS_QUARTERLY
                    // true dims the monthly card.
                    if (Slave.IS_PRO || Slave.IS_QUARTERLY || Slave.IS_HALF_YEARLY || Slave.IS_YEARLY) {
                        holder.layout.alpha = 0.5f
                    }
                }
            }

            "halfYear" -> {
                if (Slave.IS_HALF_YEARLY) {
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_selected_theme4)
                    holder.checkBox.isChecked = true
                    holder.button.visibility = View.VISIBLE
                    listener.onPositionSelected(position)
                } else {
                    // Only pro and yearly rank above half-year.
                    if (Slave.IS_PRO || Slave.IS_YEARLY) {
                        holder.layout.alpha = 0.5f
                    }
                }
            }

            "quarterly" -> {
                if (Slave.IS_QUARTERLY) {
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_selected_theme4)
                    holder.checkBox.isChecked = true
                    holder.button.visibility = View.VISIBLE
                    listener.onPositionSelected(position)
                } else {
                    // Quarterly is dimmed by pro, half-year or yearly.
                    if (Slave.IS_PRO || Slave.IS_HALF_YEARLY || Slave.IS_YEARLY) {
                        holder.layout.alpha = 0.5f
                    }
                }

            }

            "yearly" -> {
                if (Slave.IS_YEARLY) {
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_selected_theme4)
                    holder.checkBox.isChecked = true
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
                    holder.layout.setBackgroundResource(R.drawable.bg_plan_selected_theme4)
                    holder.checkBox.isChecked = true
                    holder.button.visibility = View.VISIBLE
                    listener.onPositionSelected(position)
                } else {
                    // Weekly is the lowest tier, so any other paid flag dims it.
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
                // A billing_type not listed above ends up unchecked with the active button hidden,
                // which overrides the checked state from the selection block.
                holder.checkBox.isChecked = false
                holder.button.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val cardView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_billing_list_theme4, null)
        return CustomViewHolder(cardView)
    }

    /**
     * Exact-match lookup of the Slave flag for a billing_type; unknown types return false, and
     * "free" asks Slave.isFreePlanActive.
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
     * Replaces the list reference and redraws all rows. selectedPosition is kept, so an index
     * beyond the new list's end leaves no row highlighted until a tap or selectTrialPosition.
     */
    fun setBillingList(billingList: List<Billing>) {
        this.billingList = billingList
        notifyDataSetChanged()
    }

    /**
     * Finds its views once per holder; checkBox, layout and button are public because the adapter
     * restyles them on each bind.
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

            // Html parsing turns entities into plain characters before the price is shown.
            val formattedPrice = billing.product_price.formatHtml()

            // Displaying the product price
            priceTextView.text = "$formattedPrice ${billing.product_offer_sub_text}"

            // The old price is struck through only when the status is "true" in any case and the
            // type starts with "price" in exact case.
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

            // Displaying product offer text if available
            if (billing.product_offer_text.isEmpty() || billing.product_offer_text.length <= 0 || billing.product_offer_text == "") {
                // Empty offer text hides its view; otherwise the text is shown.
                productOfferTextView.visibility = View.GONE
            } else {
                // Displaying product offer text if available
                productOfferTextView.visibility = View.VISIBLE
                productOfferTextView.text = billing.product_offer_text
            }

        }

        /**
         * Parses the string as HTML and returns only its text, so markup and its styling are
         * discarded.
         */
        private fun String.formatHtml(): String {
            return Html.fromHtml(this).toString()
        }
    }


}
