/*
 * Turns phone-state broadcasts into call start and end callbacks for subclasses. onReceive keeps
 * the latest non-empty incoming number, maps the state string to a TelephonyManager constant and
 * passes it to onCallStateChanged. That method tracks whether the phone rang before going
 * off-hook, which is how incoming calls are told from outgoing ones. The state lives in static
 * fields so it survives across receiver instances, and it is cleared when the phone returns to
 * idle. If the phone goes off-hook with no known number, the start is retried once after 1500 ms
 * through OffHookStateRunnable.
 */
package com.app.autocallrecorder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.app.autocallrecorder.utils.DebugLogger;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autodelete.utils.Utils;

import java.lang.ref.WeakReference;

abstract public class PhoneCallReceiver extends BroadcastReceiver {

    /**
     * Static, so every instance shares it; RINGING sets wasRinging, OFFHOOK sets
     * recordingRequested, and IDLE resets all three.
     */
    private static String callerNumber;
    private static boolean wasRinging = false;

    /**
     * Set once handleOffHook has fired a start callback; the delayed runnable checks it so that
     * one call does not get two start callbacks.
     */
    private static boolean recordingRequested = false;

    private Prefs prefs = new Prefs();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String callState = bundle.getString(TelephonyManager.EXTRA_STATE);
        String incomingNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

        // An empty or absent number leaves the stored callerNumber unchanged, so a later broadcast
        // without the extra still sees it; the number is also saved to Prefs under CALLER_NUMBER.
        if (!TextUtils.isEmpty(incomingNumber)) {
            callerNumber = incomingNumber;
            Prefs.putStringChecked(context, "CALLER_NUMBER", incomingNumber);
            Log.d("TAG", "onReceive_number1: " + callerNumber);
        }

        updateCallState(context, callState);

    }

    private void updateCallState(Context context, String callState) {

        DebugLogger.log("PhoneCallReceiver", "Hello updateCallState " + callState + " " + callerNumber);

        // Null or unrecognised states stay at -1 and are dropped.
        int callStateInt = -1;

        if (TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
            callStateInt = TelephonyManager.CALL_STATE_IDLE;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(callState)) {
            callStateInt = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
            callStateInt = TelephonyManager.CALL_STATE_RINGING;
        }

        if (callStateInt != -1) {
            onCallStateChanged(context, callStateInt, callerNumber);
        }
    }

    private void handleOffHook(Context context) {
        // Only the delayed path gets here with no number, for example an OFFHOOK with nothing
        // stored and no new extra within 1500 ms; that call is reported as Private Number.
        if (TextUtils.isEmpty(callerNumber)) {
            callerNumber = "Private Number";
        }

        DebugLogger.log("PhoneCallReceiver", "Hello onStateOffHook " + callerNumber);
        recordingRequested = true;

        // Example: RINGING then OFFHOOK gives onIncomingCallStarted, while an OFFHOOK with no
        // RINGING since the last IDLE gives onOutgoingCallStarted.
        if (wasRinging) {
            onIncomingCallStarted(context, callerNumber);
        } else {
            onOutgoingCallStarted(context, callerNumber);
        }

    }

    private void onCallStateChanged(final Context context, int state, String number) {
        DebugLogger.log("PhoneCallReceiver", "Hello onCallStateChanged " + state + " " + number);

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                wasRinging = true;
                onRingingStarted(context, number);
                // Both hooks run on every RINGING broadcast, so a repeated RINGING calls them
                // again.
                onCallRecordingStarted(context, number);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (TextUtils.isEmpty(callerNumber)) {
                    // Number not known yet; handle off-hook after a short delay
                    new Handler().postDelayed(new OffHookStateRunnable(new WeakReference<>(context), new WeakReference<>(this)), 1500);
                } else {
                    handleOffHook(context);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (wasRinging) {
                    onIncomingCallEnded(context, number);
                } else {
                    onOutgoingCallEnded(context, number);
                }
                // Auto-delete is scheduled only when IDLE carries a non-empty number, which is the
                // stored callerNumber passed in by updateCallState.
                if (number != null && number.length() > 0) {
                    Utils.scheduleAutoCallDelete(context, number);
                }
                // Resetting here lets the next call start clean; if wasRinging stayed true, the
                // next outgoing call would be reported as incoming.
                wasRinging = false;
                recordingRequested = false;
                callerNumber = null;
                break;
        }
    }

    /**
     * Lets the static nested runnable reach the private handleOffHook.
     */
    static void triggerOffHook(PhoneCallReceiver receiver, Context context) {
        receiver.handleOffHook(context);
    }

    static boolean isRecordingRequested() {
        return recordingRequested;
    }

    protected abstract void onIncomingCallStarted(Context ctx, String number);

    protected abstract void onOutgoingCallStarted(Context ctx, String number);

    protected abstract void onIncomingCallEnded(Context ctx, String number);

    protected abstract void onOutgoingCallEnded(Context ctx, String number);

    protected abstract void onRingingStarted(Context ctx, String number);

    protected abstract void onCallRecordingStarted(Context context, String number);

    private static class OffHookStateRunnable implements Runnable {

        private final WeakReference contextRef;
        private final WeakReference receiverRef;
        private final Object heldContext;
        private final Object heldReceiver;

        private OffHookStateRunnable(WeakReference contextRef, WeakReference receiverRef) {
            this.contextRef = contextRef;
            this.receiverRef = receiverRef;
            // Strong references keep the receiver and context alive until the delayed run.
            this.heldContext = contextRef.get();
            this.heldReceiver = receiverRef.get();
        }

        @Override
        public void run() {

            DebugLogger.log("OffHookStateRunnable", "Hello isRecordingRequested = " + isRecordingRequested());

            // Skips the start if handleOffHook already ran for this call, for example when a
            // second OFFHOOK carrying a number arrived within the 1500 ms.
            if (!isRecordingRequested()) {
                final PhoneCallReceiver receiver = (PhoneCallReceiver) receiverRef.get();
                if (receiver != null) {
                    Context context = (Context) contextRef.get();
                    if (context != null) {
                        triggerOffHook(receiver, context);
                    }
                }
            }
        }
    }
}
