/*
 * Walks the user through a fixed chain of runtime permissions plus the overlay setting, then
 * either returns to a caller or moves on to the ad launch screen. The grant button enters the
 * chain through handleGrantClick. requestNextPermission asks for the first missing item.
 * onRequestPermissionsResult then continues the chain, or calls finishWithSuccess once
 * allPermissionsGranted holds. A denial, or a case where the system wants a rationale, opens a
 * dialog that leads to the app's settings page, and onResume rechecks everything when the user
 * comes back. The come_from extra, read once in initViews, decides where finishWithSuccess goes.
 */
package com.galrifen.callerid.activities

import android.Manifest.permission.ANSWER_PHONE_CALLS
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_CONTACTS
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calldorado.Calldorado
import com.galrifen.callerid.R
import com.galrifen.callerid.engine.AppMapperConstant
import com.galrifen.callerid.engine.TransLaunchFullAdsActivity
import engine.app.adshandler.AHandler
import engine.app.analytics.logAnalyticsEvent
import engine.app.openads.AppOpenAdsHandler

class PermissionActivity : BaseActivity() {

    /**
     * Each request code ties a request made in requestNextPermission to its branch in
     * onRequestPermissionsResult, so the five values must stay distinct.
     */
    private val contactsRequestCode = 101
    private val callLogRequestCode = 102
    private val answerCallRequestCode = 103
    private val phoneStateRequestCode = 104
    private val notificationRequestCode = 1011
    private var requiredPermissions: Array<String>? = null
    private var grantRequested = false
    /**
     * True when the starter passed come_from; finishWithSuccess then hands back RESULT_OK instead
     * of starting the launch screen.
     */
    private var comeFromOtherApp = false
    private lateinit var buttonSkip: TextView

    private lateinit var bannerads: LinearLayout

    /**
     * Looks up views that exist only after setupListeners has set the layout, so setupListeners
     * must run before this.
     */
    override fun initViews() {
        logAnalyticsEvent(
            this,
            "Permission_Page"
        )
        comeFromOtherApp = intent.getBooleanExtra("come_from", false)
        buttonSkip = findViewById(R.id.D)
        bannerads = findViewById<LinearLayout>(R.id.n)
        bannerads.addView(
            AHandler.getInstance().getBannerView(this, "Permission_Page")
        )

        requiredPermissions = getRequiredPermissions()

        findViewById<AppCompatButton>(R.id.B).setOnClickListener {
            handleGrantClick()
        }

        // Skip leaves through the same success path as a full grant, whatever is still missing;
        // onResume shows it only once contacts, write contacts, call log and answer-call
        // permissions are all held.
        buttonSkip.setOnClickListener {
            finishWithSuccess()
        }
    }

    /**
     * Only inflates the layout that initViews searches.
     */
    override fun setupListeners() {
        setContentView(R.layout.activity_permission)
    }

    /**
     * Back leaves only when all six runtime checks and the overlay setting pass, using the success
     * path; otherwise the user stays and sees a toast, and the default back handling is not
     * invoked.
     */
    override fun onBackPressed() {

        if (hasContactsPermission() && hasWriteContactsPermission() && hasCallLogPermission() && hasPhoneStatePermission() &&
            hasAnswerCallPermission() && hasNotificationPermission() && Settings.canDrawOverlays(this)
        ) {
            finishWithSuccess()
        } else {
            showToastMessage(getString(R.string.permission_grant_all))
        }
    }



