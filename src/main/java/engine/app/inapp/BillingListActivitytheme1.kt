/*
 * Shows the in-app purchase page. It reads the plan list and page texts from SlavePrefs, fills a
 * RecyclerView through BillingListAdaptertheme1, and picks an image, GIF, Lottie or video
 * background from the cached inappVideoUrl. A tap on upgradeButton sends the adapter's selected
 * position to purchaseItem, which checks the Slave tier flags and hands the product to
 * InAppBillingManager; results come back through the InAppBillingListener callbacks. On success
 * applyPurchases saves the tier in BillingPreference, copies it into Slave and opens a dialog that
 * can restart the app. An optional countdown runs on timerHandler until finishWithResult removes
 * it.
 */
package engine.app.inapp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams

import engine.app.adshandler.AHandler
import engine.app.adshandler.EngineHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logEvent
import engine.app.analytics.logEventWithParams
import engine.app.creditsystem.CreditSystemCoinRefreshCallback
import engine.app.fcm.GCMPreferences
import engine.app.inapp.adaptor.BillingListAdaptertheme1
import engine.app.listener.InAppBillingListener
import engine.app.listener.OnBannerAdsIdLoaded
import engine.app.listener.RecyclerViewClickListener
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Billing
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import engine.app.serviceprovider.Utils
import engine.app.utils.GlideSafe
import engine.app.utils.UrlCacheManager

import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The activity is its own click listener, its adapter's row listener and the billing listener, so
 * view clicks, row selections and purchase results all land in this one instance.
 */
class BillingListActivitytheme1 : Activity(), RecyclerViewClickListener, View.OnClickListener, InAppBillingListener {
    private var hoursValue: TextView? = null
    private var hoursLabel: TextView? = null
    private var minutesValue: TextView? = null
    private var minutesLabel: TextView? = null
    private var secondsValue: TextView? = null
    private var secondsLabel: TextView? = null
    private var timerLayout: LinearLayout? = null
    /**
     * reportPurchaseEvent sets this to true for status "Attempt". onUserCancelBilling sends a
     * cancel report only while it is true and then clears it, so each attempt produces at most one
     * cancel report.
     */
    private var purchaseAttempted = false
    private var headerText: TextView? = null

    /**
     * onPause sets this and handleVideoUrl clears it. The first onResume after onCreate therefore
     * finds it false and does not restart the video that applyBackground already started.
     */
    private var wasPaused = false
    private var progressBar: ProgressBar? = null
    private var urlCacheManager: UrlCacheManager? = null
    /**
     * Same list object that is given to the adapter, so the positions the adapter reports index
     * straight into it.
     */
    private var billingList: ArrayList<Billing>? = null
    private var upgradeButton: Button? = null
    private var actionText: TextView? = null
    private var closeImage: ImageView? = null
    private var adapter: BillingListAdaptertheme1? = null
    private var trialText: TextView? = null
    private var billingManager: InAppBillingManager? = null
    private var billingPreference: BillingPreference? = null
    /**
     * Offer text of the plan last passed to purchaseItem. showUpgradeDialog prints it when the
     * purchase result arrives.
     */
    private var offerText: String? = null
    private var gcmPreferences: GCMPreferences? = null
    private var showBackArrow = false
    private var manageSubscriptionText: TextView? = null
    private var videoView: VideoView? = null
    private var imageView: ImageView? = null
    private var lottieView: LottieAnimationView? = null
    /**
     * Number of seconds the continue link is held back for splash launches. If reading or parsing
     * inappContinueBtnTimer fails for any reason, including a null value, the result is 0 and the
     * link appears at once.
     */
    private val continueDelay: Int
        get() {
            try {
                val delayContinueBtn = SlavePrefs.inappContinueBtnTimer
                return delayContinueBtn!!.toInt()
            } catch (e: Exception) {
                return 0
            }
        }
    /**
     * Compared with the exact string "true". Any other value counts as a non-splash launch, and so
     * does the null that onCreate stores when the extra is missing.
     */
    private var fromSplashFlag: String? = "false"

    /**
     * Sent with every analytics event and purchase report on this page. onCreate replaces a
     * missing or empty extra with INAPP_DEFAULT_PAGE_ID.
     */
    private var billingPageId: String = ""
    private var sessionId: String? = null

    /**
     * Only setupTimer creates this handler, and only when the timer experiment is on. While it is
     * null, every ?. post or remove on it does nothing.
     */
    private var timerHandler: Handler? = null
    private var timerRunnable: Runnable? = null
    private var retryHandler: Handler? = null
    private var retryRunnable: Runnable? = null
    private var timerTitle: TextView? = null

    /**
     * Keys for the extras that callers put on the launching Intent.
     */
    companion object {
        @JvmField
        var fromSplashExtra: String = "FromSplash"
        @JvmField
        var billingPageIdExtra: String = "Billing_PageId"
        /**
         * Lives in the companion object, so all instances share one value; each onCreate
         * overwrites it with this app's package name.
         */
        private var currentPackageName: String? = null
    }

    /**
     * The view visibility is switched before the file is checked, so the Lottie view is the one
     * shown even when loading stops early. The path is read with File, so it must point to a local
     * file such as the cached copy. Read and parse errors are logged and swallowed.
     */
    fun loadLottieAnimation(animationView: LottieAnimationView, filePath: String) {

        lottieView?.visibility = View.VISIBLE
        imageView?.visibility = View.GONE
        videoView?.visibility = View.GONE

        val jsonFile = File(filePath)
        if (!jsonFile.exists()) {
            Log.e("Lottie", "File not found at $filePath")
            return
        }
        try {
            val json = jsonFile.readText()
            // This is a plain substring test for the "v" and "fr" keys anywhere in the text, run
            // before the JSON is handed to Lottie for parsing.
            if (!json.contains("\"v\"") || !json.contains("\"fr\"")) {
                Log.e("Lottie", "Invalid Lottie JSON: missing required fields")
                return
            }
            animationView.setAnimationFromJson(json, null)
            // The animation repeats without end and starts playing as soon as it is set.
            animationView.setRepeatCount(LottieDrawable.INFINITE)
            animationView.playAnimation()
        } catch (e: Exception) {
            Log.e("Lottie", "Failed to load Lottie animation", e)
        }
    }

