/*
 * Runs a billing page that shows subscription plans from SlavePrefs.billingResponseList in a
 * RecyclerView and up to three coin packs from creditResponseList in fixed views. A plan click
 * goes through purcahseItem and launchBillingFlow, and a pack click goes through onPlanOneClicked
 * (or Two, Three) and purchaseProduct. Both paths end in InAppBillingManager.initiatePurchase, and
 * the manager answers through the InAppBillingListener callbacks below. callbackRecoverPurchase
 * and purchaseProductIndexValue are set before a pack purchase, and they decide whether
 * onPurchaseSuccess adds coins or sets the Slave tier flags. An optional countdown, driven by a
 * Handler that reposts itself every second, shows time left in a price experiment.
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
import android.text.Html
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pnd.adshandler.R
import app.pnd.adshandler.databinding.InappBillingTypeCreditSystemBinding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.squareup.picasso.Picasso
import engine.app.adshandler.AHandler
import engine.app.adshandler.EngineHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.analytics.logGAEvents
import engine.app.creditsystem.CreditSystemCoinRefreshCallback
import engine.app.fcm.GCMPreferences
import engine.app.inapp.adaptor.BillingListAdaptertheme1
import engine.app.listener.InAppBillingListener
import engine.app.listener.OnBannerAdsIdLoaded
import engine.app.listener.RecyclerViewClickListener
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Billing
import engine.app.server.v2.CreditResponse
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import engine.app.serviceprovider.Utils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class BillingListCreditSystemThemeThree : Activity(),
    RecyclerViewClickListener, View.OnClickListener, InAppBillingListener {

    /**
     * Assigned in onCreate only after the network check passes, so populateCreditData and the plan
     * click handlers must not run before inflation.
     */
    private lateinit var binding: InappBillingTypeCreditSystemBinding
    /**
     * Holds the list read from SlavePrefs in onCreate; adapter positions and selectedPosition
     * index into it directly.
     */
    private var billingList: ArrayList<Billing>? = null
    /**
     * Positions 0, 1 and 2 map to the three fixed plan views and to purchaseProductIndexValue.
     */
    private var creditResponseList: ArrayList<CreditResponse>? = null
    private var upgradeButton: Button? = null
    private var actionText: TextView? = null
    private var closeImage: ImageView? = null
    private var adapter: BillingListAdaptertheme1? = null
    private var trialText: TextView? = null
    private var billingManager: InAppBillingManager? = null
    private var billingPreference: BillingPreference? = null
    private var productOfferText: String? = null
    private var gcmPreferences: GCMPreferences? = null
    private var showBackArrow = false
    private var manageSubscriptionText: TextView? = null
    private var sessionId: String? = null
    private var timerHandler: Handler? = null
    private var runnable: Runnable? = null
    private var timerTitle: TextView? = null
    /**
     * Set to true by an "Attempt" report; onUserCancelBilling reports a cancel only while it is
     * true and then clears it, so each attempt gives at most one cancel report.
     */
    private var purchaseFlag = false
    private var timer_layout: LinearLayout? = null
    /**
     * Makes sure coins are added at most once per pack purchase; onPurchaseSuccess sets it to
     * true, and each plan click and onDestroy reset it to false.
     */
    private var purchase_flag = false
    private var timer_txt_header: TextView? = null
    /**
     * True while a coin-pack purchase is pending. It selects the coin branch of onPurchaseSuccess,
     * and the upgrade click, a failure or a handled success clear it.
     */
    private var callbackRecoverPurchase = false
    /**
     * Index into creditResponseList of the pack being bought; if it is null, onPurchaseSuccess
     * returns before doing anything.
     */
    private var purchaseProductIndexValue: Int? = null
    private var timerTxtHours: TextView? = null
    private var timerTxtHourslabel: TextView? = null
    private var timerTxtMin: TextView? = null
    private var timerTxtMinlabel: TextView? = null
    private var timerTxtSecs: TextView? = null
    private var timerTxtSecslabel: TextView? = null
    /**
     * Time units in milliseconds used by the countdown, for example day = 24 × 3,600,000 =
     * 86,400,000.
     */
    private val second: Long = 1000
    private val minute = (60 * 1000).toLong()
    private val hour = 60 * minute
    private val day = 24 * hour

    private var isPoorUser: String = "false"
    private var isPremiumCoins: String = "1"
    private var isPriceLowerThan: String = "5"

    companion object {
        /**
         * Set to packageName in onCreate.
         */
        private var appPackageName: String? = null

        @JvmField
        var FROM_SPLASH = "FromSplash"

        /**
         * Intent extra key for the page id that inAppSubscriptionAnalyticMethod passes to the
         * experiment report.
         */
        @JvmField
        var BILLING_PAGEID = "Billing_PageId"
    }

    private var fromSplash: String? = "false"
    private var billing_pageId: String? = ""


    /**
     * Sends one purchase stage for a product to EngineHandler. Callers here pass "Attempt",
     * "Success", "UserCancel" or "Failed". When the experiment status is "true" (case ignored), an
     * experiment report with the page id and experiment fields is also sent, before the plain
     * purchase report.
     */
    private fun inAppSubscriptionAnalyticMethod(productId: String, subscriptionStatus: String) {

        println(
            "response INApp reporting calling purchase.." + subscriptionStatus + "  " + SlavePrefs.instance.inappExperimentStatus + "  " + productId
        )

        // Arms purchaseFlag so that a later onUserCancelBilling for this attempt is reported.
        if (subscriptionStatus == "Attempt") {
            this.purchaseFlag = true
        }

        if (SlavePrefs.instance.inappExperimentStatus != null && SlavePrefs.instance.inappExperimentStatus.equals(
                "true", ignoreCase = true
            )
        ) {
            EngineHandler(this).reportInAppExperiment(
                productId,
                billing_pageId,
                SlavePrefs.instance.inappExperimentType,
                SlavePrefs.instance.inappExperimentBannerId,
                SlavePrefs.instance.inappExperimentId,
                subscriptionStatus,
                sessionId
            )
        }

        EngineHandler(this).reportInAppPurchase(productId, subscriptionStatus)
    }

    /** Ticks every second until the experiment end date, then hides the timer. */
    private fun startTimer() {

        // The runnable posts its next run before doing any work, so the next tick is already
        // queued even when the body below throws.
        runnable = object : Runnable {
            override fun run() {
                try {
                    timerHandler?.postDelayed(this, 1000)

                    val calendarUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val calendarEndDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

                    val currentDate = Date()

                    // The end date is read as epoch milliseconds. A null value or a non-numeric
                    // string throws here, and the catch block then hides the timer views.
                    calendarEndDate.timeInMillis = SlavePrefs.instance.inappExperimentEndDate!!.toLong()
                    if (!currentDate.after(calendarEndDate.time)) {
                        timer_layout?.visibility = View.VISIBLE
                        timerTitle?.visibility = View.VISIBLE
                        timer_layout?.visibility = View.VISIBLE

                        // Worked example: a difference of 93,784,000 ms gives 1 day with 7,384,000
                        // left, then 2 hours with 184,000 left, then 3 minutes with 4,000 left,
                        // then 4 seconds. Folding the day into the hours shows "26", ":03", ":04".
                        val different = calendarEndDate.time.time - currentDate.time

                        val elapsedDays = different / day
                        var days = different % day

                        var elapsedHours = days / hour
                        days %= hour

                        val elapsedMinutes = days / minute
                        days %= minute

                        val elapsedSeconds = days % minute / second


                        // Whole days are carried into the hour field, so 5 days and 1 hour shows
                        // 121; %02d is only a minimum width, so the field can grow past two
                        // digits.
                        if (elapsedDays.toInt() > 0) {
                            elapsedHours += elapsedDays * 24
                        }

                        timerTxtHours?.text = "%02d".format(elapsedHours)
                        timerTxtHourslabel?.text = "HRS"
                        timerTxtMin?.text = ":" + "%02d".format(elapsedMinutes)
                        timerTxtMinlabel?.text = "MIN"
                        timerTxtSecs?.text = ":" + "%02d".format(elapsedSeconds)
                        timerTxtSecslabel?.text = "SEC"
                    } else {
                        // After the end date passes, the timer is hidden and the runnable is
                        // removed, so ticking stops.
                        timer_layout?.visibility = View.GONE
                        timerTitle?.visibility = View.GONE
                        if (runnable != null) {
                            timerHandler?.removeCallbacks(runnable!!)
                        }
                    }
                    val endTime = SlavePrefs.instance.inappExperimentEndDate

                    println("printing inapp page experiment time current time $currentDate  endTime: $endTime")

                } catch (e: Exception) {
                    e.printStackTrace()
                    timerTitle?.visibility = View.GONE
                    timer_layout?.visibility = View.GONE
                    println("checking timer Exception..." + e.message)
                }
            }
        }
        // The first tick runs at once. timerHandler is non-null only when initialiseTimer created
        // it before calling this method.
        timerHandler?.postDelayed(runnable as Runnable, 0)
    }

    /**
     * Every exit path uses this: back, skip, close and the offline check in onCreate. It returns
     * RESULT_OK and stops the countdown, and the null checks cover the case where the timer was
     * never started.
     */
    private fun goBackActivity() {
        setResult(Activity.RESULT_OK)
        if (timerHandler != null && runnable != null) {
            timerHandler!!.removeCallbacks(runnable!!)
        }
        finish()
    }

    /**
     * Buys the plan at the given list position, provided no tier at or above it is already held.
     * The ranking used is pro, yearly, halfYear, quarterly, monthly, weekly. For example, with
     * IS_QUARTERLY set, "monthly" shows a toast while "yearly" launches billing. "free" checks
     * Slave.hasPurchased instead. A null or unknown billing_type does nothing.
     */
    private fun purcahseItem(purchaseProductIndex: Int) {
        val billing = billingList!![purchaseProductIndex]
        // Saved so that showUpgradeDialog can name the plan once the purchase succeeds.
        productOfferText = billing.product_offer_text

        Log.d(
            "BillingListActivity",
            "Test onViewClicked...." + billing.billing_type + " " + purchaseProductIndex
        )

        if (billing.billing_type != null) {
            when (billing.billing_type) {
                "pro" -> if (!Slave.IS_PRO) {
                    logGAEvents(
                        this,
                        EngineAnalyticsConstant.BILLING_PRO_PURCHASE
                    )
                    launchBillingFlow(billing)
                } else {
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                "yearly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY) {
                    logGAEvents(
                        this,
                        EngineAnalyticsConstant.BILLING_YEARLY_PURCHASE
                    )
                    launchBillingFlow(billing)
                } else {
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                "halfYear" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY) {
                    logGAEvents(
                        this,
                        EngineAnalyticsConstant.BILLING_HALF_YEAR_PURCHASE
                    )
                    launchBillingFlow(billing)
                } else{
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                    return
                }
                "weekly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && !Slave.IS_WEEKLY) {
                    logGAEvents(
                        this,
                        EngineAnalyticsConstant.BILLING_WEEKLY_PURCHASE
                    )
                    launchBillingFlow(billing)
                } else{
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                    return
                }
                "monthly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY) {
                    logGAEvents(
                        this,
                        EngineAnalyticsConstant.BILLING_MONTHLY_PURCHASE
                    )
                    launchBillingFlow(billing)
                } else{
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                    return
                }
                "quarterly" -> if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY) {
                    logGAEvents(
                        this,
                        EngineAnalyticsConstant.BILLING_QUARTERLY_PURCHASE
                    )
                    launchBillingFlow(billing)
                } else {
                    Toast.makeText(
                        this,
                        "You are already a premium member",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                "free" -> if (!Slave.hasPurchased(this)) {
                    logGAEvents(
                        this,
                        EngineAnalyticsConstant.BILLING_FREE_PURCHASE
                    )
                    launchBillingFlow(billing)
                } else {
                    Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT)
                        .show()
                    return
                }
            }
        }
    }

    /**
     * Records an "Attempt", which arms purchaseFlag, then builds a one-product query. "pro" (case
     * ignored) is bought as a one-time "inapp" product and every other type as a "subs"
     * subscription. setProductId is called before initiatePurchase on both paths.
     */
    private fun launchBillingFlow(billing: Billing) {
        inAppSubscriptionAnalyticMethod(billing.product_id, "Attempt")

        if (billing.billing_type.equals("pro",true)) {
            val productList: MutableList<QueryProductDetailsParams.Product?> =
                java.util.ArrayList()
            val product =
                QueryProductDetailsParams.Product.newBuilder().setProductId(billing.product_id)
                    .setProductType("inapp").build()
            productList.add(product)

            billingManager!!.setProductId(billing.product_id)

            billingManager!!.initiatePurchase(BillingClient.ProductType.INAPP, productList, false)
        } else {
            val productList: MutableList<QueryProductDetailsParams.Product?> =
                java.util.ArrayList()
            val product =
                QueryProductDetailsParams.Product.newBuilder().setProductId(billing.product_id).setProductType("subs")
                    .build()
            productList.add(product)

            billingManager!!.setProductId(billing.product_id)

            billingManager!!.initiatePurchase(BillingClient.ProductType.SUBS, productList, false)
        }
    }

    /**
     * Scrolls only when the list has more than one entry. A null list throws on the !! and is
     * absorbed by the empty catch.
     */
    private fun scrollToLastItem(recyclerView: RecyclerView) {
        try {
            if (billingList?.size!! > 1) {
                recyclerView.smoothScrollToPosition(billingList?.let { it.size - 1 } ?: 0)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Users who have already purchased get the action text hidden; everyone else sees the "not
     * now" string.
     */
    private fun updateActionText() {

        if (Slave.hasPurchased(this)) {
            actionText!!.setText(resources.getString(R.string.g))
            actionText!!.visibility = View.GONE
        } else {
            actionText!!.setText(resources.getString(R.string.billing_not_now))
        }
    }

    /**
     * The timer runs only when all three conditions hold: experiment status "true", an experiment
     * type containing "price", and an isTimer value containing "true". Otherwise the timer views
     * are hidden. Handler() binds to the looper of the calling thread, which is the main thread
     * here.
     */
    private fun initialiseTimer() {
        if (SlavePrefs.instance.inappExperimentStatus != null && SlavePrefs.instance.inappExperimentStatus.equals(
                "true", ignoreCase = true
            ) && SlavePrefs.instance.inappExperimentType != null &&
            SlavePrefs.instance.inappExperimentType!!.contains("price") && SlavePrefs.instance.inappExperimentIsTimer != null && SlavePrefs.instance.inappExperimentIsTimer!!.contains(
                "true"
            )
        ) {
            timerHandler = Handler()
            startTimer()
        } else {
            timerTitle?.visibility = View.GONE
            timer_layout?.visibility = View.GONE
        }
    }

    private fun openPlaystoreAccount() {
        // Sets AppOpenAdsHandler.canShowAppOpenAd to false before leaving the app for the Play
        // Store subscriptions page. If no activity can open the URL, the exception is only logged.
        AppOpenAdsHandler.canShowAppOpenAd = false
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions")
            )
            startActivity(intent)
        }catch (e:Exception){
            Log.d("BillingListActivity","Test openPlaystoreAccount.."+e.message)
        }
    }

    /**
     * Clears the first-time preferences, then relaunches the launcher activity with CLEAR_TASK and
     * NEW_TASK so the current task is replaced. If the package has no launch intent, nothing
     * happens and this page stays open.
     */
    private fun restartApp() {
        gcmPreferences!!.setFirstTime(false)
        gcmPreferences!!.setFirstTimeStatus("false")
        val context = baseContext
        val i = context.packageManager
            .getLaunchIntentForPackage(context.packageName)
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(i)
        }

    }

    /**
     * Called when a purchase fails. For each billing type in the response list, the tier is
     * written false to BillingPreference and then read back into the matching Slave flag, so
     * memory and storage agree. "free" and unknown types are left alone.
     */
    private fun initialiseNoPurchaseFlowFromBackStack() {
        for (billing in SlavePrefs.instance.billingResponseList) {
            when (billing.billing_type) {
                "quarterly" -> {
                    billingPreference!!.setQuarterly(false)
                    Slave.IS_QUARTERLY = billingPreference!!.isQuarterly()
                }
                "halfYear" -> {
                    billingPreference!!.setHalfYearly(false)
                    Slave.IS_HALF_YEARLY = billingPreference!!.isHalfYearly()
                }
                "monthly" -> {
                    billingPreference!!.setMonthly(false)
                    Slave.IS_MONTHLY = billingPreference!!.isMonthly()
                }
                "yearly" -> {
                    billingPreference!!.setYearly(false)
                    Slave.IS_YEARLY = billingPreference!!.isYearly()
                }
                "weekly" -> {
                    billingPreference!!.setWeekly(false)
                    Slave.IS_WEEKLY = billingPreference!!.isWeekly()
                }
                "pro" -> {
                    billingPreference!!.setPro(false)
                    Slave.IS_PRO = billingPreference!!.isPro()
                }
            }
        }
    }

    /**
     * Handles a successful subscription. It walks the response list in order and acts only on the
     * first entry whose product_id is among the purchased ids. It sets that tier, adds credit_coin
     * for every type except "pro", shows the upgrade dialog and returns, so at most one entry is
     * handled per call.
     */
    private fun initialiseBillingPurchaseFlow(productList: ArrayList<String?>) {
        logGAEvents(this, EngineAnalyticsConstant.BILLING_PURCHASE_FLOW)

        for (billing in SlavePrefs.instance.billingResponseList) {
            val billingType = billing.billing_type ?: continue

            when (billingType) {

                "pro" -> {
                    if (!productList.contains(billing.product_id)) continue
                    billingPreference!!.setPro(true)
                    Slave.IS_PRO = billingPreference!!.isPro()
                    logGAEvents(this, EngineAnalyticsConstant.BILLING_PRO_SUCCESS)
                    showUpgradeDialog(billing.product_id)
                    return
                }

                "yearly" -> {
                    if (!productList.contains(billing.product_id)) continue
                    addCreditCoin(billing.credit_coin)
                    logGAEvents(this, EngineAnalyticsConstant.BILLING_YEARLY_SUCCESS)
                    billingPreference!!.setYearly(true)
                    Slave.IS_YEARLY = billingPreference!!.isYearly()
                    showUpgradeDialog(billing.product_id)
                    return
                }

                "halfYear" -> {
                    if (!productList.contains(billing.product_id)) continue
                    addCreditCoin(billing.credit_coin)
                    logGAEvents(this, EngineAnalyticsConstant.BILLING_HALF_YEAR_SUCCESS)
                    billingPreference!!.setHalfYearly(true)
                    Slave.IS_HALF_YEARLY = billingPreference!!.isHalfYearly()
                    showUpgradeDialog(billing.product_id)
                    return
                }
                "quarterly" -> {
                    if (!productList.contains(billing.product_id)) continue
                    addCreditCoin(billing.credit_coin)
                    logGAEvents(this, EngineAnalyticsConstant.BILLING_QUARTERLY_SUCCESS)
                    billingPreference!!.setQuarterly(true)
                    Slave.IS_QUARTERLY = billingPreference!!.isQuarterly()
                    showUpgradeDialog(billing.product_id)
                    return
                }
                "weekly" -> {
                    if (!productList.contains(billing.product_id)) continue
                    addCreditCoin(billing.credit_coin)
                    billingPreference!!.setWeekly(true)
                    logGAEvents(this, EngineAnalyticsConstant.BILLING_WEEKLY_SUCCESS)
                    Slave.IS_WEEKLY = billingPreference!!.isWeekly()
                    showUpgradeDialog(billing.product_id)
                    return
                }
                "monthly" -> {
                    if (!productList.contains(billing.product_id)) continue
                    addCreditCoin(billing.credit_coin)
                    logGAEvents(this, EngineAnalyticsConstant.BILLING_MONTHLY_SUCCESS)
                    billingPreference!!.setMonthly(true)
                    Slave.IS_MONTHLY = billingPreference!!.isMonthly()
                    showUpgradeDialog(billing.product_id)
                    return
                }
            }
        }
    }

    /**
     * Refreshes the stored balance first, then adds the amount with reason "Purchase". The refresh
     * callback does nothing.
     */
    private fun addPurchasedCoins(addValue: Int) {
        val gcmPreferences = gcmPreferences
        gcmPreferences?.refreshCoinBalance()
        gcmPreferences?.updateCreditCoins(
            addValue.toString(),
            "Purchase",
            "add",
            object : CreditSystemCoinRefreshCallback {
                override fun onCoinsRefreshed() {
                }
            })
    }

    /** First credit plan click. */
    private fun onPlanOneClicked(v: View) {
        // Index 0 selects the first pack for onPurchaseSuccess, the recover flag routes the result
        // to the coin branch, and clearing purchase_flag allows exactly one credit.
        // creditResponseList must hold at least one item, or get(0) throws.
        purchaseProductIndexValue = 0
        callbackRecoverPurchase = true
        purchase_flag = false

        // Where full ads are not skipped, the "dont_loose" full ad is shown and the purchase for
        // pack 0 is started right after it in the same branch.
        if (AHandler.getInstance().shouldSkipFullAds(binding.root.context as Activity)) {
            //Add coin logic here once callback received in onPurchaseSuccess
            creditResponseList?.get(0)?.credit_product_id?.let { purchaseProduct(it) }
        } else {
            AHandler.getInstance()
                .showFullAds((binding.root.context as Activity), "dont_loose")
            //Add coin logic here once callback received in onPurchaseSuccess
            creditResponseList?.get(0)?.credit_product_id?.let { purchaseProduct(it) }
        }
    }

    /** Second credit plan click. */
    private fun onPlanTwoClicked(v: View) {
        // Same setup as plan one, but for index 1; creditResponseList must hold at least two items
        // for get(1).
        purchaseProductIndexValue = 1
        callbackRecoverPurchase = true
        purchase_flag = false

        if (AHandler.getInstance().shouldSkipFullAds(binding.root.context as Activity)) {
            //Add coin logic here once callback received in onPurchaseSuccess
            creditResponseList?.get(1)?.credit_product_id?.let { purchaseProduct(it) }
        } else {
            AHandler.getInstance()
                .showFullAds((binding.root.context as Activity), "dont_loose")
        }
    }

    /** Third credit plan click. */
    private fun onPlanThreeClicked(v: View) {
        // Same setup as plan one, but for index 2; creditResponseList must hold at least three
        // items for get(2).
        purchaseProductIndexValue = 2
        callbackRecoverPurchase = true
        purchase_flag = false

        if (AHandler.getInstance().shouldSkipFullAds(binding.root.context as Activity)) {
            //Add coin logic here once callback received in onPurchaseSuccess
            creditResponseList?.get(2)?.credit_product_id?.let { purchaseProduct(it) }
        } else {
            AHandler.getInstance()
                .showFullAds((binding.root.context as Activity), "dont_loose")
        }
    }

    /**
     * Sets the upgrade button from the tier flags for each type in the response list. The top held
     * tier ("pro" or "yearly") disables it as "Subscribed", and a lower held tier with nothing
     * above it enables "Upgrade Subscription". Later list entries can overwrite the text set by
     * earlier ones.
     */
    private fun setBtnUpgradeSubText() {
        for (billing in SlavePrefs.instance.billingResponseList) {
            when (billing.billing_type) {
                "pro" -> {
                    if (Slave.IS_PRO) {
                        upgradeButton!!.isEnabled = false
                        upgradeButton!!.setText("Subscribed")
                    }
                }
                "halfYear" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && Slave.IS_HALF_YEARLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.setText("Upgrade Subscription")
                    }
                }
                "yearly" -> {
                    if (Slave.IS_YEARLY) {
                        upgradeButton!!.isEnabled = false
                        upgradeButton!!.setText("Subscribed")
                    }
                }
                "quarterly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && Slave.IS_QUARTERLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.setText("Upgrade Subscription")
                    }
                }
                "weekly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && !Slave.IS_MONTHLY && Slave.IS_WEEKLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.setText("Upgrade Subscription")
                    }
                }
                "monthly" -> {
                    if (!Slave.IS_PRO && !Slave.IS_YEARLY && !Slave.IS_HALF_YEARLY && !Slave.IS_QUARTERLY && Slave.IS_MONTHLY) {
                        upgradeButton!!.isEnabled = true
                        upgradeButton!!.setText("Upgrade Subscription")
                    }
                }
            }
        }
    }

    private fun showUpgradeDialog(productId: String) {
        // A dialog that cannot be cancelled, so the user must press one of its two layouts: B1
        // cancels it and finishes this page, and C1 dismisses it and calls restartApp.
        val finalDialog = Dialog(this, R.style.a)

        finalDialog.let {
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setCancelable(false)
            it.setContentView(R.layout.i0)
            logGAEvents(this, EngineAnalyticsConstant.BILLING_UPGRADE_DIALOG + productId)

            val userName = it.findViewById<TextView>(R.id.I2)
            var title_show_free_offer = it.findViewById<TextView>(R.id.E2)
            // userName must be non-null or the !! throws. Every "#" is removed before the name is
            // wrapped in bold HTML.
            var updatedName = DataHubPreference(this).userName!!
            if(updatedName.contains("#"))
            {
                updatedName = updatedName.replace("#","")

            }
            userName.setText(
                Html.fromHtml(
                    "<b>" + updatedName + "</b>" + " User,"
                )
            )
            // productOfferText holds whatever purcahseItem last stored; if it was never set, the
            // string concatenation prints "null".
            title_show_free_offer.setText(
                Html.fromHtml(
                    "You have been upgraded to " + "<b>" + productOfferText + "</b>" + " successfully."
                )
            )

            val doneBtnLayout = it.findViewById<LinearLayout>(R.id.B1)

            val restartBtnLayout = it.findViewById<LinearLayout>(R.id.C1)

            doneBtnLayout.setOnClickListener {
                finalDialog.cancel()
                finish()
            }
            restartBtnLayout.setOnClickListener {
                finalDialog.dismiss()
                restartApp()
            }

            it.show()
        }
    }

    /**
     * An empty value is skipped. Any exception from the preference update is swallowed. Unlike
     * addPurchasedCoins, the balance is not refreshed first.
     */
    fun addCreditCoin(addValue: String) {
        if (addValue != "") {
            try {
                gcmPreferences?.updateCreditCoins(addValue, "Purchase", "add", object : CreditSystemCoinRefreshCallback {
                    override fun onCoinsRefreshed() {
                    }
                })
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Starts a one-time "inapp" purchase for a coin pack. setConsumable(true) and setProductId are
     * both set on the manager before initiatePurchase.
     */
    fun purchaseProduct(productId: String) {
        val productList: MutableList<QueryProductDetailsParams.Product?> = java.util.ArrayList()
        val product =
            QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType("inapp").build()
        productList.add(product)

        billingManager!!.setProductId(productId)
        billingManager!!.setConsumable(true)

        billingManager!!.initiatePurchase(BillingClient.ProductType.INAPP, productList, false)
    }
    /**
     * Attaches the three plan click handlers, then fills the views for indexes 0 to 2. Items past
     * index 2 are ignored, and missing items leave their views with the layout defaults.
     * credit_price is parsed as HTML, and Picasso loads each icon asynchronously.
     */
    fun populateCreditData() {
        binding.planOne.setOnClickListener { onPlanOneClicked(it) }
        binding.planTwo.setOnClickListener { onPlanTwoClicked(it) }
        binding.planThree.setOnClickListener { onPlanThreeClicked(it) }

        creditResponseList?.let { items ->
            items.forEachIndexed { index, item ->
                println("Index: $index, Item: $item")
                when (index) {
                    0 -> {
                        binding.infoTextFive.text = item.credit_coin
                        binding.infoTextOne.text = item.credit_subtitle
                        binding.infoTextTwo.text = Html.fromHtml(item.credit_price, Html.FROM_HTML_MODE_LEGACY)
                        Picasso.get().load(item.credit_icon).into(binding.iconThree)
                    }
                    1 -> {
                        binding.infoTextSix.text = item.credit_coin
                        binding.footerTextOne.text = item.credit_subtitle
                        binding.infoTextThree.text = Html.fromHtml(item.credit_price, Html.FROM_HTML_MODE_LEGACY)
                        Picasso.get().load(item.credit_icon).into(binding.iconFour)
                    }
                    2 -> {
                        binding.infoTextSeven.text = item.credit_coin
                        binding.footerTextTwo.text = item.credit_subtitle
                        binding.infoTextFour.text = Html.fromHtml(item.credit_price, Html.FROM_HTML_MODE_LEGACY)
                        Picasso.get().load(item.credit_icon).into(binding.iconFive)
                    }
                }
            }
        }
    }

    /**
     * The button text follows the selected plan until the user has purchased; after that the
     * tier-based text from setBtnUpgradeSubText is used.
     */
    override fun onViewClicked(mView: View, mPosition: Int) {
        val billing = billingList!![mPosition]
        if (Slave.hasPurchased(this)) {
            setBtnUpgradeSubText()
        } else {
            upgradeButton!!.text = billing.button_text
        }
    }

    /**
     * The cancel analytics event is always logged, but the "UserCancel" report is sent only once
     * per armed attempt.
     */
    override fun onUserCancelBilling(productId: String) {
        logGAEvents(this, EngineAnalyticsConstant.BILLING_PURCHASE_CANCEL)

        if (purchaseFlag) {
            purchaseFlag = false
            inAppSubscriptionAnalyticMethod(productId, "UserCancel")
        }
    }

    /**
     * Two branches. A pending coin purchase credits one pack; any other success sets subscription
     * tiers. The `return` inside `let` exits this whole method when the index is null, which also
     * skips the final log.
     */
    override fun onPurchaseSuccess(purchase: java.util.ArrayList<Purchase>) {

        logGAEvents(this, EngineAnalyticsConstant.BILLING_PURCHASE_SUCCESS)

        Log.d("BillingListActivitytheme1","onPurchaseSuccess A13 : >>> suceess"+purchase)
        if (callbackRecoverPurchase) {
            callbackRecoverPurchase = false

            val purchasedItem = creditResponseList?.let {
                it[purchaseProductIndexValue ?: return]
            }

            purchase.forEach { creditPurchase ->
                val creditCoinBundle: String? = purchasedItem?.credit_coin.toString()
                val creditProductId: String? = purchasedItem?.credit_product_id

                // purchase_flag lets only the first matching purchase in the list add coins. Coins
                // are credit_coin × quantity: "50" with quantity 2 adds 100. A non-numeric
                // credit_coin, including "null" from a null item, makes parseInt throw.
                if (creditPurchase.products.contains(creditProductId) && !purchase_flag) {
                    purchase_flag = true
                    addPurchasedCoins(Integer.parseInt(creditCoinBundle) * creditPurchase.quantity)
                    inAppSubscriptionAnalyticMethod(
                        purchasedItem?.credit_product_id.toString(), "Success"
                    )
                }
            }
        } else {
            // Each purchase's product ids are handed to initialiseBillingPurchaseFlow, then each
            // id gets its own "Success" report.
            purchase.forEach { subscriptionPurchase ->
                val productList: ArrayList<String?> = subscriptionPurchase.skus
                initialiseBillingPurchaseFlow(productList)
                subscriptionPurchase.skus.forEach { productId ->
                    inAppSubscriptionAnalyticMethod(productId!!, "Success")
                }
            }
        }

        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseSuccess   ")

    }

    /**
     * Ends any pending coin purchase, clears every tier flag for the types in the list, and
     * reports "Failed" once per product id.
     */
    override fun onPurchaseFailed(productID: MutableList<String>) {
        callbackRecoverPurchase = false
        logGAEvents(this, EngineAnalyticsConstant.BILLING_PURCHASE_FAILED)

        initialiseNoPurchaseFlowFromBackStack()

        for (productId in productID) {
            inAppSubscriptionAnalyticMethod(productId, "Failed")
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseFailed   ")
    }

    override fun onRedirectUrlClicked(mView: View, reDirectUrl: String) {}

    /**
     * Updates the button text, then the trial description. A "#" in the description is replaced by
     * the plan price, for example "Try free then # per month" becomes "Try free then 4.99 per
     * month". Html.fromHtml output appended to a StringBuilder keeps only the characters.
     */
    override fun onPositionSelected(mPosition: Int) {
        val billing = billingList!![mPosition]


        if (Slave.hasPurchased(this)) {
            setBtnUpgradeSubText()
        } else {
            upgradeButton!!.text = billing.button_text
        }

        val text = billing.iap_trial_des
        if (text != null && text.isNotEmpty()) {
            if (text.contains("#")) {
                val result =
                    text.split("#".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val newValue = StringBuilder()
                trialText!!.setText("")
                newValue.append(result[0])
                newValue.append(Html.fromHtml(billing.product_price))
                newValue.append(result[1])
                trialText!!.text = newValue
            } else {
                trialText!!.text = billing.iap_trial_des
            }
        } else {
            trialText!!.text = billing.iap_trial_des
        }
    }

    override fun onBillingConnected(b: Boolean?) {

    }

    /**
     * goBackActivity sets the result and finishes before the default back handling runs.
     */
    override fun onBackPressed() {
        goBackActivity()
        super.onBackPressed()
    }

    /**
     * Routes clicks by view id. R.id.b2 is the id upgradeButton was bound to; clearing
     * callbackRecoverPurchase there sends the next success into the subscription branch. When the
     * list was empty the adapter is null, and the click does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.b2 -> {
                callbackRecoverPurchase = false
                logGAEvents(this, EngineAnalyticsConstant.BILLING_UPGRADE_CLICK)

                adapter?.let {
                    purcahseItem(it.selectedPosition)
                }

            }
            R.id.N -> {
                logGAEvents(this, EngineAnalyticsConstant.BILLING_SKIP_CLICK)

                goBackActivity()
            }
            R.id.O0 -> {
                logGAEvents(this, EngineAnalyticsConstant.BILLING_MANAGE_SUBSCRIPTION_CLICK)
                openPlaystoreAccount()
            }
            R.id.u0 -> {
                logGAEvents(this, EngineAnalyticsConstant.BILLING_CLOSE_CLICK)
                goBackActivity()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a network the activity finishes before inflating, so binding stays uninitialised
        // and nothing below runs.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showToast(this, getString(R.string.no_internet_connection))
            goBackActivity()
            return
        }

        binding = InappBillingTypeCreditSystemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        logGAEvents(this, EngineAnalyticsConstant.BILLING_PAGE_OPEN)
        appPackageName = packageName

        if (intent != null) {
            showBackArrow = intent.getBooleanExtra("isShowBackArrow", false)
            fromSplash = intent.getStringExtra(FROM_SPLASH)
            billing_pageId = intent.getStringExtra(BILLING_PAGEID)
        }

        // The timer views must be found before initialiseTimer, because the runnable writes to
        // them on its first immediate tick.
        timerTitle = findViewById<TextView>(R.id.g0)
        timer_layout = findViewById<LinearLayout>(R.id.f0)
        timerTxtHours = findViewById<TextView>(R.id.V2)
        timerTxtHourslabel = findViewById<TextView>(R.id.W2)
        timerTxtMin = findViewById<TextView>(R.id.X2)
        timerTxtMinlabel = findViewById<TextView>(R.id.Y2)
        timerTxtSecs = findViewById<TextView>(R.id.b3)
        timerTxtSecslabel = findViewById<TextView>(R.id.c3)
        timer_txt_header = findViewById<TextView>(R.id.e3)

        gcmPreferences = GCMPreferences(this)
        billingPreference = BillingPreference(this)

        billingList = SlavePrefs.instance.billingResponseList
        creditResponseList = SlavePrefs.instance.creditResponseList

        trialText = findViewById<TextView>(R.id.k2)

        closeImage = findViewById<ImageView>(R.id.u0)

        manageSubscriptionText = findViewById<TextView>(R.id.O0)
        actionText = findViewById<TextView>(R.id.N)

        manageSubscriptionText?.visibility = View.VISIBLE

        // ORs the underline flag into the existing paint flags rather than replacing them.
        actionText?.paintFlags =
            actionText?.paintFlags?.let {
                it or Paint.UNDERLINE_TEXT_FLAG
            } ?: Paint.UNDERLINE_TEXT_FLAG

        val benifitTitleText = findViewById<TextView>(R.id.G2)

        val layoutBenifit = findViewById<LinearLayout>(R.id.H2)

        // The action text is shown only for the string "true"; the close image is shown in both
        // cases.
        if (fromSplash == "true") {
            actionText?.visibility = View.VISIBLE
            closeImage?.visibility = View.VISIBLE
        } else {
            actionText?.visibility = View.GONE
            closeImage?.visibility = View.VISIBLE
        }

        // Must come after binding is inflated and creditResponseList is read, since it reads both.
        populateCreditData()

        timer_txt_header?.text = SlavePrefs.instance.inappTopTitle


        benifitTitleText.text = SlavePrefs.instance.inappBenefitTitle

        initialiseTimer()

        // The activity is both context and listener, so the purchase callbacks below arrive on
        // this instance.
        billingManager = InAppBillingManager(this, this)

        upgradeButton = findViewById<Button>(R.id.b2)

        updateActionText()

        upgradeButton?.setOnClickListener(this)
        actionText?.setOnClickListener(this)
        closeImage?.setOnClickListener(this)
        manageSubscriptionText?.setOnClickListener(this)

        val layoutManager: LinearLayoutManager
        val recyclerView = findViewById<RecyclerView>(R.id.M0)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        // The scroll is delayed 2 s so the adapter, attached further down in onCreate, has items
        // laid out.
        Handler().postDelayed({
            scrollToLastItem(recyclerView)
        }, 2000)

        // Splits the subtitle on newlines and adds one bulleted line for each part, dropping
        // trailing empty parts. A null subtitle becomes the text "null" through toString.
        val benefitSubtitle = SlavePrefs.instance.inappBenefitSubtitle.toString()
        try {
            val arr =
                benefitSubtitle
                    .split("\n".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            for (element in arr) {
                buildLayouts(element, layoutBenifit)
            }
        } catch (e: Exception) {
            // Fallback: the whole subtitle as one plain line
            val child = TextView(this)
            val p = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            child.text = benefitSubtitle
            child.setTextColor(ContextCompat.getColor(this, R.color.c))
            child.layoutParams = p
            layoutBenifit.addView(child)
        }

        // The adapter is created only for a non-empty list; otherwise it stays null, and upgrade
        // clicks do nothing.
        if (billingList != null && billingList!!.size > 0) {
            adapter = BillingListAdaptertheme1(this, billingList!!, this)
            recyclerView.adapter = adapter
        }

        // Appends the banner header view from AHandler; both load callbacks do nothing.
        val bannerAdLayout = findViewById<LinearLayout>(R.id.h)
        bannerAdLayout.addView(
            AHandler.getInstance()
                .getBannerHeader(this, "BillingListActivityTheme1", object : OnBannerAdsIdLoaded {
                    override fun onAdsIdLoaded() {}
                    override fun onAdsIdFailed() {}
                })
        )
    }

    /** Adds one benefit line with a bullet drawable. */
    private fun buildLayouts(snippet: String, layoutBenifit: LinearLayout) {
        val child = TextView(this)
        val p = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        child.setCompoundDrawablesWithIntrinsicBounds(R.drawable.credit_benefit_bullet, 0, 0, 0)

        // The drawable padding and the top margin are plain pixel values, not dp.
        child.compoundDrawablePadding = 10
        p.setMargins(0, 5, 0, 0)

        child.text = snippet
        child.setTextColor(ContextCompat.getColor(this, R.color.l))

        child.layoutParams = p

        layoutBenifit.addView(child)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the one-time credit guard when the activity is destroyed.
        purchase_flag = false
    }

    override fun onResume() {
        super.onResume()
    }
}
