/*
 * Builds the custom view that the Calldorado after-call screen shows inside CallerIdActivity.
 * getRootView inflates the layout, reads the finished call's data, formats its number, and wires
 * three buttons and a promotional banner. The block button's label follows a LiveData observation
 * of BlockRepository. Any matching BlockContact is kept in blockContact, so a later tap unblocks
 * instead of blocking. initCdoBanner raises a per-call counter in GCMPreferences and, using the
 * show type from SlavePrefs, shows nothing, an in-house campaign whose media kind is chosen by
 * file extension, or an ad banner view. Each button tap ends by finishing the hosting
 * CallerIdActivity.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.calldorado

import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.calldorado.search.CallData
import com.calldorado.ui.aftercall.CallerIdActivity
import com.calldorado.ui.views.custom.CalldoradoCustomView
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.activities.SplashActivityV3
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContact
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository.BlockRepository
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.utils.AppUtils
import com.galrifen.callerid.R
import com.smarttool.commons.extensions.telecomManager
import com.smarttool.commons.helpers.isMarshmallowPlus
import engine.app.adshandler.AHandler
import engine.app.fcm.GCMPreferences
import engine.app.server.v2.SlavePrefs
import engine.app.server.v4.CdoCampianList
import engine.app.serviceprovider.Utils
import engine.app.utils.DebugLogger
import engine.app.utils.GlideSafe
import engine.app.utils.WebViewActivity

/**
 * Every private helper below is reached from getRootView, either directly or through the click
 * listeners and observers it installs.
 */
