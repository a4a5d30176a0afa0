/*
 * Reacts to phone-state broadcasts by comparing each one with the previous state, which is kept in
 * memory. onReceive is the single entry point. A new incoming or outgoing call goes to
 * onCallStateChanged for stats and events, and a return to idle goes to handleCallEnded. Every
 * broadcast except a repeated idle is forwarded to LegacyForegroundService. lastState is shared by
 * all calls and starts as idle, so the first non-idle broadcast after the process starts always
 * counts as a change.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.telephony.TelephonyManager
import com.calldorado.CalldoradoApplication
import com.calldorado.receivers.LegacyForegroundService
import com.calldorado.receivers.chain.PhoneStateReceiver
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.IntentUtil
import com.calldorado.util.NotificationUtil
import com.calldorado.util.PermissionsUtil

/**
 * Object that handles call state changes
 */
object CallStateHandler2 {
    private val TAG = CallStateHandler2::class.java.simpleName

    @JvmStatic
    fun getTag(): String = TAG

    /**
     * Lives only as long as the process. It is updated before the service is started, so the state
     * is recorded even if that start fails.
     */
    private var lastState = TelephonyManager.EXTRA_STATE_IDLE

    @JvmStatic
    fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        try {
            // A broadcast without a state extra is treated as idle, so it can end a call or be
            // dropped as a repeat.
            val state: String = intent.getStringExtra(TelephonyManager.EXTRA_STATE) ?: TelephonyManager.EXTRA_STATE_IDLE

            if (state != lastState) {
                // Ringing always counts as a call start, but off-hook counts only when it comes
                // straight from idle, so answering a ringing call (ringing, then off-hook) is not
                // reported twice. Example: idle then off-hook gives isRinging false, an outgoing
                // call.
                if (state == TelephonyManager.EXTRA_STATE_RINGING || (state == TelephonyManager.EXTRA_STATE_OFFHOOK && lastState == TelephonyManager.EXTRA_STATE_IDLE)) {
                    onCallStateChanged(context, state == TelephonyManager.EXTRA_STATE_RINGING)
                }
            }

            // Only a repeated idle is skipped here, so repeated ringing or off-hook broadcasts are
            // still forwarded to the service.
            if (state != lastState || state != TelephonyManager.EXTRA_STATE_IDLE) {
                // Reaching this with idle means the previous state was not idle, so
                // handleCallEnded runs once per return to idle.
                if (state == TelephonyManager.EXTRA_STATE_IDLE) {
                    // call ended
                    handleCallEnded(context)
                }

                lastState = state
                val i =
                    Intent(context, LegacyForegroundService::class.java)
                i.putExtra("extra_intent", intent)

                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        context.startService(i)
                    } else {
                        // From Android O on, the service is reached by a one-shot binding, and
                        // only when the PermissionsUtil.d check passes; otherwise nothing is
                        // forwarded.
                        if (PermissionsUtil.d(
                                context,
                            )
                        ) {
                            val appContext = context.applicationContext

                            // BIND_AUTO_CREATE creates the service if it is not running, and the
                            // same application context is used for both bind and unbind.
                            appContext.bindService(
                                i,
                                object : ServiceConnection {
                                    override fun onServiceConnected(
                                        name: ComponentName,
                                        binderB: IBinder,
                                    ) {
                                        if (binderB is ServiceBinder) {
                                            Logger.e(
                                                getTag(),
                                                "Service is connected",
                                            )

                                            when (
                                                val service = binderB.getService()
                                            ) {
                                                is LegacyForegroundService -> {
                                                    service.postStartForegroundService(i)
                                                }
                                            }
                                        }
                                        // Unbinds right after the first connection, whether or not
                                        // the binder matched, so the binding lasts only for this
                                        // hand-off.
                                        appContext.unbindService(this)
                                    }

                                    override fun onServiceDisconnected(name: ComponentName) {
                                    }
                                },
                                Context.BIND_AUTO_CREATE,
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleCallEnded(context: Context?) {
        context ?: return
        val calldoradoApplication = CalldoradoApplication.k0(context)
        val config = calldoradoApplication.m()

        val remoteConfigManager = RemoteConfigManager.getInstance(context)
        val variant = remoteConfigManager.getVariantIndex()
        // The call-ended notice is sent only when all four conditions hold: a non-zero variant
        // index, Android Q or later, no overlay permission, and config.d().N1() returning true.
        if (variant != 0L) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!android.provider.Settings.canDrawOverlays(context)) {
                    if (config.d().N1()) {
                        NotificationUtil.w(context)
                        IntentUtil.j(context, "CALL_ENDED_NOTIFICATION", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "")
                    }
                }
            }
        }
    }

    private fun onCallStateChanged(
        context: Context?,
        isRinging: Boolean,
    ) {
        context ?: return
        val calldoradoApplication = CalldoradoApplication.k0(context)
        val manager = calldoradoApplication.m()

        PhoneStateReceiver.a(context, isRinging)

        val guid = manager.j().g0()
        // A guid of "0" is reported as a missing server handshake, but the call is still counted
        // below.
        if (guid == "0") {
            IntentUtil.j(context, "clid_0", IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase, "no handshake to server")
        }
        StatsReceiver.w(context, "phone_calls_total", null)

        // Both checks must pass, and r1(false) is called before the first-call stat and event are
        // sent.
        if ((manager.d().p()) && manager.i().d()) {
            manager.d().r1(false)
            StatsReceiver.w(
                context,
                "first_time_phone_call",
                null,
            )
            IntentUtil.j(context, "first_time_phone_call", IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase, "")
        }
    }
}