    /**
     * For each completed purchase, applyPurchases receives its product ids, marks the first
     * matching plan and opens the upgrade dialog; then every id is reported with status "Success".
     * durationUnit still holds the code that purchaseItem set for the tapped plan, or "d" if no
     * plan was tapped on this page.
     */
    override fun onPurchaseSuccess(purchase: ArrayList<Purchase>) {
        logEventWithParams(this, EngineAnalyticsConstant.INAPP_PURCHASE_SUCCESS, durationUnit, billingPageId)

        for (mPurchase in purchase) {
            val purchasedSkuList = mPurchase.skus
            applyPurchases(purchasedSkuList)
            for (s in mPurchase.skus) {
                reportPurchaseEvent( s, "Success")
            }
        }

        Log.d("InAppBillingManager",
                "onPurchasesUpdated: listener onPurchaseSuccess   "
        )

    }

    /**
     * Writes false for every tier type in the plan list, both in BillingPreference and in the
     * Slave flags, before it logs the failure and reports each product id.
     */
    override fun onPurchaseFailed(productID: List<String>) {
        resetPurchaseFlags()

        logEventWithParams(this, EngineAnalyticsConstant.INAPP_PURCHASE_FAILED, durationUnit, billingPageId)
        for (s in productID) {
            reportPurchaseEvent( s, "Failed")
        }

        Log.d("InAppBillingManager",
                "onPurchasesUpdated: listener onPurchaseFailed   "
        )

    }

    /**
     * The cancel analytics event is logged every time. The server report is sent only if an
     * attempt was recorded, and sending it clears that record.
     */
    override fun onUserCancelBilling(productID: String) {
        logEventWithParams(this, EngineAnalyticsConstant.INAPP_PURCHASE_CANCEL, durationUnit, billingPageId)
        if (purchaseAttempted) {
            purchaseAttempted = false
            reportPurchaseEvent( productID, "UserCancel")

        }
    }

    override fun onRedirectUrlClicked(mView: View, reDirectUrl: String) {}
    /**
     * Runs when the adapter selects a row. A user with any purchase gets a button chosen by
     * updateButtonStates from the tier flags; anyone else sees the row's own button text.
     */
    override fun onPositionSelected(i: Int) {
        val mBilling = billingList!![i]
        if (Slave.hasPurchased(this)) {
            updateButtonStates()
        } else {
            upgradeButton!!.text = mBilling.button_text
        }

        // A "#" in the trial description marks where the price goes. For "Try free, then # per
        // month" and a price of 4.99, the text becomes "Try free, then 4.99 per month".
        if (mBilling.iap_trial_des != null && mBilling.iap_trial_des.length != 0 && mBilling.iap_trial_des.contains("#")) {
            // Trailing empty pieces are dropped. Only the text before the first "#" and the text
            // after it are used.
            val mList = mBilling.iap_trial_des.split("#".toRegex()).dropLastWhile { it.isEmpty() }
            val displayText = mList.toTypedArray()
            trialText!!.text = ""
            // Html.fromHtml decodes HTML entities in the price. Concatenating the result into a
            // String keeps only its text, not any styling spans.
            val displayTextFinal = (displayText[0] + Html.fromHtml(mBilling.product_price) + displayText[1])
            trialText!!.text = displayTextFinal
        } else {
            trialText!!.text = mBilling.iap_trial_des
        }
    }

    override fun onBillingConnected(value: Boolean?) {}
    /**
     * Updates the button the same way as onPositionSelected but leaves the trial text as it is.
     */
    override fun onViewClicked(mView: View, mPosition: Int) {
        val mBilling = billingList!![mPosition]
        if (Slave.hasPurchased(this)) {
            updateButtonStates()
        } else {
            upgradeButton!!.text = mBilling.button_text
        }
    }

    override fun onBackPressed() {
        // While the progress bar is visible, the continue delay from a splash launch is still
        // running, and back is ignored until it ends.
        if (progressBar != null && progressBar!!.visibility == View.VISIBLE) {
            return
        }
        // The result is set before super.onBackPressed finishes the activity.
        finishWithResult()
        super.onBackPressed()
    }

