// Stand-in for the caller-ID SDK's call-log reader (unnamed.CallLogManager), which the tree lacks: it reads no call
// log, so a lookup hands back no entry.
package unnamed;

import android.content.Context;

public class CallLogManager {
    private static CallLogManager instance;

    public static synchronized CallLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallLogManager();
        }
        return instance;
    }

    /** Looks up the newest call-log entry; the stand-in has none and does not call back. */
    public void execute(CallbackHandler handler) {
    }

    public void setCallerInfo(String number, String name) {
    }

    public void setPending(boolean pending) {
    }
}
