package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrifen.callerid.utils.AppUtils;
import com.galrifen.callerid.utils.Prefs;
import com.q4u.autodelete.utils.Preference;

/**
 * A BroadcastReceiver that listens for the device boot completed event.
 * When the event is received, it checks if the app should restart its service.
 */
public class BootReceiver extends BroadcastReceiver {

    private Prefs prefs;
    Preference preference;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcast actions are ignored.
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            preference = new Preference(context);
            prefs = new Prefs(context);
            System.out.println("Boot Receiver called service running > " + prefs.isServiceRunning());
            AppUtils.Companion companion = AppUtils.Companion;
            if (prefs.isServiceRunning()) {
                companion.startRunningService(context);
            }
        }
    }
}