    /**
     * Dispatches on the ids that onCreate binds to upgradeButton, actionText, closeImage and
     * manageSubscriptionText, in that order of cases.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.b2 -> {
                logEvent(this, EngineAnalyticsConstant.INAPP_UPGRADE_BUTTON_CLICK)
                // adapter stays null when the plan list is null or empty, and then the upgrade
                // click does nothing.
                if (adapter != null) {
                    purchaseItem(adapter!!.selectedPosition)
                }
            }
            R.id.N -> {
                logEvent(this, EngineAnalyticsConstant.INAPP_CONTINUE_CLICK)
                finishWithResult()
            }
            R.id.u0 -> {
                logEvent(this, EngineAnalyticsConstant.INAPP_CLOSE_CLICK)
                finishWithResult()
            }

            R.id.O0 -> {
                logEvent(this, EngineAnalyticsConstant.INAPP_MANAGE_SUBSCRIPTION_CLICK)
                openPlaystoreAccount()
            }
        }
    }

    /**
     * Reports one product's status to the server. "Attempt" is matched exactly, case-sensitive,
     * and also sets purchaseAttempted. The plain purchase report is sent for every status; the
     * experiment report is sent as well only when the experiment flag is on.
     */
    private fun reportPurchaseEvent(productId: String, status: String) {
        val inappSettingsData = SlavePrefs
        println("response INApp reporting calling purchase..$status  ${inappSettingsData.inappExperimentStatus}  $productId")
        if (status.equals("Attempt")) {
            purchaseAttempted = true
        }

        // The experiment flag counts as on when it equals "true" in any letter case. The
        // experiment report then carries this page id, the experiment fields from SlavePrefs and
        // sessionId.
        if (inappSettingsData.inappExperimentStatus != null && inappSettingsData.inappExperimentStatus.equals("true", true)) {
            EngineHandler(this).reportInAppExperiment(productId, billingPageId, inappSettingsData.inappExperimentType, inappSettingsData.inappExperimentBannerId, inappSettingsData.inappExperimentId, status, sessionId)
        }
        EngineHandler(this).reportInAppPurchase(productId,status )
    }

    /**
     * Unit sizes in milliseconds that startCountdownTimer uses to split the remaining time.
     */
    private var millisPerSecond: Long = 1000
    private var millisPerMinute = 60 * millisPerSecond
    private var millisPerHour = 60 * millisPerMinute
    private var millisPerDay = 24 * millisPerHour
    /**
     * Short plan code sent with the purchase events. It is "d" until purchaseItem sets F, M, Q,
     * HY, W, Y or P for the tapped plan type.
     */
    private var durationUnit = "d"
    /**
     * Each tick shows the time left until inappExperimentEndDate, read as epoch milliseconds. Days
     * are folded into hours, so the display is hours, minutes and seconds, with hours able to go
     * past 24. Example: 1 day 2 h 3 min 4 s left gives mLeft 1, mHour 26, and the views read 26
     * HRS :03 MIN :04 SEC.
     */
    private fun startCountdownTimer() {
        timerRunnable = object : Runnable {
            override fun run() {
                try {
                    // The next tick is queued before any work is done, so an exception later in
                    // this run still leaves the loop going; the catch only hides the views.
                    timerHandler?.postDelayed(this, 1000) // Repeat every second
                    val currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val endcalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val currentDate = Date()
                    val inappSettingsData = SlavePrefs
                    // The !! and toLong throw on a null or non-numeric end date, which sends the
                    // tick to the catch below.
                    endcalendar.setTimeInMillis(inappSettingsData.inappExperimentEndDate!!.toLong())
                    // Check if campaign has ended
                    if (currentDate.after(endcalendar.time)) {
                        // Campaign ended, hide timer and stop callbacks
                        timerLayout?.visibility = View.GONE
                        timerTitle?.visibility = View.GONE
                        // This removes the tick that was queued at the top of this same run, which
                        // ends the loop.
                        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
                    } else {
                        var mValueInMillis = 0L
                        timerLayout?.visibility = View.VISIBLE
                        timerTitle?.visibility = View.VISIBLE
                        timerLayout?.visibility = View.VISIBLE
                        // Remaining milliseconds. It is positive here, because an end time that
                        // has already passed took the other branch.
                        mValueInMillis = endcalendar.getTime().getTime() - currentDate.getTime()
                        val mLeft = mValueInMillis / millisPerDay
                        mValueInMillis %= millisPerDay
                        var mHour = mValueInMillis / millisPerHour
                        mValueInMillis %= millisPerHour

                        var mMin = mValueInMillis / millisPerMinute
                        mValueInMillis %= millisPerMinute
                        val mSec = mValueInMillis % millisPerMinute / millisPerSecond
                        // The remainder steps above leave mHour below 24; the whole days are added
                        // back to it here as hours.
                        if (mLeft.toInt() > 0) {
                            mHour += mLeft * 24
                        }
                        hoursValue?.let {
                            val hour: String = java.lang.String.format("%02d", mHour)
                            it.text = "$hour"
                        }
                        hoursLabel?.let {
                            it.text = "${"HRS"}"
                        }
                        minutesValue?.let {
                            val mMinutes = java.lang.String.format("%02d", mMin)
                            it.text = ":$mMinutes"
                        }
                        minutesLabel?.let {
                            it.text = "${"MIN"}"
                        }
                        secondsValue?.let {
                            val mSecond = java.lang.String.format("%02d", mSec)
                            it.text = ":$mSecond"
                        }
                        secondsLabel?.let {
                            it.text = "${ "SEC"}"
                        }
                    }

                    println("printing inapp page experiment time current time ${currentDate} " +
                            " endTime: ${inappSettingsData.inappExperimentEndDate}")
                } catch (e: Exception) {
                    // On every failing tick, the timer title and layout are hidden.
                    e.printStackTrace()
                    timerTitle?.visibility = View.GONE
                    timerLayout?.visibility = View.GONE
                    println("checking timer Exception..${e.message}")
                }
            }
        }
        // setupTimer creates timerHandler just before calling this method, so the first tick is
        // posted to run at once.
        timerHandler?.postDelayed(timerRunnable!!, 0) // Start immediately
    }

