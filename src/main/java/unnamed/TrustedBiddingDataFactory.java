/*
 * Static helper that returns a fresh, empty TrustedBiddingData.Builder for the caller to fill in.
 */
package unnamed;

import android.adservices.customaudience.TrustedBiddingData;

public abstract class TrustedBiddingDataFactory {
    public static TrustedBiddingData.Builder createBuilder() {
        return new TrustedBiddingData.Builder();
    }
}