    /**
     * Every branch follows one rule: a granted first result with everything held finishes, a
     * granted first result with more still missing asks for the next item, and anything else,
     * including an empty array from a cancelled request, shows the settings dialog. Only
     * grantResults[0] is read, so the contacts request, which asks for READ_CONTACTS and
     * WRITE_CONTACTS together, is judged by READ_CONTACTS.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            contactsRequestCode -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (allPermissionsGranted()) {
                        finishWithSuccess()
                    } else {
                        requestNextPermission()
                    }
                } else {
                    showPermissionDeniedDialog("Contact")
                }
            }

            callLogRequestCode -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (allPermissionsGranted()) {
                        finishWithSuccess()
                    } else {
                        requestNextPermission()
                    }
                } else {
                    showPermissionDeniedDialog("Call Logs")
                }
            }

            phoneStateRequestCode -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (allPermissionsGranted()) {
                        finishWithSuccess()
                    } else {
                        requestNextPermission()
                    }
                } else {
                    showPermissionDeniedDialog("Phone State")
                }
            }

            answerCallRequestCode -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (allPermissionsGranted()) {
                        finishWithSuccess()
                    } else {
                        requestNextPermission()
                    }
                } else {
                    showPermissionDeniedDialog("Answer Call")
                }
            }

            notificationRequestCode -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (allPermissionsGranted()) {
                        finishWithSuccess()
                    } else {
                        requestNextPermission()
                    }
                } else {
                    showPermissionDeniedDialog("Notification")
                }
            }
        }

        Log.d("TAG", "onRequestPermissionsResult: $requestCode")
    }

    /**
     * Runs again on every return, including from app settings or the overlay screen, so grants
     * made there are noticed here.
     */
    override fun onResume() {
        super.onResume()
        if (hasContactsPermission() && hasWriteContactsPermission() && hasCallLogPermission() && hasAnswerCallPermission()) {
            buttonSkip.visibility = View.VISIBLE
        } else {
            buttonSkip.visibility = View.GONE
            finishIfAllGranted()
        }
        // isFinishing keeps finishWithSuccess from running, and starting the next screen, on an
        // activity that is already finishing.
        if (!isFinishing && allPermissionsGranted()) {
            finishWithSuccess()
        }
    }

    //region Permission Methods
    private fun allPermissionsGranted(): Boolean {
        // When overlay drawing is allowed, the call on the next line runs as a side effect on
        // every check, and that happens on each resume and each granted result.
        val overlayGranted = Settings.canDrawOverlays(this)
        if (overlayGranted)
            Calldorado.j(this)
        // All six runtime checks and the overlay flag must hold; the two version-gated checks
        // count as held on older releases, so on API 26 to 32 only the notification check is
        // skipped.
        return hasCallLogPermission() &&
                hasContactsPermission() &&
                hasWriteContactsPermission() &&
                hasPhoneStatePermission() &&
                hasAnswerCallPermission() &&
                 hasNotificationPermission() &&
                overlayGranted

    }

