/*
 * Returns a new Android Wi-Fi RTT ranging request builder on every call.
 */
package unnamed;

import android.net.wifi.rtt.RangingRequest;

public abstract class RangingRequestFactory {
    public static RangingRequest.Builder createBuilder() {
        return new RangingRequest.Builder();
    }
}
