/*
 * Android Handler that stores the ResultCallback given at construction and returns it unchanged.
 */
package unnamed;

import android.os.Handler;

public class CallbackHandler extends Handler {

    private ResultCallback target;

    public CallbackHandler(ResultCallback target) {
        this.target = target;
    }

    public ResultCallback getTarget() {
        return target;
    }
}