  /**
   * POST_NOTIFICATIONS is a runtime permission only from API 33, so older releases report it as
   * held.
   */
  private fun hasNotificationPermission(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    } else true
  }

    /**
     * Same condition as allPermissionsGranted, but without the side effect in its overlay branch.
     */
    private fun finishIfAllGranted() {
        if (hasCallLogPermission() &&
            hasContactsPermission() &&
            hasWriteContactsPermission() &&
            hasPhoneStatePermission() &&
            hasAnswerCallPermission() && hasNotificationPermission() && Settings.canDrawOverlays(this)
        ) {
            finishWithSuccess()
        }
    }

    /**
     * Below API 26 this counts as held, so requestNextPermission never reaches its answer-call
     * branch there.
     */
    private fun hasAnswerCallPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.checkSelfPermission(this, ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    private fun hasCallLogPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasContactsPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasPhoneStatePermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }



    private fun hasWriteContactsPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Last step of every success path: with come_from set, the incoming intent is returned as the
     * result; otherwise the next screen starts with the launch ad type; in both cases this
     * activity closes.
     */
    private fun finishWithSuccess() {
        if (comeFromOtherApp) {
            setResult(Activity.RESULT_OK, intent)
        } else {
            // Opened by the start chain: go on as the splash does once the permissions are held.
            startActivity(Intent(this, TransLaunchFullAdsActivity::class.java).putExtra(
                AppMapperConstant.getInstance().fullAdsTypeKey, AppMapperConstant.getInstance().launchValue))
        }
        finish()
    }

    /**
     * Acts on the first missing item in a fixed order: contacts, call log, phone state, answer
     * call, notification, then overlay; when all are held it does nothing. For a runtime
     * permission it shows the settings dialog when the system says a rationale is due, as after an
     * earlier denial; otherwise it asks the system, whose answer arrives in
     * onRequestPermissionsResult.
     */
    private fun requestNextPermission() {
        when {
            !hasContactsPermission() -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_CONTACTS)) {
                    showPermissionDeniedDialog("Contact")
                } else {
                    // Both contact permissions go into one system dialog under one request code.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(READ_CONTACTS, WRITE_CONTACTS),
                        contactsRequestCode
                    )
                }
            }
            !hasCallLogPermission() -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        READ_CALL_LOG)) {
                    showPermissionDeniedDialog("Call Logs")
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(READ_CALL_LOG),
                        callLogRequestCode
                    )
                }
            }
            !hasPhoneStatePermission() -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        READ_PHONE_STATE)) {
                    showPermissionDeniedDialog("Phone State")
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(READ_PHONE_STATE),
                        phoneStateRequestCode
                    )
                }
            }
            !hasAnswerCallPermission() -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        ANSWER_PHONE_CALLS)) {
                    showPermissionDeniedDialog("Answer Call")
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(ANSWER_PHONE_CALLS),
                            answerCallRequestCode
                        )
                    }
                }
            }

            !hasNotificationPermission() -> {
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                      POST_NOTIFICATIONS)) {
                showPermissionDeniedDialog("Notification")
              } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                  ActivityCompat.requestPermissions(
                    this,
                    arrayOf(POST_NOTIFICATIONS),
                    notificationRequestCode
                  )
                }
              }
            }

            // Overlay access is not requested through requestPermissions; the dialog gets an empty
            // callback, so the next onResume check is what notices the grant.
            !Settings.canDrawOverlays(this) -> {
                showOverlayPermissionDialog {}
            }
        }
    }

    /**
     * Offers the app's system settings page, the way left once a permission was denied; the
     * message names the permission by the label passed in, such as "Call Logs".
     */
    private fun showPermissionDeniedDialog(permissionName: String) {
        showAlertDialog(
            "You must grant " + permissionName + " Permission in order for app to work properly.",
            resources.getString(R.string.permission_open_settings),
            resources.getString(R.string.permission_not_now),
            object : BaseActivity.ADialogClicked {
                override fun onNegativeClick(dialog: DialogInterface) {
                    dialog?.dismiss()
                }

                override fun onPositiveClick(dialog: DialogInterface) {
                    // Switched off before the app leaves for system settings.
                    AppOpenAdsHandler.canShowAppOpenAd = false
                    val intent = Intent()
                    intent.action =
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // A package URI for this app opens the settings screen on the app's own detail
                    // page.
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                    dialog?.dismiss()
                }
            }
        )
    }

    interface ADialogClicked {
        fun onDismissClicked(dialog: DialogInterface?)
        fun onSettingsClicked(dialog: DialogInterface?)
    }

    /**
     * Entry point for the grant button. Each missing runtime permission leads to
     * requestNextPermission, which applies its own order, so these branches only decide whether
     * anything is left to ask; overlay is handled directly, and with nothing missing the screen
     * finishes at once.
     */
    private fun handleGrantClick() {
        grantRequested = true
        when {
            !hasContactsPermission() -> {
                requestNextPermission()
            }
            !hasWriteContactsPermission() -> {
                requestNextPermission()
            }
            !hasCallLogPermission() -> {
                requestNextPermission()
            }
            !hasPhoneStatePermission() -> {
                requestNextPermission()
            }
            !hasAnswerCallPermission() -> {
                requestNextPermission()
            }
            !hasNotificationPermission() -> {
              requestNextPermission()
            }
            !Settings.canDrawOverlays(this) -> {
                showOverlayPermissionDialog {}
            }
            else -> {
                finishWithSuccess()
            }
        }
    }

    //endregion Permission Methods

    companion object {
        /** Every runtime permission this screen walks through; with all of them held the start skips it. */
        fun getPermissions(): Array<String> {
            // ANSWER_PHONE_CALLS is listed on every release and POST_NOTIFICATIONS only from API
            // 33, so the array has five or six entries.
            val permissions = arrayListOf(READ_CONTACTS, WRITE_CONTACTS, READ_CALL_LOG, READ_PHONE_STATE, ANSWER_PHONE_CALLS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add(POST_NOTIFICATIONS)
            return permissions.toTypedArray()
        }

        /** The permissions the main screen cannot build its pages without. */
        fun getRequiredPermissions(): Array<String> {
            // From API 27 the array has three entries; below that it has two.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                arrayOf(
                    READ_CONTACTS,
                    WRITE_CONTACTS,
                    ANSWER_PHONE_CALLS // Android 8.1+
                )
            } else {
                arrayOf(
                    READ_CONTACTS,
                    WRITE_CONTACTS
                )
            }
        }
    }
}
