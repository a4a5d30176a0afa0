/*
 * Logs the new call state to standard output on every call-state change and takes no other action.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.receivers;

import android.telephony.PhoneStateListener;

public class MyPhoneStateListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        System.out.println("MyPhoneStateListener.onCallStateChanged popopopop " + state);
    }
}
