/*
 * Shows billing plans as a RecyclerView grid, marks one plan type as selected and reacts to taps.
 * onBindViewHolder fills each row through the holder's bind, then adjusts button and offer-image
 * visibility from the Slave purchase flags. It then paints the row as selected when its
 * billing_type equals selectedType and that plan is not owned. Tapping an unowned plan, while
 * neither IS_PRO nor IS_YEARLY is set, stores its type in selectedType and rebinds every row, so
 * only rows of that type look selected; any other tap shows a premium toast.
 */
package engine.app.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.squareup.picasso.Picasso

import engine.app.listener.RecyclerViewClickListener
import engine.app.server.v2.Billing
import engine.app.server.v2.Slave

import java.util.ArrayList

class BillingListAdapterGrid(
    private val context: Context,
    private val billingList: ArrayList<Billing>,
    private val clickListener: RecyclerViewClickListener
) : RecyclerView.Adapter<BillingListAdapterGrid.CustomViewHolder>() {

    /**
     * The billing_type drawn as selected. It starts as "yearly", so yearly rows look preselected
     * on the first bind unless that plan is owned. Only onItemClicked replaces it.
     */
    private var selectedType = "yearly"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.billing_list_item_grid, null)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val billing = billingList[position]
        holder.bind(billing)

        holder.parentLayout.setOnClickListener { view ->
            onItemClicked(billing, position, holder, view)
        }
        // Visibility is settled before the background; for an unrecognised type
        // applyTypeVisibility sets the plain background, which the block below sets again.
        applyTypeVisibility(position, holder)

        // Example: with selectedType "yearly", a "yearly" row and Slave.IS_YEARLY false, the row
        // gets the selected background and the listener is told; with IS_YEARLY true it gets the
        // plain one. billing_type must be non-null here, since !! throws on null.
        if (selectedType == billing.billing_type && !isPurchased(billing.billing_type!!)) {
            holder.parentLayout.setBackgroundResource(R.drawable.billing_item_bg_selected)
            // The listener hears of the selected row on every bind of it, not only on taps, so it
            // also learns the initial "yearly" choice.
            clickListener.onViewClicked(holder.parentLayout, position)

            setTextColors(
                ContextCompat.getColor(context, R.color.billing_text),
                ContextCompat.getColor(context, R.color.billing_text),
                holder
            )
        } else {
            holder.parentLayout.setBackgroundResource(R.drawable.billing_item_bg)
            setTextColors(
                ContextCompat.getColor(context, R.color.billing_text),
                ContextCompat.getColor(context, R.color.billing_text),
                holder
            )
        }
    }

    override fun getItemCount(): Int = billingList.size

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val proPrice: TextView = itemView.findViewById(R.id.tv_price_pro)
        val proTitle: TextView = itemView.findViewById(R.id.tv_pro_title)
        val proSubtitle: TextView = itemView.findViewById(R.id.tv_pro_subtitle)
        val subsPrice: TextView = itemView.findViewById(R.id.tv_price_subs)
        val offerImage: ImageView = itemView.findViewById(R.id.iv_offer_pro)
        val proButton: Button = itemView.findViewById(R.id.btn_pro)
        val parentLayout: RelativeLayout = itemView.findViewById(R.id.rl_parentPro)

        fun bind(billing: Billing) {
            // product_price may hold HTML markup; stripHtml turns it into plain text before
            // display.
            proPrice.text = stripHtml(billing.product_price)
            proTitle.text = billing.product_offer_text
            proSubtitle.text = "/" + billing.product_offer_sub_text
            subsPrice.text = billing.details_description
            "updateData A13 :  ${billing.product_offer_status} ${billing.product_offer_src}"
            // The offer image is visible only when product_offer_status is true, and Picasso loads
            // it only for a non-null, non-empty source; otherwise the ImageView is left as it is.
            if (billing.product_offer_status) {
                offerImage.visibility = View.VISIBLE
                if (billing.product_offer_src != null && billing.product_offer_src != "")
                    Picasso.get().load(billing.product_offer_src).into(offerImage)
            } else {
                offerImage.visibility = View.INVISIBLE
            }
        }

        private fun stripHtml(text: String): String {
            return Html.fromHtml(text).toString()
        }
    }

    private fun onItemClicked(billing: Billing, position: Int, holder: CustomViewHolder, view: View) {
        // Example: with only IS_WEEKLY set, tapping "weekly" shows the toast, while tapping
        // "monthly" selects it.
        if (!Slave.IS_PRO && !Slave.IS_YEARLY && !isPurchased(billing.billing_type!!)) {
            clickListener.onViewClicked(view, position)

            holder.parentLayout.setBackgroundResource(R.drawable.billing_item_bg_selected)

            setTextColors(
                ContextCompat.getColor(context, R.color.billing_text_selected),
                ContextCompat.getColor(context, R.color.billing_text_selected),
                holder
            )

            // notifyDataSetChanged rebinds every row, so the previous choice reverts to the plain
            // background and matching rows take the selected one; that rebind sets billing_text
            // colors again over the ones set just above.
            selectedType = billing.billing_type!!
            notifyDataSetChanged()
            return
        }

        // Reached when the user has pro or yearly, or already owns the tapped plan.
        Toast.makeText(context, "You are already a premium member", Toast.LENGTH_SHORT).show()
    }

    // Whether the user already owns the plan of the given billing type.
    private fun isPurchased(type: String): Boolean {
        // "free" asks Slave.hasPurchased(context) rather than reading a flag; an unknown type
        // counts as not owned.
        return when (type) {
            "pro" -> Slave.IS_PRO
            "free" -> Slave.hasPurchased(context)
            "weekly" -> Slave.IS_WEEKLY
            "monthly" -> Slave.IS_MONTHLY
            "quarterly" -> Slave.IS_QUARTERLY
            "halfYear" -> Slave.IS_HALF_YEARLY
            "yearly" -> Slave.IS_YEARLY
            else -> false
        }
    }

    /**
     * For an owned plan type the pro button is shown and the offer image hidden; a "free" row
     * hides the button while nothing is purchased. No branch makes the button visible again once
     * hidden.
     */
    private fun applyTypeVisibility(position: Int, holder: CustomViewHolder) {
        when (billingList[position].billing_type) {
            "pro" -> {
                if (Slave.IS_PRO) {
                    holder.proButton.visibility = View.VISIBLE
                    holder.offerImage.visibility = View.INVISIBLE
                }
            }

            "free" -> {
                if (!Slave.hasPurchased(context)) holder.proButton.visibility = View.GONE
            }

            "weekly" -> {
                if (Slave.IS_WEEKLY) {
                    holder.proButton.visibility = View.VISIBLE
                    holder.offerImage.visibility = View.INVISIBLE
                }
            }

            "monthly" -> {
                if (Slave.IS_MONTHLY) {
                    holder.proButton.visibility = View.VISIBLE
                    holder.offerImage.visibility = View.INVISIBLE
                }
            }

            "quarterly" -> {
                if (Slave.IS_QUARTERLY) {
                    holder.proButton.visibility = View.VISIBLE
                    holder.offerImage.visibility = View.INVISIBLE
                }
            }

            "halfYear" -> {
                if (Slave.IS_HALF_YEARLY) {
                    holder.proButton.visibility = View.VISIBLE
                    holder.offerImage.visibility = View.INVISIBLE
                }
            }

            "yearly" -> {
                if (Slave.IS_YEARLY) {
                    holder.proButton.visibility = View.VISIBLE
                    holder.offerImage.visibility = View.INVISIBLE
                }
            }

            else -> {
                holder.parentLayout.setBackgroundResource(R.drawable.billing_item_bg)
                setTextColors(
                    ContextCompat.getColor(context, R.color.billing_text),
                    ContextCompat.getColor(context, R.color.billing_text),
                    holder
                )
            }
        }
    }

    /**
     * colorId colors the title, subtitle and subscription text; colorId2 colors only the price.
     */
    private fun setTextColors(colorId: Int, colorId2: Int, holder: CustomViewHolder) {
        holder.proTitle.setTextColor(colorId)
        holder.proSubtitle.setTextColor(colorId)
        holder.subsPrice.setTextColor(colorId)
        holder.proPrice.setTextColor(colorId2)
    }
}
