/*
 * A "More" bottom sheet that wires a set of menu rows to one click handler, a notification on/off
 * toggle and an ad banner. Each row click logs an analytics event, then opens another screen or
 * hands off to the ad, prompt or sharing helpers. The toggle reads its start state from Prefs.
 * Changing it writes Prefs and switches notifications through AppUtils, but on API 33 and above
 * only after POST_NOTIFICATIONS is granted. onAttach must store the context and bindViews must
 * assign the lateinit fields before any click, toggle change or permission result is handled.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.bottomsheetfragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities.BackUpActivity
import com.galrifen.callerid.activities.PermissionActivity
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities.ShowFragmentActivity
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.utils.Prefs
import com.galrifen.callerid.R
import engine.app.adshandler.AHandler
import engine.app.adshandler.PromptHander
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logEvent
import engine.app.openads.AppOpenAdsHandler
import engine.app.serviceprovider.Utils

class MoreFragment :  BaseBottomDialogFragment(), View.OnClickListener {

    /**
     * Shadows Fragment.getContext with the context handed to onAttach; it is null until then, and
     * onClick and applyNotificationState read it.
     */
    private var context: Context? = null


    companion object {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(R.layout.fragment_more, container, false)
    }

    private fun bindViews(view: View) {
        // Each row is cast to RelativeLayout, so a different view type at one of these ids throws
        // ClassCastException at bind time; all ten rows then share this fragment as their
        // listener, dispatched by id in onClick.
        var mobile_tracker = view.findViewById<View>(R.id.u2) as RelativeLayout
        var callBlocker = view.findViewById<View>(R.id.m2) as RelativeLayout
        var backup = view.findViewById<View>(R.id.l2) as RelativeLayout
        var upgrade = view.findViewById<View>(R.id.v2) as RelativeLayout
        var autoAnswer = view.findViewById<View>(R.id.p2) as RelativeLayout
        var rateUs = view.findViewById<View>(R.id.w2) as RelativeLayout
        var shareApp = view.findViewById<View>(R.id.B2) as RelativeLayout
        var freeApp = view.findViewById<View>(R.id.r2) as RelativeLayout
        var feedback = view.findViewById<View>(R.id.q2) as RelativeLayout
        var aboutUs = view.findViewById<View>(R.id.j2) as RelativeLayout

        mobile_tracker.setOnClickListener(this)
        callBlocker.setOnClickListener(this)
        backup.setOnClickListener(this)
        upgrade.setOnClickListener(this)
        autoAnswer.setOnClickListener(this)
        rateUs.setOnClickListener(this)
        shareApp.setOnClickListener(this)
        freeApp.setOnClickListener(this)
        feedback.setOnClickListener(this)
        aboutUs.setOnClickListener(this)

        this.toggle = view.findViewById<View>(R.id.s4) as ToggleButton
        this.enable = view.findViewById<View>(R.id.b1) as TextView
        this.disable = view.findViewById<View>(R.id.c1) as TextView;

        // prefs is assigned here, before any toggle callback or permission result can read it.
        prefs = Prefs(requireContext())
        var isNotificationEnabled = prefs.isNotificationEnabled()
        // Toggle and labels are set from the stored flag before the change listener is attached
        // below, so this initial setup neither calls applyNotificationState nor requests
        // permission.
        if (isNotificationEnabled) {
            this.toggle.isChecked = true
            this.enable.visibility = View.VISIBLE
            this.disable.visibility = View.GONE
        }else{
            this.enable.visibility = View.GONE
            this.disable.visibility = View.VISIBLE
            this.toggle.isChecked = false
        }

        // Below API 33 notifications need no runtime permission, so the new state applies at once.
        // On 33 and above it applies only if POST_NOTIFICATIONS is already granted; otherwise the
        // rationale dialog or the system request with code 1011 is shown.
        this.toggle.setOnCheckedChangeListener { buttonView, isChecked ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                applyNotificationState(isChecked)
            } else {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    applyNotificationState(isChecked)
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.POST_NOTIFICATIONS)) {
                        showNotificationPermissionDialog()
                    } else {
                        requestPermissions(
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                            1011
                        )
                    }
                    // Stay off until the permission has been granted
                    toggle.isChecked = false
                }
            }
        }

        // The banner from getPageView for the More page id is appended to this container.
        var adcontainer: LinearLayout = view.findViewById<View>(R.id.e) as LinearLayout
        adcontainer.addView(getPageView(EngineAnalyticsConstant.getMorePageId()))
    }

    /**
     * Every branch logs a fixed event name first. The three branches that start another activity
     * then call refreshAds, while the rest hand off to AHandler, PromptHander or Utils.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.u2 -> {
                logEvent(context, "MORE_NUMBER_TRACKER")
                startActivity(
                    Intent(context, ShowFragmentActivity::class.java)
                        .putExtra("type", "MOBILE_LOCATOR")
                )
                refreshAds()
            }
            R.id.m2 -> {
                logEvent(context, "MORE_NUMBER_BLOCKER")

                startActivity(
                    Intent(context, ShowFragmentActivity::class.java)
                        .putExtra("type", "CALLBLOCKER")
                )
                refreshAds()
            }
            R.id.l2 -> {
                logEvent(context, "MORE_NUMBER_BACKUP")
                startActivity(
                    Intent(context, BackUpActivity::class.java)
                )
               refreshAds()
            }
            R.id.v2 -> {
                logEvent(context, "FIREBASE_DASHBOARD_UPGRADE_TO_PRO")
                AHandler.getInstance().showBillingPage(context, "false", "More");
            }
            R.id.w2 -> {
                logEvent(context, "FIREBASE_DASHBOARD_RATE_US")
                PromptHander().showRateDialog(true, requireActivity())

            }
            R.id.B2 -> {
                logEvent(context, "FIREBASE_DASHBOARD_SHARE")
                Utils().shareApp(context)

            }
            R.id.r2 -> {
                logEvent(context, "FIREBASE_DASHBOARD_FREE_APP")
                Utils().openPrimaryLink(context)
            }
            R.id.q2 -> {
                logEvent(context, "FIREBASE_DASHBOARD_FEEDBACK")
                Utils().sendFeedback(context)
            }
            R.id.j2 -> {
                logEvent(context, "FIREBASE_DASHBOARD_ABOUT_US")
                AHandler.getInstance().showAboutUs(requireActivity());
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the analytics, intent and helper calls made later from click and permission
        // callbacks.
        this.context = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
        // Views are bound before the base class clears the container background; both steps run
        // after onCreateView has inflated the layout.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("MoreFragment", "onRequestPermissionsResult: >> called")
        // The toggle was forced off when the request was made, so !toggle.isChecked is true here
        // and a grant turns notifications on; a denial or an empty result changes nothing.
        if (requestCode == 1011) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(
                    "MoreFragment",
                    "onRequestPermissionsResult: >> granted " + !toggle.isChecked
                )
                applyNotificationState(!toggle.isChecked)
            }
        }
    }
    /**
     * Shown when the system reports a rationale is due; its positive button opens this app's
     * details page in system settings, and its negative button only closes the dialog.
     */
    private fun showNotificationPermissionDialog(){
        showConfirmDialog(
            "You must grant Notification Permission in order for app to work properly.",
            this.resources.getString(R.string.J),
            this.resources.getString(R.string.cancel),
            object : PermissionActivity.ADialogClicked {
                override fun onDismissClicked(dialogInterface: DialogInterface?) {
                    dialogInterface?.dismiss()
                }

                override fun onSettingsClicked(dialogInterface: DialogInterface?) {
                    AppOpenAdsHandler.canShowAppOpenAd = false
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    val uri: Uri =
                        Uri.fromParts("package", requireActivity().packageName, null)
                    intent.data = uri
                    requireActivity().startActivity(intent)
                    dialogInterface?.dismiss()
                }
            })
    }
    /**
     * Keeps the labels, the stored preference and the actual notification state in step. On shows
     * the enable label, saves true and calls AppUtils.enableNotification, while off does the
     * reverse. The toggle's own checked state is left untouched.
     */
    private fun applyNotificationState(isChecked: Boolean) {
        if (isChecked){

            this.enable.visibility = View.VISIBLE
            this.disable.visibility = View.GONE
            prefs.setNotificationEnabled(true)
            AppUtils.enableNotification(context)
        }else{
            this.enable.visibility = View.GONE
            this.disable.visibility = View.VISIBLE
            prefs.setNotificationEnabled(false)
            AppUtils.disableNotification(context)

        }
    }
    /**
     * These lateinit fields are assigned only in bindViews; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: Prefs
    private lateinit var enable: TextView
    private lateinit var disable: TextView
    private lateinit var toggle: ToggleButton

}
