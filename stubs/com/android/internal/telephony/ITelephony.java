// Stand-in for the platform's hidden telephony interface (com.android.internal.telephony.ITelephony), which the
// public SDK leaves out: it declares the two calls the app makes below Android P, so the code compiles. On a
// device the platform's own class is loaded instead.
package com.android.internal.telephony;

public interface ITelephony {
    /** Ends the current call. */
    boolean endCall();

    /** Silences the ringer of an incoming call. */
    void silenceRinger();
}
