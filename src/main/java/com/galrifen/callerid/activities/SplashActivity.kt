/*
 * Runs the launch screen: after the consent step it sets up ads and a banner, waits on two gates,
 * then picks the next screen, starts it and finishes. One gate, delayElapsed, opens when a
 * 1.5-second check or the banner ad-id callback runs. The other, adResultReceived, opens when the
 * full-ad cache reports loaded or failed. For a returning user, the first callback that finds both
 * gates open launches, with a 6-second task as fallback; on a first run the splash layout is shown
 * instead and the user's tap launches. The launched flag makes every launch path take effect at
 * most once.
 */
package com.galrifen.callerid.activities

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.app.autocallrecorder.utils.RecordingList
import com.calldorado.Calldorado
import com.galrifen.callerid.R
import com.galrifen.callerid.engine.AppMapperConstant
import com.galrifen.callerid.engine.TransLaunchFullAdsActivity
import com.galrifen.callerid.utils.LoadApplicationsForRecovery
import com.galrifen.callerid.utils.Prefs
import engine.app.adshandler.AHandler
import engine.app.analytics.logEvent
import engine.app.fcm.GCMPreferences
import engine.app.gdpr.ConsentRequestHandler
import engine.app.listener.OnBannerAdsIdLoaded
import engine.app.listener.OnCacheFullAdLoaded
import engine.app.server.v2.Slave
import engine.app.serviceprovider.Utils
import engine.app.utils.DebugLogger

/**
 * Registers itself as the banner ad-id listener in setupAdsAndBanner, so both ad-id callbacks lead
 * into onSplashReady.
 */
class SplashActivity : BaseActivity(), OnBannerAdsIdLoaded {

    private var gcmPreferences: GCMPreferences? = null
    private var splashLayout: RelativeLayout? = null
    /**
     * Handler for the 6-second launchTask fallback, kept so the task can be removed after a launch
     * or when the activity is destroyed.
     */
    private var launchHandler: Handler? = null
    /**
     * Read and set only by launchNextScreen; once true, later launch calls from timers, callbacks
     * or the tap return at once.
     */
    private var launched = false
    // Set once the banner callback or the delayed check has run
    private var delayElapsed = false
    // Set once the full ads cache reported loaded or failed
    private var adResultReceived = false
    /**
     * Holds the handler for the 10-second showSplashTask so a cache-loaded result or the delayed
     * check can cancel it.
     */
    private var timeoutHandler: Handler? = null
    private var splashShown = false

