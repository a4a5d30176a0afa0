/*
 * Fills a free-versus-premium feature comparison list, one BillingPremium per row, with row 0
 * acting as a bold header. The adapter only hands each item and its index to the view holder. Its
 * bind reads two SlavePrefs switches to choose between loading icons from URLs and showing texts
 * with colours.
 */
package engine.app.inapp.adaptor

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.squareup.picasso.Picasso

import engine.app.server.v2.BillingPremium
import engine.app.server.v2.SlavePrefs

class BillingListPremiumAdapter(
    private val mContext: Context,
    private val billingList: ArrayList<BillingPremium>
) : RecyclerView.Adapter<BillingListPremiumAdapter.CustomViewHolder>() {

    override fun getItemCount() = billingList.size

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        var item = billingList[position]
        holder.bind(item, position, billingList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_billing_premium,
                null
            )
        )
    }

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val featureText = itemView.findViewById<TextView>(R.id.feature_text)
        private val freeIcon = itemView.findViewById<ImageView>(R.id.free_icon)
        private val premiumIcon = itemView.findViewById<ImageView>(R.id.premium_icon)
        private val featureIcon = itemView.findViewById<ImageView>(R.id.feature_icon)
        private val freeText = itemView.findViewById<TextView>(R.id.free_text)
        private val premiumText = itemView.findViewById<TextView>(R.id.premium_text)
        private val freeContainer = itemView.findViewById<RelativeLayout>(R.id.free_container)
        private val premiumContainer = itemView.findViewById<RelativeLayout>(R.id.premium_container)

        fun bind(billing: BillingPremium, position: Int,size: Int) {

            featureText.text = billing.feature_text
            // Every step shares one try block that discards any exception. A null SlavePrefs
            // switch (through !!) or a colour string that Color.parseColor rejects ends bind for
            // that row early, leaving the remaining views as they were.
            try{
                val prefs = SlavePrefs
                if(prefs.inappIsShowFeatureIcon!!.contains("true")){
                    // Only values longer than 10 characters are treated as loadable image URLs;
                    // shorter or null values leave the icon view untouched.
                    if(billing.feature_icon != null && billing.feature_icon.length > 0 && billing.feature_icon.length > 10){
                        Picasso.get().load(billing.feature_icon).into(featureIcon)
                    }
                }

                // Row 0 is the header: its feature text is bold and takes feature_text_color when
                // one is given.
                if(position == 0){
                    featureText.setTypeface(featureText.getTypeface(), Typeface.BOLD)
                    if(billing.feature_text_color != null && billing.feature_text_color.length > 0){
                        featureText.setTextColor(Color.parseColor(billing.feature_text_color))
                    }

                }

                // Rows after the header show icons when enabled, otherwise the texts
                if (prefs.inappIsShowIcon!!.contains("true") && position!=0) {
                    if(billing.premium_icon != null && billing.premium_icon.length > 0 && billing.premium_icon.length > 10){
                        Picasso.get().load(billing.premium_icon).into(premiumIcon)
                    }
                    if(billing.free_icon != null && billing.free_icon.length > 0 && billing.free_icon.length > 10){
                        Log.d("CustomViewHolder","updateData A13 :>> ${billing.free_icon}")
                        Picasso.get().load(billing.free_icon).into(freeIcon)
                    }
                } else {
                    // Also taken for row 0 whatever the icon switch says, so the header always
                    // shows free_text and premium_text, bolded below. Later rows reach this path
                    // only when the icon switch lacks "true".
                    freeText.text = billing.free_text
                    premiumText.text = billing.premium_text
                    if(billing.premium_text_color != null && billing.premium_text_color.length > 0){
                        premiumText.setTextColor(Color.parseColor(billing.premium_text_color))
                    }
                    if(billing.free_text_color != null && billing.free_text_color.length > 0){
                        freeText.setTextColor(Color.parseColor(billing.free_text_color))
                    }
                    if(position == 0){
                        freeText.setTypeface(freeText.getTypeface(), Typeface.BOLD)
                        premiumText.setTypeface(premiumText.getTypeface(), Typeface.BOLD)
                    }
                }
            }catch (e:Exception){

            }
        }
    }
}
