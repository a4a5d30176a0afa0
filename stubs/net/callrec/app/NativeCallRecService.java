// Stand-in for the native call-recording library's service (net.callrec.app), which no registry serves.
// Its native code that taps the call's audio cannot run here: a start reports a recording error to the
// listener, so the caller moves on to its next audio source.
package net.callrec.app;

import android.os.Bundle;

public class NativeCallRecService {
    private NativeRecordingListener listener;

    /** Sets the listener told when a recording starts, stops at its limit, or fails. */
    public void b(NativeRecordingListener listener) {
        this.listener = listener;
    }

    /** Stops the running recording; none runs here. */
    public void c() {
    }

    /** Starts recording with the settings under ProcessingBase.IntentKey's keys: reports an error. */
    public void d(Bundle settings) {
        if (listener != null) {
            listener.c();
        }
    }
}