    /**
     * Without a network connection the page finishes with RESULT_OK before any layout is set.
     * Otherwise it reads the extras, binds the views and fills the texts from SlavePrefs. It then
     * starts the background, the timer and the continue delay, creates the billing manager, sets
     * the click listeners, fills the plan list and adds the banner.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showToast(this, getString(R.string.no_internet_connection))
            finishWithResult()
            return
        }
        setContentView(R.layout.E)
        logEvent(this, EngineAnalyticsConstant.INAPP_PAGE_OPEN)
        currentPackageName = getPackageName()
        if (intent != null) {
            // Read from the extras but not used anywhere else in this class.
            showBackArrow = intent.getBooleanExtra("isShowBackArrow",  false)
            fromSplashFlag = intent.getStringExtra(fromSplashExtra)

            val pageId = intent.getStringExtra(billingPageIdExtra)
            // An extra that is missing or empty falls back to the default page id.
            billingPageId = if (pageId == null || pageId.length == 0) EngineAnalyticsConstant.INAPP_DEFAULT_PAGE_ID
            else pageId
        }
        timerTitle = findViewById(R.id.g0)
        timerLayout = findViewById(R.id.f0)

        hoursValue = findViewById(R.id.V2)
        hoursLabel = findViewById(R.id.W2)
        minutesValue = findViewById(R.id.X2)
        minutesLabel = findViewById(R.id.Y2)
        secondsValue = findViewById(R.id.b3)
        secondsLabel = findViewById(R.id.c3)

        val mMainLayout = findViewById<LinearLayout>(R.id.h)
        actionText = findViewById(R.id.N)
        headerText = findViewById(R.id.e3)

        progressBar = findViewById(R.id.t1)

        urlCacheManager = UrlCacheManager(this)

        gcmPreferences = GCMPreferences(this)
        billingPreference = BillingPreference(this)


        val mSlaveData = SlavePrefs
        val allMenu = mSlaveData.billingResponseList
        billingList = allMenu
        trialText = findViewById(R.id.k2)
        closeImage = findViewById(R.id.u0)
        manageSubscriptionText = findViewById(R.id.O0)
        if (manageSubscriptionText != null) {
            // The manage subscription link is always shown, whether or not the user has purchased.
            manageSubscriptionText!!.visibility = View.VISIBLE
        }

        if (actionText != null) {
            // ORs the underline bit into the existing paint flags, so the other flags are kept.
            actionText!!.setPaintFlags(actionText!!.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        }

        videoView = findViewById(R.id.i3)
        imageView = findViewById(R.id.T)

        lottieView = findViewById(R.id.L0)

        val subTitleList = findViewById<TextView>(R.id.G2)
        val mSubTitleList = findViewById<LinearLayout>(R.id.H2)
        // Sets the starting visibility of the continue link; countDownStartForContinueBtn below
        // may hide it again while the delay runs.
        if (fromSplashFlag == "true") {
            if (actionText != null) {
                actionText!!.visibility = View.VISIBLE
            }

            Log.d("BillingListActivitytheme1", "run A15 : Tem70")
        } else {
            if (actionText != null) {
                actionText!!.visibility = View.GONE
            }
        }
        if (headerText != null) {
            headerText!!.text = mSlaveData.inappTopTitle
        }
        subTitleList.text = mSlaveData.inappBenefitTitle

        // Starts the background lookup. The URL that UrlCacheManager returns goes to
        // applyBackground.
        loadBackground()

        setupTimer()

        countDownStartForContinueBtn()


        // This activity is passed in both argument positions; it is an Activity and also
        // implements InAppBillingListener.
        billingManager = InAppBillingManager(this, this)
        upgradeButton = findViewById(R.id.b2)
        // This must run after actionText is bound, because updateSubscribeButtonText dereferences
        // it with !!.
        updateSubscribeButtonText()

        upgradeButton?.setOnClickListener(this)
        actionText?.setOnClickListener(this)
        closeImage?.setOnClickListener(this)
        manageSubscriptionText?.setOnClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.M0)
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.setLayoutManager(mLayoutManager)
        // Scroll to the last plan once the list has had time to lay out
        Handler().postDelayed({
            try {
                val mSize = billingList?.size
                // A null list throws at mSize!!, and the empty catch turns that into no scroll. A
                // list of one plan is not scrolled.
                if (mSize!! > 1) {
                    recyclerView.smoothScrollToPosition(billingList?.let { it.size - 1 } ?: 0)
                }
            } catch (e: Exception) {
            }

        }, 2000)

        val mSubTitle = mSlaveData.inappBenefitSubtitle.toString()

        try {
            // Each line of the benefit subtitle becomes its own TextView, with a left compound
            // drawable, a 30 px top margin and 16 sp text. Trailing empty lines are dropped, but
            // an empty line in the middle still makes an empty row.
            val remaining = mSubTitle.split("\n".toRegex()).dropLastWhile { it.isEmpty() }
            for (i in remaining) {
                val textview = TextView(this)
                val MyLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.m, 0, 0, 0)
                textview.compoundDrawablePadding = 10
                MyLayoutParams.setMargins(0, 30, 0, 0)
                textview.textSize = 16.0f
                textview.text = i
                textview.setTextColor(ContextCompat.getColor(this@BillingListActivitytheme1, R.color.c))
                textview.layoutParams = MyLayoutParams
                mSubTitleList.addView(textview)
            }
        } catch (e: Exception) {
            // If building the rows throws, the whole subtitle goes into a single TextView with no
            // drawable and no margin.
            val textview = TextView(this)
            val MyLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            textview.text = mSubTitle
            textview.setTextColor(ContextCompat.getColor(this@BillingListActivitytheme1, R.color.c))
            textview.layoutParams = MyLayoutParams
            mSubTitleList.addView(textview)
        }




        if (allMenu != null) {
            // The adapter is created only for a non-empty list. This is what lets the upgrade
            // click in onClick reach purchaseItem.
            if (allMenu.size > 0) {
                adapter = BillingListAdaptertheme1(this, allMenu, this)

                recyclerView.setAdapter(adapter)

            }
        }
        // The banner view from AHandler is added at the end of the main layout. Both load
        // callbacks are empty, so a load result changes nothing on this page.
        mMainLayout.addView(AHandler.getInstance().getBannerHeader(this, "BillingListActivityTheme1", object : OnBannerAdsIdLoaded {
            override fun onAdsIdLoaded() {

            }

            override fun onAdsIdFailed() {

            }
        }))
    }

    private fun loadBackground() {
        // The lambda receives the URL that UrlCacheManager hands back for inappVideoUrl;
        // applyBackground falls back to the configured URL when that value is null.
        urlCacheManager?.cacheFile(SlavePrefs.inappVideoUrl!!) { url -> applyBackground(url) }
    }

    /**
     * With a positive delay on a splash launch, both exits are hidden and the bar fills over delay
     * seconds. Each frame computes progress from elapsed wall time rather than by counting ticks,
     * so a late frame still shows the right value. Example: delay 5 and 2.5 s elapsed give
     * progress 0.5, which is bar value 500 of 1000.
     */
    private fun countDownStartForContinueBtn() {
        val delay = continueDelay

        if (delay > 0 && fromSplashFlag == "true") {
            actionText?.visibility = View.GONE
            closeImage?.visibility = View.GONE

            // A max of 1000 lets the bar move in steps of one thousandth of the delay.
            progressBar?.max = 1000
            progressBar?.progress = 0
            progressBar?.visibility = View.VISIBLE

            val startTime = System.currentTimeMillis()

            // Progress Bar Animation
            val handler = Handler(Looper.getMainLooper())
            val updateRunnable = object : Runnable {
                override fun run() {
                    val elapsedTime = System.currentTimeMillis() - startTime
                    // delay is in seconds, so it is multiplied by 1000 to match the milliseconds
                    // of elapsedTime.
                    val progress = elapsedTime.toFloat() / (delay * 1000)

                    if (progress < 1f) {
                        progressBar?.progress = (progress * 1000).toInt()
                        handler.postDelayed(this, 16) // ~60 FPS update
                    } else {
                        // On the final frame the bar is set to full before it is hidden. The loop
                        // stops because nothing is posted again.
                        progressBar?.progress = 1000

                        progressBar?.visibility = View.GONE
                        // Show appropriate button
                        if (fromSplashFlag == "true") {
                            actionText?.visibility = View.VISIBLE
                            closeImage?.visibility = View.GONE
                        } else {
                            actionText?.visibility = View.GONE
                            closeImage?.visibility = View.VISIBLE
                        }
                    }
                }
            }
            handler.post(updateRunnable)

        } else {
            // Instant visibility handling
            if (fromSplashFlag == "true") {
                // Splash launches get only the continue link; all other launches get only the
                // close icon.
                actionText?.visibility = View.VISIBLE
                closeImage?.visibility = View.GONE
            } else {
                actionText?.visibility = View.GONE
                closeImage?.visibility = View.VISIBLE
            }
            progressBar?.visibility = View.GONE
        }
    }


