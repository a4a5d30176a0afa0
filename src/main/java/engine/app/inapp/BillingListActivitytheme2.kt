/*
 * Shows a paywall that lists purchasable plans from SlavePrefs, lets the user pick one and starts
 * a billing-library purchase through InAppBillingManager, which calls back into this activity as
 * its InAppBillingListener. onCreate binds the views and loads cached header media and banners. It
 * also starts an optional experiment countdown and an optional delay before the continue link
 * appears, then attaches the plan adapter whose selection drives onPositionSelected. The upgrade
 * button runs startPurchase for the adapter's selected row: it checks the Slave plan flags,
 * records a duration code and launches the flow. The success, failure and cancel callbacks then
 * update BillingPreference and the Slave flags, report events and may open a success dialog, using
 * attemptOccurred, duration and productNameTxt as set when the purchase started.
 */
package engine.app.inapp

import android.animation.ValueAnimator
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.pnd.adshandler.R

import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams

import engine.app.adshandler.AHandler
import engine.app.adshandler.EngineHandler
import engine.app.analytics.logEvent
import engine.app.analytics.logEventWithParams
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.creditsystem.CreditSystemCoinRefreshCallback
import engine.app.fcm.GCMPreferences
import engine.app.inapp.adaptor.BillingListAdapterTheme2
import engine.app.inapp.adaptor.BillingListPremiumAdapter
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
import engine.app.utils.GlideSafe
import engine.app.utils.UrlCacheManager

import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * One instance serves as the adapter's click listener, its own views' click listener and the
 * billing manager's listener, all wired up in onCreate.
 */
