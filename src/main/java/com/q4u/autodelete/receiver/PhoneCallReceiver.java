/*
 * Watches phone calls. Each NEW_OUTGOING_CALL broadcast stores the dialled number in one shared
 * listener, and every other broadcast registers that listener for call-state changes. On each
 * state change the listener first runs the block check when ringing starts. If the number matches
 * the database, blockCall writes a history row and hangs up through ITelephony. The listener then
 * unregisters itself on IDLE and picks one of five abstract hooks by comparing the new state with
 * the previous one. Subclasses supply those hooks.
 */
package com.q4u.autodelete.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.q4u.autodelete.database.MyDataBaseContact;
import com.q4u.autodelete.models.UserDetails;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class PhoneCallReceiver extends BroadcastReceiver {

    // The receiver may be recreated at any time, so the listener is kept in a static field
    static PhonecallStartEndDetector listener;
    /**
     * Set only in the non-outgoing branch of onReceive. The listener's IDLE handling uses it to
     * unregister.
     */
    private TelephonyManager telephonyManager;
    /**
     * Replaced on every onReceive.
     */
    protected Context context;
    /**
     * Created lazily in blockCall.
     */
    MyDataBaseContact dbContact;

    /**
     * Fired when the line goes off-hook without ringing just before. It passes the number from the
     * last NEW_OUTGOING_CALL broadcast.
     */
    protected abstract void onIncomingCall(Context ctx, String number, Date start);

    /**
     * Fired on IDLE after a call that rang and then went off-hook.
     */
    protected abstract void onCallAnsweredEnded(Context ctx, String number, Date start, Date end);

    /**
     * Fired on IDLE when no ringing preceded the off-hook state.
     */
    protected abstract void onUnansweredCallEnded(Context ctx, String number, Date start, Date end);

    /**
     * Fired on every transition into RINGING, after the block check.
     */
    protected abstract void onRingingStarted(Context ctx, String number, Date start);

    /**
     * Fired when RINGING goes straight to IDLE.
     */
    protected abstract void onMissedCall(Context ctx, String number, Date start);

    /**
     * Makes blockCall run once per ringing episode. It is cleared on IDLE.
     */
    boolean callInProgress;


    /**
     * Looks up the number and counts it as blocked only if it contains the stored stripped number.
     * For example, stored "5550100" matches incoming "+15550100". No row found means not blocked.
     */
    public static boolean isNumberBlocked(String phoneNumber, MyDataBaseContact dbContact) {
        UserDetails details = dbContact.findContactByNumber(phoneNumber);
        if (details != null) {
            if (phoneNumber.contains(details.getStrippedNumber())) {
                return true;
            } else return false;
        } else return false;
    }

    /*
     * Ends the call if the number is in the block list and records it in the call history
     */
    public void blockCall(String number_from) {
        // Any exception in the lookup or history write is caught and dropped, and the call keeps
        // ringing.
        try {
            if (dbContact == null) {
                dbContact = new MyDataBaseContact(context);
            }
            // A null number skips the whole check.
            if (number_from != null) {
                if (PhoneCallReceiver.isNumberBlocked(number_from, dbContact)) {
                    Calendar cal = Calendar.getInstance();
                    // time and date of the blocked call
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String ampm;
                    // The pattern uses 24-hour HH, so the AM/PM suffix comes separately from
                    // Calendar.AM_PM.
                    if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                        ampm = "AM";
                    } else {
                        ampm = "PM";
                    }
                    String formattedDate = sdf.format(cal.getTime()) + " " + ampm;


                    // adding data to the call history database
                    UserDetails details = new UserDetails(number_from, number_from, formattedDate + " " + ampm);
                    // The three-argument UserDetails receives the number as both name and number,
                    // so the history row shows the number in place of a name.
                    dbContact.addToHistory(details);

                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // end the call through the hidden ITelephony interface
                    try {
                        // Reflection reaches the non-public getITelephony method of the runtime
                        // TelephonyManager class, setAccessible lifts the access check, and
                        // endCall hangs up. Any failure here, such as NoSuchMethodException, only
                        // prints a stack trace. The history row is already written by then.
                        Class<?> c = Class.forName(tm.getClass().getName());
                        Method m = c.getDeclaredMethod("getITelephony");
                        m.setAccessible(true);
                        telephony = (ITelephony) m.invoke(tm);
                        telephony.endCall();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Assigned in blockCall and used there straight away.
     */
    private ITelephony telephony;

    /**
     * Turns raw call-state callbacks into the five hooks by comparing each new state with
     * lastState. It is an inner class, so it reads context, telephonyManager and callInProgress
     * from the receiver instance that created it.
     */
    public class PhonecallStartEndDetector extends PhoneStateListener {
        /**
         * Starts at IDLE, so a first IDLE report counts as no change and is ignored.
         */
        int lastState = TelephonyManager.CALL_STATE_IDLE;
        Date callStartTime;
        boolean wasRinging;
        String phoneNumber;

        /**
         * Called for outgoing calls so the OFFHOOK hook can report the dialled number.
         */
        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (lastState == state) {
                //No change, debounce extras
                return;
            }


            // Runs before the switch below, so a blocked call still reaches onRingingStarted.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (!callInProgress) {
                    callInProgress = true;
                    System.out.println("test receiver 3");
                    blockCall(incomingNumber);
                }
            }


            // 0 is CALL_STATE_IDLE. Listening with 0 (LISTEN_NONE) unregisters the shared
            // listener, so no further states arrive until onReceive registers it again. The switch
            // below still runs for this IDLE.
            if (state == 0) {
                try {
                    System.out.println("test receiver 4");
                    callInProgress = false;

                    telephonyManager.listen(PhoneCallReceiver.listener, 0);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("test receiver 6 ringing");
                    // RINGING to OFFHOOK is an answered incoming call and fires nothing here. Any
                    // other entry into OFFHOOK clears wasRinging and takes the start time now.
                    if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                        wasRinging = false;
                        callStartTime = new Date();
                        onIncomingCall(context, this.phoneNumber, this.callStartTime);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    System.out.println("test receiver 5 ringing");
                    // Remembers the ringing so a later OFFHOOK then IDLE counts as answered. It
                    // also takes the number from this callback.
                    wasRinging = true;
                    callStartTime = new Date();
                    this.phoneNumber = incomingNumber;
                    onRingingStarted(context, phoneNumber, callStartTime);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    System.out.println("test receiver 7 ringing");
                    // RINGING then IDLE is missed. RINGING, OFFHOOK, IDLE counts as answered-ended
                    // because wasRinging stays true. OFFHOOK then IDLE with wasRinging false is
                    // the unanswered-ended case.
                    if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                        onMissedCall(context, this.phoneNumber, this.callStartTime);

                    } else if (wasRinging) {
                        onCallAnsweredEnded(context, this.phoneNumber, this.callStartTime, new Date());
                    } else {
                        onUnansweredCallEnded(context, this.phoneNumber, this.callStartTime, new Date());
                    }
                    break;
            }
            // Updated after dispatch so every check above compares against the previous state.
            lastState = state;
        }

    }

    /**
     * Returns the instance's TelephonyManager, which is null until that instance handles a
     * non-outgoing broadcast.
     */
    static TelephonyManager getTelephonyManager(PhoneCallReceiver phoneCallReceiver) {

        return phoneCallReceiver.telephonyManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Created once per process and shared by later receiver instances. It stays bound to the
        // instance that created it.
        if (listener == null) {
            listener = new PhonecallStartEndDetector();
            System.out.println("test receiver 1");
        }

        final String action = intent.getAction();


        if (action == null) {
            return;
        }
        // Outgoing calls only store the dialled number. Registration happens on the other
        // broadcasts.
        if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            System.out.println("test receiver 2");
            String number = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
            listener.setPhoneNumber(number);

        } else {
            // Each non-outgoing broadcast registers the shared listener for call-state changes.
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

        }
    }
}