    /**
     * Back, continue and close all leave through here, so the caller gets RESULT_OK whatever the
     * user did. The countdown is also removed so it stops ticking once the page is gone.
     */
    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
        retryRunnable?.let { retryHandler?.removeCallbacks(it) }
        finish()
    }

    /**
     * Only these four exact suffixes count as video. A mixed-case suffix such as ".Mp4" does not
     * match.
     */
    private fun isVideoFile(url: String): Boolean {
        return url.endsWith(".mp4") || url.endsWith(".3GP") || url.endsWith(".MP4") || url.endsWith(".3gp")
    }


    /**
     * A plan type is blocked when the user already holds that tier or any tier ranked above it
     * here, in the order weekly, monthly, quarterly, half-year, yearly, pro. For example, a
     * monthly subscriber can still buy quarterly but not weekly. "free" is blocked by any purchase
     * at all, and an unknown type does nothing.
     */
    private fun purchaseItem(selectedPosition: Int) {
        val mBilling = billingList!![selectedPosition]
        offerText = mBilling.product_offer_text
        val billingType = mBilling.billing_type
        when (billingType) {
            "free" -> {
                if (Slave.hasPurchased(this@BillingListActivitytheme1)) {
                    Toast.makeText(this@BillingListActivitytheme1, "You are already a premium member", Toast.LENGTH_SHORT).show()
                } else {
                    durationUnit = "F"
                    logEvent(this, EngineAnalyticsConstant.INAPP_FREE_CLICK)
                    launchBillingFlow(mBilling)
                }

            }
            "monthly" -> {
                if (Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_HALF_YEARLY || Slave.IS_QUARTERLY || Slave.IS_MONTHLY) {
                    Toast.makeText(this@BillingListActivitytheme1, "You are already a premium member", Toast.LENGTH_SHORT).show()
                } else {
                    durationUnit = "M"
                    logEvent(this, EngineAnalyticsConstant.INAPP_MONTHLY_CLICK)
                    launchBillingFlow(mBilling)
                }

            }
            "quarterly" -> {
                if (Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_HALF_YEARLY || Slave.IS_QUARTERLY) {
                    Toast.makeText(this@BillingListActivitytheme1, "You are already a premium member", Toast.LENGTH_SHORT).show()
                } else {
                    durationUnit = "Q"
                    logEvent(this, EngineAnalyticsConstant.INAPP_QUARTERLY_CLICK)
                    launchBillingFlow(mBilling)
                }

            }
            "halfYear" -> {
                if (Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_HALF_YEARLY) {
                    Toast.makeText(this@BillingListActivitytheme1, "You are already a premium member", Toast.LENGTH_SHORT).show()
                } else {
                    durationUnit = "HY"
                    logEvent(this, EngineAnalyticsConstant.INAPP_HALFYEAR_CLICK)
                    launchBillingFlow(mBilling)
                }

            }
            "weekly" -> {
                if (Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_HALF_YEARLY || Slave.IS_QUARTERLY || Slave.IS_MONTHLY || Slave.IS_WEEKLY) {
                    Toast.makeText(this@BillingListActivitytheme1, "You are already a premium member", Toast.LENGTH_SHORT).show()

                } else {
                    durationUnit = "W"
                    logEvent(this, EngineAnalyticsConstant.INAPP_WEEKLY_CLICK)
                    launchBillingFlow(mBilling)
                }

            }
            "yearly" -> {
                if (Slave.IS_PRO || Slave.IS_YEARLY) {
                    Toast.makeText(this@BillingListActivitytheme1, "You are already a premium member", Toast.LENGTH_SHORT).show()


                } else {
                    durationUnit = "Y"
                    logEvent(this, EngineAnalyticsConstant.INAPP_YEARLY_CLICK)
                    launchBillingFlow(mBilling)
                }

            }
            "pro" -> {
                if (Slave.IS_PRO) {
                    Toast.makeText(this@BillingListActivitytheme1, "You are already a premium member", Toast.LENGTH_SHORT).show()
                } else {
                    durationUnit = "P"
                    logEvent(this, EngineAnalyticsConstant.INAPP_PRO_CLICK)
                    launchBillingFlow(mBilling)
                }

            }
        }
    }

    private fun launchBillingFlow(mBilling: Billing) {
        // "Attempt" is reported before the flow starts, so a later cancel callback finds
        // purchaseAttempted set.
        reportPurchaseEvent( mBilling.product_id!!, "Attempt")

        // Only the "pro" type, matched in any letter case, is bought as a one-time INAPP product.
        // Every other type, "free" included, is bought as a subscription.
        if (mBilling.billing_type.equals("pro", true)) {
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(mBilling.product_id)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            )
            // The manager receives the product id before initiatePurchase is called with the
            // one-item product list.
            billingManager!!.setProductId(mBilling.product_id)
            billingManager!!.initiatePurchase(BillingClient.ProductType.INAPP, productList, false)
        } else {
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(mBilling.product_id)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
            )
            billingManager!!.setProductId(mBilling.product_id)
            billingManager!!.initiatePurchase(BillingClient.ProductType.SUBS, productList, false)
        }
    }

    /**
     * Adds the plan's coins through GCMPreferences, passing the strings "Purchase" and "add". An
     * empty value is skipped, and any exception is ignored.
     */
    fun addCreditCoin(coinValue: String) {
        if (coinValue != "") {
            try {
                if (gcmPreferences != null) {
                    gcmPreferences!!.updateCreditCoins(coinValue, "Purchase", "add", object : CreditSystemCoinRefreshCallback {
                        override fun onCoinsRefreshed() {

                        }
                    })
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * A user with a purchase gets a different label and has the continue link hidden; everyone
     * else gets the billing_not_now label.
     */
    private fun updateSubscribeButtonText() {
        if (Slave.hasPurchased(this@BillingListActivitytheme1)) {
            actionText!!.text = resources.getString(R.string.g)
            actionText!!.visibility = View.GONE
        } else {
            actionText!!.text = resources.getString(R.string.billing_not_now)
        }
    }

    /**
     * The countdown starts only when the experiment status is "true" in any letter case, the type
     * is exactly "price" and the timer flag is exactly "true". Otherwise both timer views are
     * hidden at once.
     */
    private fun setupTimer() {
        val inappSettingsData = SlavePrefs
        if (inappSettingsData.inappExperimentStatus != null &&
                inappSettingsData.inappExperimentStatus.equals("true", true) && inappSettingsData.inappExperimentType != null &&
                inappSettingsData.inappExperimentType == "price" && inappSettingsData.inappExperimentIsTimer != null
                && inappSettingsData.inappExperimentIsTimer == "true") {
            // The handler must exist before startCountdownTimer posts its first tick.
            timerHandler = Handler()

            startCountdownTimer()
        } else {
            timerTitle?.visibility = View.GONE
            timerLayout?.visibility = View.GONE
        }
    }

    /**
     * Sets AppOpenAdsHandler.canShowAppOpenAd to false, then opens the Play Store subscriptions
     * page. If no app can handle the link, the exception is caught and logged.
     */
    private fun openPlaystoreAccount() {
        AppOpenAdsHandler.canShowAppOpenAd = false
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")))
        } catch (e: Exception) {
            Log.d("BillingListActivity", "Test openPlaystoreAccount.." + e.message)
        }
    }

    /**
     * Sets both first-time values to false, then starts the launcher activity in a new task.
     * NEW_TASK together with CLEAR_TASK removes the activities already in that task, this one
     * included.
     */
    private fun restartApp() {
        gcmPreferences!!.setFirstTime(false)
        gcmPreferences!!.setFirstTimeStatus("false")
        val intent = baseContext.packageManager
                .getLaunchIntentForPackage(baseContext.packageName)
        // The intent is null when the package has no launcher activity, and then nothing is
        // started.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    /**
     * For each plan type in the list, writes false to BillingPreference and reads the stored value
     * back into the matching Slave flag. Types that are not in the list, and the "free" type, keep
     * their flags.
     */
    private fun resetPurchaseFlags() {
        val mSlaveData = SlavePrefs
        val mBillingList = mSlaveData.billingResponseList
        for (listBillingResponse in mBillingList) {
            when (listBillingResponse.billing_type) {
                "monthly" -> {
                    billingPreference!!.setMonthly(false)
                    Slave.IS_MONTHLY = billingPreference!!.isMonthly()
                }
                "weekly" -> {
                    billingPreference!!.setWeekly(false)
                    Slave.IS_WEEKLY = billingPreference!!.isWeekly()
                }
                "halfYear" -> {
                    billingPreference!!.setHalfYearly(false)
                    Slave.IS_HALF_YEARLY = billingPreference!!.isHalfYearly()
                }
                "yearly" -> {
                    billingPreference!!.setYearly(false)
                    Slave.IS_YEARLY = billingPreference!!.isYearly()
                }
                "quarterly" -> {
                    billingPreference!!.setQuarterly(false)
                    Slave.IS_QUARTERLY = billingPreference!!.isQuarterly()
                }
                "pro" -> {
                    billingPreference!!.setPro(false)
                    Slave.IS_PRO = billingPreference!!.isPro()
                }
            }
        }
    }

    /**
     * Walks the plan list in order and handles only the first plan whose product id was purchased.
     * It adds that plan's coins (pro adds none), saves the tier, copies it into Slave, opens the
     * upgrade dialog and returns. An id that matches no plan, or a free plan, only logs the
     * completion event.
     */
    private fun applyPurchases(purchasedSkuList: ArrayList<String>) {
        logEvent(this, EngineAnalyticsConstant.INAPP_PURCHASE_COMPLETED)

        var creditCoin: String? = ""
        for (listBillingResponse in SlavePrefs.billingResponseList) {
            // Plans with a null type are skipped before the when.
            if (listBillingResponse.billing_type == null) continue
            when (listBillingResponse.billing_type) {
                "quarterly" -> {
                    if (purchasedSkuList.contains(listBillingResponse.product_id)) {
                        creditCoin = listBillingResponse.credit_coin
                        addCreditCoin(creditCoin!!)
                        logEvent(this, EngineAnalyticsConstant.INAPP_QUARTERLY_PURCHASED)

                        billingPreference!!.setQuarterly(true)
                        // Reading the value back from BillingPreference keeps the Slave flag equal
                        // to what was saved.
                        Slave.IS_QUARTERLY = billingPreference!!.isQuarterly()
                        showUpgradeDialog(listBillingResponse.product_id)
                        return
                    }
                }
                "weekly" -> {
                    if (purchasedSkuList.contains(listBillingResponse.product_id)) {
                        creditCoin = listBillingResponse.credit_coin
                        addCreditCoin(creditCoin!!)
                        billingPreference!!.setWeekly(true)
                        logEvent(this, EngineAnalyticsConstant.INAPP_WEEKLY_PURCHASED)

                        Slave.IS_WEEKLY = billingPreference!!.isWeekly()
                        showUpgradeDialog(listBillingResponse.product_id)
                        return
                    }
                }
                "yearly" -> {
                    if (purchasedSkuList.contains(listBillingResponse.product_id)) {
                        creditCoin = listBillingResponse.credit_coin
                        addCreditCoin(creditCoin!!)
                        logEvent(this, EngineAnalyticsConstant.INAPP_YEARLY_PURCHASED)

                        billingPreference!!.setYearly(true)
                        Slave.IS_YEARLY = billingPreference!!.isYearly()
                        showUpgradeDialog(listBillingResponse.product_id)
                        return
                    }
                }

                "halfYear" -> {
                    if (purchasedSkuList.contains(listBillingResponse.product_id)) {
                        creditCoin = listBillingResponse.credit_coin
                        addCreditCoin(creditCoin!!)
                        logEvent(this, EngineAnalyticsConstant.INAPP_HALFYEAR_PURCHASED)

                        billingPreference!!.setHalfYearly(true)
                        Slave.IS_HALF_YEARLY = billingPreference!!.isHalfYearly()
                        showUpgradeDialog(listBillingResponse.product_id)
                        return
                    }
                }

                "monthly" -> {
                    if (purchasedSkuList.contains(listBillingResponse.product_id)) {
                        creditCoin = listBillingResponse.credit_coin
                        addCreditCoin(creditCoin!!)
                        logEvent(this, EngineAnalyticsConstant.INAPP_MONTHLY_PURCHASED)

                        billingPreference!!.setMonthly(true)
                        Slave.IS_MONTHLY = billingPreference!!.isMonthly()
                        showUpgradeDialog(listBillingResponse.product_id)
                        return
                    }
                }

                "pro" -> {
                    if (purchasedSkuList.contains(listBillingResponse.product_id)) {
                        billingPreference!!.setPro(true)
                        Slave.IS_PRO = billingPreference!!.isPro()
                        logEvent(this, EngineAnalyticsConstant.INAPP_PRO_PURCHASED)
                        showUpgradeDialog(listBillingResponse.product_id)
                        return
                    }
                }
            }
        }
    }

    /**
     * Every plan type in the list is checked, and each matching case overwrites the button, so
     * when several match the one later in the list wins. Pro or yearly owners get a disabled
     * "Subscribed" button. A user whose highest tier is half-year, quarterly, monthly or weekly
     * gets an enabled "Upgrade Subscription" button. Example: with both monthly and weekly set,
     * only the monthly case matches, because the weekly case needs monthly unset.
     */
    private fun updateButtonStates() {
        val mSlaveData = SlavePrefs
        val mBillingList = mSlaveData.billingResponseList

        for (listBillingResponse in mBillingList) {
            when (listBillingResponse.billing_type) {
                "pro" -> {
                    if (Slave.IS_PRO) {
                        // Disabling the button stops purchaseItem from being reached through
                        // onClick.
                        upgradeButton!!.isEnabled = false
                        upgradeButton!!.text = "Subscribed"
                        upgradeButton?.setBackgroundDrawable(
                                resources.getDrawable(R.drawable.p)
                        )
                    }
                }
                "monthly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && Slave.IS_MONTHLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.text = "Upgrade Subscription"
                    }
                }
                "weekly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && Slave.IS_WEEKLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.text = "Upgrade Subscription"
                    }
                }
                "yearly" -> {
                    if (Slave.IS_YEARLY) {

                        upgradeButton!!.isEnabled = false
                        upgradeButton!!.text = "Subscribed"
                        upgradeButton?.setBackgroundDrawable(
                                resources.getDrawable(R.drawable.p)

                        )
                    }
                }

                "quarterly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && Slave.IS_QUARTERLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.text = "Upgrade Subscription"
                    }
                }
                "halfYear" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && Slave.IS_HALF_YEARLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.text = "Upgrade Subscription"
                    }
                }
            }
        }
    }

    /**
     * A dialog that back cannot close, naming the user and offerText. One action dismisses it and
     * calls restartApp; the other cancels it and calls finish() directly instead of
     * finishWithResult.
     */
    private fun showUpgradeDialog(productId: String) {
        val mDialog = Dialog(this, R.style.a)
        // The transparent window background lets the layout's own shape show around its edges.
        mDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setCancelable(false)
        mDialog.setContentView(R.layout.i0)

        // The event name is the prefix followed by the purchased product id, so each product is
        // logged under its own event.
        logEvent(this, EngineAnalyticsConstant.INAPP_UPGRADE_DIALOG_PREFIX  +  productId)

        val mTitle = mDialog.findViewById<TextView>(R.id.I2)
        val mSubtitle = mDialog.findViewById<TextView>(R.id.E2)

        var mUserName = DataHubPreference(this).getUserName()
        // Every "#" is removed from the user name before it is shown in bold.
        if (mUserName!!.contains("#")) {
            mUserName = mUserName.replace("#", "")
        }
        mTitle.text = Html.fromHtml("<b>$mUserName</b> User,")
        mSubtitle.text = Html.fromHtml("You have been upgraded to <b>$offerText</b> successfully.")

        val mRetry = mDialog.findViewById<LinearLayout>(R.id.C1)
        val mClose = mDialog.findViewById<LinearLayout>(R.id.B1)

        mRetry.setOnClickListener {
            mDialog.dismiss()
            restartApp()
        }
        mClose.setOnClickListener {
            mDialog.cancel()
            finish()
        }
        mDialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks for the background URL again. handleVideoUrl acts only after a pause,
        // and only for video URLs.
        urlCacheManager?.cacheFile(SlavePrefs.inappVideoUrl.toString()) { url -> handleVideoUrl(url) }
    }


    /**
     * A null cached URL falls back to the text of inappVideoUrl. Playback restarts only when
     * wasPaused is set and the URL has a video suffix, and wasPaused is cleared first so it
     * happens once per pause.
     */
    private fun handleVideoUrl(url: String?) {
        val backGroundUrl = url ?: SlavePrefs.inappVideoUrl.toString()
        if (wasPaused && isVideoFile(backGroundUrl)) {
            wasPaused = false
            playVideo(backGroundUrl)
        }
    }
    /**
     * Chooses the view from the URL suffix, ignoring case. jpeg, jpg, png and gif go to the image
     * view through GlideSafe; json goes to the Lottie view, which reads it as a local file;
     * anything else is tried as video. An empty URL hides all three views.
     */
    private fun applyBackground(backUrl: String?) {
        // A null argument falls back to the configured URL, and an empty result becomes null.
        val backGroundUrl = (backUrl ?: SlavePrefs.inappVideoUrl!!).takeIf { it.isNotEmpty() }

        if (backGroundUrl == null) {
            videoView?.visibility = View.GONE
            imageView?.visibility = View.GONE
            lottieView?.visibility = View.GONE
            return
        }

        when {
            backGroundUrl.endsWith(".jpeg", true) ||
                    backGroundUrl.endsWith(".jpg", true) ||
                    backGroundUrl.endsWith(".png", true) -> {
                GlideSafe.loadImageSafely(this, backGroundUrl, imageView!!)
                imageView!!.visibility = View.VISIBLE
                videoView!!.visibility = View.GONE
                lottieView?.visibility = View.GONE
            }

            // GIFs use the same image loader and view as still images.
            backGroundUrl.endsWith(".gif", true) -> {
                GlideSafe.loadImageSafely(this, backGroundUrl, imageView!!)
                imageView!!.visibility = View.VISIBLE
                videoView!!.visibility = View.GONE
                lottieView?.visibility = View.GONE
            }

            backGroundUrl.endsWith(".json", true) -> {
                loadLottieAnimation(lottieView!!, backGroundUrl)
            }

            else -> {
                playVideo(backGroundUrl)
            }
        }
    }

    /**
     * Shows the video view and loops the clip once it is prepared. On a playback error the image
     * view is shown instead. Returning false from the error listener also leaves VideoView to
     * report the error to the user.
     */
    private fun playVideo(url: String) {
        videoView?.visibility = View.VISIBLE
        imageView?.visibility = View.GONE
        lottieView?.visibility = View.GONE

        val uri = Uri.parse(url)
        videoView?.setVideoURI(uri)
        videoView?.setOnPreparedListener { mp ->
            mp.isLooping = true
            videoView?.start()
        }
        videoView?.setOnErrorListener { mp, what, extra ->
            videoView?.visibility = View.GONE
            imageView?.visibility = View.VISIBLE
            false
        }
    }
    /**
     * Marks the pause so the next onResume can restart the background video.
     */
    override fun onPause() {
        super.onPause()
        wasPaused = true
    }


}