    private val launchTask = Runnable {
        launchNextScreen()
    }
    /**
     * Posted 10 s after setup on a first run. It shows the splash while the first-run flag is set
     * or either gate is still closed, so a missing ad result can't leave the user without the
     * layout to tap. Example: the cache never reports, adResultReceived stays false, and at 10 s
     * the layout becomes visible.
     */
    private val showSplashTask = Runnable {
        if (gcmPreferences!!.isFirstTime() || !adResultReceived || !delayElapsed) {
            splashShown = true
            splashLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Puts EULA and privacy policy into a map, both set to true, and passes it with this activity
     * to the Calldorado library; called only from the splash tap.
     */
    private fun showCallDoradoConditions() {
        val consentMap = HashMap<Calldorado.Condition, Boolean>()
        consentMap[Calldorado.Condition.EULA] = true
        consentMap[Calldorado.Condition.PRIVACY_POLICY] = true
        Calldorado.a(this, consentMap)
    }

    /**
     * Chooses how to start the target from this activity's own extras. Click extras are forwarded
     * as they are. A file path plus type loads recordings and forwards the file extras. Anything
     * else gets only the full-ads type key. Any exception falls back to that plain start.
     */
    private fun startTargetActivity(targetToStart: Class<*>) {
        val intent = intent
        val clickType = intent.getStringExtra("click_type")
        val clickValue = intent.getStringExtra("click_value")
        val packageName = intent.getStringExtra("PackageName")
        val path = getIntent().getStringExtra("PARAM_FILE_PATH")
        val type = getIntent().getStringExtra("PARAM_FILE_TYPE")
        val fromNoti = getIntent().hasExtra("PARAM_FROM_NOTI")
        getIntent().getBooleanExtra("FROM_CDO_AFTERCALL", false)
        System.out.println("dana 123 SplashActivityV3.appLaunch $clickType $clickValue")
        try {
            if (clickType != null && clickValue != null) {
                startActivityWithClick(targetToStart, clickType, clickValue, packageName)
            } else if (path != null && type != null) {
                DebugLogger.log("SplashActivity", "Tara Test appLaunch 22")
                logEvent(this, "AN_SplashScreen_FromNotification")
                RecordingList.getInstance().loadRecordings(this)
                val intent1 = Intent(this@SplashActivity, targetToStart)
                intent1.putExtra(AppMapperConstant.getInstance().fullAdsTypeKey, AppMapperConstant.getInstance().launchValue)
                intent1.putExtra("PARAM_FILE_TYPE", type)
                intent1.putExtra("PARAM_FILE_PATH", path)
                intent1.putExtra("PARAM_FROM_NOTI", fromNoti)
                startActivity(intent1)
                // This branch finishes the activity itself, and launchNextScreen calls finish
                // again after it returns.
                finish()
            } else {
                startActivity(
                    Intent(this@SplashActivity, targetToStart).putExtra(
                        AppMapperConstant.getInstance().fullAdsTypeKey,
                        AppMapperConstant.getInstance().launchValue
                    )
                )
            }
        } catch (e: Exception) {
            startActivity(
                Intent(this@SplashActivity, targetToStart).putExtra(
                    AppMapperConstant.getInstance().fullAdsTypeKey,
                    AppMapperConstant.getInstance().launchValue
                )
            )
        }
    }

    private fun startTimeoutTimer() {
        val timeoutHandler = Handler(Looper.getMainLooper())
        this.timeoutHandler = timeoutHandler
        timeoutHandler.postDelayed(showSplashTask, 10000L)
    }

    /**
     * Reads the condition map from the library and needs both EULA and privacy policy to be true;
     * the casts throw if either entry is absent.
     */
    private fun areConditionsAccepted(): Boolean {
        val map = Calldorado.f(this)
        val eula = map[Calldorado.Condition.EULA] as Boolean
        val policy = map[Calldorado.Condition.PRIVACY_POLICY] as Boolean
        val conditionsAccepted = eula && policy
        System.out.println("SplashActivity.getCallDoRadoConditions $conditionsAccepted")
        return conditionsAccepted
    }

    /**
     * The order of checks sets the target. All permissions granted goes to
     * TransLaunchFullAdsActivity, else the isGrantDefault pref goes to PermissionActivity, else
     * DefaultActivity. The splash then finishes so it is not left behind the next screen.
     */
    private fun launchNextScreen() {
        System.out.println("1241 app launch logs $launched")
        if (launched) return
        launched = true
        val nextActivity = when {
            hasAllPermissions(PermissionActivity.getPermissions()) -> TransLaunchFullAdsActivity::class.java
            Prefs(this).isGrantDefault() -> PermissionActivity::class.java
            else -> DefaultActivity::class.java
        }
        startTargetActivity(nextActivity)
        finish()
    }

    private fun startActivityWithClick(
        targetToStart: Class<*>,
        clickType: String,
        clickValue: String,
        packageName: String?
    ) {
        startActivity(
            Intent(this@SplashActivity, targetToStart)
                .putExtra("click_type", clickType)
                .putExtra("click_value", clickValue)
                .putExtra("PackageName", packageName)
                .putExtra(
                    AppMapperConstant.getInstance().fullAdsTypeKey,
                    AppMapperConstant.getInstance().launchValue
                )
        )
    }

    /**
     * The launch path on a first run: sets the conditions before launching, then clears the
     * first-time flag so later starts take the automatic path.
     */
    private fun onSplashButtonClick() {
        showCallDoradoConditions()
        launchNextScreen()
        gcmPreferences!!.setFirstTime(false)
        gcmPreferences!!.setFirstTimeStatus("false")
        logEvent(this, "FIRBASE_SPLASH_BTN")
    }

    /**
     * Runs from either banner ad-id callback and opens the delay gate. The splash shows only if
     * the ad result is in too, and a returning user launches once both gates are open. Example:
     * banner callback at 0.8 s, cache loads at 2 s; here only the gate opens, and
     * onFullAdsCacheLoaded launches at 2 s.
     */
    private fun onSplashReady() {
        delayElapsed = true
        if (gcmPreferences!!.isFirstTime() || !areConditionsAccepted()) {
            if (adResultReceived) {
                splashLayout!!.visibility = View.VISIBLE
            }
        }
        if (!gcmPreferences!!.isFirstTime() && adResultReceived) {
            launchNextScreen()
        }
    }

    /**
     * A failed cache still opens the ad gate, so launching is not held back by ads. The splash
     * shows for a first run or unaccepted conditions once the delay gate is open as well.
     */
    private fun onFullAdsCacheFailed() {
        StringBuilder().append("openDashboardThroughFullAdsCacheFailed ").append(delayElapsed)
        adResultReceived = true
        if ((gcmPreferences?.isFirstTime() == true || !areConditionsAccepted()) && delayElapsed) {
            splashLayout!!.visibility = View.VISIBLE
        }
        if (!gcmPreferences!!.isFirstTime() && delayElapsed) {
            try {
                launchNextScreen()
            } catch (e: Exception) {
                e.printStackTrace()
                println("Dana SplashActivity exception splash 1 $e")
            }
        }
    }

    /**
     * On a first run the splash appears and the 10-second fallback is cancelled, since the layout
     * is already up. A returning user launches and the 6-second fallback is removed.
     */
    private fun onFullAdsCacheLoaded() {
        adResultReceived = true
        if (gcmPreferences!!.isFirstTime() && delayElapsed) {
            splashLayout!!.visibility = View.VISIBLE
            try {
                if (timeoutHandler != null) {
                    timeoutHandler!!.removeCallbacks(showSplashTask)
                }
            } catch (e: Exception) {
                println("exception splash 1 \$e")
            }
        }
        if (!gcmPreferences!!.isFirstTime() && delayElapsed) {
            try {
                launchAndCancelTimer()
            } catch (e: Exception) {
                println("exception splash 1 \$e")
            }
        }
    }

    private fun launchAndCancelTimer() {
        launchNextScreen()
        try {
            if (launchHandler != null) {
                launchHandler!!.removeCallbacks(launchTask)
            }
        } catch (e: Exception) {
            println("exception splash 1 \$e")
        }
    }

    /**
     * Called back by the consent handler. Starts the full-ad cache, whose results land in the two
     * cache methods, then arms the 10-second splash timer on a first run or the 6-second launch
     * fallback otherwise.
     */
    private fun setupAdsAndBanner() {
        AHandler.getInstance().cacheFullAds(this, object : OnCacheFullAdLoaded {
            override fun onCacheFullAdFailed() {
                onFullAdsCacheFailed()
            }

            override fun onCacheFullAdLoaded() {
                onFullAdsCacheLoaded()
            }
        })
        if (gcmPreferences != null && gcmPreferences!!.isFirstTime()) {
            startTimeoutTimer()
        } else {
            splashLayout?.visibility = View.GONE
            if (launchHandler == null) launchHandler = Handler()
            launchHandler!!.postDelayed(launchTask, 6000L)
        }
        val bannerContainer: LinearLayout = findViewById(R.id.layout_right)
        val utils = Utils()
        // The flag passed to showBanner is true on a first run or when the conditions aren't
        // accepted.
        val shouldShowAdPopupBanner = !gcmPreferences!!.isFirstTime() && areConditionsAccepted()
        utils.showBanner(this, bannerContainer, !shouldShowAdPopupBanner)
        val bannerLayout: LinearLayout = findViewById(R.id.bannerLayout)
        // The banner view gets this activity as listener, so its ad-id result calls onSplashReady.
        // With no network or after a purchase the layout stays gone, and the delay gate then opens
        // only through the 1.5-second check.
        if (Utils.isNetworkConnected(this) && !Slave.hasPurchased(this)) {
            bannerLayout.visibility = View.VISIBLE
            bannerLayout.addView(AHandler.getInstance().getBannerView(this, this))
        } else {
            bannerLayout.visibility = View.GONE
        }
    }

    override fun initViews() {
        // A start that isn't the task root finishes at once, so this splash never runs on top of
        // an existing task.
        if (!isTaskRoot) {
            finish()
            return
        }
        if (Slave.hasPurchased(this)) {
            Calldorado.q(this, true)
        }
        gcmPreferences = GCMPreferences(this)
        logEvent(this, "FIRBASE_SPLASH")
        launched = false
        val imageView: ImageView = findViewById(R.id.imageView)
        // Found before the consent step: its callback, and the ad results it sets off, may come at once.
        splashLayout = findViewById(R.id.splashLayout)
        // Ads are set up only from the consent callback, while scheduleLaunch starts the
        // 1.5-second check regardless of it.
        ConsentRequestHandler(this) { setupAdsAndBanner() }
        scheduleLaunch()
        val slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_animation)
        slideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                if (!gcmPreferences!!.isFirstTime()) {
                    areConditionsAccepted()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        splashLayout?.setOnClickListener { onSplashButtonClick() }
        // On a first run or with unaccepted conditions, the image only animates and the splash
        // keeps its current visibility. Otherwise the splash is hidden and the 6-second fallback
        // is armed.
        if (gcmPreferences!!.isFirstTime() || !areConditionsAccepted()) {
            imageView.animation = slideAnimation
        } else {
            imageView.visibility = View.VISIBLE
            imageView.animation = slideAnimation
            splashLayout?.visibility = View.GONE
            if (launchHandler == null) launchHandler = Handler()
            launchHandler!!.postDelayed(launchTask, 6000L)
        }
        LoadApplicationsForRecovery(this, null, false).execute()
    }

    override fun setupListeners() {
        // Inflates the layout whose views initViews looks up by id.
        setContentView(R.layout.activity_splash_v2)
    }

    override fun onDestroy() {
        // Removing the pending 6-second task keeps it from launching a screen after this activity
        // is gone.
        launchHandler?.removeCallbacks(launchTask)
        super.onDestroy()
    }

    private fun scheduleLaunch() {
        scheduleDelayedCheck()
    }

    /**
     * The loaded and failed ad-id results are treated alike: each only opens the delay gate
     * through onSplashReady.
     */
    override fun onAdsIdLoaded() {
        onSplashReady()
    }

    override fun onAdsIdFailed() {
        onSplashReady()
    }

    /**
     * After 1.5 s this opens the delay gate and, if the ad result is already in, acts like a
     * cache-loaded callback. A first run shows the splash and drops the 10-second timer. A
     * returning user launches and drops the 6-second fallback.
     */
    private fun scheduleDelayedCheck() {
        Handler(Looper.getMainLooper()).postDelayed({
            delayElapsed = true

            if (gcmPreferences!!.isFirstTime() && adResultReceived) {
                splashLayout!!.visibility = View.VISIBLE
                try {
                    if (timeoutHandler != null) {
                        timeoutHandler!!.removeCallbacks(showSplashTask)
                    }
                } catch (e: Exception) {
                    println("exception splash 1 \$e")
                }
            }
            if (!gcmPreferences!!.isFirstTime() && adResultReceived) {
                launchNextScreen()
                try {
                    if (launchHandler != null) {
                        launchHandler!!.removeCallbacks(launchTask)
                    }
                } catch (e: Exception) {
                    println("exception splash 1 \$e")
                }
            }
        }, 1500L)
    }
}
