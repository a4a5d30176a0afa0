/*
 * Returns a fresh, empty builder for an ad-services measurement DeletionRequest.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;

public abstract class DeletionRequestBuilderFactory {
    public static DeletionRequest.Builder newDeletionRequestBuilder(){
        return new DeletionRequest.Builder();
    }
}
