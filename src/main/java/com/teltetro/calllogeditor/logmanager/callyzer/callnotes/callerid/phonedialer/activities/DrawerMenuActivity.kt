/*
 * Shows a full-screen menu with a notification switch, a privacy-options row and a set of items
 * that each log an analytics event and then open another screen, ad, share or feedback flow,
 * mostly closing the menu. onCreate inflates the binding, restores the switch from Prefs, shows
 * the privacy row only when the consent handler requires it, routes every row's click to onClick,
 * and adds a banner. Switch changes go through onNotificationToggled, which on Android 13+
 * requires POST_NOTIFICATIONS first. Only setNotificationsEnabled writes the preference and calls
 * AppUtils. onClick tests each bound view in a fixed order, and the first id match wins.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.application.appsrc.activity.LanguageActivity
import com.calldorado.Calldorado
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.galrifen.callerid.utils.AppUtils
import com.galrifen.callerid.utils.Prefs
import com.galrifen.callerid.R
import com.galrifen.callerid.activities.PermissionActivity
import com.galrifen.callerid.databinding.ActivityDrawerBinding
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent
import engine.app.creditsystem.CreditSystemAdsEventUtils
import engine.app.fcm.GCMPreferences
import engine.app.gdpr.ConsentRequestHandler
import engine.app.openads.AppOpenAdsHandler
import engine.app.serviceprovider.Utils

class DrawerMenuActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Nullable, so every access uses safe calls; it is created once in onCreate and kept for the
     * activity's life.
     */
    private var binding: ActivityDrawerBinding? = null
    private var gcmPreferences: GCMPreferences? = null
    /**
     * Assigned in onCreate before the switch listener is attached, so every call to
     * setNotificationsEnabled finds it initialized.
     */
    private lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflation only happens when no binding exists yet on this instance.
        if (binding == null) {
            binding = ActivityDrawerBinding.inflate(layoutInflater)
        }

        if (gcmPreferences == null) {
            gcmPreferences = GCMPreferences(this)
        }
        setContentView(binding?.root)

        prefs = Prefs(this)
        // The saved state is applied before the listener is attached at the
        // setOnCheckedChangeListener call, so restoring the switch never runs
        // onNotificationToggled or asks for a permission.
        if (prefs.isNotificationEnabled()) {
            binding?.toggleSwitch?.isChecked = true
            binding?.titleText?.visibility = View.VISIBLE
        } else {
            binding?.titleText?.visibility = View.GONE
            binding?.toggleSwitch?.isChecked = false
        }

        binding?.toggleSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onNotificationToggled(this, buttonView, isChecked)
        }

        // The callback is the empty onConsentUpdated, so consent changes have no effect on this
        // screen.
        val crs = ConsentRequestHandler(this) {
            onConsentUpdated()
        }
        // When privacy options aren't required the row is GONE, so the drawerRow1 branch of
        // onClick can't be reached even though its listener is still set.
        if (crs.isPrivacyOptionsRequired(this)) {
            binding?.drawerRow1?.visibility = View.VISIBLE
        } else {
            binding?.drawerRow1?.visibility = View.GONE
        }

        // All rows share onClick, which tells them apart by view id.
        binding?.drawerRow3?.setOnClickListener(this)
        binding?.drawerItem5?.setOnClickListener(this)
        binding?.drawerItem3?.setOnClickListener(this)
        binding?.drawerItem2?.setOnClickListener(this)
        binding?.drawerItem8?.setOnClickListener(this)
        binding?.drawerItem6?.setOnClickListener(this)
        binding?.drawerItem7?.setOnClickListener(this)
        binding?.drawerItem4?.setOnClickListener(this)
        binding?.drawerItem1?.setOnClickListener(this)
        binding?.drawerIcon10?.setOnClickListener(this)
        binding?.drawerRow1?.setOnClickListener(this)

        // The banner for the "Menu" placement goes into containerLayout, below the rows set up
        // above.
        binding?.containerLayout?.addView(
            AHandler.getInstance()
                .getBannerView(this, "Menu")
        )

        val utils = Utils()

        // drawerItem6, drawerLabel5 and drawerIcon6 are passed to bindAdView; the same drawerItem6
        // row opens the primary link in onClick.
        utils.bindAdView(
            this,
            binding?.drawerItem6,
            binding?.drawerLabel5,
            null,
            binding?.drawerIcon6
        )
    }

    /**
     * Below API 33 the change is applied directly. On 33+ it is applied only if POST_NOTIFICATIONS
     * is granted; otherwise a rationale dialog or the system prompt appears and the switch is
     * turned back off, leaving the saved preference as it was.
     */
    private fun onNotificationToggled(
        activity: DrawerMenuActivity,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // POST_NOTIFICATIONS only exists as a runtime permission from API 33 (TIRAMISU).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {  // < Tiramisu
            activity.setNotificationsEnabled(isChecked)
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                activity.setNotificationsEnabled(isChecked)
            } else {
                // Returns true after an earlier denial, so the user is sent to app settings
                // through a dialog instead of the system prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    // Show dialog to user explaining why the permission is required
                    activity.showNotificationPermissionDialog()
                } else {
                    // Request permission directly
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        1011
                    )
                }
                // Reverts the switch while permission is missing; the user has to turn it on again
                // after granting.
                activity.binding?.toggleSwitch?.isChecked = false
            }
        }
    }

    /**
     * The positive button opens this app's details page in system Settings, and the negative
     * button only dismisses the dialog.
     */
    private fun showNotificationPermissionDialog() {
        showPermissionDialog(
            "You must grant Notification Permission in order for app to work properly.",
            resources.getString(R.string.open_settings),
            resources.getString(R.string.cancel),
            object : PermissionActivity.ADialogClicked {
                override fun onDismissClicked(sd: DialogInterface?) {
                    sd?.dismiss()
                }

                override fun onSettingsClicked(sd: DialogInterface?) {
                    // Clears the static AppOpenAdsHandler flag before leaving the app for
                    // Settings.
                    AppOpenAdsHandler.canShowAppOpenAd = false
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // A "package:" URI naming this app tells the details screen which app to show.
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                    sd?.dismiss()
                }
            }
        )
    }

    /**
     * Maps the positive button to onSettingsClicked and the negative one to onDismissClicked;
     * cancelling with back calls neither. Any exception from showing is printed and swallowed.
     */
    fun showPermissionDialog(
        message: String, positiveBtn: String?, negateBtn: String?,
        dialogClicked: PermissionActivity.ADialogClicked
    ) {
        val builder = AlertDialog.Builder(
            this,
            R.style.AlertDialogTheme
        )
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage("$message")
        builder.setCancelable(true)

        builder.setPositiveButton(positiveBtn) { sd, pos ->
            onPositiveClick(dialogClicked, sd, pos)
        }

        builder.setNegativeButton(negateBtn) { sd, pos ->
            onNegativeClick(dialogClicked, sd, pos)
        }

        builder.setOnCancelListener { sd ->
            onDialogCancelled(sd)
        }

        val alertDialog = builder.create()
        try {
            // Outside touches don't dismiss, but back still cancels because setCancelable(true)
            // was set above.
            alertDialog.setCanceledOnTouchOutside(false)
            // No dialog is shown once the activity is finishing, since it would have no live
            // window to attach to.
            if (!isFinishing) alertDialog.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun onNegativeClick(clicked: PermissionActivity.ADialogClicked, sd: DialogInterface?, pos: Int) {
        clicked.onDismissClicked(sd)
    }

    private fun onPositiveClick(clicked: PermissionActivity.ADialogClicked, sd: DialogInterface?, pos: Int) {
        clicked.onSettingsClicked(sd)
    }

    /**
     * Cancelling just closes the dialog with no callback.
     */
    private fun onDialogCancelled(sd: DialogInterface?) {}

    /**
     * The title text mirrors the switch here, just as onCreate sets it from the saved value.
     */
    private fun setNotificationsEnabled(enabled: Boolean) {
        if (enabled) {
            binding?.titleText?.visibility = View.VISIBLE
            this.prefs.setNotificationEnabled(true)
            AppUtils.enableNotification(this)
        } else {
            binding?.titleText?.visibility = View.GONE
            this.prefs.setNotificationEnabled(false)
            AppUtils.disableNotification(this)
        }
    }

    private fun onConsentUpdated() {}

    /**
     * Each `let { view.id == it.id } == true` test counts a null binding or view as no match. Most
     * branches log an event and call finish, which only schedules the close, so this is still a
     * usable context for calls made after it.
     */
    override fun onClick(view: View) {

        if (binding?.drawerRow1?.let { view.id == it.id } == true) {
            logAnalyticsEvent(
                this,
                EngineAnalyticsConstant.ANALYTICS_DRAWER_PRIVACY
            )

            // The drawer closes once the form is dismissed, so the form is shown over a live
            // activity.
            UserMessagingPlatform.showPrivacyOptionsForm(this) {
                // A null FormError means the form closed without error; either way it goes to the
                // empty handler.
                onPrivacyFormError(it)
                finish()
            }
        } else if (binding?.drawerRow3?.let { view.id == it.id } == true) {
            logAnalyticsEvent(
                this,
                EngineAnalyticsConstant.ANALYTICS_DRAWER_PREMIUM
            )
            AHandler.getInstance().showBillingPage(this, "false", EngineAnalyticsConstant.PREMIUM_SOURCE_DRAWER)
            finish()
        } else if (binding?.drawerItem3?.let { view.id == it.id } == true) {
            Calldorado.b(this)
            finish()
        } else if (binding?.drawerItem2?.let { view.id == it.id } == true) {
            logAnalyticsEvent(this, "MORE_CALL_INFO")
            val intent = Intent(this, CallInfoActivity::class.java)
            startActivity(intent)
            // The full-screen ad is requested after CallInfoActivity has started, using the
            // "DrwerMenuLang" key as written.
            AHandler.getInstance().showFullAds(this, "DrwerMenuLang")
            finish()
        } else if (binding?.drawerItem5?.let { view.id == it.id } == true) {
            logAnalyticsEvent(
                this,
                EngineAnalyticsConstant.ANALYTICS_DRAWER_LANGUAGE
            )

            // Only onContinue opens LanguageActivity and closes the menu. onBillingRequired does
            // nothing, and onDeductionRequired shows errorMsg; in both cases the menu stays open.
            val crdl = CreditSystemAdsEventUtils(this)
            crdl.handleCreditEvent(
                EngineAnalyticsConstant.CREDIT_FEATURE_LANGUAGE,
                EngineAnalyticsConstant.CREDIT_SOURCE_LANGUAGE,
                "",
                0,
                object : CreditSystemAdsEventUtils.RewardedContinueCallback {
                    override fun onContinue() {
                        val intent = Intent(
                            this@DrawerMenuActivity,
                            LanguageActivity::class.java
                        ).putExtra("come_from", false)
                        startActivity(intent)
                        finish()
                    }

                    override fun onBillingRequired() {

                    }

                    override fun onDeductionRequired(errorMsg: String) {
                        Constants.showMessage(
                            this@DrawerMenuActivity,
                            errorMsg
                        )
                    }
                }
            )
        } else if (binding?.drawerItem7?.let { view.id == it.id } == true) {
            logAnalyticsEvent(
                this,
                EngineAnalyticsConstant.ANALYTICS_DRAWER_HOME
            )

            // Only this branch sets a result, so a caller that started the menu for a result gets
            // RESULT_OK here and the default RESULT_CANCELED from every other exit.
            setResult(Activity.RESULT_OK)
            finish()
        } else if (binding?.drawerItem6?.let { view.id == it.id } == true) {
            logAnalyticsEvent(
                this,
                EngineAnalyticsConstant.ANALYTICS_DRAWER_PRIMARY_LINK
            )
            finish()
            val utils = Utils()
            utils.openPrimaryLink(this)
        } else if (binding?.drawerItem8?.let { view.id == it.id } == true) {
            logAnalyticsEvent(
                this,
                EngineAnalyticsConstant.ANALYTICS_DRAWER_SHARE
            )

            finish()
            val utils = Utils()
            utils.shareApp(this)
        } else if (binding?.drawerItem4?.let { view.id == it.id } == true) {
            logAnalyticsEvent(
                this,
                EngineAnalyticsConstant.ANALYTICS_DRAWER_FEEDBACK
            )
            finish()

            val utils = Utils()
            utils.sendFeedback(this)
        } else if (binding?.drawerItem1?.let { view.id == it.id } == true) {

            logAnalyticsEvent(
                this,
                EngineAnalyticsConstant.ANALYTICS_DRAWER_MORE_APPS
            )

            finish()
            AHandler.getInstance().showMoreApps(this)
        } else if (binding?.drawerIcon10?.let { view.id == it.id } == true) {
            // Closes the menu without logging any event.
            finish()
        }

    }

    private fun onPrivacyFormError(it: FormError?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // The slide animations come from the adshandler module's resources.
        overridePendingTransition(
            app.pnd.adshandler.R.anim.slide_out_left,
            app.pnd.adshandler.R.anim.slide_in_left
        )
    }

    override fun onResume() {
        super.onResume()

    }
}