class BillingListActivitytheme2 : Activity(), RecyclerViewClickListener, View.OnClickListener,
    InAppBillingListener {
    private var timerLabel: TextView? = null
    private var videoView: VideoView? = null
    private var gifImage: ImageView? = null
    private var topBannerImage: ImageView? = null
    private var bannerImage: ImageView? = null
    private var lottieAnimationView: LottieAnimationView? = null
    private var rv: RecyclerView? = null
    private var mProgressBar: ProgressBar? = null
    private var manageSubscriptionText: TextView? = null
    /**
     * Set by onPause and consumed by onResume, so the header video is restarted only when
     * returning from the background, not on the first resume after onCreate.
     */
    private var paused: Boolean = false
    private var secondsTV: TextView? = null
    private var secondsLabelTV: TextView? = null
    private var minutesTV: TextView? = null
    private var minutesLabelTV: TextView? = null
    private var hoursTV: TextView? = null
    private var hoursLabelTV: TextView? = null
    /**
     * Duration units used by setTimerUI: 1000, 60 000, 3 600 000 and 86 400 000 ms.
     */
    private var secondMillis: Long = 1 * 1000
    private var minuteMillis: Long = 60 * secondMillis
    private var hourMillis: Long = 60 * minuteMillis
    private var dayMillis: Long = 24 * hourMillis
    private var timerLL: LinearLayout? = null
    /**
     * Created only when setupTimer enables the experiment timer; finishWithResult uses it to
     * remove timerRunnable so the one-second tick stops.
     */
    private var timerHandlerPurchase: Handler? = null
    private var timerRunnable: Runnable? = null
    private var progressHandler: Handler? = null
    private var progressBarRunnable: Runnable? = null

    private var urlCacheManager: UrlCacheManager? = null
    private var billingList: ArrayList<Billing>? = null
    private var premiumList: ArrayList<BillingPremium>? = null
    private var adapter: BillingListAdapterTheme2? = null
    private var billingManager: InAppBillingManager? = null
    private var billingPreference: BillingPreference? = null
    private var gcmPreferences: GCMPreferences? = null
    private var upgradeButtonTV: Button? = null
    private var actionTextTV: TextView? = null
    private var trialTextTV: TextView? = null
    private var backButtonIv: ImageView? = null
    private var titleTextTV: TextView? = null
    /**
     * Set by reportEvent on an "Attempt" and cleared on the first cancel, so a user cancel is
     * reported to EngineHandler at most once per launched flow.
     */
    private var attemptOccurred: Boolean = false
    /**
     * Offer text of the plan last passed to startPurchase; showSuccessDialog puts it in the
     * upgrade message.
     */
    private var productNameTxt: String? = null
    /**
     * Plan code sent with the purchase success, failure and cancel analytics; stays "d" until
     * startPurchase sets one of W, M, Q, HY, Y, P or F.
     */
    private var duration = "d"
    private var isShowBackButton = false
    /**
     * Analytics page id from the launching intent, falling back to INAPP_DEFAULT_PAGE_ID when the
     * extra is absent or empty.
     */
    private var pageId: String = ""
    private var sourceId: String? = null
    /**
     * Compared with "true" to choose between the continue link and the back arrow; onCreate
     * replaces it with the intent extra, which can be null.
     */
    private var fromSplashString: String? = "false"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a network the page closes at once, still with RESULT_OK, before any layout is
        // set, so none of the view fields below get bound in that case.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showToast(this, getString(R.string.no_internet_connection))
            finishWithResult()
            return
        }
        setContentView(R.layout.billing_list_layout_theme2)
        val adId = EngineAnalyticsConstant.INAPP_PAGE_OPEN
        logEvent(this, adId)
        appPackageName = packageName

        if (intent != null) {
            isShowBackButton = intent.getBooleanExtra("isShowBackArrow", false)
            fromSplashString = intent.getStringExtra(fromSplashKey)
            // The page id is read under the extra key defined on BillingListActivitytheme1, not
            // under this class's billingPageIdKey.
            val analyticsIdExtra = intent.getStringExtra(BillingListActivitytheme1.billingPageIdExtra)
            pageId = if (analyticsIdExtra.isNullOrEmpty()) EngineAnalyticsConstant.INAPP_DEFAULT_PAGE_ID else analyticsIdExtra!!

        }
        timerLabel = findViewById<TextView?>(R.id.g0)
        timerLL = findViewById(R.id.f0)
        hoursTV = findViewById(R.id.V2)
        hoursLabelTV = findViewById(R.id.W2)
        minutesTV = findViewById(R.id.X2)
        minutesLabelTV = findViewById(R.id.Y2)
        secondsTV = findViewById(R.id.b3)
        secondsLabelTV = findViewById(R.id.c3)
        titleTextTV = findViewById(R.id.e3)
        mProgressBar = findViewById(R.id.t1)
        urlCacheManager = UrlCacheManager(this)
        gcmPreferences = GCMPreferences(this)
        billingPreference = BillingPreference(this)
        // Both lists come from SlavePrefs and may be null; the adapters further down are attached
        // only when a list has items.
        billingList = SlavePrefs.billingResponseList
        premiumList = SlavePrefs.getBillingPremiumList()

        trialTextTV = findViewById(R.id.k2)
        backButtonIv = findViewById<ImageView?>(R.id.u0)
        manageSubscriptionText = findViewById(R.id.O0)

        manageSubscriptionText?.visibility = View.VISIBLE

        actionTextTV = findViewById<TextView?>(R.id.N)


        // Set initial text with underline
        actionTextTV?.paintFlags = actionTextTV?.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG)!!


        videoView = findViewById<VideoView?>(R.id.i3)
        gifImage = findViewById<ImageView?>(R.id.T)
        topBannerImage = findViewById<ImageView?>(R.id.S0)
        bannerImage = findViewById<ImageView?>(R.id.Q0)
        lottieAnimationView = findViewById<LottieAnimationView?>(R.id.L0)
        val mTextViewTemp = findViewById<TextView>(R.id.G2)
        val premiumContainer = findViewById<LinearLayout>(R.id.H2)
        rv = findViewById<RecyclerView>(R.id.N0)

        // Initial choice between the continue link and the back arrow;
        // countDownStartForContinueBtn sets both again right after, and may hide both while its
        // progress bar runs.
        if (fromSplashString == "true") {
            actionTextTV?.visibility = View.VISIBLE
        } else {
            actionTextTV?.visibility = View.GONE
            backButtonIv?.visibility = View.VISIBLE
        }


        titleTextTV?.text = SlavePrefs.inappTopTitle


        // The subtitle view is hidden when the configured text is null or empty.
        if (SlavePrefs.inappBenefitSubtitle == null || SlavePrefs.inappBenefitSubtitle?.length == 0) {
            mTextViewTemp.visibility = View.GONE
        } else {
            // Place holder
            mTextViewTemp.visibility = View.VISIBLE
            val mPlaceholder = SlavePrefs.inappBenefitSubtitle
            mTextViewTemp.text = mPlaceholder
        }


        loadBannerImages()


        // Order matters: updateRestoreText runs after countDownStartForContinueBtn, so its hiding
        // of the continue link for purchasers wins over the countdown's immediate branch.
        setupTimer()
        countDownStartForContinueBtn()
        // The manager gets this activity both as context and as its InAppBillingListener, which is
        // how the purchase callbacks below are reached.
        billingManager = InAppBillingManager(this, this)


        upgradeButtonTV = findViewById(R.id.b2)
        updateRestoreText()
        upgradeButtonTV?.setOnClickListener(this)
        actionTextTV?.setOnClickListener(this)
        backButtonIv?.setOnClickListener(this)
        manageSubscriptionText?.setOnClickListener(this)
        rv?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // After two seconds the plan list scrolls to its last row when there are at least two
        // plans; any exception here, such as a null list, is swallowed.
        Handler().postDelayed({
            try {
                if (billingList!!.size > 1) {
                    rv?.smoothScrollToPosition(billingList!!.size - 1)
                }
            } catch (e: Exception) {

            }
        }, 2000)

        SlavePrefs.inappIsShowFeatureIcon
        //bottom list
        val bottomListRV = findViewById<RecyclerView>(R.id.s1)
        // The premium feature list is shown in RecyclerView form, while the other premium
        // container stays hidden.
        bottomListRV.visibility = View.VISIBLE
        premiumContainer.visibility = View.GONE
        bottomListRV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        if (premiumList != null && premiumList!!.size > 0) {
            val premiumAdapter = BillingListPremiumAdapter(
                this,
                premiumList!!,
            )
            bottomListRV.adapter = premiumAdapter
        }


        if (billingList != null) {
            if (billingList!!.size > 0) {
                // The adapter reports selection through onPositionSelected and onViewClicked; if
                // it is never created, the upgrade button does nothing, because onClick reads the
                // selected row from it.
                adapter = BillingListAdapterTheme2(this, billingList!!, this)
                rv?.setAdapter(adapter)
            }
        }
        val adsContainer = findViewById<LinearLayout>(R.id.h)
        val adHandlerBillingList = AHandler.getInstance()
        // The banner view returned by AHandler is added to the container straight away; its load
        // callbacks are ignored.
        var adView = adHandlerBillingList.getBannerHeader(this, "BillingListActvityTheme2", object : OnBannerAdsIdLoaded {
            override fun onAdsIdFailed() {
                //do nothing here
            }

            override fun onAdsIdLoaded() {
                //do nothing here
            }

        })
        adsContainer.addView(adView)

    }


    override fun onResume() {
        super.onResume()
        // Resolves the header media from the cache on each resume. The video restarts only when
        // onPause ran earlier and the resolved path ends with a video extension. paused is cleared
        // so that later resumes without a pause do not restart it.
        urlCacheManager?.cacheFile(SlavePrefs.inappVideoUrl.toString()) { cachedUrl ->
            val mediaFileTest = cachedUrl ?: SlavePrefs.inappVideoUrl.toString()
            if (paused == true && isVideoFile(mediaFileTest)) {
                paused = false
                playVideo(mediaFileTest)
            }
        }


    }

    override fun onPause() {
        super.onPause()
        paused = true
    }


    /**
     * Shows the VideoView in place of the image, points it at the parsed path and loops it once it
     * is prepared; the info listener hides the image again when the first frame renders and
     * reports that event as handled.
     */
    private fun playVideo(mediaFile: String) {
        videoView?.setVisibility(View.VISIBLE)
        gifImage?.setVisibility(View.GONE)
        // Create a Uri from the file name

        val videoUri = Uri.parse(mediaFile)

        // Set the video view's video URI
        videoView?.setVideoURI(videoUri)

        // Set the video view's listeners
        videoView?.setOnPreparedListener { mp ->
            // Seamless looping
            mp.setLooping(true)
            // Start playing the video
            videoView?.start()
        }

        // Set a listener to hide the gifImage when the video is ready to play
        videoView?.setOnInfoListener { mp, what, extra ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                gifImage?.setVisibility(View.GONE)
                return@setOnInfoListener true
            }
            false
        }
    }

    /**
     * The suffix test is case-sensitive apart from the two spellings listed: "clip.mp4" and
     * "CLIP.MP4" match, "clip.Mp4" does not.
     */
    private fun isVideoFile(url: String): Boolean {
        return url.endsWith(".mp4") || url.endsWith(".3GP") || url.endsWith(".MP4") || url.endsWith(
            ".3gp"
        )
    }


    /**
     * Clears the first-time flags in GCMPreferences, then starts this package's launcher activity
     * in a fresh task with the old task cleared; nothing is started if the package has no launch
     * intent.
     */
    private fun restartApp() {
        gcmPreferences!!.setFirstTime(false)
        gcmPreferences!!.setFirstTimeStatus("false")
        val mStartActivity = baseContext.getPackageManager().getLaunchIntentForPackage(
            baseContext.getPackageName()
        )
        if (mStartActivity != null) {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(mStartActivity)
        }
    }

    /**
     * The experiment timer runs only when all three hold: the experiment status equals "true"
     * ignoring case, its type starts with "price" and its timer flag starts with "true". Otherwise
     * both timer views are hidden.
     */
    private fun setupTimer() {
        if (SlavePrefs.inappExperimentStatus != null && "true".equals(SlavePrefs.inappExperimentStatus, true) &&
            SlavePrefs.inappExperimentType != null && SlavePrefs.inappExperimentType?.startsWith("price") == true &&
            SlavePrefs.inappExperimentIsTimer != null && SlavePrefs.inappExperimentIsTimer?.startsWith("true") == true
        ) {
            timerHandlerPurchase = Handler()
            this.startCountdown()
        } else {
            timerLabel?.setVisibility(View.GONE)
            timerLL?.setVisibility(View.GONE)
        }
    }

    /**
     * Posts a runnable on timerHandlerPurchase that redraws, once a second, the time left until
     * SlavePrefs.inappExperimentEndDate, which it reads as epoch milliseconds.
     */
    private fun startCountdown() {

        timerRunnable = object : Runnable {
            override fun run() {
                try {
                    if (timerHandlerPurchase != null) {
                        // The next tick is queued before any work is done, so the removeCallbacks
                        // below has to cancel a tick that is already queued.
                        timerHandlerPurchase?.postDelayed(this, 1000)
                    }

                    val endTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    var currentDate = Date()
                    endTime.timeInMillis = SlavePrefs.inappExperimentEndDate!!.toLong()
                    // Once the end time has passed, both timer views are hidden and the queued
                    // tick is removed, which ends the loop.
                    if (currentDate.after(endTime.time)) {
                        timerLL?.visibility = View.GONE

                        timerLabel?.setVisibility(View.GONE)
                        timerLL?.setVisibility(View.GONE)
                        if (timerRunnable != null) {
                            timerHandlerPurchase?.removeCallbacks(timerRunnable!!)
                        }
                    } else {

                        timerLabel?.setVisibility(View.VISIBLE)
                        timerLL?.setVisibility(View.VISIBLE)


                        setTimerUI(endTime, currentDate)
                    }
                    println("printing inapp page experiment time current time $currentDate  endTime: ${SlavePrefs.inappExperimentEndDate}")
                } catch (e: Exception) {
                    e.printStackTrace()
                    timerLabel?.setVisibility(View.GONE)
                    timerLL?.setVisibility(View.GONE)
                    println("checking timer Exception..." + e.message)
                }
            }
        }

        timerRunnable?.let { timerHandlerPurchase?.postDelayed(it, 0) }
    }



    /**
     * Plans rank weekly < monthly < quarterly < halfYear < yearly < pro. Each branch launches the
     * flow only if no Slave flag of the same or a higher rank is set. A quarterly subscriber gets
     * the toast for weekly, monthly or quarterly but can still buy halfYear, yearly or pro.
     * Unknown types do nothing.
     */
    private fun startPurchase(position: Int) {

        // Stored before the eligibility checks, so it is updated even when the purchase is refused
        // with a toast.
        productNameTxt = billingList!![position]!!.product_offer_text
        when (billingList!![position]!!.billing_type) {
            "weekly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && !Slave.IS_WEEKLY) {
                    duration = "W"
                    logEvent(this, EngineAnalyticsConstant.INAPP_WEEKLY_CLICK)
                    launchBillingFlow(billingList!![position]!!)
                } else Toast.makeText(
                    this,
                    "You are already a premium member",
                    Toast.LENGTH_SHORT
                ).show()
            }


            "monthly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY) {
                    duration = "M"
                    logEvent(this, EngineAnalyticsConstant.INAPP_MONTHLY_CLICK)
                    launchBillingFlow(billingList!![position]!!)
                } else Toast.makeText(
                    this,
                    "You are already a premium member",
                    Toast.LENGTH_SHORT
                ).show()
            }


            "quarterly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY) {
                    duration = "Q"
                    logEvent(this, EngineAnalyticsConstant.INAPP_QUARTERLY_CLICK)
                    launchBillingFlow(billingList!![position]!!)
                } else Toast.makeText(
                    this,
                    "You are already a premium member",
                    Toast.LENGTH_SHORT
                ).show()
            }

            "yearly" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY) {
                    duration = "Y"
                    logEvent(this, EngineAnalyticsConstant.INAPP_YEARLY_CLICK)
                    launchBillingFlow(billingList!![position]!!)
                } else Toast.makeText(
                    this,
                    "You are already a premium member",
                    Toast.LENGTH_SHORT
                ).show()
            }

            "pro" -> {
                if (!Slave.IS_PRO) {
                    duration = "P"
                    logEvent(this, EngineAnalyticsConstant.INAPP_PRO_CLICK)
                    launchBillingFlow(billingList!![position]!!)
                } else Toast.makeText(
                    this,
                    "You are already a premium member",
                    Toast.LENGTH_SHORT
                ).show()
            }

            "free" -> {
                // The free plan is refused after any purchase at all, as judged by
                // Slave.hasPurchased.
                if (!Slave.hasPurchased(this)) {
                    duration = "F"
                    logEvent(this, EngineAnalyticsConstant.INAPP_FREE_CLICK)
                    launchBillingFlow(billingList!![position]!!)
                } else Toast.makeText(
                    this,
                    "You are already a premium member",
                    Toast.LENGTH_SHORT
                ).show()
            }


            "halfYear" -> {
                if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY) {
                    duration = "HY"
                    logEvent(this, EngineAnalyticsConstant.INAPP_HALF_YEAR_CLICK)
                    launchBillingFlow(billingList!![position]!!)
                } else Toast.makeText(
                    this,
                    "You are already a premium member",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
    }

    /**
     * Reports the attempt first, which arms attemptOccurred for onUserCancelBilling, then builds a
     * one-product query. A billing type of "pro" (ignoring case) is queried and bought as a
     * one-time in-app product; every other type is bought as a subscription.
     */
    private fun launchBillingFlow(skuDetailsTemp: Billing) {

        reportEvent(skuDetailsTemp.product_id, "Attempt")

        if ("pro".equals(skuDetailsTemp.billing_type, ignoreCase = true)) {
            val skuList = ArrayList<QueryProductDetailsParams.Product>()
            skuList.add(
                QueryProductDetailsParams.Product.newBuilder().setProductId(skuDetailsTemp.product_id)
                    .setProductType("inapp").build()
            )
            // The product id is handed to the manager before initiatePurchase starts the query for
            // it.
            billingManager!!.setProductId(skuDetailsTemp.product_id)
            billingManager!!.initiatePurchase(BillingClient.ProductType.INAPP, skuList, false)
        } else {
            val skuList = ArrayList<QueryProductDetailsParams.Product>()
            skuList.add(
                QueryProductDetailsParams.Product.newBuilder().setProductId(skuDetailsTemp.product_id)
                    .setProductType("subs").build()
            )
            billingManager!!.setProductId(skuDetailsTemp.product_id)
            billingManager!!.initiatePurchase(BillingClient.ProductType.SUBS, skuList, false)
        }
    }


    /**
     * The cancel analytics event is logged on every callback, but the UserCancel report goes out
     * only once after each Attempt.
     */
    override fun onUserCancelBilling(productId: String) {
        logEventWithParams(this, EngineAnalyticsConstant.purchaseCancelled(), duration, pageId)
        if (attemptOccurred) {
            attemptOccurred = false
            reportEvent(productId, "UserCancel")
        }
    }

    /**
     * On failure, restorePurchases first clears every configured plan flag, then one Failed report
     * is sent per product id.
     */
    override fun onPurchaseFailed(productID: List<String>) {
        restorePurchases()
        logEventWithParams(this, EngineAnalyticsConstant.purchaseFailed(), duration, pageId)
        for (productIDTemp in productID) {
            reportEvent(productIDTemp, "Failed")
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseFailed   ")
    }

    /**
     * Every call is reported through reportInAppPurchase; the experiment report is added only
     * while the experiment status is "true" ignoring case. An "Attempt" call also sets
     * attemptOccurred.
     */
    private fun reportEvent(prodId: String, functionName: String) {
        println("response INApp reporting calling purchase.." + functionName + "  " + SlavePrefs.inappExperimentStatus + "  " + prodId)

        if (functionName.equals("Attempt")) {
            attemptOccurred = true
        }

        if (SlavePrefs.inappExperimentStatus != null && "true".equals(SlavePrefs.inappExperimentStatus, true)) {
            EngineHandler(this).reportInAppExperiment(prodId, pageId, SlavePrefs.inappExperimentType,
                SlavePrefs.inappExperimentId, SlavePrefs.inappExperimentBannerId, functionName, sourceId)
        }
        EngineHandler(this).reportInAppPurchase(prodId, functionName)

    }

    /**
     * Walks the configured plans. For each known plan type it writes false to BillingPreference
     * and copies the stored value back into the matching Slave flag, so the two stay in step. Null
     * or unknown types are skipped.
     */
    private fun restorePurchases() {
        for (billing in SlavePrefs.getBillingList()) {
            when (billing?.billing_type) {
                "halfYear" -> {
                    billingPreference!!.setHalfYearly(false)
                    Slave.IS_HALF_YEARLY = billingPreference!!.isHalfYearly()
                }

                "monthly" -> {
                    billingPreference!!.setMonthly(false)
                    Slave.IS_MONTHLY = billingPreference!!.isMonthly()
                }

                "weekly" -> {
                    billingPreference!!.setWeekly(false)
                    Slave.IS_WEEKLY = billingPreference!!.isWeekly()
                }


                "quarterly" -> {
                    billingPreference!!.setQuarterly(false)
                    Slave.IS_QUARTERLY = billingPreference!!.isQuarterly()
                }

                "yearly" -> {
                    billingPreference!!.setYearly(false)
                    Slave.IS_YEARLY = billingPreference!!.isYearly()
                }

                "pro" -> {
                    billingPreference!!.setPro(false)
                    Slave.IS_PRO = billingPreference!!.isPro()
                }
            }
        }
    }

    /**
     * The success analytics event is logged once per callback. Each purchase then has its product
     * ids applied by handlePurchases and reported as Success one by one.
     */
    override fun onPurchaseSuccess(purchaseList: ArrayList<Purchase>) {
        logEventWithParams(this, EngineAnalyticsConstant.purchaseSuccess(), duration, pageId)

        for (purchase in purchaseList) {
            var prodList = (purchase as Purchase).skus
            handlePurchases(prodList)
            for (productID in purchase.skus) {
                reportEvent(productID!!, "Success")
            }
        }

        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseSuccess   ")
    }


    /**
     * Matches the configured plans, in SlavePrefs order, against the purchased ids. A match stores
     * the plan flag in BillingPreference, mirrors it into Slave, adds the plan's credit coins
     * (except for pro), logs the plan event and opens the success dialog. The break leaves the
     * whole for loop, so with a list ordered weekly, yearly and ids [yearly_id], only IS_YEARLY is
     * set.
     */
    private fun handlePurchases(productItems: ArrayList<String?>?) {
        logEvent(this, EngineAnalyticsConstant.INAPP_PURCHASE_COMPLETED)

        // Only the first plan found among the purchased products is applied
        for (billing in SlavePrefs.getBillingList()) {
            when (billing!!.billing_type) {
                "halfYear" -> {
                    if (productItems!!.contains(billing.product_id)) {
                        addCreditCoin(billing.credit_coin)
                        logEvent(this, EngineAnalyticsConstant.INAPP_HALF_YEAR_PURCHASED)

                        billingPreference!!.setHalfYearly(true)
                        Slave.IS_HALF_YEARLY = billingPreference!!.isHalfYearly()
                        showSuccessDialog(billing.product_id)
                        break
                    }
                }


                "monthly" -> {
                    if (productItems!!.contains(billing.product_id)) {
                        addCreditCoin(billing.credit_coin)
                        logEvent(
                            this@BillingListActivitytheme2,
                            EngineAnalyticsConstant.INAPP_MONTHLY_PURCHASED
                        )
                        billingPreference!!.setMonthly(true)
                        Slave.IS_MONTHLY = billingPreference!!.isMonthly()
                        showSuccessDialog(billing.product_id)
                        break
                    }
                }

                "weekly" -> {
                    if (productItems!!.contains(billing.product_id)) {
                        addCreditCoin(billing.credit_coin)
                        billingPreference!!.setWeekly(true)
                        logEvent(
                            this@BillingListActivitytheme2,
                            EngineAnalyticsConstant.INAPP_WEEKLY_PURCHASED
                        )
                        Slave.IS_WEEKLY = billingPreference!!.isWeekly()
                        showSuccessDialog(billing.product_id)
                        break
                    }
                }


                "quarterly" -> {
                    if (productItems!!.contains(billing.product_id)) {
                        addCreditCoin(billing.credit_coin)
                        logEvent(
                            this@BillingListActivitytheme2,
                            EngineAnalyticsConstant.INAPP_QUARTERLY_PURCHASED
                        )
                        billingPreference!!.setQuarterly(true)
                        Slave.IS_QUARTERLY = billingPreference!!.isQuarterly()
                        showSuccessDialog(billing.product_id)
                        break
                    }
                }


                "yearly" -> {
                    if (productItems!!.contains(billing.product_id)) {
                        addCreditCoin(billing.credit_coin)
                        logEvent(this@BillingListActivitytheme2, EngineAnalyticsConstant.INAPP_YEARLY_PURCHASED)
                        billingPreference!!.setYearly(true)
                        Slave.IS_YEARLY = billingPreference!!.isYearly()
                        showSuccessDialog(billing.product_id)
                        break
                    }
                }

                "pro" -> {
                    if (productItems!!.contains(billing.product_id)) {
                        billingPreference!!.setPro(true)
                        Slave.IS_PRO = billingPreference!!.isPro()
                        logEvent(this@BillingListActivitytheme2, EngineAnalyticsConstant.INAPP_PRO_PURCHASED)
                        showSuccessDialog(billing.product_id)
                        break
                    }
                }
            }
        }
    }


    /**
     * Lets every configured plan whose flag is set rewrite the button. Lower plans are skipped
     * when a higher flag is held; otherwise they set an enabled "Upgrade Subscription". Yearly and
     * pro set a disabled "Subscribed" with another background. Later entries overwrite earlier
     * ones; with only IS_MONTHLY set, the monthly entry enables upgrading and the others leave the
     * button alone.
     */
    private fun updateUpgradeButton() {

        var billingObj: Billing
        for (obj in SlavePrefs.getBillingList()) {
            billingObj = obj!!
            when (billingObj?.billing_type) {
                "halfYear" -> {
                    if (Slave.IS_PRO || Slave.IS_YEARLY) continue
                    if (Slave.IS_HALF_YEARLY == true) {
                        upgradeButtonTV?.isEnabled = true
                        upgradeButtonTV?.text = "Upgrade Subscription"
                    }
                }

                "monthly" -> {
                    if (Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_HALF_YEARLY || Slave.IS_QUARTERLY) continue
                    if (Slave.IS_MONTHLY == true) {
                        upgradeButtonTV?.isEnabled = true
                        upgradeButtonTV?.text = "Upgrade Subscription"
                    }
                }

                "weekly" -> {
                    if (Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_HALF_YEARLY || Slave.IS_QUARTERLY || Slave.IS_MONTHLY) continue
                    if (Slave.IS_WEEKLY == true) {
                        upgradeButtonTV?.isEnabled = true
                        upgradeButtonTV?.text = "Upgrade Subscription"
                    }
                }

                "quarterly" -> {
                    if (Slave.IS_PRO || Slave.IS_YEARLY || Slave.IS_HALF_YEARLY) continue
                    if (Slave.IS_QUARTERLY == true) {
                        upgradeButtonTV?.isEnabled = true
                        upgradeButtonTV?.text = "Upgrade Subscription"
                    }
                }

                "yearly" -> {
                    // The yearly entry has no skip check, so a yearly subscriber ends in the
                    // disabled state unless the pro entry changes the button afterwards.
                    if (Slave.IS_YEARLY == true) {
                        upgradeButtonTV?.isEnabled = false
                        upgradeButtonTV?.text = "Subscribed"
                        upgradeButtonTV?.background = resources.getDrawable(R.drawable.p)

                    }
                }

                "pro" -> {
                    if (Slave.IS_PRO == true) {
                        upgradeButtonTV?.isEnabled = false
                        upgradeButtonTV?.text = "Subscribed"
                        upgradeButtonTV?.background = resources.getDrawable(R.drawable.p)
                    }
                }
            }
        }
    }


    /**
     * Builds a non-cancellable dialog, so the user leaves only through its two buttons:
     * mBtnAppRestart closes this page, and mBtnRateUs clears the first-time flags and relaunches
     * the app. The analytics event name is the dialog constant with the product id appended.
     */
    private fun showSuccessDialog(productId: String?) {
        val dialog = Dialog(this@BillingListActivitytheme2, R.style.a)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.i0)
        logEvent(this, EngineAnalyticsConstant.INAPP_UPGRADE_DIALOG + productId)
        val mMsg2 = dialog.findViewById<TextView>(R.id.I2)
        val mMsg1 = dialog.findViewById<TextView>(R.id.E2)

        // The stored user name has every "#" removed and is bolded through Html.fromHtml, as is
        // the plan's offer text in the second message.
        var userName: String = DataHubPreference(this).getUserName()!!

        if (userName.contains("#")) {
            userName = userName.replace("#", "")
        }
        mMsg2.setText(
            Html.fromHtml("<b>$userName</b> User,")
        )
        mMsg1.setText(Html.fromHtml("You have been upgraded to <b>$productNameTxt</b> successfully."))
        val mBtnAppRestart = dialog.findViewById<LinearLayout>(R.id.B1)
        val mBtnRateUs = dialog.findViewById<LinearLayout>(R.id.C1)

        mBtnAppRestart.setOnClickListener { v: View? ->
            dialog.cancel()
            finish()
        }

        mBtnRateUs.setOnClickListener { v: View? ->
            dialog.dismiss()
            restartApp()
        }

        dialog.show()
    }

    /**
     * Dispatches by view id: the id bound to upgradeButtonTV buys the adapter's selected row, the
     * continue link and the back arrow both close with RESULT_OK, and the manage-subscription text
     * opens the subscription page.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.b2 -> {
                logEvent(this, EngineAnalyticsConstant.INAPP_UPGRADE_BUTTON_CLICK)
                adapter?.let { startPurchase(it.getSelectedPosition()) }
            }
            R.id.N -> {
                logEvent(this, EngineAnalyticsConstant.INAPP_CONTINUE_CLICK)
                finishWithResult()
            }
            R.id.O0 -> {
                logEvent(this, EngineAnalyticsConstant.INAPP_MANAGE_SUBSCRIPTION_CLICK)
                openSubscriptionSettings()
            }
            R.id.u0 -> {
                logEvent(this, EngineAnalyticsConstant.INAPP_CLOSE_CLICK)
                finishWithResult()
            }
        }
    }

    private fun openSubscriptionSettings() {
        // Clears AppOpenAdsHandler.canShowAppOpenAd before leaving for the subscription page; if
        // no activity can handle the view intent, the exception is only logged.
        AppOpenAdsHandler.canShowAppOpenAd = false
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                )
            )
        } catch (anfe: Exception) {
            Log.d("BillingListActivity", "Test openPlaystoreAccount.." + anfe.message)
        }
    }

    /**
     * For buyers the button text follows updateUpgradeButton; for others it shows the row's
     * button_text. Trial text containing "#" gets the HTML-rendered price in place of the "#":
     * "Free for 3 days, then # per week" with price "$1.99" becomes "Free for 3 days, then $1.99
     * per week". Null, empty or "#"-free text is shown as is, and only the first two pieces around
     * "#" are used.
     */
    override fun onPositionSelected(position: Int) {
        val b = billingList!![position]

        if (Slave.hasPurchased(this@BillingListActivitytheme2)) {
            updateUpgradeButton()
        } else {
            upgradeButtonTV?.text = b?.button_text
        }

        if (b?.iap_trial_des == null || b.iap_trial_des?.length == 0 || !b.iap_trial_des!!.contains(
                "#"
            )
        ) {
            trialTextTV?.text = b?.iap_trial_des
        } else {
            val str = b.iap_trial_des!!.split("#".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            trialTextTV?.text = ""
            trialTextTV?.setText(str[0] + (Html.fromHtml(b.product_price)) + str[1])
        }



    }

    /**
     * Same button update as onPositionSelected, without touching the trial text.
     */
    override fun onViewClicked(mView: View, position: Int) {
        val b = billingList!![position]
        if (Slave.hasPurchased(this@BillingListActivitytheme2)) {
            updateUpgradeButton()
        } else {
            upgradeButtonTV?.text = b!!.button_text
        }
    }

    override fun onRedirectUrlClicked(mView: View, reDirectUrl: String) {
        //No functionality added here
    }

    override fun onBillingConnected(isConnected: Boolean?) {
    }

    /**
     * Purchasers get the alternate string with the continue link hidden; everyone else gets the
     * billing_not_now text.
     */
    private fun updateRestoreText() {
        if (Slave.hasPurchased(this)) {
            actionTextTV!!.text = resources.getString(R.string.g)
            actionTextTV!!.visibility = View.GONE
        } else {
            actionTextTV!!.text = resources.getString(R.string.billing_not_now)
        }
    }


    /**
     * Seconds to hold the continue link back; a null or non-numeric setting reads as 0, which
     * turns the delay off.
     */
    private fun readExperimentDuration(): Int = try {
        SlavePrefs.inappContinueBtnTimer!!.toInt()
    } catch (e: Exception) {
        0
    }


    /**
     * When the delay is positive and the page came from splash, both exits are hidden and a 0–1000
     * progress bar fills over that many seconds, redrawn about every 16 ms on the main looper. For
     * example, 5 gives 5000 ms, so after 2500 ms the progress is 0.5 and the bar shows 500.
     * Otherwise the exits are set at once and the bar is hidden.
     */
    private fun countDownStartForContinueBtn() {
        val progressIntervalMillis = readExperimentDuration()
        if (progressIntervalMillis > 0 && fromSplashString == "true") {
            var startTime: Long
            actionTextTV?.visibility = View.GONE
            backButtonIv?.visibility = View.GONE

            mProgressBar?.max = 1000
            mProgressBar?.progress = 0
            mProgressBar?.visibility = View.VISIBLE

            startTime = System.currentTimeMillis()
            val handler = Handler(Looper.getMainLooper())
            handler.post(object : Runnable {

                override fun run() {
                    val currentTime = System.currentTimeMillis()
                    val elapsedTime = (currentTime - startTime).toFloat()
                    // The setting is in seconds, hence the factor 1000 despite the variable's
                    // name.
                    val progress = elapsedTime / (progressIntervalMillis * 1000)

                    if (progress < 1.0f) {
                        mProgressBar?.progress = (progress * 1000).toInt()
                        handler.postDelayed(this, 16)

                    } else {
                        // On completion the bar is filled and hidden, and the splash check picks
                        // which exit to show; the runnable is not posted again, which ends the
                        // loop.
                        mProgressBar?.progress = 1000
                        mProgressBar?.visibility = View.GONE
                        if (fromSplashString?.startsWith("true") == true) {
                            actionTextTV?.visibility = View.VISIBLE
                            backButtonIv?.visibility = View.GONE
                        } else {
                            actionTextTV?.visibility = View.GONE
                            backButtonIv?.visibility = View.VISIBLE
                        }
                    }
                }
            })
        } else {
            if (fromSplashString?.startsWith("true") == true) {
                actionTextTV?.visibility = View.VISIBLE
                backButtonIv?.visibility = View.GONE
            } else {
                actionTextTV?.visibility = View.GONE
                backButtonIv?.visibility = View.VISIBLE
            }
            // Configure UI for no progress
            mProgressBar?.visibility = View.GONE
        }
    }


    /**
     * Resolves three remote assets through UrlCacheManager: the header media, the optional offer
     * icon and the background banner. Each uses the cached path when one is returned and the
     * original URL otherwise.
     */
    private fun loadBannerImages() {

        urlCacheManager?.cacheFile(SlavePrefs.inappVideoUrl!!) { cachedUrl ->
            val mediaFileTest = cachedUrl ?: SlavePrefs.inappVideoUrl!!

            // The header media kind is chosen by extension, ignoring case. Jpeg, jpg, png and gif
            // go to the image view, json goes to Lottie, and anything else, even a path without an
            // extension, goes to the VideoView. An empty value hides all three.
            if (mediaFileTest.length > 0) {
                if (mediaFileTest.endsWith(".jpeg", ignoreCase = true) ||
                    mediaFileTest.endsWith(".jpg", ignoreCase = true) || mediaFileTest.endsWith(
                        ".png",
                        ignoreCase = true
                    )
                ) {
                    GlideSafe.loadImageSafely(this@BillingListActivitytheme2, mediaFileTest, gifImage)
                    gifImage!!.visibility = View.VISIBLE
                    videoView!!.visibility = View.GONE
                    lottieAnimationView?.visibility = View.GONE
                } else if (mediaFileTest.endsWith(".gif", ignoreCase = true)) {
                    GlideSafe.loadImageSafely(
                        this@BillingListActivitytheme2,
                        mediaFileTest, gifImage
                    )
                    gifImage!!.visibility = View.VISIBLE
                    videoView!!.visibility = View.GONE
                    lottieAnimationView?.visibility = View.GONE
                } else if (mediaFileTest.endsWith(".json", ignoreCase = true)) {
                    playLottie(lottieAnimationView!!, mediaFileTest)
                } else {
                    playVideo(mediaFileTest)
                }

            } else {
                videoView?.visibility = View.GONE
                gifImage?.visibility = View.GONE
                lottieAnimationView?.visibility = View.GONE
            }
        }


        // A null or empty offer icon hides the top banner without fetching anything.
        if (SlavePrefs.inappTheme2OfferIcon == null || SlavePrefs.inappTheme2OfferIcon?.length == 0) {
            Log.d("BillingListActivitytheme2", "Android 15 onSetTopBanner : ")
            topBannerImage?.visibility = View.GONE
        } else {


            topBannerImage?.visibility = View.VISIBLE
            urlCacheManager?.cacheFile(SlavePrefs.inappTheme2OfferIcon!!) { cachedUrl ->
                val topBannerUrl = cachedUrl ?: SlavePrefs.inappTheme2OfferIcon!!
                if (topBannerUrl.length > 0) {
                    GlideSafe.loadImageSafely(
                        this@BillingListActivitytheme2,
                        topBannerUrl, topBannerImage
                    )
                }
            }
        }


        urlCacheManager?.cacheFile(SlavePrefs.inappBackgroundUrl!!) { cachedUrl ->
            val bannerUrl = cachedUrl ?: SlavePrefs.inappBackgroundUrl!!
            // Skips the load when the callback runs after the page has started finishing or has
            // been destroyed.
            if (bannerUrl.length > 0 && !isFinishing && !isDestroyed) {
                bannerImage?.let {
                    GlideSafe.loadImageSafely(
                        this@BillingListActivitytheme2,
                        bannerUrl, it
                    )
                }
            }
        }

    }

    /**
     * Switches the header to the Lottie view. It plays only if filePath names an existing file
     * whose text contains the "v" and "fr" keys, and then loops forever. A missing file, a file
     * without those keys or a read error is only logged and leaves the view empty, and a path that
     * is still a remote URL fails the existence check.
     */
    fun playLottie(animationView: LottieAnimationView, filePath: String) {
        lottieAnimationView?.visibility = View.VISIBLE
        gifImage?.visibility = View.GONE
        videoView?.visibility = View.GONE

        val jsonFile = File(filePath)
        if (!jsonFile.exists()) {
            Log.e("Lottie", "File not found at $filePath")
            return
        }

        try {
            val lottieJson = jsonFile.readText(Charsets.UTF_8)

            val hasRequiredFields = lottieJson.contains("\"v\"") &&
                    lottieJson.contains("\"fr\"")


            if (hasRequiredFields) {
                animationView.setAnimationFromJson(lottieJson, null)
                animationView.setRepeatCount(ValueAnimator.INFINITE)
                animationView.playAnimation()
            } else {
                Log.e("Lottie", "Invalid Lottie JSON: missing required fields")
            }
        } catch (ex: Exception) {
            Log.e("Lottie", "Failed to load Lottie animation", ex)
        }
    }

    /**
     * Back is ignored while the continue delay's progress bar is showing, so the user cannot leave
     * before it completes.
     */
    override fun onBackPressed() {
        if (mProgressBar?.visibility == View.VISIBLE) {
            return
        }
        // finishWithResult already calls finish; the default back handling then runs as well.
        finishWithResult()
        super.onBackPressed()
    }

    /**
     * Every exit path sets RESULT_OK, whether or not anything was bought, and removes the queued
     * timer tick so it stops rescheduling after the page closes.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK)

        timerRunnable?.let {
            timerHandlerPurchase?.removeCallbacks(it)
        }
        progressBarRunnable?.let {
            progressHandler?.removeCallbacks(it)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Splits the remaining milliseconds into days, hours, minutes and seconds, then folds the days
     * into the hours so the display needs no day field. Example: 90 061 000 ms gives 1 day, 1 h, 1
     * min and 1 s, shown as "25", ":01", ":01".
     */
    private fun setTimerUI(endTime: Calendar, currentDate: Date) {

        var different = endTime.time.time - currentDate.time
        val elapsedDays = different / dayMillis
        different %= dayMillis
        var elapsedHours = different / hourMillis
        different %= hourMillis
        val elapsedMinutes = different / minuteMillis
        different %= minuteMillis
        val elapsedSeconds = different / secondMillis
        if (elapsedDays.toInt() > 0) {
            elapsedHours += elapsedDays * 24
        }

        hoursTV?.text = (java.lang.String.format("%02d", elapsedHours))
        hoursLabelTV?.text = ("HRS")
        minutesTV?.text = (":" + java.lang.String.format("%02d", elapsedMinutes))
        minutesLabelTV?.text = ("MIN")
        secondsTV?.text = (":" + java.lang.String.format("%02d", elapsedSeconds))
        secondsLabelTV?.text = ("SEC")



    }

    /**
     * Adds the plan's coin amount to the credit balance through GCMPreferences as a "Purchase"
     * addition. An empty amount is skipped, any exception is ignored, and the refresh callback
     * does nothing.
     */
    fun addCreditCoin(coinValue: String) {
        if (!coinValue.equals("")) {
            try {
                gcmPreferences?.updateCreditCoins(
                    coinValue,
                    "Purchase",
                    "add",
                    object : CreditSystemCoinRefreshCallback {
                        override fun onCoinsRefreshed() {
                        }
                    })
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * appPackageName is filled in by onCreate; the two JvmField keys are exposed as plain static
     * fields to Java callers, and fromSplashKey names the extra that onCreate reads.
     */
    companion object {
        private var appPackageName: String? = null

        @JvmField
        var fromSplashKey: String = "FromSplash"

        @JvmField
        var billingPageIdKey: String = "Billing_PageId"
    }
}