class AftercallCustomView(context: Context) :
    CalldoradoCustomView(context) {

    /**
     * Set by the block observers in getRootView to the stored entry for this call's number. When
     * it is non-null, blockNumber treats the tap as an unblock.
     */
    private var blockContact: BlockContact? = null
    /**
     * Both lateinit fields are assigned in getRootView before any observer or listener that reads
     * them is installed.
     */
    private lateinit var blockRepository: BlockRepository
    private lateinit var tvBlock: TextView

    /**
     * Created on first use, which is the counter update at the start of initCdoBanner.
     */
    private val gcmPreferences by lazy {
        GCMPreferences(context)
    }
    /**
     * The banner views are looked up in initCdoBanner and read through safe calls, so the load
     * helpers skip any view the layout does not provide.
     */
    private var cdoImage: ImageView? = null
    private var videoPlay: VideoView? = null
    private var lottieAnim: LottieAnimationView? = null
    private var bannerClick: RelativeLayout? = null

    override fun getRootView(): View {
        DebugLogger.log("AftercallCustomView", "Hello getRootView")

        // With a non-null parent, inflate attaches the layout and returns that parent. The cast
        // and the later findViewById calls therefore apply to the group from getRelativeViewGroup.
        val view = inflate(context,
            R.layout.aftercall_custom_view, getRelativeViewGroup()) as RelativeLayout
        tvBlock = view.findViewById(R.id.tv_block)
        blockRepository = BlockRepository(context)
        val callData = getCallData(context)

        // The formatted number is used to search and write the block table and is passed to the
        // messaging shortcut. The raw phone is kept for call details and the toasts.
        val numberFormatted = AppUtils.toInternationalNumber(context, callData.phone)
        println("AftercallCustomView.getRootView callData ${callData.phone}")

        AppUtils.loadRecentCallsWithContacts(context)
        // If the formatted number contains a '+', e.g. "+15551234567", the repository is queried
        // by that number. Without one, e.g. "12345", all stored blocks are observed and compared
        // by exact string.
        if(numberFormatted.contains("+")) {
            // The observer's lifecycle owner is the hosting CallerIdActivity, so updates stop when
            // it is destroyed. The cast throws if the Calldorado context is another type. The
            // first row returned becomes blockContact.
            blockRepository.observeBlockByNumber(numberFormatted)!!.observe((getCalldoradoContext() as CallerIdActivity), Observer {
                if(it.size>0) {
                    blockContact = it[0]
                    tvBlock.text = "Unblock this Number"
                } else {
                    tvBlock.text = "Block this Number"
                }
            })
        } else {
            (blockRepository.allBlocks?: null)?.observe((getCalldoradoContext() as CallerIdActivity), Observer {
                if(it != null && it.size > 0) {
                    // The scan stops at the first entry whose number equals the formatted one.
                    // Each non-matching entry before it sets the block label, which the match then
                    // overrides. For example, with entries [other, match] the label ends as
                    // "Unblock this Number".
                    for(i in 0 .. it.size - 1) {
                        if(it[i]?.number == numberFormatted) {
                            blockContact = it[i]
                            tvBlock.text = "Unblock this Number"
                            break
                        } else {
                            tvBlock.text = "Block this Number"
                        }
                    }
                } else {
                    tvBlock.text = "Block this Number"
                }
            })
        }

        // Each button starts its action and then finishes the after-call screen immediately.
        view.findViewById<View>(R.id.btn_whatsapp).setOnClickListener {
            AppUtils.openWhatsApp(context, numberFormatted)
            finishCurrentPage()
        }
        view.findViewById<View>(R.id.btn_call_details).setOnClickListener {
            AppUtils.openCallDetails(context, callData.phone)
            finishCurrentPage()
        }
        view.findViewById<View>(R.id.btn_block).setOnClickListener {
            // Blocking happens here only when isDefaultDialer reports the role as held. Otherwise
            // the app's log manager is opened instead.
            if(isDefaultDialer(context)) {
                blockNumber(numberFormatted, callData)
            } else {
                AppUtils.openLogManager(context)
            }
            finishCurrentPage()
        }

        initCdoBanner(view)
        return view
    }

    /**
     * Chooses the action based on whether an observer found a stored entry. If one was found, it
     * is passed to updateBlockContactAsync and the toast reports an unblock. If not, a new
     * BlockContact holding the name, an empty second field and the formatted number is inserted.
     */
    private fun blockNumber(formattedNumber: String, callData: CallData) {
        if(blockContact != null) {
            blockContact?.let { blockRepository.updateBlockContactAsync(it) }
            Toast.makeText(context, callData.phone + " Unblocked", Toast.LENGTH_SHORT).show()
        } else {
            DebugLogger.log(
                "AftercallCustomView",
                "Hello contactName = "+ callData.contactViewName + " number = " + callData.phone
            )
            // The placeholder display names "Searching..." (exact case) and "Private number" (any
            // case) are stored as an empty name rather than saved as the contact's name.
            blockRepository.insertBlockContactAsync(BlockContact((if(callData.contactViewName.equals("Searching...") || callData.contactViewName.equals("Private number", true)) "" else callData.contactViewName), "", formattedNumber))
            Toast.makeText(context, callData.phone + " Block", Toast.LENGTH_SHORT).show()
        }
        // Handler() binds to the looper of the thread that creates it, here the click's main
        // thread. The finish therefore runs there about one second later.
        Handler().postDelayed({
            finishCurrentPage()
        }, 1000)

    }

    private fun finishCurrentPage() {
        // The screen is finished only when the Calldorado context is a CallerIdActivity. Any other
        // context is left running.
        val ctx1 = getCalldoradoContext()
        if (ctx1 is CallerIdActivity) {
            ctx1.finish()
        }
    }

    /**
     * The check depends on API level. On 33 and above it requires the call-screening role. On 29
     * to 32 it requires the dialer role, and in both cases the role must be available and held.
     * Otherwise, when isMarshmallowPlus() holds, it compares the telecom default dialer package
     * with this app; in every other case it returns false. The !! operator throws if RoleManager
     * is missing.
     */
    private fun isDefaultDialer(context: Context): Boolean {
        val isRoleHeld: Boolean
        isRoleHeld = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val roleManager = context.getSystemService(RoleManager::class.java)
            (roleManager!!.isRoleAvailable("android.app.role.CALL_SCREENING")
                    && roleManager.isRoleHeld("android.app.role.CALL_SCREENING"))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = context.getSystemService(RoleManager::class.java)
            (roleManager!!.isRoleAvailable("android.app.role.DIALER")
                    && roleManager.isRoleHeld("android.app.role.DIALER"))
        } else if (isMarshmallowPlus()) {
            context.telecomManager.defaultDialerPackage == context.packageName
        } else {
            false
        }
        return isRoleHeld
    }

    private fun initCdoBanner(view: View) {
        // The count is raised before any branch, so every after-call screen is counted, including
        // those that show no banner. Utils.isAboveThreshold then receives the new value; for
        // example, a stored 2 becomes 3, and 3 is what gets checked.
        gcmPreferences.setAfterCallCount(gcmPreferences.getAfterCallCount() + 1)
        val bannerAds: LinearLayout = view.findViewById(R.id.banner_ads)
        cdoImage = view.findViewById(R.id.cdo_image)
        videoPlay = view.findViewById(R.id.video_play)
        lottieAnim = view.findViewById(R.id.lottie_anim)
        bannerClick = view.findViewById(R.id.banner_click)
        val slavePrefs: SlavePrefs = SlavePrefs
        val afterCallShowType: String? = slavePrefs.getAfterCallShowItem()
        println("AftercallCustomView.initCdoBanner sfgksjhdkfghsjdf 0001 $afterCallShowType")
        // A null or empty show type, or any value other than the three handled below, leaves the
        // banner views as the layout set them.
        if (afterCallShowType != null && afterCallShowType != "") {
            when (afterCallShowType) {
                "noads" -> {
                    println("AftercallCustomView.initCdoBanner sfgksjhdkfghsjdf 0002 $afterCallShowType")
                }

                "inhouse" -> {
                    println("AftercallCustomView.initCdoBanner sfgksjhdkfghsjdf 0004 $afterCallShowType")
                    try {
                        Log.d(
                            "AftercallCustomView",
                            "initCdoBanner A15 : ${Utils.isAboveThreshold(gcmPreferences.getAfterCallCount())}"
                        )
                        // If the count is below the threshold, this branch changes no visibility.
                        // Above it, the banner is shown only when getAfterCall() returns the exact
                        // string "true"; any other value hides bannerClick.
                        if (Utils.isAboveThreshold(gcmPreferences.getAfterCallCount())) {
                            val afterCallShowSubType: String? = slavePrefs.getAfterCall()
                            if (afterCallShowSubType != null && !afterCallShowSubType.equals("")) {
                                println("AftercallCustomView.initCdoBanner sfgksjhdkfghsjdf 0005 $afterCallShowType , $afterCallShowSubType")
                                if (afterCallShowSubType.equals("true")) {


                                    println("AftercallCustomView.initCdoBanner sfgksjhdkfghsjdf 0006 $afterCallShowType")
                                    // A null campaign hides the banner and returns from
                                    // initCdoBanner. Nothing follows the when block, so this
                                    // return skips no other work.
                                    val callItem: CdoCampianList =
                                        AHandler.getInstance().getCdoCampaign(context) ?: run {
                                            bannerClick?.visibility = View.GONE
                                            return
                                        }

                                    bannerClick?.visibility = View.VISIBLE

                                    // The media view is chosen by the campaign image's file
                                    // extension.
                                    loadMedia(callItem.image)

                                    bannerClick?.setOnClickListener {
                                        Log.d(
                                            "AftercallCustomView",
                                            "initCdoBanner A15 : ${callItem.redirect_to} \n${callItem.redirect_type} \n${callItem.click_url}"
                                        )
                                        // "direct" with "webview" opens WebViewActivity with the
                                        // URL extra, and "direct" with "browser" opens the link
                                        // through Utils.openInChrome. "app" launches
                                        // SplashActivityV3 with deeplink extras. Any other
                                        // combination only logs.
                                        if (callItem.redirect_to.equals("direct")) {
                                            if (callItem.redirect_type.equals("webview")) {
                                                val allApps = Intent(
                                                    context,
                                                    WebViewActivity::class.java
                                                )
                                                allApps.putExtra("URL", callItem.click_url)
                                                // A non-Activity context can start an activity only
                                                // with FLAG_ACTIVITY_NEW_TASK, and
                                                // FLAG_ACTIVITY_CLEAR_TASK takes effect only
                                                // together with it.
                                                if (context !is Activity) {
                                                    allApps.flags =
                                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                }
                                                context.startActivity(allApps)
                                                finishCurrentPage()
                                            }
                                            if (callItem.redirect_type.equals("browser")) {
                                                Utils()
                                                    .openInChrome(context, callItem.click_url)
                                                finishCurrentPage()
                                            }
                                        }
                                        if (callItem.redirect_to.equals("app")) {
                                            val nLaunchIntent = Intent(
                                                context,
                                                SplashActivityV3::class.java
                                            )
                                            // The splash screen receives the campaign's
                                            // redirect_type as click_value and its click_url under
                                            // keyCDOOPEN.
                                            nLaunchIntent.putExtra("click_type", "deeplink")
                                            nLaunchIntent.putExtra(
                                                "click_value",
                                                callItem.redirect_type
                                            )
                                            nLaunchIntent.putExtra(
                                                "keyCDOOPEN",
                                                callItem.click_url
                                            )
                                            if (context !is Activity) {
                                                nLaunchIntent.flags =
                                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            }
                                            context.startActivity(nLaunchIntent)
                                            finishCurrentPage()
                                        }
                                    }
                                } else {
                                    bannerClick?.visibility = View.GONE
                                }
                            } else {
                                bannerClick?.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while building the in-house banner hides it rather than
                        // leaving it partly set up.
                        e.printStackTrace()
                        bannerClick?.visibility = View.GONE
                    }
                }

                "ads" -> {
                    println("AftercallCustomView.initCdoBanner sfgksjhdkfghsjdf 0003 $afterCallShowType")
                    try {

                        // When the count is above the threshold, the view returned for
                        // "CDO_AFTER_CALL" is added to banner_ads. A failed CallerIdActivity cast
                        // or any other exception is only printed, and banner_ads stays empty.
                        val apl = gcmPreferences.getAfterCallCount()
                        println("AftercallCustomView.initCdoBanner sfgksjhdkfghsjdf 0003 bbbbb $afterCallShowType $apl")
                        if (Utils.isAboveThreshold(apl)) {
                            println("AftercallCustomView.initCdoBanner sfgksjhdkfghsjdf 0003 ccccc $afterCallShowType")
                            val incomingView =
                                AHandler.getInstance().getCdoBannerView(
                                    getCalldoradoContext() as CallerIdActivity,
                                    "CDO_AFTER_CALL"
                                )
                            bannerAds.addView(incomingView)
                            println("AftercallCustomView.initCdoBanner sfgksjhdkfghsjdf 0003 dddd $view")
                        } else {
                            println("AftercallCustomView.initCdoBanner sfgksjhdkfghsjdf 0003 eee not show $afterCallShowType")
                        }
                    } catch (ex: java.lang.Exception) {
                        println("AftercallCustomView.initCdoBanner sfgksjhdkfghsjdf 0003 exe " + ex.message)
                    }
                }
            }
        }
    }

    /**
     * The extension check ignores case. For example, "promo.PNG" loads as an image and "anim.json"
     * as a Lottie animation. "clip.mp4", or a URL with no matching extension, falls through to the
     * video player.
     */
    private fun loadMedia(data: String) {
        if (data.endsWith(".jpeg", true)
            || data.endsWith(
                ".jpg",
                true
            )
            || data.endsWith(".png", true)
        ) {
            loadImage(data)
        } else if (data.endsWith(".json", true)) {
            loadLottie(data)
        } else {
            loadVideo(data)
        }
    }

    /**
     * Each loader hides the other two media views, so only one is visible. Playback starts in the
     * prepared callback because setVideoPath loads asynchronously.
     */
    private fun loadVideo(data: String) {
        cdoImage?.visibility = View.GONE
        lottieAnim?.visibility = View.GONE
        videoPlay?.visibility = View.VISIBLE
        videoPlay?.setVideoPath(data)
        videoPlay?.setOnPreparedListener { mp ->
            mp.start()
        }
    }

    private fun loadLottie(data: String) {
        cdoImage?.visibility = View.GONE
        videoPlay?.visibility = View.GONE
        lottieAnim?.visibility = View.VISIBLE
        lottieAnim?.z(data, null)
        // A repeatCount of -1 is the infinite-repeat value for Lottie animations.
        lottieAnim?.repeatCount = -1
        lottieAnim?.w()
    }

    private fun loadImage(data: String) {
        lottieAnim?.visibility = View.GONE
        videoPlay?.visibility = View.GONE
        cdoImage?.visibility = View.VISIBLE
        // The image is loaded through GlideSafe with the hosting CallerIdActivity as context, and
        // the cast throws for any other host.
        GlideSafe.loadImageSafely((getCalldoradoContext() as CallerIdActivity), data, cdoImage)
    }
}
