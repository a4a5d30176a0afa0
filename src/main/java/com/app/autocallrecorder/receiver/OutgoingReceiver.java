/*
 * Turns the call lifecycle reported by PhoneCallReceiver into recording control. When a call
 * starts, CallRecordService is launched as a foreground service with the number and an incoming or
 * outgoing type. When either kind of call ends, the service is stopped. The public key strings
 * name the intent extras the service reads, and the values of incomingKey and outgoingKey tag the
 * call type.
 */
package com.app.autocallrecorder.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.app.autocallrecorder.callblocker.Database.AppSQLiteOpenHelper;
import com.app.autocallrecorder.services.CallRecordService;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.DebugLogger;

public class OutgoingReceiver extends PhoneCallReceiver {
    public static String mobNoKey = "mob_no";
    public static String incomingKey = "incomming";
    public static String callTypeKey = "call_type";
    public static String outgoingKey = "outgoing";

    // CallRecordService records from the call's start until it is stopped at the call's end.
    private static void startRecording(Context ctx, String number, String callType) {
        // ContextCompat.startForegroundService uses startForegroundService on Android O and later
        // and startService before that, so on newer versions the service must call startForeground
        // promptly.
        ContextCompat.startForegroundService(ctx, new Intent(ctx, CallRecordService.class).putExtra(mobNoKey, number).putExtra(callTypeKey, callType));
    }

    @Override
    protected void onIncomingCallStarted(Context ctx, String number) {
        DebugLogger.log("OutgoingReceiver", "Hello OutgoingReceiver.onIncomingCallStarted " + number);
        startRecording(ctx, number, incomingKey);
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number) {
        DebugLogger.log("OutgoingReceiver", "Hello OutgoingReceiver.onOutgoingCallStarted " + number);
        startRecording(ctx, number, outgoingKey);
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number) {
        DebugLogger.log("OutgoingReceiver", "Hello OutgoingReceiver.onIncomingCallEnded " + number);
        // Stops by class, so whichever recording started the service is ended whatever number is
        // passed here.
        ctx.stopService(new Intent(ctx, CallRecordService.class));
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number) {
        DebugLogger.log("OutgoingReceiver", "Hello OutgoingReceiver.onOutgoingCallEnded " + number);
        ctx.stopService(new Intent(ctx, CallRecordService.class));
    }

    @Override
    protected void onRingingStarted(Context ctx, String number) {
    }

    @Override
    protected void onCallRecordingStarted(Context context, String number) {
        // Called on every RINGING broadcast. It returns early when AppUtils.isAndroidPOrHigher()
        // is true; otherwise it passes the ringing number to
        // AppSQLiteOpenHelper.blockIncomingCall.
        if (AppUtils.isAndroidPOrHigher()) return;
        AppSQLiteOpenHelper.blockIncomingCall(context, number);
    }
}
