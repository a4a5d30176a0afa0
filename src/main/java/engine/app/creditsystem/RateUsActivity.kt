/*
 * Hosts a rate-us dialog and exists only while that dialog is shown. onCreate builds the dialog
 * with the activity as context. Optional SlavePrefs strings then override its texts and colors,
 * each applied only when non-null and non-empty. Submitting with a rating of 3 stars or fewer
 * calls Utils().sendFeedback, while a higher rating calls Utils().rateApp. The cancel button,
 * submit and the dismiss listener all call finish, so closing the dialog by any route also closes
 * the activity.
 */
package engine.app.creditsystem

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.pnd.adshandler.R
import engine.app.server.v2.SlavePrefs
import engine.app.serviceprovider.Utils

class RateUsActivity : AppCompatActivity() {


    private fun showRateUsDialog(context: Context) {
        val dialog = Dialog(context, R.style.a)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.j0) // Uses the custom XML layout file

        // Set transparent window background
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Get views from layout
        val ratingBar = dialog.findViewById<RatingBar>(R.id.x1)
        val bgLayout = dialog.findViewById<LinearLayout>(R.id.o1)
        val rateApp = dialog.findViewById<TextView>(R.id.m2)
        val rate_app_header_text = dialog.findViewById<TextView>(R.id.p2)
        val btnSubmit = dialog.findViewById<Button>(R.id.a2)
        val cancel = dialog.findViewById<Button>(R.id.z1)

        val rate_app_bg_color = SlavePrefs.rateAppBgColor
        if(rate_app_bg_color!=null&&rate_app_bg_color!=""){
            // Assumes the layout's background is a GradientDrawable; setColor recolors it in place
            // while keeping its shape.
            val drawable = bgLayout.background as GradientDrawable
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for unparseable strings.
            drawable.setColor(Color.parseColor(rate_app_bg_color)) // Dynamic Color
            bgLayout.background = drawable
        }

        val rate_app_button_text = SlavePrefs.rateAppRateAppText
        if(rate_app_button_text!=null&&rate_app_button_text!=""){
            rateApp.text=rate_app_button_text
        }

        val rate_app_header_text_text = SlavePrefs.rateAppHeaderText
        if(rate_app_header_text_text!=null&&rate_app_header_text_text!=""){
            rate_app_header_text.text=rate_app_header_text_text
        }

        // One color string styles both the header and the rate-app text.
        val rate_app_text_color = SlavePrefs.rateAppTextColor
        if(rate_app_text_color!=null&&rate_app_text_color!=""){
            rate_app_header_text.setTextColor(Color.parseColor(rate_app_text_color))
        }
        if(rate_app_text_color!=null&&rate_app_text_color!=""){
            rateApp.setTextColor(Color.parseColor(rate_app_text_color))
        }
        val rate_app_button_text2 = SlavePrefs.rateAppButtonText
        // isNotEmpty here is the same check as the != "" comparisons above.
        if(rate_app_button_text2!=null&&rate_app_button_text2.isNotEmpty()){
            btnSubmit.text=rate_app_button_text2
        }

        val rate_app_button_txt_color = SlavePrefs.rateAppButtonTextColor
        if(rate_app_button_txt_color!=null&&rate_app_button_txt_color.isNotEmpty()){
            btnSubmit.setTextColor(Color.parseColor(rate_app_button_txt_color))
            // Submit and cancel share one text color.
            cancel.setTextColor(Color.parseColor(rate_app_button_txt_color))
        }

        val rate_app_button_bg_color = SlavePrefs.rateAppButtonBg
        if(rate_app_button_bg_color!=null&&rate_app_button_bg_color.isNotEmpty()){
            // Tinting keeps the button's background shape and changes only its color.
            btnSubmit.setBackgroundTintList( ColorStateList.valueOf(
                Color.parseColor(rate_app_button_bg_color)))
        }


        // Cancel button click handler
        cancel.setOnClickListener {
            // Dismissing also fires the dismiss listener, which calls finish as well.
            dialog.dismiss()
            finish()
        }

        // Submit button click handler
        btnSubmit.setOnClickListener {
            val rating = ratingBar.rating

            // A zero rating means no star was chosen; a toast is shown and the dialog stays open.
            if (rating == 0f) {
                Toast.makeText(context, "Please select rating stars", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // For example, 3.0 goes to feedback and 4.0 goes to rateApp.
            if (rating <= 3.0f) {
                dialog.dismiss()
                // Ratings of 3 stars or lower go to feedback
                Utils().sendFeedback(context)
                finish()
            } else {
                // Higher ratings go to rating the app
                Utils().rateApp(context)
                dialog.dismiss()
                finish()
            }
        }

        // RatingBar changes listener handling
        ratingBar.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, rating, _ ->
                if (ratingBar.rating <= 0.0f) {
                    btnSubmit.setTextColor(context.resources.getColor(R.color.o))
                } else {
                    btnSubmit.setTextColor(context.resources.getColor(R.color.o))
                    // Submit is re-enabled as soon as any positive rating is set.
                    btnSubmit.isEnabled = true
                }
            }

        // Covers dismissal by back press or an outside touch, so the activity does not remain open
        // without its dialog.
        dialog.setOnDismissListener {
            finish()
        }

        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the activity itself as the dialog's context.
        showRateUsDialog(this)

    }
}
