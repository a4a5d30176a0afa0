/*
 * Reacts to phone-state broadcasts by finding when a call starts or ends and then running the
 * matching start and end work. onPhoneStateChanged stores the phone state and number on the shared
 * call data. It compares the new state with lastState, which this singleton keeps between
 * broadcasts, and sends control to handleCallStarted or handleCallEnded. Both paths can start
 * WicForegroundService with a state extra. From API 26 that goes through a one-shot binding whose
 * connection passes the intent on and then unbinds.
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
import com.calldorado.configs.Configs
import com.calldorado.receivers.WicForegroundService
import com.calldorado.receivers.chain.PhoneStateReceiver
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.IntentUtil
import com.calldorado.util.NotificationUtil
import com.calldorado.util.PermissionsUtil
import com.calldorado.util.TelephonyUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CallStateHandler {

    private val tag = CallStateHandler::class.java.simpleName
    /**
     * Starting at idle means that an OFFHOOK state arriving first counts as an outgoing call
     * start.
     */
    private var lastState = TelephonyManager.EXTRA_STATE_IDLE

    /**
     * Each value is the string put into the "foreground_state_extra" extra for the service.
     */
    enum class ForegroundState(val value: String) {
        ON_CALL_START("on_call_start"),
        ON_CALL_END("on_call_end");
    }

    class ForegroundServiceConnection(
        private val intent: Intent,
        private val context: Context
    ) : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Binders of any other type are ignored, but the connection is still unbound below.
            if (service is ServiceBinder) {
                Logger.e(tag, "Service is connected")
                val calldoradoService = service.getService()
                (calldoradoService as? WicForegroundService)?.startServiceOnMain(intent)
            }
            // Unbinding as soon as the intent is handed over keeps each binding one-shot, so
            // connections do not pile up across calls.
            context.unbindService(this)
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    private fun scheduleCallStartEvent(context: Context) {
        // The call-start request runs on the main thread one second after the overlay step's
        // callback fires.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            startForegroundService(context, ForegroundState.ON_CALL_START)
        }
    }

    private fun startForegroundService(context: Context, state: ForegroundState) {
        val intent = Intent(context, WicForegroundService::class.java).apply {
            putExtra("foreground_state_extra", state.value)
        }

        try {
            // Before API 26 the service is started directly. From API 26 it is bound only when
            // PermissionsUtil.d passes, using the application context so the binding does not
            // depend on the caller's context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(intent)
            } else {
                if (PermissionsUtil.d(context)) {
                    val applicationContext = context.applicationContext
                    applicationContext.bindService(
                        intent, ForegroundServiceConnection(intent, applicationContext),
                        Context.BIND_AUTO_CREATE
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPhoneStateChanged(context: Context, intent: Intent) {
        try {

            val calldoradoApplication = CalldoradoApplication.k0(context)

            val callData = calldoradoApplication.I()

            calldoradoApplication.I().phoneState = TelephonyUtil.i(intent)

            var state = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
            // A broadcast without a state is treated as idle.
            if (state == null) {
                state = TelephonyManager.EXTRA_STATE_IDLE
            }

            // The number is only filled in while it is blank, so a later broadcast without a
            // number does not erase it.
            if (callData.phoneNumber.isNullOrBlank()) {
                callData.setPhoneNumber2(intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER))
            }

            if (state != lastState) {
                // Worked cases: idle to ringing is an incoming start, idle to offhook is an
                // outgoing start, and ringing to offhook is an answer, which does not start a call
                // again.
                val calledCallerCallMissed =
                    state == TelephonyManager.EXTRA_STATE_RINGING || (state == TelephonyManager.EXTRA_STATE_OFFHOOK
                            && lastState == TelephonyManager.EXTRA_STATE_IDLE)
                if (calledCallerCallMissed) {
                    handleCallStarted(
                        context,
                        calldoradoApplication,
                        state == TelephonyManager.EXTRA_STATE_RINGING
                    )
                }
            }

            // Repeated idle broadcasts are ignored
            if (!(state == lastState && state == TelephonyManager.EXTRA_STATE_IDLE)) {
                // Ringing to idle (missed) and offhook to idle both run the end handling. Idle to
                // idle is skipped by the check above.
                if (state == TelephonyManager.EXTRA_STATE_IDLE) {
                    handleCallEnded(context, calldoradoApplication.m())
                }
                lastState = state
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleCallStarted(
        context: Context,
        application: CalldoradoApplication,
        incoming: Boolean
    ) {
        val configs = application.m()

        PhoneStateReceiver.a(context, incoming)

        // When this config value equals "0", a broadcast reports that no handshake was made.
        if (configs.j().g0() == "0") {
            IntentUtil.j(
                context,
                "clid_0",
                IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
                "no handshake to server"
            )
        }

        val settingsHandler = SettingsHandler.getInstance(context)

        // The overlay step runs only when not all settings are enabled and overlay permission is
        // granted. Its callback schedules the delayed start event.
        if (!settingsHandler.isAllEnabled() && Settings.canDrawOverlays(context)) {
            application.i0().f(context) {
                scheduleCallStartEvent(context)
            }
        }

        StatsReceiver.w(context, "phone_calls_total", null)

        if (configs.d().p() && configs.i().d()) {
            // The flag is cleared before reporting, so the first-call stat and broadcast fire only
            // once.
            configs.d().r1(false)
            StatsReceiver.w(context, "first_time_phone_call", null)
            IntentUtil.j(
                context,
                "first_time_phone_call",
                IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
                ""
            )
        }
    }

    private fun handleCallEnded(context: Context, configs: Configs) {

        if (!SettingsHandler.getInstance(context).isAllEnabled() && Settings.canDrawOverlays(context)) {
            startForegroundService(context, ForegroundState.ON_CALL_END)
        }

        // The notification needs a nonzero variant index, API 29 or higher, no overlay permission,
        // and the config flag to be set.
        val showCallEndedNotification =
            RemoteConfigManager.getInstance(context).variantIndex != 0L && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(
                context
            ) && configs.d().N1()

        if (showCallEndedNotification) {
            NotificationUtil.w(context)
            IntentUtil.j(
                context,
                "CALL_ENDED_NOTIFICATION",
                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics,
                ""
            )
        }
    }

}
