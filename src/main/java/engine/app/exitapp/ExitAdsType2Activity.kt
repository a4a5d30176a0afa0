/*
 * Shows an exit prompt as an expanded bottom sheet, filling its ad area with an AHandler view
 * chosen by the exit type passed in the intent. Dismissing the sheet finishes this activity.
 * appExitExit also calls finishAffinity and resets ad counters and GCMPreferences state.
 */
package engine.app.exitapp

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.pnd.adshandler.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.fcm.GCMPreferences
import engine.app.serviceprovider.Utils

class ExitAdsType2Activity : AppCompatActivity() {

    private var dialog: BottomSheetDialog? = null
    private var exitType: String? = null
    /**
     * finishAffinity only requests finishing, so the preference writes below still run with this
     * activity as context.
     */
    fun appExitExit(v: View?) {
        dialog?.dismiss()
        finishAffinity()
        Utils.setFullNavAdderCount(this, 0)
        GCMPreferences(this).lastTime = 0
        GCMPreferences(this).clear()
        Utils.setFullNavStartAdderCount(this, 0)
        Utils.setRewardedServiceCount(this, 0)
        GCMPreferences(this).count = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            exitType = it.getStringExtra(EngineAnalyticsConstant.exitTypeKey)
        }
        dialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.dialog_exit_type2)
        dialog?.setCancelable(true)
        dialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        // Showing a dialog for a finishing activity, or without a valid window token, throws
        // BadTokenException, so the check and catch keep onCreate from crashing.
        if (!isFinishing) {
            try {
                dialog?.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }

        dialog?.let {
            // Each view may be null if the layout lacks that id, hence the safe calls.
            val dialog_ll_ads: LinearLayout? = it.findViewById(R.id.dialog_ll_ads)
            val dialog_iv_no: TextView? = it.findViewById(R.id.dialog_iv_no)
            val dialog_txt_privacy_yes: TextView? = it.findViewById(R.id.dialog_txt_privacy_yes)
            dialog_txt_privacy_yes?.text = resources.getString(R.string.privacy_policy)
            dialog_txt_privacy_yes?.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            dialog_txt_privacy_yes?.setOnClickListener { Utils().openPrimaryLink(this@ExitAdsType2Activity) }

            // Only "exit_type_2" and "exit_type_3" add an ad; any other or missing extra leaves
            // dialog_ll_ads empty.
            when (exitType) {
                "exit_type_2" -> dialog_ll_ads?.addView(AHandler.getInstance().getExitAdViewType2(this, "ExitAdsType2Activity_"))
                "exit_type_3" -> dialog_ll_ads?.addView(AHandler.getInstance().getExitAdViewType3(this, "ExitAdsType2Activity_"))
            }

            dialog_iv_no?.setOnClickListener { dialog?.dismiss() }

            // Cancelling with back or an outside tap also dismisses the sheet, so those paths
            // finish the activity too.
            it.setOnDismissListener { finish() }
        }
    }
}
