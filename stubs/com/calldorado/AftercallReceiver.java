// Stand-in for the caller-ID SDK (com.calldorado), which no registry serves: its call-state listener, reduced to the
// part the app uses: when a call from a known number ends, it opens the after-call screen (CallerIdActivity) for it.
package com.calldorado;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calldorado.ui.aftercall.CallerIdActivity;

public class AftercallReceiver extends BroadcastReceiver {
    private static final String PREFS = "calldorado_stub";
    private static final String LAST_NUMBER = "last_number";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            String last = prefs.getString(LAST_NUMBER, null);
            if (last != null) {
                prefs.edit().remove(LAST_NUMBER).apply();
                context.startActivity(new Intent(context, CallerIdActivity.class).putExtra(CallerIdActivity.EXTRA_PHONE, last)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else if (number != null && !number.isEmpty()) {
            prefs.edit().putString(LAST_NUMBER, number).apply();
        }
    }
}
