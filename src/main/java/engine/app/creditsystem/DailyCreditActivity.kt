/*
 * Shows the user's credit coin balance, a swipeable pager of claimable credit pages and a list of
 * past credit entries, with buttons for login, purchase, closing and a rewarded ad. onCreate
 * checks network and the credit-system flag, then builds the pages, loads the profile photo,
 * fetches history and schedules the balance label. Coin totals live in gcmPreferences; each path
 * that changes them ends in scheduleCoinUpdate, which redraws labelTwo one second later. A local
 * broadcast on "TestCreditSystem" refreshes photo and history, or closes the screen on logout.
 */
package engine.app.creditsystem

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.pnd.adshandler.databinding.DailyCreditLayoutBinding
import com.squareup.picasso.Picasso
import engine.app.adshandler.AHandler
import engine.app.analytics.EngineAnalyticsConstant
import engine.app.fcm.GCMPreferences
import engine.app.inapp.BillingListCreditSystemThemeThree
import engine.app.listener.DialogEventListner
import engine.app.retrofit.api.ApiHelper
import engine.app.server.v2.DataHubPreference
import engine.app.server.v2.Slave
import engine.app.server.v2.SlavePrefs
import engine.app.serviceprovider.Utils
import engine.app.utils.EngineConstant
import engine.login.helper.LoginHelper
import engine.login.pref.LoginPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DailyCreditActivity : AppCompatActivity(), CreditSystemCoinRefreshCallback {
    private var binding: DailyCreditLayoutBinding? = null
    private var gcmPreferences: GCMPreferences? = null
    private var dataHubPreference: DataHubPreference? = null
    private var sharedPreferencesHelper: SharedPreferencesHelper? = null

    /**
     * Registered in onCreate and unregistered in onDestroy; a "google_logout" extra of true closes
     * the screen, any other broadcast reloads the photo and the history.
     */
    private val creditRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val isGoogleLogout = intent.getBooleanExtra("google_logout", false)
            if (isGoogleLogout) {
                finish()
                return
            }

            loadProfileImage()
            callFeatchUserDataAPI()
        }
    }

    /**
     * Refreshing coins means fetching history again, because that response carries the server's
     * total_coin that is written into gcmPreferences.
     */
    override fun onCoinsRefreshed() {
        callFeatchUserDataAPI()
    }

    /**
     * Runs in lifecycleScope, so the request is tied to this activity's lifecycle. A null response
     * only logs. An empty credit_history leaves the list, the stored total and the label
     * unchanged, even if total_coin is present.
     */
    private fun callFeatchUserDataAPI() {
        val activity = this
        lifecycleScope.launch {
            val response = ApiHelper.fetchUserCreditHistoryAPI(activity)
            if (response != null) {
                if (response.credit_history.isNotEmpty()) {
                    withContext(Dispatchers.Main) {

                        val adapter = CreditClamHistoryAdapter(response.credit_history)
                        binding?.itemList?.layoutManager = LinearLayoutManager(activity)
                        binding?.itemList?.adapter = adapter

                        // The server total overwrites the local count, and scheduleCoinUpdate then
                        // shows it; a null total_coin keeps the stored value.
                        if(response.total_coin != null) {
                            gcmPreferences?.setCreditCoins(response.total_coin!!.toInt())
                        }
                        activity.scheduleCoinUpdate()
                    }
                }
            } else {
                println("Failed to fetch user credit history")
            }
        }
    }

    /**
     * Both early exits return before the binding is inflated, so every later method sees a null
     * binding in that case and does nothing through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showToast(this, "Please check internet connection...")
            finish()
            return
        }
        if (!AHandler.getInstance().isCreditSystemActive()) {
            finish()
            return
        }
        binding = DailyCreditLayoutBinding.inflate(layoutInflater)
        gcmPreferences = GCMPreferences(this@DailyCreditActivity)
        sharedPreferencesHelper = SharedPreferencesHelper(this@DailyCreditActivity)
        dataHubPreference = DataHubPreference(this@DailyCreditActivity)
        setContentView(binding?.root)
        // Must happen before any screen that can send the refresh broadcast is opened, such as the
        // login flow started on the next line.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(creditRefreshReceiver, IntentFilter("TestCreditSystem"))
        AHandler.getInstance().launchLoginFlow(this, "why_login")
        // The reward dialog shows only when the launching intent set the flag and
        // Slave.notificationCoinValue is non-null; its callbacks do nothing.
        if (getIntent().getBooleanExtra("notificaion_coin_value", false) && Slave.notificationCoinValue != null) {
            EngineConstant.showCoinRewardDialog(this, object : DialogEventListner {
                override fun onAccept() {
                }

                override fun onDecline() {}
            })
        }
        binding?.let { binding ->

            binding.footerLayout.setOnClickListener { view -> onLoginClick(this@DailyCreditActivity, view) }
            binding.sectionOne.setOnClickListener { view -> onBillingClick(this@DailyCreditActivity, view) }
            binding.iconRight.setOnClickListener { view -> onCloseClick(this@DailyCreditActivity, view) }

            // The ad label keeps its layout text unless a non-empty ad coin amount is configured.
            if (SlavePrefs.creditWatchAdsCoin != null && !SlavePrefs.creditWatchAdsCoin!!.equals("", ignoreCase = false)) {
                try {
                    binding.labelThree.setText("Watch an ad to earn " + SlavePrefs.creditWatchAdsCoin + " credit and start tracking flights!")
                } catch (_: Exception) {}
            }
            binding.sectionThree.setOnClickListener { view -> onWatchAdClick(this@DailyCreditActivity, view) }

            // The welcome credit page is only offered until it has been claimed
            val creditList: List<DailyCreditDataClass> = when {
                // Pages are built only when both daily and welcome amounts are non-empty; for
                // example daily "5" and welcome "20" give two pages before the welcome claim and
                // one page with 5 after it.
                SlavePrefs.creditDailyCoin != null && SlavePrefs.creditDailyCoin!!.length > 0 && SlavePrefs.creditWelcomeCoin != null && SlavePrefs.creditWelcomeCoin!!.length > 0 -> {
                    if (gcmPreferences!!.isWelcomeCreditClaimed()) {
                        listOf(DailyCreditDataClass("Daily Credit", SlavePrefs.creditDailyCoin!!.toInt()))
                    } else {
                        listOf(
                            DailyCreditDataClass("Daily Credit", SlavePrefs.creditDailyCoin!!.toInt()),
                            DailyCreditDataClass("Welcome Credit", SlavePrefs.creditWelcomeCoin!!.toInt())
                        )
                    }
                }
                else -> emptyList()
            }

            setAdapter(creditList)
            loadProfileImage()
            callFeatchUserDataAPI()
            scheduleCoinUpdate()
        }
    }

    /**
     * Signed-in users get the logout dialog; others are sent to the login flow, whose result can
     * come back through the refresh broadcast.
     */
    private fun onLoginClick(activity: DailyCreditActivity, view: View?) {
        if (LoginHelper().isSignedIn(activity)) {
            EngineConstant.showLogoutDialog(activity, object : DialogEventListner {
                override fun onAccept() {
                }

                override fun onDecline() {
                }
            })
        } else {
            AHandler.getInstance().launchLoginFlow(activity, "why_login")
        }
    }

    /**
     * FROM_SPLASH is passed as the string "false", not a boolean.
     */
    private fun onBillingClick(activity: DailyCreditActivity, view: View?) {
        val intent = Intent(activity, BillingListCreditSystemThemeThree::class.java)
        intent.putExtra(BillingListCreditSystemThemeThree.FROM_SPLASH, "false")
        intent.putExtra(BillingListCreditSystemThemeThree.BILLING_PAGEID, EngineAnalyticsConstant.creditSystemSource())
        activity.startActivity(intent)
    }

    private fun onCloseClick(activity: DailyCreditActivity, view: View?) {
        activity.finish()
    }

    /**
     * The prompt decides the outcome: onBillingRequired closes this screen, onContinue adds
     * creditWatchAdsCoin to the stored balance under "Rewarded bonus" and refreshes the label.
     */
    private fun onWatchAdClick(activity: DailyCreditActivity, view: View?) {
        val eventUtils = CreditSystemAdsEventUtils(activity)
        eventUtils.showRewardedPrompt(object : CreditSystemAdsEventUtils.RewardedContinueCallback {
            override fun onBillingRequired() {
                activity.finish()
            }

            override fun onContinue() {
                if (SlavePrefs.creditWatchAdsCoin != null && !SlavePrefs.creditWatchAdsCoin!!.equals("", ignoreCase = false)) {
                    try {
                        gcmPreferences?.updateCreditCoins(
                            SlavePrefs.creditWatchAdsCoin,
                            "Rewarded bonus",
                            "claim",
                            activity
                        )
                        activity.scheduleCoinUpdate()
                    } catch (_: Exception) {
                    }
                }
            }

            override fun onDeductionRequired(coinValue: String) {}
        })
    }

    /**
     * Called from onCreate and again after the welcome claim, each time replacing the pager
     * adapter and re-registering the transformer and page listener. Returns at once if the binding
     * was never created.
     */
    private fun setAdapter(creditList: List<DailyCreditDataClass>) {
        val currentBinding = binding ?: return
        val adapter = DailyCreditItemAdapter(creditList, object : DailyCreditItemClickCallBack {
            override fun onItemClick(item: DailyCreditDataClass) {
            println("DailyCreditActivity.onClickItem asdfjaslkj " + item)

            println("EngineConstant.onTick skdglfjlfsdfjgklasjlkasjd 0003")
            // Matches the credit_type strings built in onCreate and in the welcome branch, so a
            // renamed page type falls through every branch.
            when (item.credit_type) {
                "Daily Credit" -> {

                    // This branch adds no coins here; it only schedules the balance label to
                    // redraw.
                    this@DailyCreditActivity.scheduleCoinUpdate()

                }

                "Welcome Credit" -> {

                    if (SlavePrefs.creditWelcomeCoin != null && SlavePrefs.creditWelcomeCoin!!.length>0) {
                        try {
                            gcmPreferences?.updateCreditCoins(
                                item.credit_value.toString(),
                                "Welcome bonus",
                                "claim",
                                this@DailyCreditActivity
                            )
                            // Setting this flag makes later list builds and the page 1 listener
                            // skip the welcome page, so it can be claimed once per stored
                            // preference.
                            gcmPreferences?.setWelcomeCreditClaimed(true)
                            // Moves to the first page before the adapter is rebuilt with only the
                            // daily page.
                            currentBinding.bannerPager.setCurrentItem(0)

                            // Once claimed, only the daily credit page remains
                            val creditList: List<DailyCreditDataClass> = when {
                                SlavePrefs.creditDailyCoin != null && SlavePrefs.creditDailyCoin!!.length > 0 -> {
                                    listOf(DailyCreditDataClass("Daily Credit", SlavePrefs.creditDailyCoin!!.toInt()))
                                }

                                else -> emptyList()
                            }

                            // Rebuilds the pager with the single daily page; if the daily amount
                            // is empty the pager becomes empty.
                            setAdapter(creditList)

                        }catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    this@DailyCreditActivity.scheduleCoinUpdate()
                }

                "Exclusive Credit" -> {

                }
            }
            }
        },this)
        currentBinding.bannerPager.adapter = adapter
        currentBinding.bannerPager.setPageTransformer(MarginPageTransformer(40))
        currentBinding.bannerPager.setPageTransformer(object : ViewPager2.PageTransformer {

            override fun transformPage(page: View, position: Float) {
                val minScale = 0.85f
                val maxScale = 1f
                val absPos = Math.abs(position)
                // Scale falls linearly with distance from the centre: position 0 gives 1.0, 0.5
                // gives 0.925, 1 gives 0.85, and only the height is scaled.
                val scale = minScale + (maxScale - minScale) * (1 - absPos)
                page.scaleY = scale
            }

        })

        // Sets the heading above the pager to match the selected page index.
        currentBinding.bannerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> {
                        currentBinding.labelOne.setText("Avail Daily Credits")
                    }

                    1 -> {
                        // Page 1 is the welcome page; once it is claimed, landing there snaps back
                        // to page 0.
                        if(gcmPreferences?.isWelcomeCreditClaimed() == true) {
                            currentBinding.bannerPager.setCurrentItem(0)
                        }
                        currentBinding.labelOne.setText("Avail Welcome Credit")
                    }

                    2 -> {
                        currentBinding.labelOne.setText("Avail Exclusive Credits")
                    }
                }
            }
        })

        // Keeps three neighbouring pages loaded while the welcome page exists and two after it is
        // claimed.
        if (!gcmPreferences!!.isWelcomeCreditClaimed()) {
            currentBinding.bannerPager.setOffscreenPageLimit(3)

        } else {
            currentBinding.bannerPager.setOffscreenPageLimit(2)
        }
    }

    /**
     * Loads the signed-in user's photo into badgeIcon with Picasso; with no login data or no
     * photoUrl the current image stays.
     */
    private fun loadProfileImage() {

        val loginPreference = LoginPreference(this)
        val userData = loginPreference.getLoginData()
        if (userData != null && userData.photoUrl != null) {
            val requestCreator = Picasso.get().load(userData.photoUrl)
            requestCreator.into(binding?.badgeIcon)
        }
    }

    fun scheduleCoinUpdate() {
        val activity = this
        // The Handler is created on the calling thread's looper, so callers run on the main
        // thread; the one second delay lets preference writes made just before settle before the
        // label reads them.
        Handler().postDelayed({ updateCoinCount(activity) }, 1000L)
    }

    private fun updateCoinCount(activity: DailyCreditActivity) {
        // If gcmPreferences is null, the nullable result prints as the text "null".
        binding?.labelTwo?.setText((gcmPreferences?.getCreditCoins()).toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(creditRefreshReceiver)
    }

    override fun onResume() {
        super.onResume()
    }
}
