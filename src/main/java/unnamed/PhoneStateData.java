/*
 * Keeps the state of the current phone call (direction, call state, number, duration, timestamps,
 * mute) in memory and mirrors each change to a private SharedPreferences file named PhoneState, so
 * a new instance resumes from the last saved values. Each setter updates its field, persists it
 * through putValue and then notifies the single StateListener. setPhoneState also notifies the
 * registered CallStateListeners, but only when the state actually changes. A phone-ready callback
 * waits until a non-empty number is set. toString writes the fields in a fixed order that
 * fromString parses back by position, so the two must change together.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calldorado.Calldorado;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneStateData
{

    private static final String TAG = "Yg5";
    /**
     * Printed by toString as the first field, which fromString skips.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private boolean incomingCall;
    private int phoneState;
    private String phoneNumber;
    private boolean callCompleted;
    private boolean blocked;
    private long currentCallLength;
    private long timeWhenCallWasInitiated;
    private boolean isMutePressed = false;
    private SharedPreferences preferences;
    /**
     * Raw list of CallStateListener objects; setPhoneState casts each element, and setTimeAtHangup
     * empties it.
     */
    private List listeners = new ArrayList();
    /**
     * Wall-clock milliseconds of the last real state change; stays 0 until a change is seen or
     * loaded from preferences.
     */
    private long phoneStateTime = 0;
    /**
     * Holds the initiation time that was current before the latest setTimeWhenCallWasInitiated2
     * call.
     */
    private long timeWhenPreviousCallWasInitiated;
    private long timeAtHangup;
    private String formattedNumber;

    /**
     * Single observer of the whole snapshot; setting another one replaces it.
     */
    private StateListener stateListener;

    public interface StateListener {
        void onStateChanged(PhoneStateData state);
    }
    public interface CallStateListener {
        void onPhoneStateChanged(int state);
    }

    /**
     * Each setter here except setCallLogPending ends with this call.
     */
    private void notifyStateListener() {
        if(stateListener != null)
            stateListener.onStateChanged(this);
    }

    /**
     * Restores every persisted field. Missing keys fall back to zero, false or empty, except that
     * the formatted number defaults to the stored number and the previous initiation time defaults
     * to the current one.
     */
    public PhoneStateData(Context context)
    {
        Logger.e(TAG, "new Phone state ... reading from shared preferences first ...");
        preferences = context.getSharedPreferences("PhoneState", Context.MODE_PRIVATE);
        incomingCall = this.preferences.getBoolean("mIsIncoming", false);
        // The blocked flag is written as false before it is read, so each new instance starts
        // unblocked; apply updates the in-memory preferences at once, so the following read
        // already sees false.
        preferences.edit().putBoolean("blocked", false).apply();
        blocked = this.preferences.getBoolean("blocked", false);
        phoneState = this.preferences.getInt("mPhoneState", 0);
        phoneNumber = this.preferences.getString("phoneNumber", "");
        formattedNumber = this.preferences.getString("formattedNumber", phoneNumber);
        callCompleted = this.preferences.getBoolean("mIsTheLastCallSuccessful", false);
        currentCallLength = this.preferences.getLong("mLastCallLength", 0);
        timeWhenCallWasInitiated = this.preferences.getLong("mTimeWhenCallWasInitiated", 0);
        timeWhenPreviousCallWasInitiated = this.preferences.getLong("mPreviousTimeWhenCallWasInitiated", timeWhenCallWasInitiated);
        isMutePressed = this.preferences.getBoolean("isMutePressed", isMutePressed);
        timeAtHangup = this.preferences.getLong("timeAtHangup", timeAtHangup);
        phoneStateTime = this.preferences.getLong("phoneStateTime", phoneStateTime);


    }

    //set this phoneState
    public void setPhoneState(int _mPhoneState)
    {
        // Persisted on every call, even when the state is unchanged.
        putValue("mPhoneState", _mPhoneState);

        //notify listeners
        if(phoneState != _mPhoneState) {
            phoneStateTime = System.currentTimeMillis();
            putValue("phoneStateTime", phoneStateTime);
            phoneState = _mPhoneState;
            for (Object object : listeners) {
                Logger.e(TAG, "setPhoneState: notify");
                ((CallStateListener) object).onPhoneStateChanged(_mPhoneState);
            }
        }
        // The StateListener is notified whether or not the state changed.
        notifyStateListener();
    }

    /**
     * Converts milliseconds to whole seconds before storing; e.g. 2500 becomes 2, while anything
     * under 1000, including negatives, becomes 0.
     */
    public void setCurrentCallLength(long _currentCallLength)
    {
        long seconds = 0;
        if (_currentCallLength >= 1000)
        {
            seconds = _currentCallLength / 1000;
        }
        Logger.e(TAG, "setCurrentCallLength: " + _currentCallLength + ", in seconds " + seconds);

        currentCallLength = seconds;
        putValue("mLastCallLength", seconds);
        notifyStateListener();
    }

    /**
     * Writes one value chosen by its boxed type; a value of any other type is not written, yet the
     * editor is still committed. commit blocks until the write finishes, so getPhoneNumber sees a
     * new number at once.
     */
    private void putValue(String key, Object value) {
        SharedPreferences.Editor mEditor = preferences.edit();
        if (value instanceof Integer)
        {
            mEditor.putInt(key, (int) value);
        }
        else if (value instanceof String)
        {
            mEditor.putString(key, (String) value);
        }
        else if (value instanceof Boolean)
        {
            mEditor.putBoolean(key, (boolean) value);
        }
        else if (value instanceof Long)
        {
            mEditor.putLong(key, (long) value);
        }
        else if (value instanceof Float)
        {
            mEditor.putFloat(key, (float) value);
        }
        mEditor.commit();
    }

    /**
     * Calls the new listener once with the current state before adding it, so it needs no separate
     * initial read; adding the same listener twice makes it notified twice.
     */
    public void addListener(CallStateListener _listener) {
        _listener.onPhoneStateChanged(phoneState);
        listeners.add(_listener);
    }

    /**
     * The new listener immediately receives the current snapshot.
     */
    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
        notifyStateListener();
    }

    private Calldorado.OnPhoneReadyCallback phoneReadyCallback;
    private boolean phoneReady;
    public boolean isPhoneReady() {
        return phoneReady;
    }
    /**
     * If a number is already known, the callback fires at once; otherwise it is stored until
     * setPhoneNumber2 supplies a non-empty number, and only the latest stored callback is kept.
     */
    public void whenPhoneReady(Calldorado.OnPhoneReadyCallback c) {
        if(phoneNumber != null && phoneNumber.length() > 0) {
            c.onPhoneReady(phoneNumber);
            this.phoneReadyCallback = null;
        } else
            this.phoneReadyCallback = c;
        notifyStateListener();
    }

    public void setPhoneReady(boolean ready) {
        this.phoneReady = ready;
        notifyStateListener();
    }

    /**
     * These flags, like phoneReady, live only in memory and are not restored by the constructor.
     */
    private boolean inCall;
    private boolean callLogPending;

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
        notifyStateListener();
    }

    public boolean isCallLogPending() {
        return callLogPending;
    }

    /**
     * Unlike the other setters, this neither persists the flag nor notifies the StateListener.
     */
    public void setCallLogPending(boolean pending) {
        this.callLogPending = pending;
    }

    //***************START phoneNumber
    public void setPhoneNumber2(String _number)
    {
        Logger.e(PhoneStateData.TAG, "setPhoneNumber()    number = " + _number);

        // Null becomes empty and surrounding whitespace is removed, so " 123 " is stored as "123".
        phoneNumber = (_number == null ? "" : _number).trim();

        // The pending phone-ready callback fires once and is then cleared, so later numbers do not
        // fire it again.
        if(phoneReadyCallback != null && !phoneNumber.isEmpty()) {
            phoneReadyCallback.onPhoneReady(phoneNumber);
            phoneReadyCallback = null;
        }
        putValue("phoneNumber", phoneNumber);
        notifyStateListener();
    }

    //***************START incomingCall
    public void setIncomingCall2(boolean _isIncoming)
    {
        Logger.e(TAG, "setIncomingCall()     mIsIncoming = " + _isIncoming);

        incomingCall = _isIncoming;
        putValue("mIsIncoming", _isIncoming);
        notifyStateListener();
    }



    //***************START mIsTheLastCallSuccessful
    public synchronized void setCallCompleted(boolean b1) {
        callCompleted = b1;
        putValue("mIsTheLastCallSuccessful", b1);
        notifyStateListener();
    }

    //***************START timeWhenCallWasInitiated
    public void setTimeWhenCallWasInitiated2(long _timeWhenCallWasInitiated)
    {
        Logger.e(TAG, "setTimeWhenCallWasInitiated()    mTimeWhenCallWasInitiated = " + _timeWhenCallWasInitiated);

        // Shifts the old initiation time into the previous slot before overwriting it; after calls
        // with 100 and then 200, current is 200 and previous is 100.
        timeWhenPreviousCallWasInitiated = timeWhenCallWasInitiated;
        timeWhenCallWasInitiated = _timeWhenCallWasInitiated;
        putValue("mTimeWhenCallWasInitiated", timeWhenCallWasInitiated);
        putValue("mPreviousTimeWhenCallWasInitiated", timeWhenPreviousCallWasInitiated);
        notifyStateListener();
    }

    public void setMutePressed(boolean isMutePressed) {
        this.isMutePressed = isMutePressed;
        putValue("isMutePressed", isMutePressed);
        notifyStateListener();
    }

    public void setTimeAtHangup(long timeAtHangup) {
        this.timeAtHangup = timeAtHangup;
        putValue("timeAtHangup", timeAtHangup);
        // Hangup drops all CallStateListeners, so they must be added again for the next call.
        listeners.clear();
        notifyStateListener();
    }

    public long getTimeAtHangup() {
        return timeAtHangup;
    }


    public void setFormattedNumber2(String fNumber) {
        Logger.e(TAG, "setFormattedNumber()     fNumber = " + fNumber);

        // Null and empty input both become the empty string.
        formattedNumber = TextUtils.isEmpty(fNumber) ? "" : fNumber;

        putValue("formattedNumber", formattedNumber);
        notifyStateListener();
    }


    //***************START GETTERS
    public String getPhoneNumber()
    {
        // Read from preferences rather than from the field; the two match after setPhoneNumber2
        // because putValue commits synchronously.
        return preferences.getString("phoneNumber", "");
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    public long getTimeWhenCallWasInitiated()
    {
        return timeWhenCallWasInitiated;
    }

    public boolean isIncomingCall()
    {
        return incomingCall;
    }

    public int getPhoneState()
    {
        return phoneState;
    }

    public synchronized boolean isCallCompleted()
    {
        return callCompleted;
    }

    public long getCurrentCallLength() {
        Logger.e(TAG, "getCurrentCallLength: " + currentCallLength);
        return currentCallLength;
    }

    // Rebuilds the state from the text produced by toString()
    public static PhoneStateData fromString(String toString, Context context) {
        // Starts from the persisted state, so fields that are not parsed, such as blocked, keep
        // their stored values, and every parsed value is written back to preferences through the
        // setters.
        PhoneStateData data = new PhoneStateData(context);
        Logger.e(TAG, " Before: " + toString);
        try {
            // Trims the fixed 14-character prefix and the final brace, then splits on ", ". Each
            // index follows the field order of toString; parts 0, 5, 8 and 12 are not used.
            String[] parts = toString.substring(14, toString.length() - 1).split(", ");
            data.setIncomingCall2(parts[1].substring(13).equals("true"));

            // A label other than the three known ones leaves -1, which toString prints as unknown.
            int state = -1;
            if(parts[2].substring(11).equals("offhook")) {
                state = 2;
            } else if(parts[2].substring(11).equals("ringing")) {
                state = 1;
            } else if(parts[2].substring(11).equals("idle")) {
                state = 0;
            }
            data.setPhoneState(state);

            // The offsets skip "phoneNumber='" and the closing quote.
            data.setPhoneNumber2(parts[3].substring(13, parts[3].length() - 1));
            data.setCallCompleted(parts[4].substring(21).equals("true"));
            // The text holds seconds, so it is scaled back to milliseconds for
            // setCurrentCallLength; e.g. 7 becomes 7000, then 7 again.
            data.setCurrentCallLength(Long.valueOf(parts[6].substring(18)) * 1000);
            // Because the setter shifts values, the previous initiation time becomes the value
            // persisted before parsing, not the one in parts[8].
            data.setTimeWhenCallWasInitiated2(Long.valueOf(parts[7].substring(25)));
            data.setMutePressed(parts[9].substring(14).equals("true"));
            data.setTimeAtHangup(Long.valueOf(parts[10].substring(13)));
            // The leading and trailing quotes are both skipped.
            data.setFormattedNumber2(parts[11].substring(17, parts[11].length() - 1));
        } catch (Exception e) {
            // Any parsing failure is only logged; the instance is returned with whatever fields
            // were set before the failure.
            Logger.e(TAG, "fromString: " + e);
        }

        Logger.e(TAG, " After: " + data.toString());
        return data;
    }

    @Override
    public String toString()
    {
        // fromString depends on these labels and on this order by index and character offset; e.g.
        // state 2 is written as offhook.
        return "PhoneStateData{" +
                "sdf=" + dateFormat +
                ", incomingCall=" + incomingCall +
                ", phoneState=" + (phoneState == 2 ? "offhook" : phoneState == 1 ? "ringing" : phoneState == 0 ? "idle" : "unknown") +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", currentCallCompleted=" + callCompleted +
                ", blocked=" + blocked +
                ", currentCallLength=" + currentCallLength +
                ", timeWhenCallWasInitiated=" + timeWhenCallWasInitiated +
                ", timeWhenPreviousCallWasInitiated=" + timeWhenPreviousCallWasInitiated +
                ", isMutePressed=" + isMutePressed +
                ", timeAtHangup=" + timeAtHangup +
                ", formattedNumber='" + formattedNumber + '\'' +
                ", phoneStateSharedPreference=" + preferences +
                '}';
    }

    public long getPhoneStateTime() {
        return phoneStateTime;
    }

    public boolean isMutePressed() {
        return isMutePressed;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
