package com.app.autocallrecorder.receiver;

import android.content.Context;

import com.app.autocallrecorder.callblocker.Database.AppSQLiteOpenHelper;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.DebugLogger;

public class OutgoingReceiver extends PhoneCallReceiver {
    public static String mobNoKey = "mob_no";
    public static String incomingKey = "incomming";
    public static String callTypeKey = "call_type";

    @Override
    protected void onIncomingCallStarted(Context ctx, String number) {
        DebugLogger.log("OutgoingReceiver", "Hello OutgoingReceiver.onIncomingCallStarted " + number);
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number) {
        DebugLogger.log("OutgoingReceiver", "Hello OutgoingReceiver.onOutgoingCallStarted " + number);
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number) {
        DebugLogger.log("OutgoingReceiver", "Hello OutgoingReceiver.onIncomingCallEnded " + number);
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number) {
        DebugLogger.log("OutgoingReceiver", "Hello OutgoingReceiver.onOutgoingCallEnded " + number);
    }

    @Override
    protected void onRingingStarted(Context ctx, String number) {
    }

    @Override
    protected void onCallRecordingStarted(Context context, String number) {
        // Blocking at ringing time is skipped entirely on Android P and higher.
        if (AppUtils.isAndroidPOrHigher()) return;
        AppSQLiteOpenHelper.blockIncomingCall(context, number);
    }
}
