// Stand-in for the caller-ID SDK's phone-state receiver (com.calldorado.receivers.chain.PhoneStateReceiver), which no
// registry serves: a(context, ringing) hands a call start on to the SDK's chain, which is not rebuilt.
package com.calldorado.receivers.chain;

import android.content.Context;

public class PhoneStateReceiver {
    public static void a(Context context, boolean ringing) {
    }
}
