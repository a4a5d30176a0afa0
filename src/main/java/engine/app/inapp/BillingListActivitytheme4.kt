/*
 * Shows a paywall screen that lists the billing plans stored in SlavePrefs through
 * BillingListAdapterTheme4 and hands the chosen plan to InAppBillingManager. The adapter reports
 * selections back through onPositionSelected, onViewClicked and onTrialSelected, and this activity
 * keeps the continue button text, the trial switch and the trial description in step with them.
 * Purchase results come back through the InAppBillingListener callbacks. Those callbacks update
 * the plan flags in BillingPreference and Slave, add credit coins, report analytics and show an
 * upgrade dialog. Side timers drive an optional experiment countdown and a delayed progress bar
 * that holds back the exit controls when the screen is opened from the splash flow.
 */
package engine.app.inapp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams

import engine.app.adshandler.AHandler
import engine.app.adshandler.EngineHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logAnalyticsEvent
import engine.app.analytics.logBillingAnalyticsEvent
import engine.app.creditsystem.CreditSystemCoinRefreshCallback
import engine.app.fcm.GCMPreferences
import engine.app.inapp.adaptor.BillingListAdapterTheme4
import engine.app.listener.InAppBillingListener
import engine.app.listener.OnBannerAdsIdLoaded
import engine.app.listener.RecyclerViewClickListener
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Billing
import engine.app.server.v2.BillingPremium
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import engine.app.serviceprovider.Utils
import engine.app.utils.UrlCacheManager

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class BillingListActivitytheme4: Activity(), RecyclerViewClickListener, View.OnClickListener ,
    InAppBillingListener {

    /**
     * Starts as an empty list and is replaced in onCreate by SlavePrefs.getBillingList(); every
     * position index the adapter reports is read against this list.
     */
    private var billingList: List<Billing>? = listOf()
    private var premiumList: ArrayList<BillingPremium>? =null
    private var billingManager: InAppBillingManager?=null
    private var billingSubs: BillingPreference?=null
    private var productOfferText: String?=null

    private var pageSource: String? = null

    private var continueButton: Button? = null
    private var manageSubscription: TextView? = null
    private var subscriptions: TextView? = null
    private var progressBar: ProgressBar? = null

    private var billingListAdapterTheme4: BillingListAdapterTheme4? = null
    private var gCMPreferences: GCMPreferences? = null
    /**
     * Read from the launching intent but not consulted anywhere else in this activity.
     */
    private var isShowBackArrow: Boolean = false
    /**
     * Holds the raw extra as a string; an absent extra becomes "null" through toString(), so only
     * the exact text "true" counts as the splash flow.
     */
    private var fromSplash:String = "false"
    /**
     * Sent with every experiment report and billing analytics event; onCreate falls back to the
     * default page id when the extra is missing or empty.
     */
    private var pageId:String = ""


    /**
     * Set in onPause and cleared in onResume once video playback restarts; it starts false, so the
     * first onResume does not play the video.
     */
    private var paused = false
    private var urlCacheManager: UrlCacheManager? = null

    private var video_view: VideoView? =null
    private var video_placeholder: ImageView? =null
    private var lottie_imageAnimal: LottieAnimationView? =null
    private var close_image: ImageView? =null
    private var trial_text: TextView? =null
    private var title_text: TextView? =null
    private var trialSwitch: SwitchCompat? = null

    /**
     * Set by an "Attempt" report and cleared by the first cancel, so a cancelled purchase produces
     * at most one "UserCancel" report per attempt.
     */
    private var attemptPending = false
    /**
     * Reports a purchase state for one product; the experiment report is sent only while the
     * experiment flag is the text "true" (any case), and the plain purchase report is always sent.
     */
    private fun sendPurchaseEvent(productId: String, status: String)
    {
        println("response INApp reporting calling purchase.."+status+"  "+ SlavePrefs.inappExperimentStatus+ "  "+productId)
        if (status=="Attempt")
        {
            attemptPending = true
        }

        if (SlavePrefs.inappExperimentStatus != null && SlavePrefs.inappExperimentStatus.equals("true",true)){

            EngineHandler(this).reportInAppExperiment(productId,pageId,
                SlavePrefs.inappExperimentType,
                SlavePrefs.inappExperimentBannerId,
                SlavePrefs.inappExperimentId,status,
                pageSource)

        }

        EngineHandler(this).reportInAppPurchase(productId, status)

    }

    private var timerHandler: Handler? = null
    private var timerRunnable: Runnable? = null

    /**
     * Assumed true until updateTrialSwitch asks the adapter; the switch listeners read it to
     * decide whether a toggle is allowed.
     */
    private var trialAvailable: Boolean = true


    /**
     * Millisecond constants used to split the remaining experiment time: 60000 ms per minute,
     * 3600000 ms per hour, 86400000 ms per day, and 1000 ms per second in minuteTick.
     */
    private var minuteInterval: Long = 1000 * 60
    private var hourInterval: Long = minuteInterval * 60
    private var dayInterval: Long = hourInterval * 24
    private var minuteTick: Long = 1000

    /**
     * One-letter code of the last plan tapped (P, F, W, M, Q, HY or Y), sent with the billing
     * analytics events; it stays "d" until a plan is tapped.
     */
    private var planClicked = "d"
    /**
     * Runs a one-second repeating tick on timerHandler against the experiment end time, which is
     * read as epoch milliseconds; startExperimentTimer must create timerHandler first, otherwise
     * every post is a no-op.
     */
    private fun startCountdown()
    {
        timerRunnable = object : Runnable {
            override fun run() {
                try {
                    // The next tick is queued before any work, so a failure further down (for
                    // example a missing end date) is caught and the loop still continues every
                    // second.
                    timerHandler?.postDelayed(this, 1000)

                    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

                    val calender1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val cDate = Date()

                    calender1.timeInMillis = SlavePrefs.inappExperimentEndDate!!.toLong()


                    // Once the current time passes the end time, the tick removes itself and the
                    // countdown stops.
                    if (cDate.after(calender1.time)) {
                        timerRunnable?.let { timerHandler?.removeCallbacks(it) }
                    } else {

                        // remaining time split into days, hours, minutes and seconds (not displayed)
                        val diff: Long = calender1.time.time - cDate.time

                        // Worked example: diff 90061000 ms gives 1 day, remainder 3661000 gives 1
                        // hour, remainder 61000 gives 1 minute, remainder 1000 gives 1 second.
                        val days = diff / dayInterval
                        val minus = diff % dayInterval

                        val hours = minus / hourInterval
                        val min = minus % hourInterval

                        val minutes = min / minuteInterval
                        val sec = min % minuteInterval

                        val seconds = sec / minuteTick

                    }

                    println("printing inapp page experiment time current time $cDate  endTime: ${SlavePrefs.inappExperimentEndDate}")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    println("checking timer Exception..."+e.message)
                }
            }
        }
        // The first tick runs right away; later ticks follow at one-second spacing.
        timerHandler?.postDelayed(timerRunnable!!, 0)
    }

    /**
     * The timer runs only when the experiment is active, its type contains "price" and its timer
     * flag contains "true"; the handler is created on the thread that calls onCreate.
     */
    private fun startExperimentTimer() {
        if (SlavePrefs.inappExperimentStatus != null && SlavePrefs.inappExperimentStatus.equals("true", true)
            && SlavePrefs.inappExperimentType != null && SlavePrefs.inappExperimentType!!.contains("price")
            && SlavePrefs.inappExperimentIsTimer != null && SlavePrefs.inappExperimentIsTimer!!.contains("true")) {
            timerHandler = Handler()
            startCountdown()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a network connection the screen closes at once with RESULT_OK, before any
        // layout, billing manager or timer is set up.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showToast(this, getString(R.string.no_internet_connection))
            finishWithResult()
            return
        }

        setContentView(R.layout.billing_list_layout_theme4)
        window.statusBarColor = ContextCompat.getColor(this, R.color.n)

        logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_PAGE_OPEN)

        AppName = packageName
        if (intent != null) {
            isShowBackArrow = intent.getBooleanExtra("isShowBackArrow", false)
            fromSplash = intent.getStringExtra(fromSplashKey).toString()

            val pageIdT = intent.getStringExtra(BillingListActivitytheme1.billingPageIdExtra)
            pageId = if (pageIdT == null || pageIdT.isEmpty()) EngineAnalyticsConstant.INAPP_DEFAULT_PAGE_ID else pageIdT
        }

        progressBar = findViewById(R.id.t1)
        title_text = findViewById(R.id.e3)
        urlCacheManager = UrlCacheManager(this)

        gCMPreferences = GCMPreferences(this)

        billingSubs = BillingPreference(this)

        billingList = SlavePrefs.getBillingList()
        premiumList = SlavePrefs.getBillingPremiumList()

        trial_text = findViewById(R.id.k2)
        close_image = findViewById(R.id.u0)
        subscriptions = findViewById(R.id.O0)
        subscriptions?.visibility = View.VISIBLE
        manageSubscription = findViewById(R.id.N)
        manageSubscription?.paintFlags = (manageSubscription?.paintFlags ?: 0) or Paint.UNDERLINE_TEXT_FLAG

        video_view = findViewById(R.id.i3)
        video_placeholder = findViewById(R.id.T)
        lottie_imageAnimal = findViewById(R.id.L0)

        val terms_use = findViewById<TextView>(R.id.G2)
        close_image?.visibility = View.VISIBLE

        trialSwitch = findViewById(R.id.c2)

        // buttonView.isPressed separates a real user toggle from setSwitchChecked, so a state
        // pushed in from the adapter is not sent back to it.
        trialSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed && trialAvailable) {
                billingListAdapterTheme4?.selectTrialPosition(isChecked)
            }
        }

        // When no plan offers a trial choice, the touch listener consumes the finger-up event, so
        // the switch never flips, and a toast explains why; other events pass through.
        trialSwitch?.setOnTouchListener { v, event ->
            if (!trialAvailable  && event.action == MotionEvent.ACTION_UP) {
                trialSwitch?.isChecked = false
                Toast.makeText(this, "No trial available in any items", Toast.LENGTH_SHORT).show()
                true
            } else {
                false
            }
        }

        // The experiment timer and the continue-button delay are both started before the billing
        // manager exists; neither of them touches it.
        startExperimentTimer()

        countDownStartForContinueBtn()

        billingManager = InAppBillingManager(this, this)

        continueButton = findViewById(R.id.b2)
        continueButton?.setOnClickListener(this)
        manageSubscription?.setOnClickListener(this)
        close_image?.setOnClickListener(this)
        subscriptions?.setOnClickListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.N0)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.setLayoutManager(layoutManager)

        // After two seconds the list scrolls smoothly to its last item when there is more than one
        // plan; any failure here, including a null list, is swallowed.
        Handler(Looper.getMainLooper()).postDelayed({
        // To scroll animation
        try {
            if (billingList?.size!! > 1){
                recyclerView.smoothScrollToPosition(billingList?.let { it.size - 1 } ?: 0)
            }
        }catch (e : Exception)
        {

        }
        }, 2000)


        SlavePrefs.inappBenefitSubtitle
        // The adapter is built only for a non-empty list; the data is pushed in before
        // updateTrialSwitch, because the trial check reads the adapter's list.
        if (billingList != null && billingList!!.size > 0) {
            billingListAdapterTheme4 = BillingListAdapterTheme4(
                this,
                this
            )
            recyclerView.adapter = billingListAdapterTheme4

            notifyDatasetChanged()

            updateTrialSwitch()
        }
        (findViewById<LinearLayout>(R.id.h)).addView(
            AHandler.getInstance().getBannerHeader(
                this,
                "BillingListActvityTheme2",
                object : OnBannerAdsIdLoaded {
                    override fun onAdsIdLoaded() {


                    }

                    override fun onAdsIdFailed() {

                    }
                }))

    }

    /**
     * In the splash flow with a positive SlavePrefs.inappContinueBtnTimer, the exit controls stay
     * hidden while the progress bar fills over that many seconds; otherwise they are shown at
     * once.
     */
    private fun countDownStartForContinueBtn() {

        val trialDays = getTrialDays()

        if (trialDays > 0 && fromSplash=="true") {
            manageSubscription?.visibility = View.GONE
            close_image?.visibility = View.GONE

            // Progress uses a 0 to 1000 scale so the bar fills in fine steps rather than whole
            // percent.
            progressBar?.apply {
                max = 1000
                progress = 0
                visibility = View.VISIBLE
            }
            // The timer value is treated as seconds: 5 gives durationMs 5000, and at 2500 ms
            // elapsed progressF is 0.5, so progress is 500.
            val durationMs = trialDays * 1000L
            val startTime = System.currentTimeMillis()

            val handler = Handler(Looper.getMainLooper())
            val updateRunnable = object : Runnable {
                override fun run() {
                    val elapsed = System.currentTimeMillis() - startTime
                    val progressF = elapsed.toFloat() / durationMs.toFloat()

                    if (progressF < 1f) {
                        progressBar?.progress = (progressF * 1000).toInt()
                        // Redraws about every 16 ms, which is roughly one frame at 60 fps.
                        handler.postDelayed(this, 16)
                    } else {
                        progressBar?.progress = 1000
                        progressBar?.visibility = View.GONE
                        // This branch only runs when fromSplash is "true", so in practice the
                        // manage link is revealed and the close icon stays hidden.
                        if (fromSplash.contains("true"))
                        {
                            close_image?.visibility = View.GONE
                            manageSubscription?.visibility = View.VISIBLE
                        }else
                        {
                            manageSubscription?.visibility = View.GONE
                            close_image?.visibility = View.VISIBLE

                        }
                    }
                }
            }
            handler.post(updateRunnable)
        } else {

            // With no delay the same rule applies at once: the splash flow shows the manage link,
            // and every other entry shows the close icon.
            if (fromSplash.contains("true")) {
                manageSubscription?.visibility = View.VISIBLE
                close_image?.visibility = View.GONE
            }else
            {
                manageSubscription?.visibility = View.GONE
                close_image?.visibility = View.VISIBLE

            }

            progressBar?.visibility = View.GONE
        }
    }

    /**
     * The result is set before finish() so the caller receives RESULT_OK; pending timer callbacks
     * are removed so no tick runs after the activity ends.
     */
    private fun finishWithResult() {
        sendExitBroadcast()

        setResult(RESULT_OK)

        timerRunnable?.let { timerHandler?.let { it1 -> it1.removeCallbacks(it) } }
        refreshRunnable?.let { refreshHandler?.let { it1 -> it1.removeCallbacks(it) } }
        finish()
    }
    private var refreshHandler: Handler? = null
    private var refreshRunnable: Runnable? = null

    /**
     * Any null or non-numeric value becomes 0, which turns off the delayed reveal in
     * countDownStartForContinueBtn.
     */
    private fun getTrialDays(): Int {
        return try {
            SlavePrefs.inappContinueBtnTimer!!.toInt()
        } catch (e: Exception) {
            0
        }
    }


    /**
     * Only the exact suffixes .mp4, .MP4, .3gp and .3GP match, so a mixed-case suffix such as .Mp4
     * is not treated as a video.
     */
    private fun isVideoFile(url: String): Boolean {
        return url.endsWith(".mp4") || url.endsWith(".3GP") || url.endsWith(".MP4") || url.endsWith(".3gp")
    }

    /**
     * A negative position means nothing is selected; after that the billing type decides which
     * ownership flags block a purchase.
     */
    private fun handleItemClick(position: Int) {
        Log.d("BillingListActivity", "Test onViewClicked.... $position")
        if (position < 0) {
            Toast.makeText(this, "Please select any item", Toast.LENGTH_SHORT).show()
            return
        }

        val billingItem = billingList!![position]
        productOfferText = billingItem.product_offer_text

        // Tiers rank weekly < monthly < quarterly < halfYear < yearly < pro, and a plan is blocked
        // when the user owns the same or a higher tier; for example, a monthly subscriber cannot
        // buy weekly but can buy yearly, and an unknown billing type does nothing.
        when (billingItem.billing_type) {
            "pro" -> if (!Slave.IS_PRO) {
                planClicked = "P"
                logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_PRO_CLICK)
                launchPurchase(billingItem)
            } else Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()

            "free" -> if (!Slave.hasPurchased(this)) {
                planClicked = "F"
                logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_FREE_CLICK)
                launchPurchase(billingItem)
            } else Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()

            "weekly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && !Slave.IS_WEEKLY) {
                planClicked = "W"
                logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_WEEKLY_CLICK)
                launchPurchase(billingItem)
            } else Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()

            "monthly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY) {
                planClicked = "M"
                logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_MONTHLY_CLICK)
                launchPurchase(billingItem)
            } else Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()

            "quarterly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY) {
                planClicked = "Q"
                logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_QUARTERLY_CLICK)
                launchPurchase(billingItem)
            } else Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()

            "halfYear" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY) {
                planClicked = "HY"
                logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_HALF_YEAR_CLICK)
                launchPurchase(billingItem)
            } else {
                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
            }

           "yearly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY) {
                planClicked = "Y"
                logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_YEARLY_CLICK)
                launchPurchase(billingItem)
            } else Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The attempt is reported before the billing flow starts, so a cancel or failure can always be
     * matched to an earlier attempt.
     */
    private fun launchPurchase(billingItem: Billing) {

        var productId:String = billingItem.product_id

        sendPurchaseEvent(productId,"Attempt")

        // The pro type (in any case) is bought as a one-time in-app product, and every other type
        // as a subscription; setProductId is called before initiatePurchase in both branches.
        if ("pro".equals(billingItem.billing_type, true)) {
            val productList: MutableList<QueryProductDetailsParams.Product> = ArrayList()
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(billingItem.product_id)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            productList.add(product)

            billingManager!!.setProductId(billingItem.product_id)
            billingManager!!.initiatePurchase(BillingClient.ProductType.INAPP, productList,false)
        } else {
            val productList: MutableList<QueryProductDetailsParams.Product> = ArrayList()
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(billingItem.product_id)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            productList.add(product)

            billingManager!!.setProductId(billingItem.product_id)
            billingManager!!.initiatePurchase(BillingClient.ProductType.SUBS, productList,false)
        }
    }


    /**
     * The continue button buys the plan at the adapter's selected position and does nothing when
     * no adapter was built; the close icon and the manage link both leave through
     * finishWithResult.
     */
    override fun onClick(view: View) {
        val viewId = view.id

        if (viewId == R.id.b2) {
            logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_CONTINUE_CLICK)
            billingListAdapterTheme4?.let { handleItemClick(it.getSelectedPosition()) }
            //handle continue button click event
        } else if (viewId == R.id.O0) {
            logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_SUBSCRIPTIONS_CLICK)
            openPlaystoreAccount()
        } else if (viewId == R.id.u0) {
            logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_CLOSE_CLICK)
            finishWithResult()
        } else if (viewId == R.id.N) {
            logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_MANAGE_SUBSCRIPTION_CLICK)
            finishWithResult()
        }
    }

    /**
     * Users who have already bought get the state-driven label from updateButtonState; everyone
     * else sees the tapped plan's own button text.
     */
    override fun onViewClicked(mView: View, position: Int) {
        val billingItem = billingList!![position]
        if (Slave.hasPurchased(this))
        {
            updateButtonState()
        }else
        {
            this!!.continueButton!!.text = billingItem.button_text
        }

    }

    /**
     * The app-open-ad flag is cleared before the Play Store subscriptions page opens, and a
     * missing handler for the intent is only logged.
     */
    private fun openPlaystoreAccount() {
        AppOpenAdsHandler.canShowAppOpenAd = false
        try {
            this.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                )
            )
        } catch (e: java.lang.Exception) {
            Log.d("BillingListActivity", "Test openPlaystoreAccount.." + e.message)
        }
    }




    /**
     * Clears the first-time flags, then relaunches the app's launcher activity; CLEAR_TASK
     * together with NEW_TASK replaces the current task, and nothing happens if no launch intent
     * exists.
     */
    private fun restartApp() {
        gCMPreferences!!.setFirstTime(false)
        gCMPreferences!!.setFirstTimeStatus("false")

        val packageManager = baseContext.packageManager
        val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            this!!.startActivity(intent)
        }
    }

    /**
     * Clears the stored flag for each tier found in the billing list and copies it back into the
     * matching Slave field; the "free" type has no flag here and is left alone.
     */
    private fun resetPurchases() {
        for (billingItem in SlavePrefs.getBillingList()) {
            if (billingItem.billing_type != null) when (billingItem.billing_type) {

                "pro" -> {
                    billingSubs!!.setPro(false)
                    Slave.IS_PRO = billingSubs!!.isPro()
                }

                "weekly" -> {
                    billingSubs!!.setWeekly(false)
                    Slave.IS_WEEKLY = billingSubs!!.isWeekly()
                }

                "monthly" -> {
                    billingSubs!!.setMonthly(false)
                    Slave.IS_MONTHLY = billingSubs!!.isMonthly()
                }

                "quarterly" -> {
                    billingSubs!!.setQuarterly(false)
                    Slave.IS_QUARTERLY = billingSubs!!.isQuarterly()
                }

                "halfYear" -> {
                    billingSubs!!.setHalfYearly(false)
                    Slave.IS_HALF_YEARLY = billingSubs!!.isHalfYearly()
                }

                "yearly" -> {
                    billingSubs!!.setYearly(false)
                    Slave.IS_YEARLY = billingSubs!!.isYearly()
                }
            }
        }
    }

    /**
     * Walks the billing list in order and applies only the first plan whose product id is in the
     * purchased list; the break stops the loop, so one call shows at most one upgrade dialog.
     */
    private fun applyPurchases(strings: ArrayList<String>) {
        logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_PURCHASE_SUCCESS)
        for (billingItem in SlavePrefs.getBillingList()) {

            when (billingItem.billing_type) {
                "pro" -> {
                    if (strings.contains(billingItem.product_id)) {
                        billingSubs!!.setPro(true)
                        Slave.IS_PRO = billingSubs!!.isPro()
                        logAnalyticsEvent(this,EngineAnalyticsConstant.INAPP_PRO_PURCHASED)
                        showUpgradeDialog(billingItem.product_id)
                        break
                    }
                }

                "weekly" -> {
                    if (strings.contains(billingItem.product_id)) {
                        // Every subscription tier adds its configured credit coins before its flag
                        // is set; the pro branch adds none.
                        addCreditCoin(billingItem.credit_coin)
                        billingSubs!!.setWeekly(true)
                        logAnalyticsEvent(this,EngineAnalyticsConstant.INAPP_WEEKLY_PURCHASED)
                        Slave.IS_WEEKLY = billingSubs!!.isWeekly()
                        showUpgradeDialog(billingItem.product_id)
                        break
                    }
                }
                "quarterly" -> {
                    if (strings.contains(billingItem.product_id)) {
                        addCreditCoin(billingItem.credit_coin)
                        logAnalyticsEvent(this,EngineAnalyticsConstant.INAPP_QUARTERLY_PURCHASED)
                        billingSubs!!.setQuarterly(true)
                        Slave.IS_QUARTERLY = billingSubs!!.isQuarterly()
                        showUpgradeDialog(billingItem.product_id)
                        break
                    }
                }
                "halfYear" -> {
                    if (strings.contains(billingItem.product_id)) {
                        addCreditCoin(billingItem.credit_coin)
                        logAnalyticsEvent(this,EngineAnalyticsConstant.INAPP_HALF_YEAR_PURCHASED)
                        billingSubs!!.setHalfYearly(true)
                        Slave.IS_HALF_YEARLY = billingSubs!!.isHalfYearly()
                        showUpgradeDialog(billingItem.product_id)
                        break
                    }
                }
                "yearly" -> {
                    if (strings.contains(billingItem.product_id)) {
                        addCreditCoin(billingItem.credit_coin)
                        logAnalyticsEvent(this,EngineAnalyticsConstant.INAPP_YEARLY_PURCHASED)
                        billingSubs!!.setYearly(true)
                        Slave.IS_YEARLY = billingSubs!!.isYearly()
                        showUpgradeDialog(billingItem.product_id)
                        break
                    }
                }
                "monthly" -> {
                    if (strings.contains(billingItem.product_id)) {
                        addCreditCoin(billingItem.credit_coin)
                        logAnalyticsEvent(this,EngineAnalyticsConstant.INAPP_MONTHLY_PURCHASED)
                        billingSubs!!.setMonthly(true)
                        Slave.IS_MONTHLY = billingSubs!!.isMonthly()
                        showUpgradeDialog(billingItem.product_id)
                        break
                    }
                }
            }
        }
    }

    /**
     * Walks every plan and lets each one whose ownership rule matches overwrite the button, so a
     * later item in the list wins; for example, a monthly-only subscriber gets an enabled "Upgrade
     * Subscription", while a yearly owner gets a disabled "Subscribed".
     */
    private fun updateButtonState() {
        for (billingItem in SlavePrefs.getBillingList()) {
            if (billingItem.billing_type != null) when (billingItem.billing_type) {
                "pro" -> if (Slave.IS_PRO) {
                    continueButton!!.isEnabled = false
                    continueButton!!.text = "Subscribed"
                    continueButton?.setBackgroundDrawable(resources.getDrawable(R.drawable.p))
                }

                "weekly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && Slave.IS_WEEKLY) {
                    continueButton!!.isEnabled = true
                    continueButton!!.text = "Upgrade Subscription"
                }

                "monthly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && Slave.IS_MONTHLY) {
                    continueButton!!.isEnabled = true
                    continueButton!!.text = "Upgrade Subscription"
                }

                "quarterly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && Slave.IS_QUARTERLY) {
                    continueButton!!.isEnabled = true
                    continueButton!!.text = "Upgrade Subscription"
                }

                "halfYear" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && Slave.IS_HALF_YEARLY) {
                    continueButton!!.isEnabled = true
                    continueButton!!.text = "Upgrade Subscription"
                }


                "yearly" -> if (Slave.IS_YEARLY) {
                    continueButton!!.isEnabled = false
                    continueButton!!.text = "Subscribed"
                    continueButton?.setBackgroundDrawable(resources.getDrawable(R.drawable.p))
                }
            }
        }
    }



    /**
     * The dialog cannot be dismissed by back or outside touch; the user must choose between
     * closing the screen (okay) and a full app restart (the other button).
     */
    private fun showUpgradeDialog(productId: String) {
        val upgradeDialog = Dialog(this, R.style.a)
        if (upgradeDialog.window != null) {
            upgradeDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        upgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        upgradeDialog.setCancelable(false)
        upgradeDialog.setContentView(R.layout.i0)

        logAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_UPGRADE_DIALOG+productId)

        val text = upgradeDialog.findViewById<TextView>(R.id.I2)
        val text1 = upgradeDialog.findViewById<TextView>(R.id.E2)

        // Any '#' characters are removed from the stored user name, and the name is wrapped in
        // bold tags for Html.fromHtml.
        var userFirstName: String = DataHubPreference((this)).getUserName()!!
        if (userFirstName.contains("#")) {
            userFirstName = userFirstName.replace("#", "")
        }
        userFirstName = "<b>$userFirstName</b>"

        text.text = Html.fromHtml("$userFirstName User,")

        // productOfferText comes from the plan last passed through handleItemClick, not from the
        // product id given to this dialog.
        text1.text = Html.fromHtml("You have been upgraded to <b>$productOfferText</b> successfully.")

        val okay = upgradeDialog.findViewById<LinearLayout>(R.id.B1)
        val btnCancel = upgradeDialog.findViewById<LinearLayout>(R.id.C1)
        okay.setOnClickListener {
            upgradeDialog.cancel()
            finish()
        }
        btnCancel.setOnClickListener {
            upgradeDialog.dismiss()
            restartApp()
        }
        upgradeDialog.show()
    }

    /**
     * An empty coin value is skipped; any exception from the credit update is swallowed, so the
     * purchase flow continues anyway.
     */
    fun addCreditCoin(coinValue: String) {
        if (coinValue != "") {
            try {
                gCMPreferences?.updateCreditCoins(coinValue, "Purchase", "add", object : CreditSystemCoinRefreshCallback {
                    override fun onCoinsRefreshed() {
                    }
                })
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Pushes the current billing list into the adapter and does nothing when the adapter was never
     * built.
     */
    fun notifyDatasetChanged() {
        billingListAdapterTheme4?.setBillingList(billingList!!)
    }

    /**
     * Each purchase runs through applyPurchases and then sends a "Success" report for each of its
     * product ids.
     */
    override fun onPurchaseSuccess(purchases: ArrayList<Purchase>) {
        logBillingAnalyticsEvent( this, EngineAnalyticsConstant.INAPP_PLAN_PURCHASE_SUCCESS,planClicked,pageId)
        for (purchase in purchases) {
            applyPurchases(purchase.skus)
            for (PID in purchase.skus)
            {
                sendPurchaseEvent(PID,"Success")
            }
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseSuccess   ")
    }

    /**
     * On failure every stored tier flag is cleared before each product id is reported as "Failed".
     */
    override fun onPurchaseFailed(productID: List<String>) {
        resetPurchases()
        logBillingAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_PLAN_PURCHASE_FAILED, planClicked, pageId)
        //send failed to reporting
        for (PID in productID)
        {
            sendPurchaseEvent(PID,"Failed")
        }

        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseFailed   ")
    }

    override fun onUserCancelBilling(productId: String) {

        logBillingAnalyticsEvent(this, EngineAnalyticsConstant.INAPP_PLAN_PURCHASE_CANCELLED,planClicked,pageId)
        if (attemptPending) {
            attemptPending = false
            sendPurchaseEvent(productId, "UserCancel")
        }

    }


    /**
     * The switch is usable only when the adapter reports a mixed trial state; otherwise it is
     * forced off and faded to half opacity.
     */
    private fun updateTrialSwitch() {
        trialAvailable = billingListAdapterTheme4?.hasMixedTrialState() == true
        if (!trialAvailable) {
            trialSwitch?.isChecked = false
            trialSwitch?.alpha = 0.5f // faded out
        } else {
            trialSwitch?.alpha = 1.0f
        }
    }

    fun setSwitchChecked(checked: Boolean) {
        trialSwitch?.isChecked = checked
    }

    /**
     * finishWithResult has already called finish(), so super.onBackPressed() runs on an activity
     * that is finishing.
     */
    override fun onBackPressed() {
        finishWithResult()
        super.onBackPressed()
    }

    /**
     * The video URL is cached on each resume, and the original URL is used when the cached path is
     * null; playback starts only after a pause, and only for a recognised video suffix.
     */
    override fun onResume() {
        super.onResume()
        val videoUrl = SlavePrefs.inappVideoUrl
        urlCacheManager?.cacheFile( "$videoUrl") { filePath ->
            val finalUrl = filePath ?: "${SlavePrefs.inappVideoUrl}" // fallback to original if caching fails
            if (paused && isVideoFile(finalUrl)) {
                paused = false
                playVideo(finalUrl)
            }
        }
    }


    override fun onPause() {
        super.onPause()

        paused = true
    }


    /**
     * The player loops, and the placeholder is hidden both when playback is set up and again when
     * the first frame is rendered.
     */
    private fun playVideo(videoUrl: String) {
        video_view?.visibility = View.VISIBLE
        video_placeholder?.visibility = View.GONE

        val videoUri = Uri.parse(videoUrl)
        video_view?.setVideoURI(videoUri)
        video_view?.setOnPreparedListener { mp ->
            mp.isLooping = true
            video_view?.start()
        }
          video_view?.setOnInfoListener { mp, what, extra ->
        return@setOnInfoListener if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            video_placeholder?.visibility = View.GONE
            true
        } else {
            false
        }
    }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onRedirectUrlClicked(mView: View, reDirectUrl: String) {
        //no need to implement here
    }

    /**
     * Besides updating the button label, this fills the trial text, putting the plan's price in
     * place of the '#' marker in the trial description.
     */
    override fun onPositionSelected(position: Int) {
        val billingItem = billingList!![position]

        if (Slave.hasPurchased(this)) {
            updateButtonState()
        } else {
            this!!.continueButton!!.text = billingItem.button_text
        }


        var iapTrialDes: String? = billingItem.iap_trial_des
        // A null or empty description, or one without '#', is shown as it is, and the price
        // substitution is skipped.
        if (iapTrialDes==null || iapTrialDes=="" || !iapTrialDes.contains("#"))
        {
            trial_text!!.text = billingItem.iap_trial_des
            return
        }

        val pattern = Regex("#")

        // A limit of 0 keeps every part, and the next step drops the trailing empty ones.
        val splitArg = pattern.split(iapTrialDes, 0) // returns List<String>

        // drop trailing empty parts
        val cutIndex = splitArg.indexOfLast { it.isNotEmpty() }
        val translatedString: Array<String> =
            if (cutIndex == -1) emptyList<String>().toTypedArray()
            else splitArg.slice(0..cutIndex).toTypedArray()

        // Html.fromHtml turns the price markup into plain text; for example, "Try free, then # per
        // month" with price 4.99 becomes "Try free, then 4.99 per month".
        val productPriceString: Spanned? = Html.fromHtml(billingItem.product_price)
        trial_text!!.text = ""
        val trialString:String =
            translatedString[0] + productPriceString.toString() + translatedString[1]
        trial_text!!.text = trialString

    }

    /**
     * An adapter callback mirrors its trial state onto the switch; because this change is not a
     * press, the switch listener does not echo it back.
     */
    override fun onTrialSelected(isTrial: Boolean) {
        setSwitchChecked(isTrial)
    }

    companion object {
        /**
         * Set to the package name in onCreate.
         */
        private var AppName: String? = null

        /**
         * onCreate reads the from-splash flag under this key, while the page id is read with
         * BillingListActivitytheme1.billingPageIdExtra rather than pageIdKey.
         */
        @JvmField
        var fromSplashKey = "FromSplash"

        @JvmField
        var pageIdKey = "Billing_PageId"

        /** The launch's opener (TransLaunchFullAdsActivity) names the from-splash and page id extras so. */
        const val IS_IN_APP = "FromSplash"
        const val COMING_FROM = "Billing_PageId"
    }

}
