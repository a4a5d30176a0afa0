package unnamed;

import android.adservices.adselection.GetAdSelectionDataRequest;

/**
 * Static factory for ad selection data request builders.
 */
public abstract class AdSelectionRequests {
    /**
     * Creates a builder for an ad selection data request.
     * @return new AdSelectionRequest builder
     */
    public static GetAdSelectionDataRequest.Builder newBuilder() {
        // Each call returns a fresh, unconfigured builder.
        return new GetAdSelectionDataRequest.Builder();
    }
}
